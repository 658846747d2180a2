package com.lehoolive.dlna.core;

import android.os.Handler;

import org.jupnp.support.model.TransportState;

/**
 * Stand-in for the DLNA library's MediaPlayerController (the library is served by no registry):
 * while its updates run and the renderer is PLAYING, it asks the renderer for its position once a
 * second, the replies (165) going to the given Handler.
 */
public class MediaPlayerController {

    private static final long INTERVAL_MS = 1000;

    private final Handler handler;
    private volatile TransportState currentState = TransportState.STOPPED;
    private volatile boolean updating;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (currentState == TransportState.PLAYING) {
                PlaybackCommand.getPositionInfo(handler);
            }
            if (updating) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public MediaPlayerController(Handler handler) {
        this.handler = handler;
    }

    public void startUpdateSeekBar() {
        updating = true;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void pauseUpdateSeekBar() {
        updating = false;
        handler.removeCallbacks(poll);
    }

    public void setCurrentState(TransportState state) {
        currentState = state;
    }
}
