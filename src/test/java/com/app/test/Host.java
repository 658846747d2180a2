package com.app.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.app.StarsChinaTvApplication;
import com.lehoolive.dlna.core.SystemManager;
import com.lehoolive.dlna.service.BeyondUpnpService;
import com.lehoolive.dlna.service.SystemService;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import unnamed.DlnaSearchManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import unnamed.DownloadManager;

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
        freshProcess();
        server = BackendServer.start(8090);
        Application app = RuntimeEnvironment.getApplication();
        bind(app, BeyondUpnpService.class);
        bind(app, SystemService.class);
        bind(app, FileDownloadService.SeparateProcessService.class);
        // Both of FileDownloader's processes are one here: its service took the message flow that
        // its UI side receives (as it does on its first download), so the UI side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * Robolectric keeps one class loader for many tests, each with a new Application: the app's
     * process-wide holders start afresh as in a new process (the database, the download queue,
     * FileDownloader's components).
     */
    private static void freshProcess() throws Exception {
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
        Field database = StarsChinaTvApplication.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        Field queue = DownloadManager.class.getDeclaredField("instance$delegate");
        queue.setAccessible(true);
        Field value = queue.get(null).getClass().getDeclaredField("_value");
        value.setAccessible(true);
        Constructor<DownloadManager> make = DownloadManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        value.set(queue.get(null), make.newInstance());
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

    /** Lets time pass on the main looper until the condition holds, failing after 12 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 12000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    @Override
    protected void after() {
        SystemManager.getInstance().setSelectedDevice(null);
        DlnaSearchManager.Companion.getInstance().detach();
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        for (Service service : services) service.onDestroy();
        server.stop();
    }
}
