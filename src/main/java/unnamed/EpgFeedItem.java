/*
 * Turns a live-channel feed record into a card that knows its current and next EPG programs. The
 * menu-feed constructor converts the first two EPG entries with toProgram, marks content type 4
 * and records the first entry's title. getHint then shows the current program's name and falls
 * back to that title. The search and video constructors set no programs, so their hint is the
 * empty epgTitle.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspMenuDetail;
import com.app.service.response.RspSearchResult;

import java.util.List;

public final class EpgFeedItem extends AbstractFeedItem {

    private EpgProgram currentEpg;

    private EpgProgram nextEpg;

    private String label;

    private String epgTitle;

    public final String getEpgTitle() {
        return this.epgTitle;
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
        EpgProgram program = this.currentEpg;
        // A current program whose name is "" counts as missing, so the hint falls back to
        // epgTitle.
        if (program != null && program.getName().length() > 0) {
            EpgProgram current = this.currentEpg;
            String name = current != null ? current.getName() : null;
            if (name == null) {
                name = "";
            }
            return name;
        }
        return this.epgTitle;
    }

    private final EpgProgram toProgram(RspMenuDetail.DataBean.SectionsBean.FeedsBean.EpgBean epg) {
        // A null entry yields a null program rather than an empty one.
        if (epg != null) {
            EpgProgram program = new EpgProgram();
            program.setProgramId(epg.getId());
            String title = epg.getTitle();
            if (title == null) {
                title = "";
            }
            program.setName(title);
            program.setStartTime(TimeFormatUtils.INSTANCE.parseToMillis(epg.getStart()));
            program.setEndTime(TimeFormatUtils.INSTANCE.parseToMillis(epg.getEnd()));
            program.setShowId(epg.getStream_id());
            // Review is allowed exactly when the entry is not blocked.
            program.setReviewAllowed(!epg.getBlocked());
            return program;
        }
        return null;
    }

    private final String getFirstEpgTitle(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        String firstTitle;
        List<RspMenuDetail.DataBean.SectionsBean.FeedsBean.EpgBean> epgs = feed.getEpgs();
        // A null or empty list gives ""; otherwise the first entry's title is used, and a null
        // entry or null title also gives "".
        if (epgs == null || epgs.isEmpty()) {
            firstTitle = "";
        } else {
            RspMenuDetail.DataBean.SectionsBean.FeedsBean.EpgBean first = null;
            List<RspMenuDetail.DataBean.SectionsBean.FeedsBean.EpgBean> list = feed.getEpgs();
            if (list != null) {
                first = list.get(0);
            }
            String name;
            String title = (first != null && (name = first.getTitle()) != null) ? name : "";
            return title;
        }
        return firstTitle;
    }

    public EpgFeedItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        Intrinsics.checkParameterIsNotNull(feed, "feed");
        this.label = "";
        this.epgTitle = "";
        // get(1) throws when there are fewer than two entries, and a null list throws as well; the
        // catch lets construction go on. With one entry, currentEpg is set and nextEpg stays null,
        // because the first assignment finishes before get(1) fails; with no entries, both stay
        // null.
        try {
            this.currentEpg = toProgram(feed.getEpgs().get(0));
            this.nextEpg = toProgram(feed.getEpgs().get(1));
        } catch (Exception ignored) {
        }
        // Replaces the 0 that the superclass left for menu feeds.
        setContentType(4);
        this.epgTitle = getFirstEpgTitle(feed);
    }

    public EpgFeedItem(RspSearchResult.DataBean streamsBean) {
        super(streamsBean);
        Intrinsics.checkParameterIsNotNull(streamsBean, "streamsBean");
        this.label = "";
        this.epgTitle = "";
        SearchResultItem searchResultItem = new SearchResultItem();
        searchResultItem.setItemId(streamsBean.getContent_id());
        searchResultItem.setPosition(streamsBean.getContent_id());
        String title = streamsBean.getTitle();
        searchResultItem.setTitle(title != null ? title : "");
        String thumbX = streamsBean.getThumb_x();
        searchResultItem.setTag(thumbX != null ? thumbX : "");
        String subtitle = streamsBean.getTitle();
        searchResultItem.setSubtitle(subtitle != null ? subtitle : "");
    }

    public EpgFeedItem(VideoEntry video) {
        super(video);
        Intrinsics.checkParameterIsNotNull(video, "video");
        this.label = "";
        this.epgTitle = "";
    }
}
