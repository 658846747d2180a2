/*
 * Represents one channel in a list as a ContentItem with a name, caption, status, file path, an
 * optional ContentInfo and an optional MenuPage it was built from. Two ChannelItems are equal when
 * their itemIds match, and clone makes a copy through Object.clone.
 */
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
        if (o instanceof ChannelItem) {
            return this.getItemId() == ((ChannelItem) o).getItemId();
        }
        // Any other object falls through to ContentItem.equals, which still matches any
        // ContentItem by itemId.
        return super.equals(o);
    }

    public ChannelItem() {
        this.name = "";
        this.caption = "";
        // The default view type is 1 for both constructors, because the page constructor calls
        // this() first.
        this.viewType = 1;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A live tab's page as a channel of the channel list: its name and id, and the page itself.
     */
    public ChannelItem(MenuPage page) {
        this();
        this.page = page;
        // MenuPage.getName turns a null name into "", so setTitle's null check passes.
        setTitle(page.getName());
        setItemId(page.getId());
    }

    public final MenuPage getPage() {
        return this.page;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setInfo(ContentInfo info) {
        this.info = info;
    }

    public final ContentInfo getInfo() {
        return this.info;
    }

    /**
     * Object.clone copies the fields but not the objects they refer to, so a clone shares page,
     * info and the items list with its source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
