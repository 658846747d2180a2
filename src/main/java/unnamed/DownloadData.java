package unnamed;

/**
 * Mutable description of one download. String fields start as "" rather than null, and threadCount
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
     * Downloading start time of a downloaded file.
     */
    private long startTime;

    /**
     * Downloading end time of a downloaded file.
     */
    private long endTime;

    /**
     * Download thread count of a downloaded file.
     * By default, the download thread count is 1.
     */
    private int threadCount = 1;

    /**
     * Priority of a downloaded file.
     */
    private int priority;

    /**
     * Number of pieces of a downloaded file.
     */
    private int pieces;
    /**
     * Referer of a downloaded file.
     */
    private String referer = "";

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

    public final void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public final long getStartTime()
    {
        return this.startTime;
    }

    public final void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public final long getEndTime()
    {
        return this.endTime;
    }

    public final void setThreadCount(int threadCount)
    {
        this.threadCount = threadCount;
    }

    public final int getThreadCount()
    {
        return this.threadCount;
    }

    public final void setPriority(int priority)
    {
        this.priority = priority;
    }

    public final int getPriority()
    {
        return this.priority;
    }

    public final void setPieces(int pieces)
    {
        this.pieces = pieces;
    }

    public final int getPieces()
    {
        return this.pieces;
    }

    public final void setReferer(String referer)
    {
        this.referer = referer;
    }

    public final String getReferer()
    {
        return this.referer;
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
