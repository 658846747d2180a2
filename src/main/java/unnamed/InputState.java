/*
 * Bindable state for an input: a loading flag that starts false, and the text. The observable
 * objects are created once and only their values change, so views bound through the getters see
 * every update. setText rejects null.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class InputState {
    private final ObservableBoolean loading = new ObservableBoolean(false);
    private final ObservableText<String> text = new ObservableText<>();

    public final ObservableBoolean getLoading() {
        return loading;
    }

    public final ObservableText<String> getText() {
        return text;
    }

    public final void setText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text.set(text);
    }

    public final void setLoading(boolean loading) {
        this.loading.set(loading);
    }
}
