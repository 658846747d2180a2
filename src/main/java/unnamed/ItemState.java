/*
 * Per-item progress record: a key fixed at construction, plus a processed flag, a result of any
 * type that the caller casts, and a message that has no setter here.
 */
package unnamed;

public class ItemState<T> {
    private final T key;
    private boolean processed;
    private Object result;
    private String message;

    public final void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public final boolean isProcessed() {
        return this.processed;
    }

    public final void setResult(Object result) {
        this.result = result;
    }

    public final Object getResult() {
        return this.result;
    }

    public final String getMessage() {
        return this.message;
    }

    public ItemState(T key) {
        this.key = key;
    }
}
