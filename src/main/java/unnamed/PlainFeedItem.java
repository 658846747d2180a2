/*
 * Banner card built directly from a menu feed record. It holds the title, url, both thumbnails and
 * the recommend text in its own final fields, with nulls replaced by "". It does not extend
 * AbstractFeedItem, so it carries no ids, access type or content type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;

public final class PlainFeedItem extends BannerItem {
    public PlainFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        String title = feed.getTitle();
        if (title == null) {
            title = "";
        }
        this.title = title;
        String url = feed.getUrl();
        if (url == null) {
            url = "";
        }
        this.url = url;
        String thumb_x = feed.getThumb_x();
        if (thumb_x == null) {
            thumb_x = "";
        }
        this.thumbX = thumb_x;
        String thumb_y = feed.getThumb_y();
        if (thumb_y == null) {
            thumb_y = "";
        }
        this.thumbY = thumb_y;
        String recommend = feed.getRecommend();
        if (recommend == null) {
            recommend = "";
        }
        this.recommend = recommend;
    }

    @Override
    public String getCaption() {
        return this.title;
    }

    /**
     * The cover is the thumb_x image and getThumb gives thumb_y, matching the AbstractFeedItem
     * subclasses.
     */
    @Override
    public String getCover() {
        return thumbX;
    }

    @Override
    public String getThumb() {
        return thumbY;
    }

    @Override
    public String getHint() {
        return recommend;
    }

    /**
     * Among the feed cards in this package, only this one and ThumbFeedItem keep the feed's url.
     */
    public final String getUrl() {
        return this.url;
    }

    private final String title;

    private final String url;

    private final String thumbX;

    private final String thumbY;

    private final String recommend;
}
