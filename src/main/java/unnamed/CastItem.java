/*
 * Pairs a jupnp Item, which carries the DIDL metadata and resource URL, with a type code and three
 * display strings that the list adapters read.
 */
package unnamed;

import org.jupnp.support.model.item.Item;

public class CastItem
{
    
    public static final int TYPE_IMAGE = 0x01;
    
    public static final int TYPE_VIDEO = 0x02;
    
    public static final int TYPE_AUDIO = 0x03;
    
    private Item item;
    
    private int type;
    
    /**
     * The field names do not match their use: the media queries put a file URI here, the item
     * title in artist and, for audio, the artist name in url.
     */
    private String title;
    
    private String artist;
    
    private String url;
    
    public Item getItem()
    {
        return item;
    }
    
    public void setItem(Item item)
    {
        this.item = item;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setArtist(String artist)
    {
        this.artist = artist;
    }
    
    public String getArtist()
    {
        return artist;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public String getUrl()
    {
        return url;
    }
}
