/*
 * Builds the shared fields of a feed card from one of three source records: a menu feed entry, a
 * search result or a video entry. Each constructor first sets every string field to "", then
 * copies the record's values and replaces any null string with "", so no getter returns null after
 * construction. Subclasses read thumbX through getThumbX and supply cover, caption and hint
 * themselves. They may also overwrite contentId and contentType through the protected setters
 * after the super call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;
import com.app.service.response.RspSearchResult;

import java.io.Serializable;

public abstract class AbstractFeedItem extends BannerItem implements Serializable {

    /**
     * Holds the thumb_y image, or thumbY for a video entry; getThumb returns it.
     */
    private String thumbY;

    private String thumbX;

    /**
     * Comes from content_id for menu and search records, but from the video's own contentId for
     * video entries, where it can differ from itemId.
     */
    private int contentId;

    private int itemId;

    private String title;

    private String displayTitle;

    /**
     * Holds 0, 1 or 2, and is derived only in the menu-feed constructor; the other sources leave
     * it at 0.
     */
    private int accessType;

    private int contentType;

    private String recommend;

    private String onlineCount;


    protected final String getThumbX() {
        return this.thumbX;
    }

    /**
     * Throws on null; the constructors pass a value already defaulted to "", so the check passes
     * there.
     */
    public void setThumbY(String thumbY) {
        Intrinsics.checkParameterIsNotNull(thumbY, "<set-?>");
        this.thumbY = thumbY;
    }

    /**
     * Overrides the banner thumb with the thumb_y image, not thumb_x.
     */
    @Override
    public String getThumb() {
        return this.thumbY;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getAccessType() {
        return this.accessType;
    }

    protected final void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public final int getContentId() {
        return this.contentId;
    }

    public final int getItemId() {
        return this.itemId;
    }

    protected final void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public final int getContentType() {
        return this.contentType;
    }

    public final void setRecommend(String recommend) {
        Intrinsics.checkParameterIsNotNull(recommend, "<set-?>");
        this.recommend = recommend;
    }

    public final String getRecommend() {
        return this.recommend;
    }

    public final String getOnlineCount() {
        return onlineCount;
    }

    /**
     * Leaves both ids, accessType and contentType at 0.
     */
    public AbstractFeedItem() {
        this.thumbY = "";
        this.thumbX = "";
        this.title = "";
        this.displayTitle = "";
        this.recommend = "";
        this.onlineCount = "";
    }

    public AbstractFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        this.thumbY = "";
        this.thumbX = "";
        this.title = "";
        this.displayTitle = "";
        this.recommend = "";
        this.onlineCount = "";
        String thumb_x = feed.getThumb_x();
        if (thumb_x == null) {
            thumb_x = "";
        }
        this.thumbX = thumb_x;
        String thumb_y = feed.getThumb_y();
        if (thumb_y == null) {
            thumb_y = "";
        }
        setThumbY(thumb_y);
        String title = feed.getTitle();
        if (title == null) {
            title = "";
        }
        this.title = title;
        String feedTitle = feed.getTitle();
        this.displayTitle = feedTitle != null ? feedTitle : "";
        // vip_only takes precedence: it gives 1 even when limited_free is also true; limited_free
        // alone gives 2, and neither flag gives 0.
        this.accessType = feed.getVip_only() ? 1 : feed.getLimited_free() ? 2 : 0;
        this.contentId = feed.getContent_id();
        // Both ids come from the same content_id here, so itemId equals contentId until a subclass
        // calls setContentId.
        this.itemId = feed.getContent_id();

        String recommend = feed.getRecommend();
        if (recommend == null) {
            recommend = "";
        }
        this.recommend = recommend;

        String online_count = feed.getOnline_count();
        if (online_count == null) {
            online_count = "";
        }
        this.onlineCount = online_count;
    }

    /**
     * Search results carry no access flags, recommend text or online count, so accessType stays 0
     * and those strings stay ""; unlike the menu constructor, this one fills contentType from the
     * record.
     */
    public AbstractFeedItem(RspSearchResult.DataBean feed) {
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        this.thumbY = "";
        this.thumbX = "";
        this.title = "";
        this.displayTitle = "";
        this.recommend = "";
        this.onlineCount = "";
        String thumb_x = feed.getThumb_x();
        if (thumb_x == null) {
            thumb_x = "";
        }
        this.thumbX = thumb_x;
        String thumb_y = feed.getThumb_y();
        if (thumb_y == null) {
            thumb_y = "";
        }
        setThumbY(thumb_y);
        String title = feed.getTitle();
        if (title == null) {
            title = "";
        }
        this.title = title;
        String feedTitle = feed.getTitle();
        this.displayTitle = feedTitle != null ? feedTitle : "";
        this.contentId = feed.getContent_id();
        this.itemId = feed.getContent_id();
        this.contentType = feed.getContent_type();
    }

    public AbstractFeedItem(VideoEntry video) {
        Intrinsics.checkParameterIsNotNull(video, "video");
        this.thumbY = "";
        this.thumbX = "";

        this.title = "";
        this.displayTitle = "";
        this.recommend = "";
        this.onlineCount = "";
        this.contentType = video.getContentType();
        // itemId is read from the video itself rather than copied from contentId.
        this.itemId = video.getItemId();

        String thumbX = video.getThumbX();
        if (thumbX == null) {
            thumbX = "";
        }
        this.thumbX = thumbX;
        String thumbY = video.getThumbY();
        if (thumbY == null) {
            thumbY = "";
        }
        setThumbY(thumbY);
        String recommend = video.getRecommend();
        if (recommend == null) {
            recommend = "";
        }
        this.recommend = recommend;

        String title = video.getTitle();
        if (title == null) {
            title = "";
        }
        this.title = title;
        Long contentId = video.getContentId();
        // A null contentId becomes 0; a non-null Long is narrowed to its low 32 bits, so
        // 4294967297L (2^32 + 1) becomes 1.
        this.contentId = contentId != null ? (int) contentId.longValue() : 0;
        // Only the video source has its own display title; the other constructors reuse the title.
        String displayTitle = video.getDisplayTitle();
        if (displayTitle == null) {
            displayTitle = "";
        }
        this.displayTitle = displayTitle;
    }
}
