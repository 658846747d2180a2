/*
 * Resolves resource ids to drawables, strings, pixel sizes and colors through the application
 * object, so callers need no Context of their own.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.app.StarsChinaTvApplication;

public final class AppResources {
    public static final AppResources instance = new AppResources();

    private AppResources() {
    }

    /**
     * An id that does not exist makes each of these methods throw Resources.NotFoundException.
     */
    public final Drawable getDrawable(int ResourceID) {
        return ContextCompat.getDrawable(StarsChinaTvApplication.Companion.getApplication(), ResourceID);
    }

    public final String getString(int ResourceID) {
        return StarsChinaTvApplication.Companion.getApplication().getResources().getString(ResourceID);
    }

    /**
     * The dimension is converted to whole pixels for the current screen density.
     */
    public final int getDimensionPixelSize(int ResourceID) {
        return StarsChinaTvApplication.Companion.getApplication().getResources().getDimensionPixelSize(ResourceID);
    }

    public final int getColor(int ResourceID) {
        return ContextCompat.getColor(StarsChinaTvApplication.Companion.getApplication(), ResourceID);
    }
}
