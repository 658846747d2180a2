package unnamed;

/**
 * Reports the outcome for one item. Both branches also receive the item's state object.
 */
public interface ItemCallback<T, K extends ItemState<?>> {
    void onSuccess(T t, K k);

    /**
     * On failure, only a message string arrives, with no exception.
     */
    void onFailure(String str, K k);
}
