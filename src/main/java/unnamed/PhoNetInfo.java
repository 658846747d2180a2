package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package facts.
 */
public final class PhoNetInfo {

    private PhoNetInfo() {
    }

    /**
     * The version name of the installed app, null when it has none or the package is not found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
