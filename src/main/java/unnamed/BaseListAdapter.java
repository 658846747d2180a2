/*
 * Shows any list in a ListView as one TextView per item, using the item's String.valueOf text, and
 * marks the row at the selected index as selected.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter showing each item's text in a row, with one item selected.
 */
public class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<Object> data = new ArrayList<>();
    /**
     * -1 selects no row, since no position is negative.
     */
    private int selected = -1;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show. The adapter sends no
     * change notice itself.
     */
    public void setData(List<?> data, int selected) {
        this.data.clear();
        this.data.addAll(data);
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. A null item shows as "null".
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(String.valueOf(getItem(position)));
        row.setSelected(position == selected);
        return row;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
