/*
 * Carries a URL and an activity so that CastHelper.cast() can run castOrConnect on the UI thread
 * through runOnUiThread.
 */
package unnamed;

import android.app.Activity;

final class CastRunnable implements Runnable {
    final String url;
    final Activity activity;

    @Override
    public final void run() {
        CastHelper.castOrConnectStatic(CastHelper.INSTANCE, this.url, this.activity);
    }

    CastRunnable(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }
}
