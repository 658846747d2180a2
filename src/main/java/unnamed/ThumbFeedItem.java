/*
 * Banner card built directly from a menu feed record, like PlainFeedItem, keeping the title, url,
 * both images and the recommend text with nulls replaced by "". Its field names run against the
 * feed keys: coverImage holds thumb_y and is what getThumb returns, while thumbImage holds thumb_x
 * and is what getCover returns.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;

public final class ThumbFeedItem extends BannerItem {
    public ThumbFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        String thumb_y = feed.getThumb_y();
        if (thumb_y == null) {
            thumb_y = "";
        }
        // A feed without a thumb_y image gives "" from getThumb.
        this.coverImage = thumb_y;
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
        this.thumbImage = thumb_x;
        String recommend = feed.getRecommend();
        if (recommend == null) {
            recommend = "";
        }
        this.recommendText = recommend;
    }

    @Override
    public String getThumb() {
        return this.coverImage;
    }

    public final String getUrl() {
        return this.url;
    }

    private final String coverImage;

    private final String title;

    private final String url;

    private final String thumbImage;

    private final String recommendText;

    @Override
    public String getCaption() {
        return this.title;
    }

    @Override
    public String getCover() {
        return thumbImage;
    }

    @Override
    public String getHint() {
        return recommendText;
    }
}
