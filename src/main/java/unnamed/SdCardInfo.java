package unnamed;

/**
 * Mutable description of one storage card. All fields start null or false until set.
 */
public final class SdCardInfo
{
    /**
     * Name of a SdCard.
     */
    private String name;

    /**
     * Path of a Sdcard.
     */
    private String path;

    /**
     * Space of a SdCard.
     */
    private String space;

    /**
     * Whether the SdCard is usable.
     */
    private boolean usable;

    /**
     * Usable space of a SdCard.
     */
    private String usableSpace;

    /**
     * Whether the SdCard is checked by default.
     */
    private boolean defaultChecked;

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getPath()
    {
        return this.path;
    }

    public final void setPath(String path)
    {
        this.path = path;
    }

    /**
     * space and usable have setters but no getters, so they are read back only through toString.
     */
    public final void setSpace(String space)
    {
        this.space = space;
    }

    public final void setUsable(boolean usable)
    {
        this.usable = usable;
    }

    public final String getUsableSpace()
    {
        return this.usableSpace;
    }

    public final void setUsableSpace(String usableSpace)
    {
        this.usableSpace = usableSpace;
    }

    public final boolean isDefaultChecked()
    {
        return this.defaultChecked;
    }

    public final void setDefaultChecked(boolean defaultChecked)
    {
        this.defaultChecked = defaultChecked;
    }

    /**
     * Unset string fields appear as "null" in the output. The labels use their own names, so log
     * searches must match this text rather than the field names.
     */
    public String toString()
    {
        return "DownloadSdCard [mSdCardName=" + this.name + ", mSdCardPath=" + this.path + ", mSdCardPace=" + this.space + ", mSdCardIsUseable=" + this.usable + ", mSdCardUseablePace=" + this.usableSpace + ", mDefaultCheck=" + this.defaultChecked + "]";
    }

}
