/*
 * Lets a RecyclerView reorder items by dragging and rules out swipes. Movement is vertical for
 * linear layouts and in all four directions for grids. A move is refused across view types or onto
 * adapter position 1, and accepted moves are passed to an ItemMoveAdapter. DragViewHolder items
 * are told when a drag starts and when it ends.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when code calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Grid and staggered layouts place items side by side, so horizontal moves are added for
        // them.
        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Dropping onto position 1 is refused; for example, dragging an item upward from position
        // 3 stops at 2.
        if (target.getAdapterPosition() == 1) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemMoveAdapter) {
            ItemMoveAdapter adapter = (ItemMoveAdapter) recyclerView.getAdapter();
            adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state here is a drag, because swipes are disabled.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragViewHolder) {
                DragViewHolder itemViewHolder = (DragViewHolder) viewHolder;
                itemViewHolder.onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder itemViewHolder = (DragViewHolder) viewHolder;
            itemViewHolder.onDragEnd();
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Left empty because isItemViewSwipeEnabled returns false and no swipe direction is set.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
