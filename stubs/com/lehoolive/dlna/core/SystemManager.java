package com.lehoolive.dlna.core;

import android.content.Context;

import com.lehoolive.dlna.service.BeyondUpnpService;
import com.lehoolive.dlna.service.SystemService;

import java.util.ArrayList;
import java.util.Collection;

import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;

/**
 * Stand-in for the DLNA library's SystemManager (the library is served by no registry), written on
 * jUPnP from the app's calls: it holds the application context, the bound UPnP and system
 * services, and the renderer every PlaybackCommand acts on.
 */
public class SystemManager {

    private static SystemManager instance;

    private volatile Context context;
    private volatile BeyondUpnpService upnpService;
    private volatile SystemService systemService;
    private volatile Device<?, ?, ?> selectedDevice;

    public static synchronized SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public BeyondUpnpService getUpnpService() {
        return upnpService;
    }

    public void setUpnpService(BeyondUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public SystemService getSystemService() {
        return systemService;
    }

    /** A newly bound system service follows the renderer already selected. */
    public void setSystemService(SystemService systemService) {
        this.systemService = systemService;
        if (systemService != null && selectedDevice != null) {
            systemService.setSelectedDevice(selectedDevice);
        }
    }

    public Device<?, ?, ?> getSelectedDevice() {
        return selectedDevice;
    }

    /** The system service then follows the new renderer's transport state. */
    public void setSelectedDevice(Device<?, ?, ?> selectedDevice) {
        this.selectedDevice = selectedDevice;
        if (systemService != null) {
            systemService.setSelectedDevice(selectedDevice);
        }
    }

    /** Sends a search through the control point; renderers that answer join the registry. */
    public void searchAllDevices() {
        if (upnpService != null) {
            upnpService.getControlPoint().search();
        }
    }

    /** A copy of the renderers (devices with an AVTransport service) the registry knows now. */
    public Collection<Device<?, ?, ?>> getDmrDevices() {
        Collection<Device<?, ?, ?>> devices = new ArrayList<>();
        if (upnpService != null) {
            for (Device<?, ?, ?> device : upnpService.getRegistry().getDevices(new UDAServiceType("AVTransport"))) {
                devices.add(device);
            }
        }
        return devices;
    }
}
