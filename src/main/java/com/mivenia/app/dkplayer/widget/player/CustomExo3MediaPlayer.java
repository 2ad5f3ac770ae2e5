/*
 * Adapts a media3 ExoPlayer to DKPlayer's AbstractPlayer. Library calls become ExoPlayer calls,
 * and ExoPlayer's Player.Listener callbacks come back as PlayerEventListener events. The optional
 * renderers factory, load control and track selector must be set before initPlayer, which builds
 * the ExoPlayer with them and registers this object as its listener. A source is either a
 * MediaItem or a MediaSource that the shared helper builds from a URL, and prepareAsync hands the
 * one that is set to ExoPlayer. The flags mIsPreparing, mIsBuffering and mRenderingStarted are
 * shared by the control methods and the callbacks, so onPrepared, buffering-end and
 * rendering-start are not reported twice.
 */
package com.mivenia.app.dkplayer.widget.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.mivenia.app.dkplayer.exo3.ExoMedia3SourceHelper;

import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * 基于 media3 ExoPlayer 的 DKPlayer 播放器：准备好后自动播放，状态通过 PlayerEventListener 回调给 VideoView
 */
@UnstableApi
public class CustomExo3MediaPlayer extends AbstractPlayer implements Player.Listener {

    /**
     * Application context, so the player does not keep an Activity alive.
     */
    protected final Context mAppContext;
    protected ExoPlayer mInternalPlayer;
    protected MediaSource mMediaSource;
    protected MediaItem mMediaItem;
    /**
     * Shared helper that turns a URL and its headers into a MediaSource.
     */
    private final ExoMedia3SourceHelper mMediaSourceHelper;

    /**
     * The last speed requested. prepareAsync reapplies it, so a speed set while no ExoPlayer
     * exists is not lost, and only release clears it.
     */
    private PlaybackParameters mSpeedPlaybackParameters;
    /**
     * True from prepareAsync until the first READY, ENDED or error. While it is set, state changes
     * count as prepare results rather than buffering.
     */
    private boolean mIsPreparing;
    /**
     * Set on a buffering state after preparation, so the next READY is reported as buffering end
     * exactly once.
     */
    private boolean mIsBuffering;
    /**
     * Keeps MEDIA_INFO_RENDERING_START to one report per prepareAsync, although three different
     * callbacks can trigger it.
     */
    private boolean mRenderingStarted;

    /**
     * Optional build components, where null means ExoPlayer's defaults. They are read only in
     * initPlayer, so changing them later has no effect until the next initPlayer.
     */
    private LoadControl mLoadControl;
    private RenderersFactory mRenderersFactory;
    private TrackSelector mTrackSelector;

    public CustomExo3MediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
        mMediaSourceHelper = ExoMedia3SourceHelper.getInstance(context);
    }

    @Override
    public void initPlayer() {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(mAppContext);
        if (mRenderersFactory != null) builder.setRenderersFactory(mRenderersFactory);
        if (mLoadControl != null) builder.setLoadControl(mLoadControl);
        if (mTrackSelector != null) builder.setTrackSelector(mTrackSelector);
        mInternalPlayer = builder.build();
        // setOptions dereferences mInternalPlayer, so it must come after build. It turns on
        // play-when-ready, so playback starts as soon as preparation finishes.
        setOptions();
        mInternalPlayer.addListener(this);
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    public void setRenderersFactory(RenderersFactory renderersFactory) {
        mRenderersFactory = renderersFactory;
    }

    public void setLoadControl(LoadControl loadControl) {
        mLoadControl = loadControl;
    }

    /** 直接播放一个 MediaItem（可带下载请求，本地已下载的会从缓存播放） */
    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
        // Clears any URL-built source so the item is the only source. prepareAsync checks the
        // MediaItem first anyway.
        mMediaSource = null;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Drops a previous MediaItem, which prepareAsync would otherwise prefer over this URL.
        // Sources built here are created with caching off (false).
        mMediaItem = null;
        mMediaSource = mMediaSourceHelper.getMediaSource(path, headers, false);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        //no support
    }

    @Override
    public void start() {
        if (mInternalPlayer == null) return;
        // Only sets play-when-ready. Before preparation completes, playback begins once ExoPlayer
        // reaches READY.
        mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer == null) return;
        mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (mInternalPlayer == null) return;
        // ExoPlayer.stop keeps the instance and its media items, so prepareAsync can run again.
        // reset goes further and also clears the items.
        mInternalPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        if (mInternalPlayer == null) return;
        // With nothing to prepare, the method returns without touching the player or sending any
        // event.
        if (mMediaSource == null && mMediaItem == null) return;
        if (mSpeedPlaybackParameters != null) mInternalPlayer.setPlaybackParameters(mSpeedPlaybackParameters);
        // Resets the flags so that the state of the previous source cannot suppress events for the
        // new one.
        mIsPreparing = true;
        mIsBuffering = false;
        mRenderingStarted = false;
        // A MediaItem takes precedence, and ExoPlayer builds its own source for it.
        if (mMediaItem != null) {
            mInternalPlayer.setMediaItem(mMediaItem);
        } else {
            mInternalPlayer.setMediaSource(mMediaSource);
        }
        mInternalPlayer.prepare();
    }

    @Override
    public void reset() {
        if (mInternalPlayer == null) return;
        // Stops, clears the items and detaches the surface, so the next prepareAsync starts empty.
        // The stored speed survives, and mRenderingStarted is cleared only by the next
        // prepareAsync.
        mInternalPlayer.stop();
        mInternalPlayer.clearMediaItems();
        mInternalPlayer.setVideoSurface(null);
        mIsPreparing = false;
        mIsBuffering = false;
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        // A stall counts as playing while play-when-ready is on. IDLE and ENDED always read as not
        // playing.
        return (state == Player.STATE_BUFFERING || state == Player.STATE_READY) && mInternalPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer == null) return;
        mInternalPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (mInternalPlayer != null) {
            // The listener is removed before release so no further callbacks reach this object.
            // Nulling the field turns every guarded method into a no-op until initPlayer runs
            // again.
            mInternalPlayer.removeListener(this);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
        mIsPreparing = false;
        mIsBuffering = false;
        mSpeedPlaybackParameters = null;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        long duration = mInternalPlayer.getDuration();
        // ExoPlayer gives a negative unset value while the duration is unknown, and this reports
        // it as 0.
        return duration < 0 ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // A null holder detaches the video surface.
        setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume, so the two channels are averaged: left 1.0 and right 0.5 give
        // 0.75.
        if (mInternalPlayer != null) mInternalPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mInternalPlayer != null) {
            // With a single item, REPEAT_MODE_ALL replays it from the start each time it ends.
            mInternalPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOptions() {
        //准备好之后自动播放
        mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void setSpeed(float speed) {
        // The single-argument PlaybackParameters keeps pitch at 1, so 2.0 doubles the tempo
        // without raising the pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        mSpeedPlaybackParameters = playbackParameters;
        if (mInternalPlayer != null) mInternalPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public float getSpeed() {
        // Reports 1 when no speed has been set since construction or the last release.
        return mSpeedPlaybackParameters != null ? mSpeedPlaybackParameters.speed : 1f;
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    private void onRenderingStart() {
        // With no listener attached, the flag stays clear so that a later trigger can still send
        // the event.
        if (!mRenderingStarted && mPlayerEventListener != null) {
            mRenderingStarted = true;
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Without a listener the whole change is dropped, including the clearing of mIsPreparing.
        if (mPlayerEventListener == null) return;
        // While preparing, BUFFERING and IDLE are swallowed, so VideoView sees onPrepared before
        // any buffering event.
        if (mIsPreparing) {
            if (playbackState == Player.STATE_READY) {
                mIsPreparing = false;
                mPlayerEventListener.onPrepared();
                // With play-when-ready on, rendering start is reported together with onPrepared
                // instead of waiting for the first frame.
                if (mInternalPlayer != null && mInternalPlayer.getPlayWhenReady()) onRenderingStart();
            } else if (playbackState == Player.STATE_ENDED) {
                mIsPreparing = false;
                mPlayerEventListener.onCompletion();
            }
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mIsBuffering = true;
                // The second argument is the buffered percentage at the moment buffering starts,
                // from 0 to 100.
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                // A READY that has no buffering state before it sends nothing.
                if (mIsBuffering) {
                    mIsBuffering = false;
                    mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                mPlayerEventListener.onCompletion();
                break;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Playing also counts as a rendering trigger, so rendering start is reported even for
        // media that never draws a video frame.
        if (isPlaying) onRenderingStart();
        if (mPlayerEventListener != null) mPlayerEventListener.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition,
                                        int reason) {
        // Only the reason is forwarded. The old and new positions are dropped.
        if (mPlayerEventListener != null) mPlayerEventListener.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // Clears the preparing flag so a later READY is not taken for a prepare result.
        mIsPreparing = false;
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            // Only a positive rotation is reported. A value of 0 means the frames need no rotation
            // by the view.
            if (videoSize.unappliedRotationDegrees > 0) {
                mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // Called when the first frame reaches the surface. It does nothing if playback start has
        // already reported rendering.
        onRenderingStart();
    }
}
