package com.lehoolive.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.lehoolive.dlna.core.SystemManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportState;

/**
 * Stand-in for the DLNA library's system service (the library is served by no registry), on
 * jUPnP: it follows the selected renderer and tells the app about it with the broadcasts
 * com.dlnacast.beyondupup.action.change_device (a renderer was chosen) and .playing,
 * .paused_playback, .stopped (its transport state changed, read once a second).
 */
public class SystemService extends Service {

    private static final String TAG = "SystemService";
    private static final String ACTION = "com.dlnacast.beyondupup.action.";

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> polling;
    private TransportState lastState;

    public class LocalBinder extends Binder {
        public SystemService getService() {
            return SystemService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        poller.shutdownNow();
        super.onDestroy();
    }

    public synchronized void setSelectedDevice(Device<?, ?, ?> device) {
        if (polling != null) {
            polling.cancel(false);
            polling = null;
        }
        lastState = null;
        if (device != null) {
            polling = poller.scheduleWithFixedDelay(() -> pollTransportState(device), 0, 1, TimeUnit.SECONDS);
        }
        broadcast("change_device");
    }

    private void pollTransportState(Device<?, ?, ?> device) {
        BeyondUpnpService upnpService = SystemManager.getInstance().getUpnpService();
        org.jupnp.model.meta.Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
        if (upnpService == null || service == null) {
            return;
        }
        upnpService.getControlPoint().execute(new GetTransportInfo(service) {
            @Override
            public void received(ActionInvocation<?> invocation, TransportInfo transportInfo) {
                onTransportState(device, transportInfo.getCurrentTransportState());
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                Log.e(TAG, "GetTransportInfo: " + message);
            }
        });
    }

    private synchronized void onTransportState(Device<?, ?, ?> device, TransportState state) {
        if (device != SystemManager.getInstance().getSelectedDevice() || state == lastState) {
            return;
        }
        lastState = state;
        if (state == TransportState.PLAYING) {
            broadcast("playing");
        } else if (state == TransportState.PAUSED_PLAYBACK) {
            broadcast("paused_playback");
        } else if (state == TransportState.STOPPED) {
            broadcast("stopped");
        }
    }

    private void broadcast(String name) {
        Intent intent = new Intent(ACTION + name).setPackage(getPackageName());
        mainHandler.post(() -> sendBroadcast(intent));
    }
}
