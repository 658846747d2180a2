/*
 * Plain mutable record of one downloaded media entry with 21 fields, built either empty or all at
 * once through the long constructor. It does no checks or conversion, so every value, including
 * numbers such as size and duration, is kept exactly as the caller passed it.
 */
package unnamed;

public class DownloadRecord {
    /**
     * Boxed Long, so it can be null, as it is after the no-argument constructor; unboxing it into
     * a long then throws NullPointerException.
     */
    private Long id;
    private String name;
    private String artist;
    private String album;
    private String url;
    private String path;
    /**
     * Duration and size are both Strings, so any unit or format is whatever the caller wrote.
     */
    private String duration;
    private String size;
    private String mimeType;
    /**
     * thumbnail is a String while thumbBytes holds raw bytes; the record keeps both separately and
     * never derives one from the other.
     */
    private String thumbnail;
    private String author;
    private String source;
    private String format;
    private String code;
    private String extra;
    private String subtitle;
    private String cover;
    private String resolution;
    private String description;
    /**
     * Both arrays are stored and handed back by reference, not copied, so changes made through a
     * getter's result show up in this record.
     */
    private byte[] imageBytes;
    private byte[] thumbBytes;

    /**
     * The parameters list size before duration, the reverse of the field order, so positional
     * calls must follow this signature and not the field list.
     */
    public DownloadRecord(Long id, String name, String artist, String album, String url, String path, String size, String duration, String mimeType, String thumbnail, String author, String source, String format, String code, String extra, String subtitle, String cover, String resolution, String description, byte[] imageBytes, byte[] thumbBytes) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.url = url;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.mimeType = mimeType;
        this.thumbnail = thumbnail;
        this.author = author;
        this.source = source;
        this.format = format;
        this.code = code;
        this.extra = extra;
        this.subtitle = subtitle;
        this.cover = cover;
        this.resolution = resolution;
        this.description = description;
        this.imageBytes = imageBytes;
        this.thumbBytes = thumbBytes;
    }

    /**
     * Leaves every field null, ready to be filled through the setters.
     */
    public DownloadRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * size has a getter but no setter, so only the full constructor sets it, and it stays null
     * after the empty one.
     */
    public String getSize() {
        return this.size;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSource() {
        return this.source;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFormat() {
        return this.format;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCode() {
        return this.code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getCover() {
        return this.cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getDescription() {
        return this.description;
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public byte[] getThumbBytes() {
        return this.thumbBytes;
    }

    public void setThumbBytes(byte[] thumbBytes) {
        this.thumbBytes = thumbBytes;
    }
}
