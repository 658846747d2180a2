package unnamed;

/**
 * Mutable description of one download. String fields start as "" rather than null, and state
 * starts at 1.
 */
public final class DownloadData
        implements Comparable
{

    /**
     * ID of a downloaded file.
     */
    private int id;

    /**
     * File name of a downloaded file.
     */
    private String fileName = "";

    /**
     * Url of a downloaded file.
     */
    private String url = "";

    /**
     * Save path of a downloaded file.
     */
    private String filePath = "";

    /**
     * Download status of a downloaded file.
     */
    private int status;

    /**
     * Save path of a downloaded file.
     */
    private String savePath = "";

    /**
     * Error code of a downloaded file.
     */
    private int errorCode;

    /**
     * Bytes of a downloaded file received so far.
     */
    private long soFarBytes;

    /**
     * Total bytes of a downloaded file.
     */
    private long totalBytes;

    /**
     * Download state of a downloaded file, one of DownloadManager's STATE_ values.
     * By default, the download state is 1.
     */
    private int state = 1;

    /**
     * Id of the FileDownloader task of a downloaded file.
     */
    private int taskId;

    /**
     * Number of pieces of a downloaded file.
     */
    private int pieces;
    /**
     * ETag of a downloaded file.
     */
    private String etag = "";

    /**
     * Image url of a downloaded file.
     */
    private String imageUrl = "";

    /**
     * Download encode.
     */
    private String encode = "";

    /**
     * Save directory.
     */
    private String saveDirectory = "";

    /**
     * Size of a downloaded file.
     */
    private long size;

    /**
     * Sort order used by compareTo.
     */
    private int sortOrder;

    public final int getId()
    {
        return this.id;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public final String getFileName()
    {
        return this.fileName;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public final String getFilePath()
    {
        return this.filePath;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final int getStatus()
    {
        return this.status;
    }

    public final void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public final String getSavePath()
    {
        return this.savePath;
    }

    public final void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public final void setSoFarBytes(long soFarBytes)
    {
        this.soFarBytes = soFarBytes;
    }

    public final long getSoFarBytes()
    {
        return this.soFarBytes;
    }

    public final void setTotalBytes(long totalBytes)
    {
        this.totalBytes = totalBytes;
    }

    public final long getTotalBytes()
    {
        return this.totalBytes;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final int getState()
    {
        return this.state;
    }

    public final void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    public final int getTaskId()
    {
        return this.taskId;
    }

    public final void setPieces(int pieces)
    {
        this.pieces = pieces;
    }

    public final int getPieces()
    {
        return this.pieces;
    }

    public final void setEtag(String etag)
    {
        this.etag = etag;
    }

    public final String getEtag()
    {
        return this.etag;
    }

    public final String getImageUrl()
    {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public final String getEncode()
    {
        return this.encode;
    }

    public final void setEncode(String encode)
    {
        this.encode = encode;
    }

    public final String getSaveDirectory()
    {
        return this.saveDirectory;
    }

    public final void setSaveDirectory(String saveDirectory)
    {
        this.saveDirectory = saveDirectory;
    }

    public final long getSize()
    {
        return this.size;
    }

    public final void setSize(long size)
    {
        this.size = size;
    }

    /**
     * Plain subtraction orders correctly only while the difference fits in an int; for example, 3
     * - 7 = -4 puts this entry first.
     */
    public int compareBySortOrder(DownloadData other)
    {
        return this.sortOrder - other.sortOrder;
    }

    /**
     * Raw Comparable: an argument that is not a DownloadData throws ClassCastException, and null
     * throws NullPointerException.
     */
    public int compareTo(Object other)
    {
        return this.compareBySortOrder((DownloadData)other);
    }
}
