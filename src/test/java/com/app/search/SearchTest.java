package com.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.test.Host;
import com.app.webview.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.SearchHistory;
import valtalio.cast.R;

/** The search screen against the stand-in server's content. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The rule starts the backend and binds services, which the hot list and the results need.
     */
    @Rule public final Host host = new Host();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so the second test can destroy its first screen before reopening one to check what was
     * stored.
     */
    private ActivityController<SearchActivity> screen;

    /** The keywords' database stays open across tests (a static singleton): empty it. */
    @After
    public void clearKeywords() throws Exception {
        // Without this, one test's keywords would show in the next test's history and shift its
        // counts and positions.
        SearchHistory.getInstance().clear();
        Host.settle(200);
    }

    private SearchActivity open() throws Exception {
        screen = Robolectric.buildActivity(SearchActivity.class).setup();
        // 800 ms lets the hot-keyword grid load from the backend.
        Host.settle(800);
        return screen.get();
    }

    private void search(SearchActivity activity, String keyword) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        // With text in the box, tv_cancel acts as the search button, so this click runs the
        // search.
        activity.findViewById(R.id.tv_cancel).performClick();
        Host.settle(800);
    }

    private void emptyBox(SearchActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // An empty box is what switches the screen from results back to history.
        Host.settle(300);
    }

    private ListView history(SearchActivity activity) {
        return activity.findViewById(R.id.lv_history);
    }

    @Test
    public void searchListsTheKeywordsContentStoresItAndPlaysThroughNavigator() throws Exception {
        // A connected Wi-Fi network is made active before the screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SearchActivity activity = open();
        TextView button = activity.findViewById(R.id.tv_cancel);
        assertEquals("取消", button.getText().toString());
        // The backend supplies five hot keywords.
        assertEquals(5, ((GridView) activity.findViewById(R.id.gv_hot)).getCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("长安");
        // A short settle lets the text watcher relabel the button from 取消 to 搜索.
        Host.settle(50);
        assertEquals("搜索", button.getText().toString());

        search(activity, "长安");
        RecyclerView results = activity.findViewById(R.id.rv_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        // This keyword yields one result, whose row holds the title and a play button.
        assertEquals(1, results.getChildCount());
        View row = results.getChildAt(0);
        assertEquals("长安十二时辰", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // Play opens WebViewActivity rather than a native player screen.
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());

        emptyBox(activity);
        assertEquals(View.GONE, results.getVisibility());
        // The searched keyword is now stored as the first history entry.
        assertEquals("长安", history(activity).getItemAtPosition(0));

        // an empty box makes the button cancel: the screen closes
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressSearchesAKeywordAgainAndClearEmptiesTheHistory() throws Exception {
        SearchActivity activity = open();
        search(activity, "电影");
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_result)).getAdapter().getItemCount());
        search(activity, "乡村");
        emptyBox(activity);
        ListView history = history(activity);
        assertEquals(2, history.getCount());
        // Newest first: 乡村 sits at 0 and 电影 at 1.
        assertEquals("乡村", history.getItemAtPosition(0));

        // The listener is called directly with no view. Long-pressing position 1 puts 电影 back in
        // the box and searches again, giving the same four results.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 1, 1);
        Host.settle(800);
        assertEquals("电影", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_result)).getAdapter().getItemCount());

        emptyBox(activity);
        // With the box empty, clear empties the list and hides the whole history block.
        activity.findViewById(R.id.tv_clear_history).performClick();
        Host.settle(300);
        assertEquals(0, history(activity).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        // Destroying and reopening proves the clear reached storage, not only the adapter.
        screen.pause().stop().destroy();
        assertEquals(0, history(open()).getCount());
    }
}
