// Stand-in for the Xiaomi push SDK's internal logger (not to be had here): writes to the Android log.
package unnamed;

import android.util.Log;

public class PushLog {

    private static final String TAG = "PushLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
