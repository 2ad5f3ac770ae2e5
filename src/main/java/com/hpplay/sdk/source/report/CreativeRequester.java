/*
 * Talks to the cloud service for creatives and app configuration. queryAppConfig sends a signed
 * request built from the app key, UID, timestamp and app secret, and its callback hands the reply
 * to applyAppConfig, which stores retry count, sample rate and a store key in AppConfigStore.
 * sendCreative builds a signed, encoded request from a CreativeRequest and keeps the running task
 * so the cancel methods can stop it. On reply it decodes and parses the body into a
 * CreativeResponse for the registered CreativeListener. Replies carry plain or
 * app-secret-encrypted data, and the encrypted form wins when both are present.
 */
package com.hpplay.sdk.source.report;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.EncryptUtil;
import com.hpplay.common.utils.HttpEncrypt;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.business.cloud.CloudAPI;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.da.bean.CreativeRequest;
import com.hpplay.sdk.source.da.bean.CreativeResponse;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.utils.ADENSTUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import obfuse.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeRequester {
    private final static String TAG = "";
    /**
     * Receives the result of each sendCreative reply; cancelAndRelease clears it when a request is
     * pending, after which results are not delivered.
     */
    private CreativeListener listener;
    /**
     * Handle of the last sendCreative request, assigned when the request is queued and set to null
     * in its reply callback.
     */
    private AsyncTask task;


    /**
     * Package-level entry into applyAppConfig, called from the queryAppConfig callback.
     */
    static void parseAppConfig(String response) {
        applyAppConfig(response);
    }

    /**
     * Parses a config reply and writes its values to AppConfigStore. Only code 200 is applied; any
     * other code logs the reply's message field, and parse errors are caught and logged so nothing
     * is thrown to the caller.
     */
    private static void applyAppConfig(String response) {
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(response)) {
            SourceLog.w(tag, NPStringFog.decode(""));
        } else {
            try {
                JSONObject res = new JSONObject(response);
                int code = res.optInt(NPStringFog.decode(""));
                String rawData = res.optString(NPStringFog.decode(""));
                String encData = res.optString(NPStringFog.decode(""));
                String decData = null;
                if (code == 200) {
                    if (!TextUtils.isEmpty(rawData)) {
                        decData = rawData;
                    }
                    // Encrypted data overrides plain data: it is decrypted with the session's app
                    // secret, and when both fields are present the plain copy is discarded.
                    if (!TextUtils.isEmpty(encData)) {
                        decData = ADENSTUtils.decryptByKey(Session.getInstance().appSecret, encData);
                    }
                    SourceLog.i(tag, NPStringFog.decode("") + decData);
                    // Nothing is applied when neither field held data or decryption gave nothing
                    // back, so previously stored values stay as they were.
                    if (TextUtils.isEmpty(decData)) {
                        return;
                    }
                    JSONObject data = new JSONObject(decData);
                    // optInt yields 0 for a missing field, so an absent retry count or sample rate
                    // is stored as 0.
                    AppConfigStore.setRetryCount(data.optInt(NPStringFog.decode("")));
                    AppConfigStore.setSampleRate(data.optInt(NPStringFog.decode("")));
                    String key = data.optString(NPStringFog.decode(""));
                    if (!TextUtils.isEmpty(key)) {
                        // Drops the first and last character before storing; e.g. a value of
                        // length 6 keeps its 4 middle characters.
                        key = key.substring(1, key.length() - 1);
                        AppConfigStore.setStoreKey(key);
                    }

                } else {
                    SourceLog.w(tag, NPStringFog.decode("") + res.optString(NPStringFog.decode("")));
                }
            } catch (Exception e) {
                SourceLog.w(tag, e);
            }
        }
    }

    /**
     * Turns a reply body into a CreativeResponse. Returns null for an empty body or a parse error;
     * otherwise the code is set, and info is filled only when the code is 200 and the data field
     * is non-empty.
     */
    private CreativeResponse parseCreativeResponse(String response) {
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(response)) {
            SourceLog.w(tag, NPStringFog.decode(""));
        } else {
            try {
                CreativeResponse creativeResponse = new CreativeResponse();
                JSONObject res = new JSONObject(response);
                creativeResponse.code = res.optInt(NPStringFog.decode(""));
                String rawData = res.optString(NPStringFog.decode(""));
                String encData = res.optString(NPStringFog.decode(""));
                String decData = null;
                if (creativeResponse.code == 200) {
                    if (!TextUtils.isEmpty(rawData)) {
                        decData = rawData;
                    }
                    if (!TextUtils.isEmpty(encData)) {
                        decData = ADENSTUtils.decryptByKey(Session.getInstance().appSecret, encData);
                    }
                    SourceLog.debug(tag, NPStringFog.decode("") + decData);
                    if (TextUtils.isEmpty(decData)) {
                        return creativeResponse;
                    }
                    // These two values are read from the outer reply object, not from the
                    // decrypted data.
                    creativeResponse.rootValue = res.optInt(NPStringFog.decode(""));
                    creativeResponse.rootExtra = res.optInt(NPStringFog.decode(""));
                    JSONObject data = new JSONObject(decData);
                    CreativeResponse.CreativeInfo info = new CreativeResponse.CreativeInfo();
                    info.openType = data.optInt(NPStringFog.decode(""));
                    info.name = data.optString(NPStringFog.decode(""));
                    info.reportTag = data.optString(NPStringFog.decode(""));
                    info.reportType = data.optInt(NPStringFog.decode(""));
                    info.extra = data.optString(NPStringFog.decode(""));
                    // Both URL lists are created even when the arrays are missing, so a parsed
                    // info never carries null lists; entries are copied in order with optString.
                    JSONArray complete = data.optJSONArray(NPStringFog.decode(""));
                    JSONArray progress = data.optJSONArray(NPStringFog.decode(""));
                    info.completeUrls = new ArrayList<>();
                    info.progressUrls = new ArrayList<>();
                    if (complete != null) {
                        for (int i = 0; i < complete.length(); i++) {
                            String url = complete.optString(i);
                            info.completeUrls.add(url);
                        }
                    }
                    if (progress != null) {
                        for (int i = 0; i < progress.length(); i++) {
                            String url = progress.optString(i);
                            info.progressUrls.add(url);
                        }
                    }
                    creativeResponse.info = info;
                    return creativeResponse;
                } else {
                    SourceLog.w(tag, NPStringFog.decode(""));
                    return creativeResponse;
                }
            } catch (Exception e) {
                SourceLog.w(tag, NPStringFog.decode("") + e);
            }
        }
        return null;
    }

    /**
     * Requests app configuration with request method 0. Parameters sit in a TreeMap so they are
     * joined in sorted key order; the signature is the lowercased MD5 of that joined string
     * followed by the app secret, and it is added after signing so it does not sign itself.
     */
    public void queryAppConfig() {
        Session session = Session.getInstance();
        String appKey = session.appKey;
        String appSecret = session.appSecret;
        Map<String, String> options = new TreeMap();
        options.put(NPStringFog.decode(""), appKey);
        String uid = session.getUID();
        options.put(NPStringFog.decode(""), uid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        options.put(NPStringFog.decode(""), timestamp);
        String sign = HapplayUtils.getMapParams(options) + appSecret;
        String md5Sign = EncryptUtil.md5EncryData(sign);
        options.put(NPStringFog.decode(""), md5Sign.toLowerCase());
        AsyncHttpRequestListener listener = new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter httpParameter) {
                // A null parameter or output is ignored; every other reply is logged, but only
                // result type 0 is parsed.
                if (httpParameter == null || httpParameter.out == null) {
                    return;
                }
                String message = NPStringFog.decode("") + httpParameter.out.result;
                String tag = NPStringFog.decode("");
                SourceLog.debug(tag, message);
                if (httpParameter.out.resultType == 0) {
                    SourceLog.i(tag, NPStringFog.decode("") + httpParameter.out.resultType);
                    parseAppConfig(httpParameter.out.result);
                }
            }
        };
        String requestParams = HapplayUtils.getMapParams(options);
        String url = CloudAPI.sQuerySeAppConfig + requestParams;
        SourceLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + url);
        // URL and parameters are passed separately, so the concatenated url above serves only for
        // logging; both timeouts are 10000 ms.
        AsyncHttpParameter httpParameter = new AsyncHttpParameter(CloudAPI.sQuerySeAppConfig, requestParams);
        httpParameter.in.requestMethod = 0;
        httpParameter.in.connectTimeout = 10000;
        httpParameter.in.readTimeout = 10000;
        AsyncManager.getInstance().exeHttpTask(httpParameter, listener);
    }


    /**
     * Sends a creative request with request method 1. Parameters are kept in a TreeMap so they
     * sort by key, and optional values such as extra, extra data, BSSID, AID, OAID and tag are
     * added only when non-empty. The signature is the MD5 of the non-empty parameters plus the app
     * secret; the content is URL-encoded only after signing, so the signature covers the raw
     * content while the sent value is encoded.
     */
    public void sendCreative(Context context, CreativeRequest req) {
        Session session = Session.getInstance();
        Map<String, String> params = new TreeMap<>();
        String time = NPStringFog.decode("");
        // The request id is a fixed prefix followed by the current time in milliseconds; the same
        // prefix is the default for the two stored preference values read below.
        String id = time + System.currentTimeMillis();
        params.put(NPStringFog.decode(""), id);
        String session1 = req.session;
        params.put(NPStringFog.decode(""), session1);
        params.put(NPStringFog.decode(""), req.type);
        if (!TextUtils.isEmpty(req.extra)) {
            params.put(NPStringFog.decode(""), req.extra);
        }

        if (!TextUtils.isEmpty(req.extraData)) {
            params.put(NPStringFog.decode(""), req.extraData);
        }
        String mac = NetworkUtil.getWifiBSSIDNoneColon(context);
        if (!TextUtils.isEmpty(mac)) {
            params.put(NPStringFog.decode(""), mac);
        }
        String aid = DeviceUtil.getAID(context);
        if (!TextUtils.isEmpty(aid)) {
            params.put(NPStringFog.decode(""), aid);
        }
        String oaid = DeviceUtil.getOAID(context);
        if (!TextUtils.isEmpty(oaid)) {
            params.put(NPStringFog.decode(""), oaid);
        }
        String appKey = session.appKey;
        params.put(NPStringFog.decode(""), appKey);
        String uid = session.getUID();
        params.put(NPStringFog.decode(""), uid);
        params.put(NPStringFog.decode(""), req.category);
        params.put(NPStringFog.decode(""), "");
        if (!TextUtils.isEmpty(req.tag)) {
            params.put(NPStringFog.decode(""), req.tag);
        }
        params.put(NPStringFog.decode(""), req.label);
        params.put(NPStringFog.decode(""), "");
        String custA = Preference.getInstance().get(NPStringFog.decode(""), time);
        params.put(NPStringFog.decode(""), custA);
        String custB = Preference.getInstance().get(NPStringFog.decode(""), time);
        params.put(NPStringFog.decode(""), custB);
        params.put(NPStringFog.decode(""), req.content);
        String mapParams = HapplayUtils.getMapParamsWithoutEmpty(params);
        String key = session.appSecret;
        String sign = mapParams + key;
        String md5Sign = EncryptUtil.md5EncryData(sign);
        // If hashing yields an empty result, the request goes out with no signature entry.
        if (!TextUtils.isEmpty(md5Sign)) {
            params.put(NPStringFog.decode(""), md5Sign.toLowerCase());
        }
        String tag = NPStringFog.decode("");
        if (!TextUtils.isEmpty(req.content)) {
            try {
                String value = URLEncoder.encode(req.content, NPStringFog.decode(""));
                params.put(NPStringFog.decode(""), value);
            } catch (Exception e) {
                SourceLog.w(tag, e);
            }
        }
        // One HttpEncrypt instance encodes the body, builds the headers and decodes the reply for
        // this exchange.
        HttpEncrypt encryptor = new HttpEncrypt();
        AsyncHttpRequestListener listener = new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                // Clearing the task once the reply is in leaves the cancel methods with nothing to
                // stop.
                task = null;
                String id = NPStringFog.decode("");
                if (parameter != null && parameter.in != null) {
                    // The id reported back is the one set on the input parameters below, falling
                    // back to the default when the parameter or its input is missing.
                    id = parameter.in.id;
                }
                // A missing reply or result type 2 is reported as a null response, so a registered
                // listener is told of the failure rather than left waiting.
                if (parameter == null || parameter.out == null || parameter.out.resultType == 2) {
                    if (CreativeRequester.this.listener != null) {
                        CreativeRequester.this.listener.onCreativeResult(req.session, id, null);
                    }
                    return;
                }
                String decodeStr = encryptor.decode(parameter.out);
                CreativeResponse creativeResponse = null;
                SourceLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + decodeStr);
                // The result may itself be null when the decoded body is empty or cannot be
                // parsed.
                creativeResponse = parseCreativeResponse(decodeStr);
                if (CreativeRequester.this.listener != null) {
                    CreativeRequester.this.listener.onCreativeResult(req.session, id, creativeResponse);
                }
            }
        };

        // The body is joined with getMapParams while the signing string used
        // getMapParamsWithoutEmpty; it is logged before being encoded.
        String bodyString = HapplayUtils.getMapParams(params);
        SourceLog.debug(tag, NPStringFog.decode("") + CloudAPI.sSendCreative + bodyString);
        bodyString = encryptor.encode(bodyString);
        AsyncHttpParameter httpParameter = new AsyncHttpParameter(CloudAPI.sSendCreative, bodyString);
        httpParameter.in.requestMethod = 1;
        // One try only, and the creative request id is carried on the input id so the callback can
        // report which request answered.
        httpParameter.in.tryCount = 1;
        httpParameter.in.id = String.valueOf(req.requestId);
        httpParameter.in.requestHeaders = encryptor.buildHeader();
        task = AsyncManager.getInstance().exeHttpTask(httpParameter, listener);
    }

    public void setListener(CreativeListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels the pending request and detaches the listener; when no task is pending the listener
     * stays registered.
     */
    public void cancelAndRelease() {
        if (task != null) {
            SourceLog.i(NPStringFog.decode(""), "");
            task.cancel(true);
            listener = null;
        }
    }

    /**
     * Cancels the pending request but leaves the listener registered.
     */
    public void cancel() {
        if (task != null) {
            SourceLog.i(NPStringFog.decode(""), "");
            task.cancel(true);
        }
    }

}
