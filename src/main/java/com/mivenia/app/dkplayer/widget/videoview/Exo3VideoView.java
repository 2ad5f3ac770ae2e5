/*
 * A BaseVideoView that plays through CustomExo3MediaPlayer using Media3 MediaItem objects. setUrl
 * turns a URL into a MediaItem with a looked-up MIME type and a decoded title, attaches any
 * matching download request, and stores the item. prepareDataSource later hands that stored item
 * to the player. The load control, renderers factory and track selector are only held in fields
 * until setInitOptions copies them onto the player, so values set after that call do not reach the
 * current player.
 */
package com.mivenia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.mivenia.app.dkplayer.exo3.ExoMedia3SourceHelper;
import com.mivenia.app.dkplayer.widget.player.CustomExo3MediaPlayer;
import com.mivenia.app.downoadvideo.DownloadUtil;
import com.mivenia.app.ui.vodownload.Download;

import java.util.Map;

import obfuse.NPStringFog;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;

@UnstableApi
public class Exo3VideoView extends BaseVideoView<CustomExo3MediaPlayer> {
    /**
     * Built by setUrl or set directly through setMediaItem; prepareDataSource requires it to be
     * non-null.
     */
    private MediaItem mediaItem;
    private final ExoMedia3SourceHelper sourceHelper;
    private boolean cacheEnabled;

    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;

    /**
     * Each constructor installs a factory that creates CustomExo3MediaPlayer, passes TRUE to
     * ignoreOnline and obtains the source helper, so the three must be kept in step when one is
     * changed.
     */
    public Exo3VideoView(Context context) {
        super(context);
        setPlayerFactory(new PlayerFactory<CustomExo3MediaPlayer>() {
            @Override
            public CustomExo3MediaPlayer createPlayer(Context context) {
                return new CustomExo3MediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMedia3SourceHelper.getInstance(getContext());
    }

    public Exo3VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(new PlayerFactory<CustomExo3MediaPlayer>() {
            @Override
            public CustomExo3MediaPlayer createPlayer(Context context) {
                return new CustomExo3MediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMedia3SourceHelper.getInstance(getContext());
    }

    public Exo3VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(new PlayerFactory<CustomExo3MediaPlayer>() {
            @Override
            public CustomExo3MediaPlayer createPlayer(Context context) {
                return new CustomExo3MediaPlayer(context);
            }
        });

        ignoreOnline(Boolean.TRUE);
        sourceHelper = ExoMedia3SourceHelper.getInstance(getContext());
    }

    @Override
    protected void ignoreOnline(Boolean ignore) {
        super.ignoreOnline(ignore);
    }

    @Override
    protected void setInitOptions() {
        super.setInitOptions();
        // Fields whose setters were never called are passed to the player as null.
        mMediaPlayer.setLoadControl(loadControl);
        mMediaPlayer.setRenderersFactory(renderersFactory);
        mMediaPlayer.setTrackSelector(trackSelector);
    }

    @Override
    protected boolean prepareDataSource() {
        // With no item stored this returns false, telling the caller that no source is ready, and
        // the player is left untouched.
        if (mediaItem != null) {
            mMediaPlayer.setMediaItem(mediaItem);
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

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setRenderersFactory(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void setUrl(String url, Map<String, String> headers) {
        // The headers map is not applied to the MediaItem built here; only the URL and its MIME
        // type are used.
        String mimeType = Download.INSTANCE.getMimeType(url);
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setMimeType(mimeType)
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle(NPStringFog.decode(""))
                        .build())
                .build();
        // The URL is parsed a second time so the download tracker is queried with the same Uri the
        // MediaItem was built from.
        DownloadUtil downloadUtil = DownloadUtil.INSTANCE;
        // Attach any existing download request so a downloaded copy is played
        this.mediaItem = downloadUtil.maybeSetDownloadProperties(mediaItem, downloadUtil.getDownloadTracker(getContext()).getDownloadRequest(Uri.parse(url)));
    }


}
