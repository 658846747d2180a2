/*
 * Lays out a RecyclerView list as header views, then item rows, then footer views, and encodes
 * each row's kind in its view type. getItemViewType turns a position into a type, and
 * onCreateViewHolder turns the type back into a view: the stored header or footer view, or a new
 * inflation of the item layout. Only item rows are bound, through convert.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of header views, then one row per item (the item layout, filled in by
 * convert), then footer views. An item row's view type is its layout resource.
 */
public abstract class BaseItemAdapter<T, VH extends VideoViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Header types count down from -1000 and footer types from -2000. Item types are the layout
     * resource id, which is positive, so it never meets these negative types.
     */
    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE_BASE = -2000;

    /**
     * Set when the adapter is attached to a RecyclerView; null before that.
     */
    protected Context context;
    private final int layoutRes;
    private final List<T> items = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public BaseItemAdapter(int layoutRes, List<T> list) {
        this.layoutRes = layoutRes;
        if (list != null) {
            items.addAll(list);
        }
    }

    protected abstract void convert(VH helper, T item);

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, three items and one footer: positions 0 and 1 give -1000 and -1001,
        // positions 2 to 4 give layoutRes, and position 5 gives itemPosition 3 and type -2000.
        if (position < headerViews.size()) {
            return HEADER_TYPE_BASE - position;
        }
        int itemPosition = position - headerViews.size();
        if (itemPosition < items.size()) {
            return layoutRes;
        }
        return FOOTER_TYPE_BASE - (itemPosition - items.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer types are checked first because every footer type is also at most -1000. For
        // example, -2000 decodes to footer 0 and -1001 decodes to header 1.
        if (viewType <= FOOTER_TYPE_BASE) {
            view = footerViews.get(FOOTER_TYPE_BASE - viewType);
        } else if (viewType <= HEADER_TYPE_BASE) {
            view = headerViews.get(HEADER_TYPE_BASE - viewType);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        return (VH) new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int itemPosition = position - headerViews.size();
        // Header and footer rows are skipped; their views are shown as given.
        if (itemPosition >= 0 && itemPosition < items.size()) {
            convert(holder, items.get(itemPosition));
        }
    }
}
