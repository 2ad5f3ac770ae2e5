/*
 * Shadow of DKPlayer's xyz.doikki.videoplayer.player.AbstractPlayer (dkplayer-java 3.3.7, served), same members.
 * Its nested PlayerEventListener gains two default methods, onIsPlayingChanged(boolean) and
 * onPositionDiscontinuity(int), through which the project's ExoPlayer-based players report what the changed DKPlayer's
 * OnStateChangeListener (see BaseVideoView beside it) hands to the app. A nested type cannot be added to a served
 * class, so this class replaces the AAR's class file in target/classes; AndroidMediaPlayer of the AAR still fits it.
 */
package xyz.doikki.videoplayer.player;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public abstract class AbstractPlayer {

    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean isLooping);

    public abstract void setOptions();

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract long getTcpSpeed();

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);

        /** Fork member: the player started (true) or stopped (false) actually playing. */
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        /** Fork member: the playing position jumped; reason is the player's discontinuity reason. */
        default void onPositionDiscontinuity(int reason) {
        }
    }
}
