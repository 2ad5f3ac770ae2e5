/*
 * Builds media3 MediaSource objects for a URI string or a MediaItem through one process-wide
 * instance that holds the application context, a user agent built from the package name, and a
 * lazily created disk cache. getMediaSource picks either a plain chain (an HTTP factory wrapped in
 * DefaultDataSource) or that same chain placed upstream of a CacheDataSource. It then hands the
 * chain to DefaultMediaSourceFactory, which chooses the source type from the item. The cache is
 * created on the first cached request and reused for every later one.
 */
package com.mivenia.app.dkplayer.exo3;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.util.Map;

/**
 * 为 media3 播放器创建 MediaSource：http(s) 地址或本地文件，可带请求头，可走磁盘缓存
 */
@UnstableApi
public final class ExoMedia3SourceHelper {

    /**
     * Volatile so that, under double-checked locking, another thread never sees a partly
     * constructed instance.
     */
    private static volatile ExoMedia3SourceHelper sInstance;

    private final Context mAppContext;
    private final String mUserAgent;
    private Cache mCache;

    private ExoMedia3SourceHelper(Context context) {
        // The application context is kept because the singleton outlives any Activity that first
        // asks for it.
        mAppContext = context.getApplicationContext();
        mUserAgent = Util.getUserAgent(mAppContext, mAppContext.getPackageName());
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * racing threads from both constructing one. The context passed on later calls is ignored.
     */
    public static ExoMedia3SourceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExoMedia3SourceHelper.class) {
                if (sInstance == null) {
                    sInstance = new ExoMedia3SourceHelper(context);
                }
            }
        }
        return sInstance;
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers, boolean isCache) {
        return getMediaSource(MediaItem.fromUri(Uri.parse(uri)), headers, isCache);
    }

    public MediaSource getMediaSource(MediaItem mediaItem, Map<String, String> headers, boolean isCache) {
        DataSource.Factory factory = isCache ? getCacheDataSourceFactory(headers) : getDataSourceFactory(headers);
        return new DefaultMediaSourceFactory(factory).createMediaSource(mediaItem);
    }

    private DataSource.Factory getDataSourceFactory(Map<String, String> headers) {
        // Cross-protocol redirects let an http URL that redirects to https, or the reverse, keep
        // loading.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(mUserAgent)
                .setAllowCrossProtocolRedirects(true);
        // Null or empty headers leave the factory's default request properties untouched.
        if (headers != null && !headers.isEmpty()) {
            httpFactory.setDefaultRequestProperties(headers);
        }
        // DefaultDataSource sends http(s) URIs to the HTTP factory and reads file, asset and
        // content URIs itself.
        return new DefaultDataSource.Factory(mAppContext, httpFactory);
    }

    /**
     * Synchronized so that two threads can't both create a SimpleCache, because SimpleCache
     * refuses a second instance on the same folder within a process.
     */
    private synchronized DataSource.Factory getCacheDataSourceFactory(Map<String, String> headers) {
        if (mCache == null) {
            // The LRU evictor caps the cache at 512 × 1024 × 1024 = 536,870,912 bytes. The
            // database provider stores the cache index.
            mCache = new SimpleCache(new File(mAppContext.getCacheDir(), "media3-video-cache"),
                    new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024), new StandaloneDatabaseProvider(mAppContext));
        }
        // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error makes the rest of the request bypass
        // the cache and read upstream.
        return new CacheDataSource.Factory()
                .setCache(mCache)
                .setUpstreamDataSourceFactory(getDataSourceFactory(headers))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }
}
