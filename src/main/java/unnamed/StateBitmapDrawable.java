/*
 * A BitmapDrawable that redraws itself whenever a drawable state change alters it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

public final class StateBitmapDrawable extends BitmapDrawable {

    public StateBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // On Lollipop and later, a change reported by the base class triggers invalidateSelf so
        // the new state gets drawn; on older versions nothing extra happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && changed) {
            invalidateSelf();
        }
        return changed;
    }

}
