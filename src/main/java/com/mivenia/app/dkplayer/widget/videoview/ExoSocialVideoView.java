/*
 * A BaseVideoView that drives CustomExoMediaPlayer with ExoPlayer 2 MediaSource objects built by
 * ExoMediaSourceHelper. The one-argument setUrl first checks whether the URL ends with one of
 * three special suffixes, hiding the render view if so and showing it otherwise, before passing
 * the URL to the base class. The two-argument setUrl builds and stores a MediaSource using the
 * current cache flag, and prepareDataSource later gives that source to the player. setInitOptions
 * copies the stored load control, renderers factory and track selector onto the player, and
 * several public methods expose protected base-class behaviour such as setting the play state.
 */
package com.mivenia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivenia.app.dkplayer.exo.ExoMediaSourceHelper;
import com.mivenia.app.dkplayer.util.ProgressManagerImpl;
import com.mivenia.app.dkplayer.widget.player.CustomExoMediaPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.Map;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.render.IRenderView;

public class ExoSocialVideoView extends BaseVideoView<CustomExoMediaPlayer> {
    private MediaSource mediaSource;
    private final ExoMediaSourceHelper sourceHelper;
    /**
     * Read when setUrl(url, headers) builds the source, so it must be set before that call to take
     * effect.
     */
    private boolean cacheEnabled;
    /**
     * Records whether the most recent one-argument setUrl call saw a special suffix.
     */
    private boolean suffixMatched;

    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;

    /**
     * Like Exo3VideoView, each constructor sets the player factory, ignoreOnline and the source
     * helper, but each also installs a fresh ProgressManagerImpl.
     */
    public ExoSocialVideoView(Context context) {
        super(context);
        setPlayerFactory(new PlayerFactory<CustomExoMediaPlayer>() {
            @Override
            public CustomExoMediaPlayer createPlayer(Context context) {
                return new CustomExoMediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMediaSourceHelper.getInstance(getContext());
        setProgressManager(new ProgressManagerImpl());
    }

    public ExoSocialVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(new PlayerFactory<CustomExoMediaPlayer>() {
            @Override
            public CustomExoMediaPlayer createPlayer(Context context) {
                return new CustomExoMediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMediaSourceHelper.getInstance(getContext());
        setProgressManager(new ProgressManagerImpl());
    }

    public ExoSocialVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(new PlayerFactory<CustomExoMediaPlayer>() {
            @Override
            public CustomExoMediaPlayer createPlayer(Context context) {
                return new CustomExoMediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMediaSourceHelper.getInstance(getContext());
        setProgressManager(new ProgressManagerImpl());
    }


    @Override
    protected void setInitOptions() {
        super.setInitOptions();
        mMediaPlayer.setLoadControl(loadControl);
        mMediaPlayer.setRenderersFactory(renderersFactory);
        mMediaPlayer.setTrackSelector(trackSelector);
    }

    @Override
    protected boolean prepareDataSource() {
        // Returns false without touching the player when no MediaSource has been built or set.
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

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    /**
     * setPState and setPlayStateFromPlayer both forward to setPlayState, giving outside callers
     * access to the protected state change.
     */
    public void setPState(int state) {
        setPlayState(state);
    }

        @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
    }

    public void setPlayStateFromPlayer(int playState) {
        setPlayState(playState);
    }

    public void setPlayerBackground(int playerBackground) {
        // The colour is applied only once a player exists; a call made earlier is dropped, not
        // remembered.
        if (mMediaPlayer != null) {
            setPlayerBackgroundColor(playerBackground);
        }
    }

    public void setRenderersFactory(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * The assignment inside the condition stores the suffix result in suffixMatched before the
     * visibility is chosen, and either branch does nothing while no render view exists.
     */
    @Override
    public void setUrl(String url) {
        // Hide the render surface for URLs with one of the special suffixes
        if(suffixMatched = hasSpecialSuffix(url)) {
            hideRenderView();
        } else {
            showRenderView();
        }
        super.setUrl(url);
    }

    @Override
    public void setUrl(String url, Map<String, String> headers) {
        // Headers and the cache flag are forwarded to the helper; a later call replaces any source
        // stored earlier.
        mediaSource = sourceHelper.getMediaSource(url, headers, cacheEnabled);
    }

    @Override
    public void skipPositionWhenPlay(int position) {
        super.skipPositionWhenPlay(position);
    }

    /**
     * Only calls exitFullScreen; no resize mode is changed here.
     */
    public void toggleResize() {
        exitFullScreen();
    }

    @Override
    protected void addDisplay() {
        super.addDisplay();
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
    }

    private boolean hasSpecialSuffix(String url ) {
        // Lower-casing first makes the suffix test case-insensitive; a null url would throw
        // NullPointerException at this line.
        url = url.toLowerCase();
        // True when any one of the three decoded suffixes ends the lower-cased URL.
        return  url.endsWith(NPStringFog.decode("")) ||
                url.endsWith(NPStringFog.decode("")) ||
                url.endsWith(NPStringFog.decode(""));
    }

    private void hideRenderView() {
        // mRenderView is read into a local once and null is skipped, so a call before the render
        // view is added has no effect.
        IRenderView renderView = mRenderView;
        if (renderView != null) {
            renderView.getView().setVisibility(View.GONE);
        }
    }

    private void showRenderView() {
        // Same null guard as hideRenderView, restoring the view to VISIBLE for URLs without a
        // special suffix.
        IRenderView renderView = mRenderView;
        if (renderView != null) {
            renderView.getView().setVisibility(View.VISIBLE);
        }
    }
}
