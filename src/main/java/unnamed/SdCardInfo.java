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
    private String pace;

    /**
     * Whether the SdCard is usable.
     */
    private boolean useable;

    /**
     * Usable space of a SdCard.
     */
    private String useablePace;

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
     * pace and useable have setters but no getters, so they are read back only through toString.
     */
    public final void setPace(String pace)
    {
        this.pace = pace;
    }

    public final void setUseable(boolean useable)
    {
        this.useable = useable;
    }

    public final String getUseablePace()
    {
        return this.useablePace;
    }

    public final void setUseablePace(String useablePace)
    {
        this.useablePace = useablePace;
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
        return "DownloadSdCard [mSdCardName=" + this.name + ", mSdCardPath=" + this.path + ", mSdCardPace=" + this.pace + ", mSdCardIsUseable=" + this.useable + ", mSdCardUseablePace=" + this.useablePace + ", mDefaultCheck=" + this.defaultChecked + "]";
    }

}
