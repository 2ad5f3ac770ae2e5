/*
 * A gesture controller for audio posts that inflates no layout of its own, since getLayoutId
 * returns 0. Its on-screen controls come from components added from outside. addAudioController
 * turns off swipe gestures, double-tap play and orientation following. It allows seeking only for
 * streams that aren't live.
 */
package com.mivenia.app.dkplayer.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * 社区音频帖的控制器：自身不显示画面控件，播放界面由外部加入的 SAudioControlView 承担
 */
public class AudioController extends GestureVideoController {

    public AudioController(@NonNull Context context) {
        this(context, null);
    }

    public AudioController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Zero means no layout resource is inflated for this controller.
        return 0;
    }

    /** 音频播放：关闭手势和旋转，标题作为控制器的描述 */
    public void addAudioController(String title, boolean isLive) {
        // The title is set as the content description, so accessibility services can read it.
        setContentDescription(title);
        setGestureEnabled(false);
        setDoubleTapTogglePlayEnabled(false);
        setEnableOrientation(false);
        // A live stream (isLive true) can't change position.
        setCanChangePosition(!isLive);
    }

    /** 播放 / 暂停 */
    @Override
    public void togglePlay() {
        super.togglePlay();
    }
}
