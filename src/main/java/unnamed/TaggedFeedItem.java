/*
 * Video card with an overlay string, a score string and a ContentInfo, using the recommend text as
 * its hint. From a menu feed it takes content type 1 and the feed's own score. From a search
 * result, the score holds the first tag name of the first property. A video entry leaves overlay
 * and score as "" and info null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;
import com.app.service.response.RspSearchResult;

import java.util.List;

public class TaggedFeedItem extends AbstractFeedItem {

    private ContentInfo info;

    private String overlay;

    private String score;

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

    public TaggedFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        this.overlay = "";
        this.score = "";
        setContentType(1);
        this.info = new ContentInfo();
        String overlay = feed.getOverlay();
        if (overlay == null) {
            overlay = "";
        }
        this.overlay = overlay;
        this.score = String.valueOf(feed.getScore());
    }

    public TaggedFeedItem(RspSearchResult.DataBean videosBean) {
        super(videosBean);
        Intrinsics.checkParameterIsNotNull(videosBean, "videosBean");
        this.overlay = "";
        this.score = "";
        String tagName = "";
        // An empty properties or tags list makes get(0) throw, and the catch absorbs it, so the
        // score stays ""; for example, properties [] or a first property with tags [] both give
        // "".
        try {
            List<RspSearchResult.DataBean.PropertiesBean> properties = videosBean.getProperties();
            RspSearchResult.DataBean.PropertiesBean beanProperties = properties != null ? properties.get(0) : null;
            List<RspSearchResult.DataBean.PropertiesBean.TagsBean> tags = beanProperties != null ? beanProperties.getTags() : null;
            RspSearchResult.DataBean.PropertiesBean.TagsBean beanTag = tags != null ? tags.get(0) : null;
            if (beanTag != null) {
                String name = beanTag.getName();
                tagName = name != null ? name : "";
            }
        } catch (Exception ignored) {
        }
        // contentType here comes from the search record through the superclass, unlike the menu
        // constructor, which sets 1.
        this.score = tagName;
        this.info = new ContentInfo();
    }

    public TaggedFeedItem(VideoEntry video) {
        super(video);
        Intrinsics.checkParameterIsNotNull(video, "video");
        this.overlay = "";
        this.score = "";
    }

    public final String getOverlay() {
        return this.overlay;
    }

    public final String getScore() {
        return this.score;
    }
}
