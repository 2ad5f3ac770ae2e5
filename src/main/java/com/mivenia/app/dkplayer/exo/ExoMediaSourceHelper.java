/*
 * A process-wide singleton holding the application context, a user agent string and a lazily built
 * disk cache. getMediaSource turns a URI string or a MediaItem into a MediaSource by choosing a
 * data source factory. The plain factory sends the agent and any headers over HTTP and reads local
 * URIs directly. The cache-backed factory wraps the plain one. The cache is created on the first
 * cached request and reused for all later ones.
 */
package com.mivenia.app.dkplayer.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.util.Map;

/**
 * 为 ExoPlayer2 播放器创建 MediaSource：http(s) 地址或本地文件，可带请求头，可走磁盘缓存
 */
public final class ExoMediaSourceHelper {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ExoMediaSourceHelper sInstance;

    private final Context mAppContext;
    private final String mUserAgent;
    private Cache mCache;

    private ExoMediaSourceHelper(Context context) {
        // Keeps only the application context, so passing an Activity does not tie the singleton to
        // that Activity. Only the context from the first getInstance call is ever used.
        mAppContext = context.getApplicationContext();
        mUserAgent = Util.getUserAgent(mAppContext, mAppContext.getPackageName());
    }

    public static ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExoMediaSourceHelper.class) {
                if (sInstance == null) {
                    sInstance = new ExoMediaSourceHelper(context);
                }
            }
        }
        return sInstance;
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers, boolean isCache) {
        // Uri.parse accepts both remote and local forms, and DefaultDataSource routes them by
        // scheme when the source is read.
        return getMediaSource(MediaItem.fromUri(Uri.parse(uri)), headers, isCache);
    }

    public MediaSource getMediaSource(MediaItem mediaItem, Map<String, String> headers, boolean isCache) {
        // isCache picks the cache-wrapped factory. Both branches send the same headers and user
        // agent, because the cached one wraps getDataSourceFactory.
        DataSource.Factory factory = isCache ? getCacheDataSourceFactory(headers) : getDataSourceFactory(headers);
        return new DefaultMediaSourceFactory(factory).createMediaSource(mediaItem);
    }

    private DataSource.Factory getDataSourceFactory(Map<String, String> headers) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(mUserAgent)
                .setAllowCrossProtocolRedirects(true);
        // Null or empty headers leave the default request properties unset.
        if (headers != null && !headers.isEmpty()) {
            httpFactory.setDefaultRequestProperties(headers);
        }
        // DefaultDataSource reads local schemes such as file and content itself and hands http(s)
        // requests to httpFactory.
        return new DefaultDataSource.Factory(mAppContext, httpFactory);
    }

    /**
     * synchronized so that two threads cannot each create a SimpleCache on the same directory,
     * which SimpleCache does not allow.
     */
    private synchronized DataSource.Factory getCacheDataSourceFactory(Map<String, String> headers) {
        if (mCache == null) {
            // The evictor limit is 512L * 1024 * 1024 = 536,870,912 bytes (512 MiB); beyond that,
            // the least recently used content is removed.
            mCache = new SimpleCache(new File(mAppContext.getCacheDir(), "exo-video-cache"),
                    new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024), new StandaloneDatabaseProvider(mAppContext));
        }
        // Each call builds a new factory over the shared cache, carrying that call's headers.
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads skip the cache and go upstream after a cache
        // error.
        return new CacheDataSource.Factory()
                .setCache(mCache)
                .setUpstreamDataSourceFactory(getDataSourceFactory(headers))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }
}
