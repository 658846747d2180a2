/*
 * Shows a focusable popup with a transparent background that holds a city list backed by
 * CityListAdapter. Callers push rows with updateList and register an item-selected listener.
 * Tapping a row dismisses the popup first and then reports the row position to the listener, if
 * one is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import valtalio.cast.R;

import java.util.List;

public final class CityPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final Context context;
    private ListView listView;
    private CityListAdapter adapter;
    private BaseListAdapter.OnItemSelectedListener listener;

    public CityPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public final void setListener(BaseListAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_city_layout, null);
        this.setContentView(view);
        // The popup sizes itself to the list.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take input, and the background set next gives it a drawable without
        // any visible colour.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        this.listView = view.findViewById(R.id.listview);
        this.adapter = new CityListAdapter(this.context);

        this.listView.setAdapter(this.adapter);

        this.listView.setOnItemClickListener(this);
    }

    public final void updateList(List<TextPair> list, int selectedIndex) {
        // A null list or a selected index of -1 leaves the current rows untouched, and any other
        // index goes to the adapter as is.
        if(list!=null&&selectedIndex != -1) {
            this.adapter.setData(list, selectedIndex);

            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dismiss();
        // With no listener set, a tap only dismisses the popup.
        BaseListAdapter.OnItemSelectedListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onItemSelected(position);
        }

    }
}
