/*
 * Listener handed to the device search dialog. After a selection it checks again for a selected
 * device, then either opens the cast status screen for the stored URL or shows a
 * connection-failure toast.
 */
package unnamed;

import android.app.Activity;

import valtalio.cast.R;

public final class CastConnectCallback implements DlnaSearchManager.OnDeviceSelectedListener {
    final String url;
    final Activity activity;

    @Override
    public void onDeviceSelected() {
        if (CastHelper.isConnectedStatic(CastHelper.INSTANCE)) {
            CastHelper.openCastStatusStatic(CastHelper.INSTANCE, this.url, this.activity);
        } else {
            ToastUtils.instance.showToast(R.string.dlna_connect_fail);
        }

    }

    CastConnectCallback(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }
}
