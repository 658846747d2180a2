/*
 * Menu-feed card with content type 2, an overlay string and a score, whose hint is the recommend
 * text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;

public final class OverlayFeedItem extends AbstractFeedItem {

    private final ContentInfo info;

    private final String overlay;

    private final String score;

    public final ContentInfo getInfo() {
        return this.info;
    }

    @Override
    public String getCover() {
        return getThumbX();
    }

    @Override
    public String getCaption() {
        return getTitle();
    }

    @Override
    public String getHint() {
        return getRecommend();
    }

    public OverlayFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        setContentType(2);
        // Clears the contentId copied by the superclass, while itemId keeps content_id.
        setContentId(0);
        this.info = new ContentInfo();
        String overlay = feed.getOverlay();
        if (overlay == null) {
            overlay = "";
        }
        this.overlay = overlay;
        // The score is kept in its string form, not as a number.
        this.score = String.valueOf(feed.getScore());
    }
}
