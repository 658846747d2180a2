/*
 * Per-item result callback that hands back the item's ItemState together with either the data or a
 * failure message.
 */
package unnamed;

public interface ItemCallback<T, K extends ItemState<?>> {
    void onSuccess(T data, K state);

    void onFailure(String message, K state);
}
