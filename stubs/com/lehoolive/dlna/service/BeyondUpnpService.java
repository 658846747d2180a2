package com.lehoolive.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.NetworkInterface;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * Stand-in for the DLNA library's UPnP service (the library is served by no registry), on jUPnP:
 * while bound it runs the UPnP stack (registry and control point) and the media server on port
 * 9090. No UPnP traffic leaves the machine: the stack uses no network interface at all, so
 * renderers join its registry in-process (getRegistry().addDevice(...)).
 */
public class BeyondUpnpService extends Service {

    private final IBinder binder = new LocalBinder();
    private UpnpService upnpService;

    public class LocalBinder extends Binder {
        public BeyondUpnpService getService() {
            return BeyondUpnpService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(new Configuration());
        upnpService.startup();
        MediaServer.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        MediaServer.stop();
        upnpService.shutdown();
        super.onDestroy();
    }

    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return upnpService.getControlPoint();
    }

    private static class Configuration extends DefaultUpnpServiceConfiguration {
        Configuration() {
            super(false);
        }

        @Override
        protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
            return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
                @Override
                protected boolean isUsableNetworkInterface(NetworkInterface networkInterface) {
                    return false;
                }

                @Override
                protected boolean requiresNetworkInterface() {
                    return false;
                }
            };
        }
    }
}
