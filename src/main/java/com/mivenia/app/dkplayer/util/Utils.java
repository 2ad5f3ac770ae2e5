/*
 * Static helpers for the player code. One detaches a view from its parent. The other two map
 * BaseVideoView play-state and player-state constants to readable names for logs.
 */
package com.mivenia.app.dkplayer.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 播放器相关的小工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 将View从父控件中移除
     */
    public static void removeViewFormParent(View v) {
        // A null view is ignored.
        if (v == null) return;
        ViewParent parent = v.getParent();
        // The instanceof test also fails for a null parent, so a view that is already detached is
        // left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }

    /**
     * 播放状态转字符串，用于日志
     */
    public static String playState2str(int state) {
        switch (state) {
            case BaseVideoView.STATE_ERROR:
                return "STATE_ERROR";
            case BaseVideoView.STATE_PREPARING:
                return "STATE_PREPARING";
            case BaseVideoView.STATE_PREPARED:
                return "STATE_PREPARED";
            case BaseVideoView.STATE_PLAYING:
                return "STATE_PLAYING";
            case BaseVideoView.STATE_PAUSED:
                return "STATE_PAUSED";
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                return "STATE_PLAYBACK_COMPLETED";
            case BaseVideoView.STATE_BUFFERING:
                return "STATE_BUFFERING";
            case BaseVideoView.STATE_BUFFERED:
                return "STATE_BUFFERED";
            case BaseVideoView.STATE_START_ABORT:
                return "STATE_START_ABORT";
            // Every value not listed above, including the idle constant itself and any unknown
            // code, is reported as STATE_IDLE.
            default:
                return "STATE_IDLE";
        }
    }

    /**
     * 播放器状态（普通/全屏/小窗）转字符串，用于日志
     */
    public static String playerState2str(int state) {
        switch (state) {
            case BaseVideoView.PLAYER_FULL_SCREEN:
                return "PLAYER_FULL_SCREEN";
            case BaseVideoView.PLAYER_TINY_SCREEN:
                return "PLAYER_TINY_SCREEN";
            // Every value other than full screen and tiny screen, including unknown codes, is
            // reported as PLAYER_NORMAL.
            default:
                return "PLAYER_NORMAL";
        }
    }
}
