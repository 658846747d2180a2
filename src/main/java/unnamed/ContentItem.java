/*
 * Base record for a listed content entry: position, title, itemId, subtitle, rank, image, tag and
 * a list of ItemInfo. String fields start as "" and extra starts as a new ItemInfo, while items
 * starts null. The setters for title, subtitle, imageUrl and tag throw on null, but setItems
 * accepts it. Equality is by itemId, and ChannelItem and SearchResultItem extend this class.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;
import java.util.ArrayList;

public class ContentItem implements Serializable {
    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public final int getItemId() {
        return this.itemId;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final int getRank() {
        return this.rank;
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setTag(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
        this.tag = tag;
    }

    /**
     * Stores the list as given, null included; items has no other initializer.
     */
    public final void setItems(ArrayList<ItemInfo> items) {
        this.items = items;
    }

    public final ArrayList<ItemInfo> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ContentItem) {
            // Matches any ContentItem, subclass or not, with the same itemId; for example, a
            // ChannelItem and a SearchResultItem that both have itemId 7 are equal.
            return this.itemId == ((ContentItem) o).itemId;
        }
        // Any argument that is not a ContentItem, including null, gives false through
        // Object.equals.
        return super.equals(o);
    }

    private int position;

    private String title;

    private int itemId;

    private String subtitle;

    private int rank;

    private String imageUrl;

    private String summary;

    private String link;

    private String tag;

    private String coverUrl;

    private ItemInfo extra;

    private ArrayList<ItemInfo> items;

    private String note;

    public ContentItem() {
        this.title = "";
        this.subtitle = "";
        this.imageUrl = "";
        this.summary = "";
        this.link = "";
        this.tag = "";
        this.coverUrl = "";
        this.extra = new ItemInfo();
        this.note = "";
    }
}
