/*
 * Keeps playback positions in a static LruCache keyed by the URL's hashCode, so every instance
 * shares the same 100 entries. The least recently used entry is dropped first.
 */
package com.mivenia.app.dkplayer.util;

import android.text.TextUtils;
import android.util.LruCache;

import xyz.doikki.videoplayer.player.ProgressManager;

/**
 * 播放进度管理：按地址在内存中记住最近 100 个视频的播放位置
 */
public class ProgressManagerImpl extends ProgressManager {

    private static final LruCache<Integer, Long> mCache = new LruCache<>(100);

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) return;
        // A zero position removes the entry rather than storing 0. A missing entry already reads
        // back as 0 in getSavedProgress.
        if (progress == 0) {
            clearSavedProgressByUrl(url);
            return;
        }
        mCache.put(url.hashCode(), progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        Long pro = mCache.get(url.hashCode());
        return pro == null ? 0 : pro;
    }

    public void clearSavedProgressByUrl(String url) {
        mCache.remove(url.hashCode());
    }
}
