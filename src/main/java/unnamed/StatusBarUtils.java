/*
 * Colors the status bar and switches its icons between dark and light. The icon methods try three
 * routes in order: MIUI's reflective extra flag, Meizu's hidden layout flag, then the Android 6.0
 * light-status-bar flag. They report the route that applied as 1, 2 or 3, or 0 when none did or
 * the device is below KitKat. Several paths replace the whole system UI visibility value, so
 * whichever of setStatusBarColor and the icon methods runs last decides which layout flags remain.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


public final class StatusBarUtils {
    public static final StatusBarUtils instance = new StatusBarUtils();

    private StatusBarUtils() {
    }

    /**
     * 状态栏透明，但可以设置不透明颜色
     *
     * @param colorId  背景色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setStatusBarColor(Activity activity, int colorId) {
        // The translucent flags are cleared because they stop setStatusBarColor from taking
        // effect, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint the
        // color. The layout flags let content extend behind the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorId is a color resource id, resolved through AppResources, not a packed color
            // value.
            w.setStatusBarColor(AppResources.instance.getColor(colorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @return 1:MIUI 2:Flyme 3:android6.0
     */
    public final int darkStatusBarMode(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A vendor route that succeeds stops the chain, so a MIUI device never reaches the
            // Meizu or Android 6.0 branches.
            if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
                result = 1;
            } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window w = activity.getWindow();
                // This replaces every other visibility flag with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                // which draws dark icons.
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * @return 1:MIUI 2:Flyme 3:android6.0
     */
    public final int getLightStatusBarMode(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkStatusBar(activity.getWindow(), false)) {
                result = 1;
            } else if (setMeizuDarkStatusBar(activity.getWindow(), false)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window w = activity.getWindow();
                View decorView = w.getDecorView();
                // Only the light-status-bar bit is cleared here; the other visibility flags stay
                // as they were.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }


    /**
     * Returns false on builds that lack the Meizu field, because the reflective lookup throws and
     * the exception is swallowed.
     */
    public final boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is read from a static field, hence the null target; it is then set or
                // cleared in the window's own flags field.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is needed for the edited LayoutParams to reach the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns false when the MIUI class or its setExtraFlags method is absent, because
     * Class.forName or getMethod throws and the exception is swallowed.
     */
    public final boolean setMiuiDarkStatusBar(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // Dark mode passes the flag in both arguments, while light mode passes 0 with
                    // the flag, which turns that bit off. Dark mode also draws the bar background,
                    // drops translucency and replaces all visibility flags with the
                    // light-status-bar flag.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
