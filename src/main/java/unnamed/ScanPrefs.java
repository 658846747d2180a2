/*
 * Saves and reads string values in one private SharedPreferences file named scanning, through the
 * singleton INSTANCE. Both public methods throw on a null argument.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class ScanPrefs {
    public static final ScanPrefs INSTANCE = new ScanPrefs();

    private ScanPrefs() {
    }

    private final SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and the file name is fixed, so every key shares one
        // store.
        SharedPreferences prefs = context.getSharedPreferences("scanning", 0);
        Intrinsics.checkExpressionValueIsNotNull(prefs, "context.getSharedPrefere…    Context.MODE_PRIVATE)");
        return prefs;
    }

    public final void saveValue(Context context, String key, String value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        SharedPreferences.Editor editor = this.getPrefs(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting a failure.
        editor.apply();
    }

    public final String getValue(Context context, String key) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // A missing key returns the default given here instead of null.
        String value = this.getPrefs(context).getString(key, "");
        Intrinsics.checkExpressionValueIsNotNull(value, "getFirstSharePreference(…ntext).getString(key, \"\")");
        return value;
    }
}
