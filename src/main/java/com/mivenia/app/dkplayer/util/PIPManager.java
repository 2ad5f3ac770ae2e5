/*
 * A process-wide holder for the floating player, its window view and the Activity class to return
 * to. stopFloatWindow only detaches the views from their parents and keeps the player object.
 * reset is what releases the player and forgets the target Activity, so closing fully takes both
 * calls.
 */
package com.mivenia.app.dkplayer.util;

import android.view.View;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 悬浮窗（画中画）播放管理：持有悬浮的播放器、悬浮窗视图和要返回的页面
 */
public class PIPManager {

    private static volatile PIPManager instance;

    private BaseVideoView<?> mVideoView;
    private View mFloatView;
    private Class<?> mActClass;

    private PIPManager() {
    }

    public static PIPManager getInstance() {
        if (instance == null) {
            synchronized (PIPManager.class) {
                if (instance == null) {
                    instance = new PIPManager();
                }
            }
        }
        return instance;
    }

    /** 点击悬浮窗时要回到的页面 */
    public Class<?> getActClass() {
        return mActClass;
    }

    /** 关闭悬浮窗：把悬浮窗从界面上移除，播放器从悬浮窗中取出 */
    public void stopFloatWindow() {
        if (mVideoView != null) Utils.removeViewFormParent(mVideoView);
        if (mFloatView != null) Utils.removeViewFormParent(mFloatView);
        // mVideoView stays set here, which leaves it for reset to release.
        mFloatView = null;
    }

    /** 释放悬浮播放器并清空状态 */
    public void reset() {
        // The null check makes a repeated reset a no-op after the first release.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        mActClass = null;
    }
}
