package unnamed;

/**
 * A view holder told when ItemDragCallback starts and ends dragging it.
 */
public interface DragViewHolder {
    void onDragStart();

    void onDragEnd();
}
