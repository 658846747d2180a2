/*
 * Sends a media URL to a selected cast device. cast() posts the work to the UI thread through
 * CastRunnable. If a device is already selected, the status screen opens with the URL and the
 * activity title. Otherwise the device search dialog opens, and CastConnectCallback finishes the
 * job after a selection. The static wrappers let those two helper classes reach the private
 * methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.app.mine.setting.CastStatusActivity;
import com.lehoolive.dlna.core.SystemManager;

public final class CastHelper {
    public static final CastHelper INSTANCE = new CastHelper();

    public static final void castOrConnectStatic(CastHelper helper, String url, Activity activity) {
        helper.castOrConnect(url, activity);
    }

    public static final boolean isConnectedStatic(CastHelper helper) {
        return helper.isDeviceConnected();
    }

    public static final void openCastStatusStatic(CastHelper helper, String url, Activity activity) {
        helper.openCastStatus(url, activity);
    }

    public final void cast(String url, Activity activity) {
        // A null activity makes the call do nothing, since there is no UI thread to post to.
        if (activity != null) {
            activity.runOnUiThread(new CastRunnable(url, activity));
        }
    }

    // without a selected device, let the user pick one before casting
    private final void castOrConnect(final String url,
                                     final Activity activity) {
        if (isDeviceConnected()) {
            openCastStatus(url, activity);
        } else {
            DlnaSearchManager.Companion.getInstance().
                    showWithListener(new CastConnectCallback(url, activity), activity);
        }
    }

    private final void openCastStatus(final String
                                              url, final Activity activity) {
        Intent intent = new Intent(activity, CastStatusActivity.class);
        intent.putExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayUrl(), url);
        // The intent starts only when an activity exists, and that activity's title becomes the
        // play-title extra.
        if (activity != null) {
            intent.putExtra(Constants.DlnaKeys.INSTANCE.getDlnaPlayTitle(), String.valueOf(activity.getTitle()));
            activity.startActivity(intent);
        }

    }

    private final boolean isDeviceConnected() {
        return SystemManager.getInstance().getSelectedDevice()
                != null;
    }

    private CastHelper() {
    }
}
