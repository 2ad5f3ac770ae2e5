/*
 * Holds the result of one play-info request and exposes it through getters. requestInfo starts a
 * PlayInfoFetchTask, which fills keyInfo and sends the request; parseResponse then turns the JSON
 * reply into one of two models chosen by its type field. Type 2 fills jsonInfo and clears keyInfo;
 * type 4 fills vodInfo and, when keyInfo holds a key and IV, checks a hash of them and the body
 * against a response header. Every failure is reported through Callback2.onFailure on the UI
 * thread, while success is signalled only by parseResponse returning true. Most getters read
 * vodInfo first, then jsonInfo, and otherwise return null or -1.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.liteav.base.ThreadUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.TaskExecutor;
import com.tencent.liteav.txcplayer.util.UrlUtils;
import com.tencent.rtmp.TXPlayInfoParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obfuse.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayInfoLoader {

    private final String tag = NPStringFog.decode("");
    /**
     * Set once in the constructor and read by PlayInfoFetchTask to build the request URL.
     */
    TXPlayInfoParams params;

    private JsonPlayInfo jsonInfo;
    public PlayerConfig vodInfo;
    /**
     * Written by PlayInfoFetchTask on a worker thread before the request is sent; parseResponse
     * reads it for the hash check.
     */
    public KeyInfo keyInfo;
    private String message;
    /**
     * Captured at construction and used only to post failure callbacks when the caller is off the
     * UI thread.
     */
    private Handler uiHandler;

    /**
     * One entry of getStreamInfos.
     */
    public static final class StreamInfo {
        public String url;
        public int width;
        public int height;
        public String codec;
        public String mimeType;
        public long size;
    }

    public static final class TrackInfo {
        public String label;
        public float scale;

        @Override
        public String toString() {
            return NPStringFog.decode("") + label +
                    '\'' +
                    NPStringFog.decode("") +
                    scale +
                    '}';
        }
    }

    public static final class MediaInfoList {
        public ArrayList<String> items;
        public String source;
    }

    public interface Callback2 {
        void onSuccess(PlayInfoLoader loader, TXPlayInfoParams params);

        void onFailure(int code, String message);
    }

    public PlayInfoLoader(TXPlayInfoParams params) {
        this.params = params;
        uiHandler = ThreadUtils.getUiThreadHandler();
    }

    /**
     * Key material for one request: key and IV are sent as signature and token, and key and IV
     * also feed the response hash check.
     */
    public static final class KeyInfo {
        public String encryptKey; 
        public String encryptIv; 
        public String signature; 
        public String token; 
    }

    /**
     * Returns false after posting onFailure for an empty body, a non-zero code, bad JSON or a hash
     * mismatch. It returns true for code 0 of type 2 or 4, and for any other type, which leaves
     * both models unchanged.
     */
    boolean parseResponse(final String response, final Map<String, String> headers, final Callback2 callback) {
        if (TextUtils.isEmpty(response)) {
            LiteavLog.e(tag, NPStringFog.decode(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(-1, NPStringFog.decode(""));
                }
            });
            return false;
        }

        try {
            JSONObject object = new JSONObject(response);
            // getInt throws when the field is missing or not a number, and the catch below reports
            // that as -1.
            final int code = object.getInt(NPStringFog.decode(""));
            final String errMsg = object.optString(NPStringFog.decode(""));
            String requestId = object.optString(NPStringFog.decode(""));
            message = object.optString(NPStringFog.decode(""));
            LiteavLog.i(tag, NPStringFog.decode("") + message);
            LiteavLog.i(tag, NPStringFog.decode("") + errMsg);
            LiteavLog.i(tag, NPStringFog.decode("") + requestId);
            // A non-zero server code is passed on unchanged, together with the server's error
            // message.
            if (code != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, errMsg);
                    }
                });
                return false;
            }

            int type = object.getInt(NPStringFog.decode(""));
            LiteavLog.i(tag, NPStringFog.decode("") + type);
            if (type == 2) {
                keyInfo = null;
                jsonInfo = new JsonPlayInfo(object);
            } else if (type == 4) {
                vodInfo = new PlayerConfig(object);
                boolean ok = true;
                // Without a complete key pair the hash check is skipped and the reply is accepted.
                if (keyInfo == null || TextUtils.isEmpty(keyInfo.encryptKey) || TextUtils.isEmpty(keyInfo.encryptIv)) {
                    ok = true;
                } else {
                    // the response must match the hash sent along in the headers
                    String original;
                    // With no headers, the expected hash falls back to a decoded constant, which
                    // the computed hash must then equal.
                    if (headers != null) {
                        original = headers.get(NPStringFog.decode(""));
                    } else {
                        original = NPStringFog.decode("");
                    }
                    // The hash input is the lowercased key, then the lowercased IV, then the
                    // trimmed body; for example key "AB", IV "CD" and body " {} " give md5 of
                    // "abcd{}".
                    String current = UrlUtils.md5(keyInfo.encryptKey.toLowerCase() + keyInfo.encryptIv.toLowerCase() + response.trim());
                    // TextUtils.equals fails when the header value is null, because the computed
                    // hash is never null here.
                    if (!TextUtils.equals(original, current)) {
                        ok = false;
                        LiteavLog.w(tag, NPStringFog.decode("") + original + NPStringFog.decode("")
                                + current + NPStringFog.decode("") + response);
                    }
                }
                if (!ok) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, NPStringFog.decode(""));
                        }
                    });
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiteavLog.e(tag, NPStringFog.decode(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(-1, NPStringFog.decode(""));
                }
            });
            return false;
        }
        return true;
    }

    public String getValue(String key) {
        if (vodInfo != null) {
            return vodInfo.getValue(key);
        }
        return null;
    }

    /**
     * Tries one vodInfo value and falls back to a second when the first is empty.
     */
    public String getPlayUrl() {
        if (vodInfo != null) {
            String url = vodInfo.getValue(NPStringFog.decode(""));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            return vodInfo.getValue(NPStringFog.decode(""));
        }
        if (jsonInfo != null) {
            return jsonInfo.getPlayUrl();
        }
        return null;
    }

    /**
     * Returns vodInfo's getPlayUrl result, or null for a jsonInfo-only result.
     */
    public String getPlayToken() {
        if (vodInfo != null) {
            return vodInfo.getPlayUrl();
        }
        return null;
    }

    /**
     * With null params this returns without calling the callback at all.
     */
    public void requestInfo(Callback2 callback) {
        if (params == null) {
            return;
        }
        PlayInfoFetchTask runnable = new PlayInfoFetchTask(this, callback);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * On the UI thread the runnable runs at once, so a failure callback fires before parseResponse
     * returns; otherwise it is posted to the UI handler.
     */
    void runOnUiThread(Runnable runnable) {
        if (ThreadUtils.runningOnUiThread()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public String getCoverUrl() {
        if (vodInfo != null) {
            return vodInfo.coverUrl;
        }
        if (jsonInfo != null) {
            return jsonInfo.getCoverUrl();
        }
        return null;
    }

    /**
     * For vodInfo the title comes from its id field, and getSubtitle below uses its title field.
     */
    public String getTitle() {
        if (vodInfo != null) {
            return vodInfo.id;
        }
        if (jsonInfo != null) {
            return jsonInfo.getTitle();
        }
        return null;
    }

    public String getSubtitle() {
        if (vodInfo != null) {
            return vodInfo.title;
        }
        if (jsonInfo != null) {
            return jsonInfo.getSubtitle();
        }
        return null;
    }

    public int getDefinition() {
        if (vodInfo != null) {
            return vodInfo.bitrate;
        }
        if (jsonInfo != null) {
            return jsonInfo.getDefinition();
        }
        return -1;
    }

    /**
     * For vodInfo this returns its fileSize field; for jsonInfo it returns the default track's
     * duration, and -1 when there is no track.
     */
    public long getDuration() {
        if (vodInfo != null) {
            return vodInfo.fileSize;
        }

        if (jsonInfo != null) {
            // the default track is looked up once and then kept
            if (jsonInfo.defaultTrack == null) {
                jsonInfo.defaultTrack = jsonInfo.findDefaultTrack();
            }
            JsonTrack track = jsonInfo.defaultTrack;
            if (track != null) {
                return track.duration;
            }
        }
        return -1;
    }

    public MediaInfoList getMediaInfoList() {
        if (vodInfo != null) {
            return vodInfo.drmInfo;
        }
        if (jsonInfo != null) {
            return jsonInfo.getMediaInfoList();
        }
        return null;
    }

    public List<TrackInfo> getTrackList() {
        if (vodInfo != null) {
            return vodInfo.chapters;
        }
        if (jsonInfo != null) {
            return jsonInfo.getTrackList();
        }
        return null;
    }

    /**
     * Each group yields one StreamInfo, taking width and height from its first track whose id is
     * in the group's list. Groups with no id list or no matching track are dropped, so the result
     * may be empty; it is null only when there are no groups.
     */
    public List<StreamInfo> getStreamInfos() {
        if (vodInfo != null) {
            return vodInfo.audioTracks;
        }
        if (jsonInfo != null) {
            List<JsonPlayInfo.JsonTrackGroup> groups = jsonInfo.getTrackGroups();
            List<JsonTrack> tracks = jsonInfo.getJsonTracks();
            if (groups == null || groups.size() <= 0) {
                return null;
            }
            List<StreamInfo> infoList = new ArrayList<>(groups.size());
            for (JsonPlayInfo.JsonTrackGroup group : groups) {
                StreamInfo info = new StreamInfo();
                info.url = group.url;
                List<Integer> trackIds = group.trackIds;
                if (trackIds != null) {
                    // only groups with a matching track are listed
                    for (JsonTrack track : tracks) {
                        if (trackIds.contains(track.trackId)) {
                            info.width = track.width;
                            info.height = track.height;
                            if (info.width > 0) {
                                // The codec is set only for tracks with a positive width, so
                                // tracks with zero width keep a null codec.
                                info.codec = NPStringFog.decode("");
                            }
                            infoList.add(info);
                            break;
                        }
                    }
                }
            }
            return infoList;
        }
        return null;
    }

    /**
     * Falls back to a decoded constant rather than null when only jsonInfo is present.
     */
    public String getCodec() {
        if (vodInfo != null) {
            return vodInfo.defaultLanguage;
        }
        return NPStringFog.decode("");
    }

    /**
     * Returns vodInfo's getPreviewUrl result, and null without vodInfo.
     */
    public String getMasterKey() {
        if (vodInfo != null) {
            return vodInfo.getPreviewUrl();
        }
        return null;
    }
}
