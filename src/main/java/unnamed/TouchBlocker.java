/*
 * Binding state for a touch-blocking layer: a visibility flag that starts false, and the shared
 * listener that consumes every touch it receives.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.view.View;

public final class TouchBlocker {
    private final ObservableBoolean visible = new ObservableBoolean();
    private final View.OnTouchListener touchListener;

    public final ObservableBoolean getVisible() {
        return this.visible;
    }

    public final View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }

    public TouchBlocker() {
        this.touchListener = ConsumingTouchListener.INSTANCE;
    }
}
