package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The media lists react to row taps; the VIP page is a header, its packages, then a footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterBasesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedRowReportsItsPosition() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(context) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }
        };
        adapter.setItems(Arrays.asList("a", "b", "c"));
        final List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener(taps::add);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();

        assertEquals(Arrays.asList(2), taps);
        assertEquals(null, adapter.getItem(3));
    }

    @Test
    public void itemRowsSitBetweenHeaderAndFooter() {
        final List<String> converted = new ArrayList<>();
        BaseItemAdapter<String, VideoViewHolder> adapter =
                new BaseItemAdapter<String, VideoViewHolder>(android.R.layout.simple_list_item_1, Arrays.asList("month", "year")) {
                    @Override
                    protected void convert(VideoViewHolder helper, String item) {
                        converted.add(item);
                    }
                };
        View header = new View(context);
        View footer = new View(context);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        ViewGroup parent = new FrameLayout(context);

        assertEquals(4, adapter.getItemCount());
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        assertSame(footer, adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView);
        assertEquals(android.R.layout.simple_list_item_1, adapter.getItemViewType(1));
        for (int position = 0; position < 4; position++) {
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)), position);
        }
        assertEquals(Arrays.asList("month", "year"), converted);
    }
}
