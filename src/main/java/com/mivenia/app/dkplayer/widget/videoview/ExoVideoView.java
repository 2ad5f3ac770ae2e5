/*
 * A BaseVideoView whose factory creates a CustomExoMediaPlayer. It builds the ExoPlayer2
 * MediaSource in setUrl, with caching when enabled, and hands it to the player in
 * prepareDataSource. It also passes a custom LoadControl into the player and adds helpers to set
 * the play state, scale the view and tear down.
 */
package com.mivenia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.source.MediaSource;
import com.mivenia.app.dkplayer.exo.ExoMediaSourceHelper;
import com.mivenia.app.dkplayer.widget.player.CustomExoMediaPlayer;

import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 基于 ExoPlayer 的播放器视图：可设置缓冲策略、开启边播边缓存，支持缩放平移画面
 */
public class ExoVideoView extends BaseVideoView<CustomExoMediaPlayer> {
    private MediaSource mediaSource;
    private final ExoMediaSourceHelper sourceHelper;
    /**
     * Read when setUrl runs, so it must be set before setUrl to affect that source.
     */
    private boolean cacheEnabled;
    private LoadControl loadControl;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each player the view creates is a CustomExoMediaPlayer, so mMediaPlayer accepts a
        // MediaSource and a LoadControl.
        setPlayerFactory(new PlayerFactory<CustomExoMediaPlayer>() {
            @Override
            public CustomExoMediaPlayer createPlayer(Context context) {
                return new CustomExoMediaPlayer(context);
            }
        });
        sourceHelper = ExoMediaSourceHelper.getInstance(getContext());
    }

    @Override
    protected void setInitOptions() {
        super.setInitOptions();
        // The player reads the load control only while building its ExoPlayer, so this takes
        // effect only if it runs before the player's initPlayer. A null value keeps the default.
        mMediaPlayer.setLoadControl(loadControl);
    }

    @Override
    protected boolean prepareDataSource() {
        // Passes the prebuilt source to the player instead of the URL. Returns false when setUrl
        // got an empty url or was never called.
        if (mediaSource != null) {
            mMediaPlayer.setDataSource(mediaSource);
            return true;
        }
        return false;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setLoadControl(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public void setUrl(String url, Map<String, String> headers) {
        super.setUrl(url, headers);
        // An empty or null url clears the source.
        mediaSource = TextUtils.isEmpty(url) ? null : sourceHelper.getMediaSource(url, headers, cacheEnabled);
    }

    /** 直接设置播放状态 */
    public void setPState(int state) {
        setPlayState(state);
    }

    /** 缩放并水平平移画面 */
    public void scalePlayerView(float scaleX, float scaleY, int translationX) {
        // Applied to the container, so everything inside it scales and moves together. The
        // translation is in pixels.
        mPlayerContainer.setScaleX(scaleX);
        mPlayerContainer.setScaleY(scaleY);
        mPlayerContainer.setTranslationX(translationX);
    }

    /** 页面销毁时释放播放器并移除监听 */
    public void destroy() {
        // Releases the player first, then drops the state listeners and the controller.
        release();
        clearOnStateChangeListeners();
        setVideoController(null);
    }
}
