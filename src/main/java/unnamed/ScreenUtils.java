/*
 * Screen-size helpers: one measures the display and records its size, and the other converts dp to
 * pixels.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.app.StarsChinaTvApplication;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenUtils {
    private static int screenHeight;
    private static int screenWidth;
    public static final ScreenUtils INSTANCE = new ScreenUtils();

    /**
     * Reads the default display's metrics, keeps the height and width in the static fields and in
     * preferences, and returns the height in pixels.
     */
    public final int updateScreenSize(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "activity.windowManager");
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        SharedPreferencesUtils.instance.setDisplayHeight(activity, screenHeight);
        SharedPreferencesUtils.instance.setDisplayWidth(activity, screenWidth);
        return screenHeight;
    }

    public final int dpToPx(float dpValue) {
        Resources resources = StarsChinaTvApplication.Companion.getApplication().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "StarsChinaTvApplication.application.resources");
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * resources.getDisplayMetrics().density + 0.5F);
    }

    private ScreenUtils() {}
}
