/*
 * Stateless touch listener shared as one instance: returning true marks every touch as handled, so
 * the view consumes it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ConsumingTouchListener implements View.OnTouchListener {
    public static final ConsumingTouchListener INSTANCE = new ConsumingTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
