/*
 * Reports that a creative finished or made playback progress for a session. Each method looks up
 * the creative info that CreativeManager holds for the session's id, files a stop report through
 * DataReporter, and then fires each tracking URL from the matching list of that info.
 */
package com.hpplay.sdk.source.report;

import android.content.Context;

import com.hpplay.sdk.source.bean.OutParameter;
import com.hpplay.sdk.source.da.bean.CreativeResponse;
import com.hpplay.sdk.source.log.SourceLog;

import java.util.List;

import obfuse.NPStringFog;

public class CreativeReporter {

    private final static String TAG = "";

    private static CreativeReporter instance;

    /**
     * Lazily creates the shared instance, synchronized so concurrent first calls get one object;
     * reset() drops it so the next call builds a new one.
     */
    public static synchronized CreativeReporter getInstance() {
        if (instance == null) {
            instance = new CreativeReporter();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void reportCreativeComplete(Context context, OutParameter parameter) {
        if (parameter == null) {
            return;
        }
        // With no creative info stored for the session there is nothing to report, so it logs and
        // returns before any request goes out.
        CreativeResponse.CreativeInfo info = CreativeManager.getInstance().getCreativeInfo(parameter.session);
        if (info == null) {
            SourceLog.i(NPStringFog.decode(""), "");
            return;
        }
        DataReporter.getInstance().reportStop(parameter, info.reportTag, String.valueOf(1),
                info.reportType, true, NPStringFog.decode(""));
        List<String> complete = info.completeUrls;
        if (complete != null) {
            for (String url : complete) {
                DataReporter.getInstance().sendTrackingRequest(context, url, false, 0, info.openType);
            }
        }
    }

    public void reportCreativeProgress(Context context, OutParameter parameter, long duration) {
        if (parameter == null) {
            return;
        }
        CreativeResponse.CreativeInfo info = CreativeManager.getInstance().getCreativeInfo(parameter.session);
        String tag = NPStringFog.decode("");
        if (info == null) {
            SourceLog.i(tag, NPStringFog.decode(""));
            return;
        }
        DataReporter.getInstance().reportStop(parameter, info.reportTag, String.valueOf(1), info.reportType,
                true, NPStringFog.decode(""));
        // The duration is multiplied by 1000 before being passed on, e.g. 5 becomes 5000; zero or
        // negative results skip the progress URLs and are only logged.
        duration = (int) duration * 1000;
        if (duration > 0) {
            List<String> progress = info.progressUrls;
            if (progress != null) {
                for (String url : progress) {
                    DataReporter.getInstance().sendTrackingRequest(context, url, true, (int) duration, info.openType);
                }
            }
        } else {
            SourceLog.i(tag, NPStringFog.decode("") + duration);
        }
    }
}
