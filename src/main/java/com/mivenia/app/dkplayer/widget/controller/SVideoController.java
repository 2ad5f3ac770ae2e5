/*
 * A controller for videos inside posts. It inflates a layout with a thumbnail, a lock button and a
 * loading spinner, then adds either the VOD component set or the ads component set on top. Both
 * add methods go through addTitleView, which uses the title callback stored by setCallback.
 * setCallback also updates an existing title view, so the two can be called in either order.
 * Play-state changes switch the thumbnail and spinner. The lock button appears only in full
 * screen.
 */
package com.mivenia.app.dkplayer.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mivenia.app.R;
import com.mivenia.app.dkplayer.widget.component.SAdsControlView;
import com.mivenia.app.dkplayer.widget.component.SVodControlView;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.STitleView;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 社区帖子里视频的控制器：封面、锁屏、缓冲，普通视频用点播控制条，广告视频用广告控制条
 */
public class SVideoController extends GestureVideoController implements View.OnClickListener {

    private ImageView mThumb;
    private ImageView mLockButton;
    private ProgressBar mLoading;
    private STitleView mTitleView;
    private STitleView.TitleViewCallback mTitleViewCallback;

    public SVideoController(@NonNull Context context) {
        this(context, null);
    }

    public SVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_s_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = findViewById(R.id.thumb);
        mLockButton = findViewById(R.id.lock);
        mLoading = findViewById(R.id.loading);
        // Only the lock button is wired to onClick.
        mLockButton.setOnClickListener(this);
    }

    /** 普通视频：标题栏、点播控制条、完成、错误和手势组件 */
    public void addDefaultControlComponent(String title, boolean isLive) {
        addTitleView(title);
        addControlComponent(new SVodControlView(getContext()), new CompleteView(getContext()),
                new ErrorView(getContext()), new GestureView(getContext()));
        // A live stream (isLive true) turns off seeking.
        setCanChangePosition(!isLive);
    }

    /** 广告视频：标题栏、广告控制条（静音、时长）和错误组件，不能拖动进度 */
    public void addAdsController(String title, boolean isLive) {
        addTitleView(title);
        addControlComponent(new SAdsControlView(getContext()), new ErrorView(getContext()));
        // Ads always block seeking, whatever isLive says.
        setCanChangePosition(false);
    }

    private void addTitleView(String title) {
        // Each call creates a new title view and replaces the reference to the previous one.
        mTitleView = new STitleView(getContext());
        mTitleView.setTitle(title);
        mTitleView.setTitleViewCallback(mTitleViewCallback);
        addControlComponent(mTitleView);
    }

    public void setCallback(STitleView.TitleViewCallback callback) {
        mTitleViewCallback = callback;
        // A later callback change reaches a title view that already exists.
        if (mTitleView != null) mTitleView.setTitleViewCallback(callback);
    }

    /** 播放前显示的封面 */
    public void setThumbnail(String url) {
        // mThumb comes from initView, so this must run after it.
        Glide.with(getContext()).load(url).into(mThumb);
    }

    /** 切换全屏 / 退出全屏 */
    public void toggle() {
        // mControlWrapper is set only once the controller is attached to a video view.
        if (mControlWrapper != null) {
            mControlWrapper.toggleFullScreenByVideoSize(PlayerUtils.scanForActivity(getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock) mControlWrapper.toggleLockState();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen the lock button stays hidden, as onPlayerStateChanged set it. Here
        // it follows the controls only in full screen.
        if (mControlWrapper.isFullScreen()) {
            mLockButton.setVisibility(isVisible ? VISIBLE : GONE);
            if (anim != null) mLockButton.startAnimation(anim);
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (playerState == BaseVideoView.PLAYER_NORMAL) {
            mLockButton.setVisibility(GONE);
        } else if (playerState == BaseVideoView.PLAYER_FULL_SCREEN && isShowing()) {
            mLockButton.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // Idle and aborted starts bring back the pre-play look: lock deselected, thumbnail
            // shown, spinner hidden.
            case BaseVideoView.STATE_IDLE:
            case BaseVideoView.STATE_START_ABORT:
                mLockButton.setSelected(false);
                mThumb.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
            case BaseVideoView.STATE_BUFFERING:
                mLoading.setVisibility(VISIBLE);
                break;
            // The thumbnail is hidden only at PLAYING, so it covers the surface through preparing
            // and buffering.
            case BaseVideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
            // Prepared, paused, buffered, completed and error states only hide the spinner. The
            // thumbnail keeps its current visibility.
            default:
                mLoading.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        // The selected state switches the lock icon between locked and unlocked.
        mLockButton.setSelected(isLocked);
    }
}
