package com.lehoolive.dlna.core;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.lehoolive.dlna.service.BeyondUpnpService;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.GetMediaInfo;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.Item;
import org.jupnp.support.model.item.Movie;
import org.jupnp.support.renderingcontrol.callback.GetVolume;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

/**
 * Stand-in for the DLNA library's PlaybackCommand (the library is served by no registry), written
 * on jUPnP from the app's calls. Each command acts on SystemManager's selected renderer through the
 * control point (AVTransport instance 0, RenderingControl channel Master), runs asynchronously and
 * does nothing when no renderer or UPnP service is there. Replies go to the given Handler:
 * 164 media info, 165 position info, 166 seek done, 167 volume (arg1).
 */
public class PlaybackCommand {

    private static final String TAG = "PlaybackCommand";

    public static final int GET_MEDIA_INFO_ACTION = 164;
    public static final int GET_POSITION_INFO_ACTION = 165;
    public static final int RESUME_SEEKBAR_ACTION = 166;
    public static final int GET_VOLUME_ACTION = 167;

    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static final UDAServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

    /** Sets the URI with its DIDL metadata (may be null) on the renderer, then plays it. */
    public static void playNewItem(String url, String metadata) {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service == null) {
            return;
        }
        execute(new SetAVTransportURI(service, url, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                play();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                Log.e(TAG, "SetAVTransportURI: " + message);
            }
        });
    }

    /** Plays an item's first resource, with the item itself as DIDL metadata. */
    public static void playOriginalItem(Item item) {
        DIDLContent content = new DIDLContent();
        content.addItem(item);
        String metadata = null;
        try {
            metadata = new DIDLParser().generate(content);
        } catch (Exception e) {
            Log.e(TAG, "DIDL: " + e.getMessage());
        }
        playNewItem(item.getFirstResource().getValue(), metadata);
    }

    /** Plays a video from the network, described as a movie named after the URL's last segment. */
    public static void playNetworkVideo(String url) {
        Res res = new Res("video/mp4", null, null, null, url);
        playOriginalItem(new Movie(String.valueOf(url.hashCode()), "0", Uri.parse(url).getLastPathSegment(), "unknown", res));
    }

    public static void play() {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new Play(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "Play: " + message);
                }
            });
        }
    }

    public static void pause() {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new Pause(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "Pause: " + message);
                }
            });
        }
    }

    public static void stop() {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new Stop(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "Stop: " + message);
                }
            });
        }
    }

    /** Seeks to a relative time "HH:MM:SS"; replies 166 when the renderer has done it. */
    public static void seek(String relTime, final Handler handler) {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new Seek(service, relTime) {
                @Override
                public void success(ActionInvocation invocation) {
                    handler.sendEmptyMessage(RESUME_SEEKBAR_ACTION);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "Seek: " + message);
                }
            });
        }
    }

    public static void setVolume(int volume) {
        Service<?, ?> service = service(RENDERING_CONTROL);
        if (service != null) {
            execute(new SetVolume(service, volume) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "SetVolume: " + message);
                }
            });
        }
    }

    /** Replies 167 with the volume in arg1. */
    public static void getVolume(final Handler handler) {
        Service<?, ?> service = service(RENDERING_CONTROL);
        if (service != null) {
            execute(new GetVolume(service) {
                @Override
                public void received(ActionInvocation<?> invocation, int volume) {
                    handler.obtainMessage(GET_VOLUME_ACTION, volume, 0).sendToTarget();
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "GetVolume: " + message);
                }
            });
        }
    }

    /** Replies 165 with the PositionInfo; nothing is sent on failure. */
    public static void getPositionInfo(final Handler handler) {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new GetPositionInfo(service) {
                @Override
                public void received(ActionInvocation<?> invocation, PositionInfo positionInfo) {
                    handler.obtainMessage(GET_POSITION_INFO_ACTION, positionInfo).sendToTarget();
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "GetPositionInfo: " + message);
                }
            });
        }
    }

    /** Replies 164 with the MediaInfo. */
    public static void getMediaInfo(final Handler handler) {
        Service<?, ?> service = service(AV_TRANSPORT);
        if (service != null) {
            execute(new GetMediaInfo(service) {
                @Override
                public void received(ActionInvocation<?> invocation, MediaInfo mediaInfo) {
                    handler.obtainMessage(GET_MEDIA_INFO_ACTION, mediaInfo).sendToTarget();
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                    Log.e(TAG, "GetMediaInfo: " + message);
                }
            });
        }
    }

    /** The selected renderer's service of that type, or null without a renderer or UPnP service. */
    private static Service<?, ?> service(UDAServiceType type) {
        Device<?, ?, ?> device = SystemManager.getInstance().getSelectedDevice();
        if (device == null || SystemManager.getInstance().getUpnpService() == null) {
            return null;
        }
        return device.findService(type);
    }

    private static void execute(ActionCallback callback) {
        BeyondUpnpService upnpService = SystemManager.getInstance().getUpnpService();
        if (upnpService != null) {
            upnpService.getControlPoint().execute(callback);
        }
    }
}
