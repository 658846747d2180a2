package unnamed;

/**
 * An adapter whose items ItemDragCallback can move.
 */
public interface ItemMoveAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
