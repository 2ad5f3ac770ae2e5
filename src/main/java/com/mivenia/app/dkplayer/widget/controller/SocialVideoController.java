/*
 * A controller for video on the post image detail page that inflates no layout of its own.
 * Instead, initView adds one SocialControlView and an ErrorView. setVideoControlListener wraps the
 * caller's listener, so each play or pause tap first drives the player through mControlWrapper and
 * then tells the caller. A null listener still controls the player.
 */
package com.mivenia.app.dkplayer.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.dkplayer.widget.component.SocialControlView;

import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * 社区图片详情页里视频的控制器：全屏封面、进度和播放按钮，点击画面播放 / 暂停
 */
public class SocialVideoController extends GestureVideoController {

    private SocialControlView mControlView;

    public SocialVideoController(@NonNull Context context) {
        this(context, null);
    }

    public SocialVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Zero means nothing is inflated, so every view comes from the components added in
        // initView.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        // mControlView is kept so setVideoControlListener can install the wrapper on it.
        mControlView = new SocialControlView(getContext());
        addControlComponent(mControlView, new ErrorView(getContext()));
    }

    /** 点击画面时播放或暂停，并通知 listener */
    public void setVideoControlListener(SocialControlView.OnPlayPauseListener listener) {
        // Each call replaces the listener installed before.
        mControlView.setOnPlayPauseListener(new SocialControlView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
                // The player is started before the caller is notified, so the caller sees the new
                // state.
                mControlWrapper.start();
                if (listener != null) listener.onPlay();
            }

            @Override
            public void pause() {
                mControlWrapper.pause();
                if (listener != null) listener.pause();
            }
        });
    }
}
