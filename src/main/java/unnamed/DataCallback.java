/*
 * Result callback for an async load: it gets the data on success and the throwable on failure.
 */
package unnamed;

public interface DataCallback<T> {
    void onSuccess(T data);
    void onError(Throwable throwable);
}
