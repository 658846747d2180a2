package unnamed;

import java.io.Serializable;

public final class ChannelItem extends ContentItem implements Serializable, Cloneable {
    private String name;

    private String caption;

    private ContentInfo info;

    private int viewType;

    private int type;

    private int status;

    private String filePath = "";

    private MenuPage page;

    @Override
    public boolean equals(Object o) {
        // Equality is by itemId alone, as in ContentItem.
        if (o instanceof ChannelItem) {
            return this.getItemId() == ((ChannelItem) o).getItemId();
        }
        return super.equals(o);
    }

    public ChannelItem() {
        this.name = "";
        this.caption = "";
        // viewType is 1 until set.
        this.viewType = 1;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String p) {
        this.name = p;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String p) {
        this.caption = p;
    }

    public final void setType(int p) {
        this.type = p;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int p) {
        this.status = p;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String p) {
        this.filePath = p;
    }

    /**
     * A live tab's page as a channel of the channel list: its name and id, and the page itself.
     */
    public ChannelItem(MenuPage page) {
        this();
        this.page = page;
        setTitle(page.getName());
        setItemId(page.getId());
    }

    public final MenuPage getPage() {
        return this.page;
    }

    public final void setViewType(int p) {
        this.viewType = p;
    }

    public final void setInfo(ContentInfo p) {
        this.info = p;
    }

    public final ContentInfo getInfo() {
        return this.info;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy from Object.clone: info and the inherited list and ItemInfo are shared with
        // the copy.
        return super.clone();
    }
}
