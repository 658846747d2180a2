package renderer;

import java.util.UUID;

import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;

/**
 * Stand-in for the TV: a plain DLNA media renderer, a jUPnP local device with AVTransport and
 * RenderingControl that keeps the URI, its metadata, the transport state, the position (running
 * while it plays) and the volume. It plays nothing and sends nothing over the network: runs and
 * tests put its device into the app's registry in-process,
 * SystemManager.getInstance().getUpnpService().getRegistry().addDevice(renderer.getDevice()),
 * and read its state back with the getters.
 */
public final class StandInRenderer {

    private final LocalDevice device;
    private final LocalService<Transport> transport;
    private final LocalService<Volume> volume;

    @SuppressWarnings("unchecked")
    public StandInRenderer(String friendlyName) throws ValidationException {
        AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
        transport = binder.read(Transport.class);
        transport.setManager(new DefaultServiceManager<>(transport, Transport.class));
        volume = binder.read(Volume.class);
        volume.setManager(new DefaultServiceManager<>(volume, Volume.class));
        device = new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(friendlyName), new LocalService[]{transport, volume});
    }

    public LocalDevice getDevice() {
        return device;
    }

    public String getUri() {
        return transport.getManager().getImplementation().uri;
    }

    public String getMetadata() {
        return transport.getManager().getImplementation().metadata;
    }

    public TransportState getTransportState() {
        return transport.getManager().getImplementation().state;
    }

    public long getPositionSeconds() {
        return transport.getManager().getImplementation().positionMillis() / 1000;
    }

    public int getVolume() {
        return volume.getManager().getImplementation().volume;
    }

    public static class Transport extends AbstractAVTransportService {
        volatile String uri;
        volatile String metadata;
        volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long durationMillis;
        private long positionMillis;
        private long playingSince;

        synchronized long positionMillis() {
            long position = positionMillis;
            if (state == TransportState.PLAYING) {
                position += System.currentTimeMillis() - playingSince;
            }
            // Only the reported position stops at the length. The state stays PLAYING after the
            // media's end, whereas the UPnP AVTransport standard has a renderer leave PLAYING when
            // the media ends. For example, a 60 s item played for 90 s answers 60000 here and the
            // state is still PLAYING.
            return durationMillis > 0 ? Math.min(position, durationMillis) : position;
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) {
            uri = currentURI;
            metadata = currentURIMetaData;
            durationMillis = 0;
            try {
                durationMillis = ModelUtil.fromTimeString(new DIDLParser().parse(currentURIMetaData)
                        .getItems().get(0).getFirstResource().getDuration()) * 1000;
            } catch (Exception e) {
                // no metadata or no duration in it: the length stays unknown
            }
            positionMillis = 0;
            state = TransportState.STOPPED;
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
            if (uri == null) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
            }
            // The speed argument is ignored, so every Play here runs at normal speed.
            // AVTransport's Play carries the speed the control point asks for.
            if (state != TransportState.PLAYING) {
                playingSince = System.currentTimeMillis();
                state = TransportState.PLAYING;
            }
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes instanceId) {
            // Pause is accepted from any state here, even NO_MEDIA_PRESENT or STOPPED. The UPnP
            // AVTransport standard allows Pause only while playing or recording and otherwise
            // answers error 701 (transition not available).
            positionMillis = positionMillis();
            state = TransportState.PAUSED_PLAYBACK;
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes instanceId) {
            positionMillis = 0;
            state = uri == null ? TransportState.NO_MEDIA_PRESENT : TransportState.STOPPED;
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) {
            // The unit is ignored and every target is read as a time string, while AVTransport
            // also seeks by other units, such as a track number. A target past the length is
            // stored as given and only clamped when the position is read.
            positionMillis = ModelUtil.fromTimeString(target) * 1000;
            playingSince = System.currentTimeMillis();
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
            return new MediaInfo(uri, metadata, new UnsignedIntegerFourBytes(uri == null ? 0 : 1),
                    ModelUtil.toTimeString(durationMillis / 1000), StorageMedium.NETWORK);
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
            return new TransportInfo(state);
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
            String time = ModelUtil.toTimeString(positionMillis() / 1000);
            return new PositionInfo(1, ModelUtil.toTimeString(durationMillis / 1000), metadata, uri, time, time,
                    Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
            return new TransportSettings(PlayMode.NORMAL);
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
            return uri == null ? new TransportAction[0]
                    : new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }
    }

    public static class Volume extends AbstractAudioRenderingControl {
        volatile int volume = 50;
        private volatile boolean mute;

        @Override
        public boolean getMute(UnsignedIntegerFourBytes instanceId, String channelName) {
            return mute;
        }

        @Override
        public void setMute(UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) {
            mute = desiredMute;
        }

        @Override
        public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes instanceId, String channelName) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public void setVolume(UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) {
            volume = desiredVolume.getValue().intValue();
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }
}
