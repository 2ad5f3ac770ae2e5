/*
 * Logs each control callback through the player library's debug logger without drawing anything,
 * and getView returns null. Play and player states are turned into text by the Utils helpers.
 * setProgress also reads buffered percentage and network speed from the ControlWrapper stored by
 * attach, so attach has to run before the first progress call.
 */
package com.mivenia.app.dkplayer.widget.component;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.mivenia.app.dkplayer.util.Utils;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.L;

public class PlayerMonitor implements IControlComponent {

    private ControlWrapper controlWrapper;

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper =controlWrapper;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        L.d(NPStringFog.decode("")+isVisible);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        L.d(NPStringFog.decode("")+Utils.playState2str(playState));
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        L.d(NPStringFog.decode("")+Utils.playerState2str(playerState));
    }

    @Override
    public void setProgress(int duration, int position) {
        // Duration, position and buffered percentage go on one log line, and the network speed
        // goes on a second line.
        L.d(NPStringFog.decode("")+duration+NPStringFog.decode("")+position+NPStringFog.decode("")+ controlWrapper.getBufferedPercentage());
        L.d(NPStringFog.decode("")+controlWrapper.getTcpSpeed());
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        L.d(NPStringFog.decode("")+isLocked);
    }
}
