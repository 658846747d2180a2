/*
 * Builds menu pages from JSON with Gson and checks what MenuDetailConverter.toChannels makes of
 * them: which sections become rows, each row's kind and title, and the item class chosen for each
 * feed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.service.response.RspMenuDetail;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;

/** A page's sections become rows: the kind from style.layout, the items from the feeds. */
public class MenuDetailConverterTest {

    /**
     * Wraps only the sections array in {"data":{"sections":...}}, so each test writes just the
     * part under test.
     */
    private static ArrayList<ChannelType> rows(String sections) {
        RspMenuDetail page = new Gson().fromJson("{\"data\":{\"sections\":" + sections + "}}", RspMenuDetail.class);
        return MenuDetailConverter.INSTANCE.toChannels(page);
    }

    @Test
    public void eachStyledSectionIsARowOfItsLayoutAndAFeedsContentTypeOrUrlPicksItsItem() {
        // Three sections: one styled with layout 3 and seven feeds, one without a style, and one
        // with layout 7 and no feeds.
        ArrayList<ChannelType> rows = rows("[{\"name\":\"热门\",\"style\":{\"layout\":3},\"feeds\":["
                + "{\"content_type\":1,\"content_id\":5},{\"content_type\":2},{\"content_type\":4,\"content_id\":7},"
                + "{\"url\":\"cibn://video?id=5\"},{\"url\":\"http://127.0.0.1/a.html\"},{\"url\":\"/files/b.html\"},{}]},"
                + "{\"name\":\"无样式\",\"feeds\":[{\"content_type\":1}]},"
                + "{\"name\":\"导航\",\"style\":{\"layout\":7}}]");

        // The section without a style gives no row, so three sections give two rows.
        assertEquals(2, rows.size());
        assertEquals(3, rows.get(0).getKind());
        // For this row both the kind and the type come out as the layout, 3.
        assertEquals(3, rows.get(0).getType());
        assertEquals("热门", rows.get(0).getHeaderTitle());
        Class<?>[] kinds = {TaggedFeedItem.class, OverlayFeedItem.class, EpgFeedItem.class,
                ThumbFeedItem.class, PlainFeedItem.class, PlainFeedItem.class, PlainFeedItem.class};
        ArrayList<BannerItem> items = rows.get(0).getItems();
        assertEquals(kinds.length, items.size());
        // The "feed i" message names which feed got the wrong class.
        for (int i = 0; i < kinds.length; i++) assertEquals("feed " + i, kinds[i], items.get(i).getClass());
        assertEquals(7, rows.get(1).getKind());
        // A styled section with no feeds still becomes a row, with an empty item list.
        assertTrue(rows.get(1).getItems().isEmpty());
    }

    @Test
    public void aPageWithoutDataGivesNoRows() {
        // Both a null page and a page whose JSON has no data give an empty list, not null.
        assertTrue(MenuDetailConverter.INSTANCE.toChannels(null).isEmpty());
        assertTrue(MenuDetailConverter.INSTANCE.toChannels(new Gson().fromJson("{\"err_code\":1}", RspMenuDetail.class)).isEmpty());
    }
}
