/*
 * Holds one DownloadData, fixed at construction because the field is final.
 */
package unnamed;

public final class DownloadWrapper
{

    private final DownloadData downloadData;
    public DownloadWrapper(DownloadData downloadData)
    {
        this.downloadData = downloadData;
    }
}
