/*
 * Record of nine values for one transfer, all set at once by the full constructor. Only id can be
 * changed afterwards.
 */
package unnamed;

public class TransferRecord
{
    
    private Long id;
    
    /**
     * count and total are Integers and totalSize is a Long, all boxed, so each may be null, as
     * every field is after the empty constructor.
     */
    private Integer count;
    
    private Long totalSize;
    
    private Integer total;
    
    private String name;
    
    private String title;
    
    private Integer status;
    
    private String path;
    
    /**
     * The array is kept and returned by reference, not copied.
     */
    private byte[] data;
    
    /**
     * Parameters follow field order, with count before totalSize and total, so positional calls
     * must match that order.
     */
    public TransferRecord(Long id, Integer count, Long totalSize, Integer total, String name, String title, Integer status, String path, byte[] data)
    {
        this.id = id;
        this.count = count;
        this.totalSize = totalSize;
        this.total = total;
        this.name = name;
        this.title = title;
        this.status = status;
        this.path = path;
        this.data = data;
    }
    
    public TransferRecord()
    {
    }
    
    public Long getId()
    {
        return this.id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public Integer getCount()
    {
        return this.count;
    }
    
    public Long getTotalSize()
    {
        return this.totalSize;
    }
    
    public Integer getTotal()
    {
        return this.total;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public Integer getStatus()
    {
        return this.status;
    }
    
    public String getPath()
    {
        return this.path;
    }
    
    public byte[] getData()
    {
        return this.data;
    }
}
