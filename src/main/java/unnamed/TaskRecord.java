/*
 * Record of one transfer task with 27 fields, filled all at once by the long constructor. Apart
 * from id, which has a setter, values can only be read back, so a record made with the empty
 * constructor keeps every other field null.
 */
package unnamed;

public class TaskRecord {
    private String url;
    /**
     * Every numeric field is a boxed type, so any getter may return null, and unboxing that null
     * into a primitive throws NullPointerException.
     */
    private Long  id;
    private String title;
    private Long fileSize;
    private String mimeType;
    private Integer width;
    private String filePath;
    private String fileName;
    /**
     * Nothing bounds progress or ties donePieces to totalPieces; they are stored as given.
     */
    private Integer progress;
    private String state;
    private Integer errorCode;
    private Integer retryCount;
    /**
     * startTime and finishTime are Longs while endTime is a String, and the record converts none
     * of them.
     */
    private Long startTime;
    private String endTime;
    private Long finishTime;
    private String savePath;
    private String tag;
    private String ownerName;
    private Integer priority;
    private String category;
    private Integer speed;
    private Integer totalPieces;
    private Integer donePieces;
    private String cookie;
    private String referer;
    private String userAgent;
    /**
     * Stored and returned by the same reference, not copied, so a caller that changes the returned
     * array changes this record.
     */
    private byte[] payload;

    /**
     * Leaves all 27 fields null.
     */
    public TaskRecord() {
    }

    /**
     * Parameters follow the field declaration order exactly, from url through payload. With 27
     * positional arguments of repeated types, a swapped pair such as cookie and referer still
     * compiles.
     */
    public TaskRecord(String url, Long id, String title, Long fileSize, String mimeType, Integer width, String filePath, String fileName, Integer progress, String state, Integer errorCode, Integer retryCount, Long startTime, String endTime, Long finishTime, String savePath, String tag, String ownerName, Integer priority, String category, Integer speed, Integer totalPieces, Integer donePieces, String cookie, String referer, String userAgent, byte[] payload) {
        this.url = url;
        this.id = id;
        this.title = title;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.width = width;
        this.filePath = filePath;
        this.fileName = fileName;
        this.progress = progress;
        this.state = state;
        this.errorCode = errorCode;
        this.retryCount = retryCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.finishTime = finishTime;
        this.savePath = savePath;
        this.tag = tag;
        this.ownerName = ownerName;
        this.priority = priority;
        this.category = category;
        this.speed = speed;
        this.totalPieces = totalPieces;
        this.donePieces = donePieces;
        this.cookie = cookie;
        this.referer = referer;
        this.userAgent = userAgent;
        this.payload = payload;
    }

    public String getUrl() {
        return this.url;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The only setter; every other field stays as constructed.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public Long getFileSize() {
        return this.fileSize;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public Integer getWidth() {
        return this.width;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public String getState() {
        return this.state;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public Integer getRetryCount() {
        return this.retryCount;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Long getFinishTime() {
        return this.finishTime;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getTag() {
        return this.tag;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getCategory() {
        return this.category;
    }

    public Integer getSpeed() {
        return this.speed;
    }

    public Integer getTotalPieces() {
        return this.totalPieces;
    }

    public Integer getDonePieces() {
        return this.donePieces;
    }

    public String getCookie() {
        return this.cookie;
    }

    public String getReferer() {
        return this.referer;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public byte[] getPayload() {
        return this.payload;
    }
}
