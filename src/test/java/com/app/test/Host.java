package com.app.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lehoolive.dlna.core.SystemManager;
import com.lehoolive.dlna.service.BeyondUpnpService;
import com.lehoolive.dlna.service.SystemService;

import unnamed.DlnaSearchManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Does the host's part for a test: the stand-in backend on 127.0.0.1:8090 (the app's server
 * setting), and the bindings Android would make to the app's bound services (Robolectric binds
 * nothing by itself). Use as {@code @Rule public final Host host = new Host();}.
 */
public class Host extends ExternalResource {
    public BackendServer server;
    private final List<Service> services = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(8090);
        Application app = RuntimeEnvironment.getApplication();
        bind(app, BeyondUpnpService.class);
        bind(app, SystemService.class);
    }

    /** Creates the service and hands its binder to whoever binds an Intent for it. */
    public <T extends Service> T bind(Application app, Class<T> cls) {
        T service = Robolectric.setupService(cls);
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, cls), new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        return service;
    }

    /** Runs what the main looper has queued, giving the stand-in server's replies time to arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        SystemManager.getInstance().setSelectedDevice(null);
        DlnaSearchManager.Companion.getInstance().detach();
        for (Service service : services) service.onDestroy();
        server.stop();
    }
}
