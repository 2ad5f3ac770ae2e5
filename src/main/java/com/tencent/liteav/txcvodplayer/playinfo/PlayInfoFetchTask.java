/*
 * Builds the play-info request URL for one loader and sends it through the shared HTTP task on a
 * background thread. When the params carry a pSign, the query is assembled from the pSign and from
 * key material: a key and IV restored from the play-info cache (memory first, then disk) or newly
 * generated, plus a signature and token. That key material is stored in loader.keyInfo before the
 * request is queued, so the loader can check the reply against it later. The reply goes to a
 * listener built from this task, which holds both the loader and the callback.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcvodplayer.cache.PlayInfoCache;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;

import obfuse.NPStringFog;

/**
 * Runnable created by PlayInfoLoader.requestInfo, which runs it on the TaskExecutor; run() returns
 * as soon as the HTTP request is queued.
 */
final class PlayInfoFetchTask implements Runnable {

    final PlayInfoLoader loader;
    final PlayInfoLoader.Callback2 callback;

    PlayInfoFetchTask(PlayInfoLoader loader, PlayInfoLoader.Callback2 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The base URL is formatted from two decoded strings and the params' appId and fileId.
        String baseUrl = String.format(NPStringFog.decode(""), NPStringFog.decode(""), loader.params.getAppId(), loader.params.getFileId());
        String encodeUrl = null;
        // The query part is built only when pSign is non-null; otherwise encodeUrl stays null and
        // baseUrl is requested exactly as formatted.
        if (loader.params.getPSign() != null) {
            StringBuilder builder = new StringBuilder();
            String pSign = loader.params.getPSign();
            builder.append(NPStringFog.decode(""));
            if (!TextUtils.isEmpty(encodeUrl)) {
                builder.append(NPStringFog.decode("")).append(encodeUrl).append(NPStringFog.decode(""));
            }

            if (!TextUtils.isEmpty(pSign)) {
                builder.append(NPStringFog.decode("")).append(pSign).append(NPStringFog.decode(""));
            }

            PlayInfoCache cache = PlayInfoCache.getInstance();
            int appId = loader.params.getAppId();
            String fileId = loader.params.getFileId();
            PlayInfoLoader.KeyInfo keyInfo = null;
            // With no fileId there is no cache key, so keyInfo stays null and a fresh key pair is
            // generated below.
            if (TextUtils.isEmpty(fileId)) {
                LiteavLog.w(NPStringFog.decode(""), NPStringFog.decode(""));
            } else {
                // memory cache first, then the disk cache
                String key = PlayInfoCache.buildKey(appId, fileId);
                String info = cache.memoryCache.getString(key);
                // The two caches lay out their entries differently, so fromSession records whether
                // the entry came from memory.
                boolean fromSession = false;
                if (TextUtils.isEmpty(info)) {
                    info = cache.diskCache.getString(key);
                } else {
                    fromSession = true;
                }
                if (!TextUtils.isEmpty(info)) {
                    // The first two fields are the key and IV, decrypted with a key derived from
                    // appId and fileId; entries with fewer than two fields are ignored.
                    String[] keys = info.split(NPStringFog.decode(""));
                    if (keys != null && keys.length >= 2) {
                        keyInfo = new PlayInfoLoader.KeyInfo();
                        String aesKey = TXCHLSEncoder.deriveCacheKey(appId, NPStringFog.decode(""), fileId, 0);
                        keyInfo.encryptKey = TXCHLSEncoder.decrypt(aesKey, keys[0]);
                        keyInfo.encryptIv = TXCHLSEncoder.decrypt(aesKey, keys[1]);
                        // Memory entries keep signature and token at indices 2 and 3, disk entries
                        // at 4 and 5; for example, a four-field disk entry leaves both null, so
                        // they are derived again below.
                        if (fromSession) {
                            if (keys.length >= 4) {
                                keyInfo.signature = keys[2];
                                keyInfo.token = keys[3];
                            }
                        } else {
                            if (keys.length >= 6) {
                                keyInfo.signature = keys[4];
                                keyInfo.token = keys[5];
                            }
                        }
                        // key material is kept out of the log
                        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                }
            }
            loader.keyInfo = keyInfo;
            // A missing entry, or one whose decrypted key is empty, is replaced by a fresh key and
            // IV, and any cached signature is dropped with it.
            if (keyInfo == null || TextUtils.isEmpty(keyInfo.encryptKey)) {
                loader.keyInfo = new PlayInfoLoader.KeyInfo();
                loader.keyInfo.encryptKey = TXCHLSEncoder.generateKey();
                loader.keyInfo.encryptIv = TXCHLSEncoder.generateKey();
            }
            LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + loader.params.getFileId());
            // When no signature came from the cache, signature and token are derived by encrypting
            // the key and the IV.
            if (TextUtils.isEmpty(loader.keyInfo.signature)) {
                loader.keyInfo.signature = TXCHLSEncoder.encrypt(loader.keyInfo.encryptKey);
                loader.keyInfo.token = TXCHLSEncoder.encrypt(loader.keyInfo.encryptIv);
            }

            String hlsToken;
            // hlsToken is one of two decoded values, chosen by whether both signature and token
            // are present.
            if (!TextUtils.isEmpty(loader.keyInfo.signature) && !TextUtils.isEmpty(loader.keyInfo.token)) {
                hlsToken = NPStringFog.decode("");
            } else {
                hlsToken = NPStringFog.decode("");
            }

            if (!TextUtils.isEmpty(hlsToken)) {
                builder.append(NPStringFog.decode(""))
                        .append(loader.keyInfo.signature)
                        .append(NPStringFog.decode(""))
                        .append(NPStringFog.decode(""))
                        .append(loader.keyInfo.token)
                        .append(NPStringFog.decode(""))
                        .append(NPStringFog.decode(""))
                        .append(hlsToken)
                        .append(NPStringFog.decode(""));
            }

            if (!TextUtils.isEmpty(encodeUrl)) {
                builder.append(NPStringFog.decode("")).append(encodeUrl).append(NPStringFog.decode(""));
            }

            // drop the trailing separator
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            encodeUrl = builder.toString();
        }

        if (!TextUtils.isEmpty(encodeUrl)) {
            // The query is joined to baseUrl only when the pSign branch produced a non-empty
            // string.
            baseUrl += NPStringFog.decode("") + encodeUrl;
        }

        LiteavLog.d(NPStringFog.decode(""), NPStringFog.decode("") + baseUrl);

        HttpTask httpTask = HttpTask.InstanceHolder.INSTANCE;
        PlayInfoFetchTask$1 listener = new PlayInfoFetchTask$1(this);
        // AsyncTask.execute queues the request on AsyncTask's default serial executor, so the
        // response arrives after run() has returned.
        AsyncTask.execute(new HttpTask$1(httpTask, baseUrl, listener));
    }
}
