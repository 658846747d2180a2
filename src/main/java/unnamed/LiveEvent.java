package unnamed;

import android.databinding.ObservableField;

/**
 * An observable field that bindings watch, read and written as a value (Kotlin's {@code .value}).
 */
public class LiveEvent<T> extends ObservableField<T> {
    public LiveEvent() {
    }

    public LiveEvent(T value) {
        super(value);
    }

    public T getValue() {
        return get();
    }

    public void setValue(T value) {
        set(value);
    }
}
