/*
 * Sends creative tracking requests and start, stop and error reports. sendTrackingRequest fills
 * placeholders in a tracking URL with the device IP and, for progress requests, a duration, then
 * fires it once. The three report methods share buildReportParams, which gathers session,
 * protocol, hashed BSSID, receiver identifiers and a timestamp, and sendReport, which prefixes
 * SourceDataReport's common parameters and queues the request there. reportStart also records the
 * URL id that later reports carry until the next start.
 */
package com.hpplay.sdk.source.report;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.datareport.ReportBean;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.bean.OutParameter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.business.cloud.CloudAPI;
import com.hpplay.sdk.source.business.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.utils.AppContextUtils;
import com.hpplay.sdk.source.utils.LeboUtil;

import java.util.HashMap;
import java.util.Map;

import obfuse.NPStringFog;

public class DataReporter {

    private static final String TAG_INFO = "";
    private static final String TAG_ERROR = "";
    private static final String TAG_DEBUG = "";
    /**
     * Set only by reportStart and read by every report, so stop and error reports reuse the id
     * from the most recent start; null before any start.
     */
    private String urlId;

    private static DataReporter instance;

    private DataReporter() {
    }

    /**
     * Lazily created shared instance; reset() clears it so the next call makes a new one, which
     * also drops the stored URL id.
     */
    public static synchronized DataReporter getInstance() {
        if (instance == null) {
            instance = new DataReporter();
        }
        return instance;
    }

    /**
     * Fires one tracking request with a single try and null parameters. An empty URL is logged and
     * dropped, and the reply is only logged, counted as success when its result type is 0.
     */
    public void sendTrackingRequest(Context ctx, String url, boolean calculateProgress, int duration, int openTpye) {
        final String TAG_OPERATION = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(url)) {
            SourceLog.w(tag, NPStringFog.decode(""));
            return;
        }
        // The IP placeholder is replaced for every URL, whether or not progress is calculated.
        String ip = DeviceUtil.getIPAddress(ctx);
        // Substitute the placeholders in the tracking URL
        url = replaceAllOccurrences(NPStringFog.decode(""), ip, url);
        String marker = NPStringFog.decode("");

        // Only progress requests substitute the duration, written as the number followed by the
        // marker, e.g. 5000 followed by that marker.
        if (calculateProgress) {
            SourceLog.i(tag, NPStringFog.decode("") + duration);
            String seconds = duration + marker;
            url = replaceAllOccurrences(NPStringFog.decode(""), seconds, url);
        }
        SourceLog.debug(tag, NPStringFog.decode("") + url);
        AsyncHttpParameter params = new AsyncHttpParameter(url, null);
        params.in.tryCount = 1;
        // Open type 0 adds one header whose value is the marker; other open types send no extra
        // headers.
        if (openTpye == 0) {
            Map<String, String> header = new HashMap<>();
            header.put(NPStringFog.decode(""), marker);
            params.in.requestHeaders = header;
        }
        AsyncHttpRequestListener listener = new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                int resultType = parameter.out.resultType;
                SourceLog.debug(TAG_OPERATION, resultType == 0 ? NPStringFog.decode("") : NPStringFog.decode(""));
            }
        };
        AsyncManager.getInstance().exeHttpTask(params, listener);

    }

    /**
     * Replaces every occurrence of toRemove, looping while any remain because a replacement can
     * form a new match. Returns the text unchanged when the target or text is empty, the
     * replacement is null, or target and replacement are equal, since equal values would keep the
     * loop running forever.
     */
    private String replaceAllOccurrences(String toRemove, String toReplace, String text) {
        if (!TextUtils.isEmpty(toRemove) && !TextUtils.isEmpty(text) && toReplace != null && !TextUtils.equals(toRemove, toReplace)) {
            while (text.contains(toRemove)) {
                text = text.replace(toRemove, toReplace);
            }
        }
        return text;
    }


    /**
     * Collects report fields into a HashMap, so their order is not fixed. calculateProgress picks
     * between two values for one field, and only non-progress reports carry the duration. Receiver
     * identifiers depend on the protocol: 1 and 5 add the receiver uid and app id, 3 adds its UDN
     * UUID, and other protocols or a missing service info add none.
     */
    private Map<String, String> buildReportParams(String type, OutParameter outParameter, String callerTag, String
            errReason, int errType, boolean calculateProgress, String duration) {
        Map<String, String> options = new HashMap<>();
        options.put(NPStringFog.decode(""), "");
        options.put(NPStringFog.decode(""), type);
        options.put(NPStringFog.decode(""), outParameter.session);
        options.put(NPStringFog.decode(""), urlId);
        options.put(NPStringFog.decode(""), String.valueOf(errType));
        String protocol = String.valueOf(SourceDataReport.getInstance().getProtocol(outParameter));
        options.put(NPStringFog.decode(""), protocol);
        options.put(NPStringFog.decode(""), callerTag);
        // The BSSID is uppercased and sent only as MD5 and SHA-256 digests; an empty BSSID adds
        // neither field.
        String bssid = NetworkUtil.getWifiBSSIDNoneColon(AppContextUtils.getInstance().getAppContext()).toUpperCase();
        if (!TextUtils.isEmpty(bssid)) {
            options.put(NPStringFog.decode(""), LeboUtil.anonymizeByMD5(bssid));
            options.put(NPStringFog.decode(""), LeboUtil.anonymizeBySHA256(bssid));
        }
        options.put(NPStringFog.decode(""), errReason);
        options.put(NPStringFog.decode(""), "");
        options.put("", calculateProgress ? NPStringFog.decode("") : NPStringFog.decode(""));
        if (!calculateProgress) {
            options.put(NPStringFog.decode(""), duration);
        }
        LelinkServiceInfo linkServiceInfo = outParameter.serviceInfo;
        if (null != linkServiceInfo) {
            switch (outParameter.protocol) {
                case 5:
                case 1:
                    options.put(NPStringFog.decode(""), linkServiceInfo.getUid());
                    String appID = String.valueOf(outParameter.serviceInfo.getAppId());
                    options.put(NPStringFog.decode(""), appID);
                    break;
                case 3:
                    String udnUUID = linkServiceInfo.getUdnUuid();
                    options.put(NPStringFog.decode(""), udnUUID);
                    break;
            }
        }
        // The timestamp is taken when the map is built, in milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis());
        options.put(NPStringFog.decode(""), timestamp);

        return options;
    }

    /**
     * Joins SourceDataReport's common prefix, a separator and the options into one parameter
     * string and adds it to SourceDataReport's task queue instead of sending it directly.
     */
    private void sendReport(String url, Map<String, String> options) {
        ReportBean reportBean = new ReportBean();
        StringBuilder reportParams = new StringBuilder();
        String preParams = SourceDataReport.getInstance().getPreParameter();
        reportParams.append(preParams);
        reportParams.append(NPStringFog.decode(""));
        reportParams.append(HapplayUtils.getMapParams(options));
        AsyncHttpParameter httpParameter = new AsyncHttpParameter(url, reportParams.toString());
        reportBean.httpParameter = httpParameter;
        SourceDataReport.getInstance().addTask(reportBean);
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Null output parameters are logged and ignored; the URL id is stored before the params are
     * built, so this report and later ones carry it.
     */
    public void reportStart(OutParameter outParameter, String callerTag, String reason, int errorType, boolean calculateProgress, String callerLog) {
        String tag = NPStringFog.decode("");
        if (outParameter == null) {
            SourceLog.w(tag, NPStringFog.decode(""));
            return;
        }
        urlId = outParameter.urlID;
        Map<String, String> options = buildReportParams(NPStringFog.decode(""), outParameter, callerTag, reason, errorType, calculateProgress, callerLog);
        SourceLog.i(tag, NPStringFog.decode(""));
        sendReport(CloudAPI.sReportDa, options);
    }

    /**
     * Same flow as reportStart with its own report type, but leaves the stored URL id unchanged.
     */
    public void reportStop(OutParameter outParameter, String callerTag, String reason, int errorType, boolean calculateProgress, String callerLog) {
        String tag = NPStringFog.decode("");
        if (outParameter == null) {
            SourceLog.w(tag, NPStringFog.decode(""));
            return;
        }
        Map<String, String> options = buildReportParams(NPStringFog.decode(""), outParameter, callerTag, reason, errorType, calculateProgress, callerLog);
        SourceLog.i(tag, NPStringFog.decode(""));
        sendReport(CloudAPI.sReportDa, options);
    }


    /**
     * Same flow as reportStop, using the error report type.
     */
    public void reportError(OutParameter outParameter, String callerTag, String reason, int errorType, boolean calculateProgress, String callerLog) {
        String tag = NPStringFog.decode("");
        if (outParameter == null) {
            SourceLog.w(tag, NPStringFog.decode(""));
            return;
        }
        Map<String, String> options = buildReportParams(NPStringFog.decode(""), outParameter, callerTag, reason, errorType, calculateProgress, callerLog);
        SourceLog.i(tag, NPStringFog.decode(""));
        sendReport(CloudAPI.sReportDa, options);
    }
}
