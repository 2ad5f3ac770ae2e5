/*
 * Collects statistics for one playback session and sends them as reports through Event4XReporter,
 * with single counter reports going through a second reporter that lives as long as the object.
 * startSession resets the clock and counters. Player events such as first frame, stall, rebuffer,
 * speed, fullscreen and error update fields, and updatePlayTime ticks the clock. endSession, or an
 * error while started, folds in the remaining time, sends the summary and makes a new session id.
 * Each of the three report kinds (license check, session summary, periodic play event) builds a
 * fresh reporter in the shared field, fills the common fields, adds its own values and sends. Many
 * counters are public fields with no setter here, so reports carry whatever they hold at send
 * time.
 */
package com.tencent.liteav.txcvodplayer.stats;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.liteav.LiveSettingJni;
import com.tencent.liteav.base.datareport.Event4XReporter;
import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.sdk.common.LicenseChecker;
import com.tencent.liteav.txcplayer.common.CacheConfig;
import com.tencent.liteav.txcplayer.util.UrlUtils;

import java.lang.reflect.Method;

import obfuse.NPStringFog;

/**
 * Telemetry reporter for vod playback session.
 */
public final class PlaybackReporter {

    public Context                 context;
    /**
     * Replaced by each of the three report methods before use; fillCommonEventFields writes into
     * whichever instance is stored here, so it must run after that assignment.
     */
    private Event4XReporter        reporter;
    /**
     * Created once in the constructor and used only for the one-shot reportDau calls from speed,
     * fullscreen, stall and rebuffer events.
     */
    private Event4XReporter        dauReporter;

    /**
     * Set in the constructor and replaced only after a session summary has been sent, so license
     * and play events before that share the id of the session being summarised.
     */
    private String                 sessionId;
    private String                 appVersion;
    public String                  playerCoreVersion = null;
    public String                  appId;

    public String                  streamId;
    public String                  streamUrl;
    public String                  licenseInfo       = NPStringFog.decode("");
    public String                  errorMessage      = NPStringFog.decode("");
    /**
     * Written by reportLicenseCheck when a license state exists, and by setError before the first
     * frame; it is not reset by startSession or endSession, so an earlier value can appear in a
     * later summary.
     */
    private int                    errorCode;
    public int                     errorType = -1;

    public int                     sampleSum;
    public int                     seekCount;
    private int                    stallEventCount;
    private int                    fullscreen;
    public int                     startBufferMs = 0;
    public int                     bufferTimeMs  = 0;
    public int                     seekCostMs    = 0;
    public int                     frameDropCount;
    public int                     sampleCount;

    public long                    startTime         = 0;
    /**
     * Zero until startSession runs; updatePlayTime treats zero as "no session yet" and does
     * nothing.
     */
    public long                    lastTickTime      = 0;
    public long                    lastSeekTime      = 0;
    public long                    activeTimeMs;
    /**
     * Zero means no first frame yet; setError uses this to decide whether a code replaces
     * errorCode, and endSession resets it.
     */
    public int                     firstFrameDelayMs = 0;
    /**
     * Whole seconds of played time; the sub-second rest stays in activeTimeMs until the next fold.
     */
    private int                    playDurationSec;
    /**
     * Reported as an integer percentage: 1.25 becomes 125 and 0.5 becomes 50.
     */
    private float                  playbackSpeed     = 1.0f;

    private boolean                started           = false;
    public boolean                 rebuffering;
    public boolean                 prepared;
    public boolean                 foreground        = true;
    public boolean                 background        = false;
    public boolean                 ended;
    public boolean                 stalled           = false;
    private int                    rebufferCount;
    public int                     retryCount         = 0;

    public int                     playCount          = 0;

    public String                  playState          = NPStringFog.decode("");

    /**
     * Takes the app id from LicenseChecker at construction; setAppId can fill it later only if
     * this left it empty.
     */
    public PlaybackReporter(Context appCtx) {
        this.context = appCtx;
        appVersion = LiteavSystemInfo.getAppVersion();
        sessionId = buildSessionId();
        appId = LicenseChecker.getInstance().getAppId();
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + appId);
        dauReporter = new Event4XReporter(49999, 1004, NPStringFog.decode(""), true, 1);
    }

    /**
     * Returns width, a separator and height, taken from the default display's metrics. If the
     * reflective lookup or call throws, a fixed fallback string is returned instead.
     */
    private static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(WindowManager.class);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        Display display = windowManager.getDefaultDisplay();

        try {
            Class<?> mRealSizeClass = Class.forName(NPStringFog.decode(""));
            // The reflective call runs only when the OS version number is above 8 and refills
            // outMetrics in place; otherwise the metrics from getMetrics above are kept.
            if (LiteavSystemInfo.getSystemOSVersionInt() > 8) {
                Method mGetRealMetrics = mRealSizeClass.getMethod(NPStringFog.decode(""), DisplayMetrics.class);
                mGetRealMetrics.invoke(display, outMetrics);
            }

            int h = outMetrics.heightPixels;
            int w = outMetrics.widthPixels;

            return w + NPStringFog.decode("") + h;
        } catch (Throwable e) {
            return NPStringFog.decode("");
        }
    }

    // 所有事件上报都需要填写的公共字段
    private void fillCommonEventFields() {
        reporter.setEventStringValue(NPStringFog.decode(""), "");
        reporter.setEventStringValue(NPStringFog.decode(""), LiteavSystemInfo.getBrand());
        reporter.setEventStringValue(NPStringFog.decode(""), getScreenResolution(this.context));
        reporter.setEventStringValue(NPStringFog.decode(""), LiteavSystemInfo.getModel());
        reporter.setEventIntValue(NPStringFog.decode(""), LiteavSystemInfo.getNetworkType());
        String deviceMd5 = LiteavSystemInfo.getDeviceUuid();
        reporter.setEventStringValue(NPStringFog.decode(""), deviceMd5);
        reporter.setEventStringValue(NPStringFog.decode(""), appVersion);
        reporter.setEventStringValue(NPStringFog.decode(""), LiteavSystemInfo.getAppName());
        reporter.setEventStringValue(NPStringFog.decode(""), String.valueOf(LiteavSystemInfo.getSystemOSVersionInt()));
        reporter.setEventStringValue(NPStringFog.decode(""), playerCoreVersion);
        reporter.setEventStringValue(NPStringFog.decode(""), sessionId);
        // When no user id is set, a prefix plus the device UUID is sent instead, so the field is
        // filled on every report.
        String userId = LiveSettingJni.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = NPStringFog.decode("") + deviceMd5;
        }
        reporter.setEventStringValue(NPStringFog.decode(""), userId);
        String appPkg = LiteavSystemInfo.getAppPackageName();
        reporter.setEventStringValue(NPStringFog.decode(""), appPkg);
        reporter.setEventStringValue(NPStringFog.decode(""), appId);
    }

    public final void reportLicenseCheck() {
        // A new reporter per call, so fields from an earlier report are not carried into this one.
        reporter = new Event4XReporter(40303, 1011, NPStringFog.decode(""), true, 1);

        fillCommonEventFields();

        reporter.setEventStringValue(NPStringFog.decode(""), licenseInfo);

        LicenseChecker.LicenseState licenseState = CacheConfig.getLicenseState();
        // Error fields are added only for a license state other than NONE; the errorCode stored
        // here also persists into later session summaries.
        if (licenseState != LicenseChecker.LicenseState.NONE) {
            errorCode = licenseState.value;
            errorMessage = NPStringFog.decode("");
            reporter.setEventStringValue(NPStringFog.decode(""), String.valueOf(errorCode));
            reporter.setEventStringValue(NPStringFog.decode(""), errorMessage);
        }

        reporter.sendReport();

        String message = NPStringFog.decode("") + sessionId + NPStringFog.decode("") + appId + NPStringFog.decode("") +
                         licenseInfo + NPStringFog.decode("") + playerCoreVersion + NPStringFog.decode("") + errorCode +
                         NPStringFog.decode("") + errorMessage;
        LiteavLog.i(NPStringFog.decode(""), message);
    }

    public final void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        // Each speed change sends one counter report, even when the speed stays the same.
        dauReporter.reportDau(1552, 0, NPStringFog.decode(""));
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + playbackSpeed);
    }

    public final void setError(int code, String message) {
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + message);
        // Before the first frame, the code becomes the reported errorCode. After it, errorCode is
        // kept and the new code is only folded into the message text together with the message.
        if (firstFrameDelayMs == 0) {
            errorCode = code;
            errorMessage = message == null ? NPStringFog.decode("") : message;
        } else {
            errorMessage = NPStringFog.decode("") + code + NPStringFog.decode("")
                           + (message == null ? NPStringFog.decode("") : message);
        }
        // 会话尚未结束时，在此结束并上报
        if (started) {
            // endSession sends the summary only when the session is started and not in the
            // background; in any case it clears the per-session flags.
            endSession();
        }
    }

    public final void setAppId(String mNewAppId) {
        // Only fills an empty id, so a value set at construction or by an earlier call is never
        // replaced.
        if (TextUtils.isEmpty(appId)) {
            appId = mNewAppId;
        }
    }

    /**
     * Resets the time and count fields for a new session but not errorCode, errorMessage,
     * retryCount, frameDropCount or the buffer times, which keep their current values.
     */
    public final void startSession(boolean isLive) {
        started = true;
        startTime = System.currentTimeMillis();
        lastTickTime = startTime;
        playDurationSec = 0;
        activeTimeMs = 0;
        playCount = 0;
        lastSeekTime = 0;
        sampleCount = 0;
        sampleSum = 0;
        seekCount = 0;
        // For live playback foreground is cleared, so endSession will not refresh lastTickTime;
        // otherwise background is cleared, which lets endSession send the summary.
        if (isLive) {
            foreground = false;
        } else {
            background = false;
        }
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + lastTickTime + NPStringFog.decode("") + foreground
                                            + NPStringFog.decode("") + background);
    }

    /**
     * Adds the wall time since the last tick to activeTimeMs, and when playState matches a fixed
     * value also sends a play event and moves whole seconds into playDurationSec.
     */
    public final void updatePlayTime() {
        if (0 == lastTickTime) {
            LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + activeTimeMs + NPStringFog.decode("") + lastTickTime);

        // Example: activeTimeMs 700 and 1800 ms since the last tick gives 2500; if the fold below
        // runs, playDurationSec grows by 2 and activeTimeMs keeps 500.
        activeTimeMs += (int) (System.currentTimeMillis() - lastTickTime);
        lastTickTime = System.currentTimeMillis();

        if (playState.equals(NPStringFog.decode(""))) {
            final PlayRecordStore instance = PlayRecordStore.getInstance(context);
            // isRecorded is read before markRecorded, so the first tick for an app id only marks
            // it and sends no play event; later ticks send one while a session is started.
            final boolean isRecorded = instance.isRecorded(appId);
            if (!isRecorded) {
                PlayRecordStore.getInstance(context).markRecorded(appId);
            }
            if (started && isRecorded) {
                // Runs before the fold, so the play event carries every whole second gathered
                // since the last fold.
                reportPlayEvent();
            }
            playDurationSec += activeTimeMs / 1000;
            activeTimeMs = activeTimeMs % 1000;
        }
    }

    public final void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            fullscreen = 1;
            dauReporter.reportDau(1553, 0, NPStringFog.decode(""));
        } else {
            fullscreen = 0;
        }
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + fullscreen);
    }

    /**
     * Folds the remaining time and sends the session summary, then clears the per-session state
     * flags. It can run twice for one error, once from setError and once from a caller, but
     * started is cleared after the first summary, so only one summary is sent.
     */
    public final void endSession() {
        String message = NPStringFog.decode("") + activeTimeMs + NPStringFog.decode("") + foreground
                         + NPStringFog.decode("") + started + NPStringFog.decode("") + background;
        LiteavLog.i(NPStringFog.decode(""), message);
        if (foreground) {
            // Keeps the interval from the last tick to now in the time that updatePlayTime adds
            // below.
            lastTickTime = System.currentTimeMillis(); // 前台，则 lastTickTime 更新为当前时间
        }
        if (started && !background) // 播放开始，并且非后台
        {
            updatePlayTime();
            // After updatePlayTime has folded, activeTimeMs is below 1000 and this adds 0; if the
            // fold did not run, all seconds gathered so far are added here.
            playDurationSec += activeTimeMs / 1000;
            LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + playDurationSec + NPStringFog.decode(""));
            activeTimeMs = 0;
            reportSessionSummary();
            // The new id is made only after sendReport and the log line, so both carry the id of
            // the session that just ended.
            sessionId = buildSessionId(); // 上报完成后，重新生成一个sessionId
            started = false;
        }
        // These flags reset even when no summary was sent, so a later startSession begins from a
        // clean state.
        rebuffering = false;
        prepared = false;
        foreground = false;
        background = false;
        stalled = false;
        firstFrameDelayMs = 0;
    }

    /**
     * The stalled flag is set only for non-live playback, but the count and counter report happen
     * for every call; onResume clears the flag.
     */
    public final void onStall(boolean isLive) {
        if (!isLive) {
            stalled = true;
        }
        stallEventCount++;
        dauReporter.reportDau(1554, 0, NPStringFog.decode(""));
        LiteavLog.d(NPStringFog.decode(""), NPStringFog.decode("") + stallEventCount);
    }

    public final void onFirstFrame() {
        if (firstFrameDelayMs == 0) {
            // Measured from lastTickTime, which startSession sets but each updatePlayTime moves
            // forward, so ticks before the first frame shorten the value. Only the first nonzero
            // result is kept until endSession resets it.
            firstFrameDelayMs = (int) (System.currentTimeMillis() - lastTickTime);
        }
    }

    public final void onResume() {
        LiteavLog.i(NPStringFog.decode(""), "");
        stalled = false;
    }

    public final void onRebuffer() {
        rebuffering = true;
        rebufferCount += 1;
        dauReporter.reportDau(1551, 0, NPStringFog.decode(""));
        LiteavLog.d(NPStringFog.decode(""), NPStringFog.decode("") + rebufferCount);
    }

    /** 结束一次会话的数据上报 */
    private void reportSessionSummary() {
        // Builds the end-of-session report: common fields, then durations, counts, stream and
        // error details and the speed percentage.
        reporter = new Event4XReporter(40304, 1011, NPStringFog.decode(""), true, 1);

        fillCommonEventFields();

        reporter.setEventIntValue(NPStringFog.decode(""), playDurationSec);
        reporter.setEventIntValue(NPStringFog.decode(""), retryCount);
        // Integer mean with a guard against no samples: a sum of 300 over 4 samples reports 75,
        // and zero samples report 0.
        reporter.setEventIntValue(NPStringFog.decode(""), sampleCount == 0 ? 0 : sampleSum / sampleCount);
        reporter.setEventIntValue(NPStringFog.decode(""), sampleCount);
        reporter.setEventIntValue(NPStringFog.decode(""), seekCount);
        reporter.setEventIntValue(NPStringFog.decode(""), sampleSum);
        reporter.setEventIntValue(NPStringFog.decode(""), frameDropCount);
        // Negative times are sent as 0 in the report, while the log line below shows -1 for the
        // start and seek times.
        reporter.setEventIntValue(NPStringFog.decode(""), bufferTimeMs > 0 ? bufferTimeMs : 0);
        reporter.setEventIntValue(NPStringFog.decode(""), startBufferMs > 0 ? startBufferMs : 0);
        reporter.setEventIntValue(NPStringFog.decode(""), seekCostMs > 0 ? seekCostMs : 0);
        reporter.setEventIntValue(NPStringFog.decode(""), firstFrameDelayMs > 0 ? firstFrameDelayMs : 0);
        reporter.setEventStringValue(NPStringFog.decode(""), streamUrl);
        reporter.setEventStringValue(NPStringFog.decode(""), streamId);
        reporter.setEventStringValue(NPStringFog.decode(""), licenseInfo);
        reporter.setEventStringValue(NPStringFog.decode(""), playState);
        reporter.setEventIntValue(NPStringFog.decode(""), errorCode);
        reporter.setEventStringValue(NPStringFog.decode(""), errorMessage);
        reporter.setEventIntValue(NPStringFog.decode(""), errorType);
        reporter.setEventIntValue(NPStringFog.decode(""), (int) (playbackSpeed * 100));

        reporter.sendReport();

        String message =
                NPStringFog.decode("") + sessionId + NPStringFog.decode("") + LiteavSystemInfo.getDeviceUuid() +
                NPStringFog.decode("") + appVersion + NPStringFog.decode("") + LiteavSystemInfo.getSystemOSVersionInt()
                + NPStringFog.decode("") + playerCoreVersion + NPStringFog.decode("") + (playDurationSec) + NPStringFog.decode("") +
                        retryCount
                + NPStringFog.decode("") + (sampleCount == 0 ? 0 : sampleSum / sampleCount)
                + NPStringFog.decode("") + sampleCount + NPStringFog.decode("") + seekCount + NPStringFog.decode("") + sampleSum
                + NPStringFog.decode("") + frameDropCount
                + NPStringFog.decode("") + bufferTimeMs + NPStringFog.decode("") + (startBufferMs > 0 ? startBufferMs : -1)
                + NPStringFog.decode("") + (seekCostMs > 0 ? seekCostMs : -1) + NPStringFog.decode("") + firstFrameDelayMs
                + NPStringFog.decode("") + streamUrl + NPStringFog.decode("") + streamId
                + NPStringFog.decode("") + licenseInfo + NPStringFog.decode("") + playState + NPStringFog.decode("") + errorCode
                + NPStringFog.decode("") + errorMessage
                + NPStringFog.decode("") + (playbackSpeed * 100) + NPStringFog.decode("") + appId + NPStringFog.decode("") + errorType;
        LiteavLog.i(NPStringFog.decode(""), message);
    }

    private void reportPlayEvent() {
        LiteavLog.i("", NPStringFog.decode(""));
        // Periodic report sent from updatePlayTime; it reads activeTimeMs before the fold, so the
        // seconds value is the whole seconds since the last fold.
        reporter = new Event4XReporter(40305, 1011, NPStringFog.decode(""), true, 1);

        fillCommonEventFields();

        reporter.setEventIntValue(NPStringFog.decode(""), retryCount);
        reporter.setEventIntValue(NPStringFog.decode(""), frameDropCount);
        reporter.setEventStringValue(NPStringFog.decode(""), streamUrl);
        reporter.setEventStringValue(NPStringFog.decode(""), streamId);
        reporter.setEventStringValue(NPStringFog.decode(""), licenseInfo);
        reporter.setEventStringValue(NPStringFog.decode(""), playState);
        reporter.setEventIntValue(NPStringFog.decode(""), playCount);
        reporter.setEventIntValue(NPStringFog.decode(""), activeTimeMs / 1000);
        reporter.setEventIntValue(NPStringFog.decode(""), System.currentTimeMillis());
        reporter.setEventIntValue(NPStringFog.decode(""), (int) (playbackSpeed * 100));
        // Reads the stored per-app count from PlayRecordStore, separate from the playCount field
        // that startSession resets.
        long playCountNum = PlayRecordStore.getInstance(context).getPlayCount(appId);
        reporter.setEventIntValue(NPStringFog.decode(""), playCountNum);

        reporter.sendReport();
        String message =
                NPStringFog.decode("") + sessionId + NPStringFog.decode("") + LiteavSystemInfo.getDeviceUuid() +
                NPStringFog.decode("") + appVersion + NPStringFog.decode("") + LiteavSystemInfo.getSystemOSVersionInt()
                + NPStringFog.decode("") + playerCoreVersion
                + NPStringFog.decode("") + (retryCount) + NPStringFog.decode("") + (frameDropCount) + NPStringFog.decode("") + streamUrl
                + NPStringFog.decode("") + streamId + NPStringFog.decode("") + licenseInfo + NPStringFog.decode("") + playState
                + NPStringFog.decode("") + (playCount) + NPStringFog.decode("") + (activeTimeMs / 1000)
                + NPStringFog.decode("") + (playbackSpeed * 100) + NPStringFog.decode("") + appId + NPStringFog.decode("") +
                        (System.currentTimeMillis());

        LiteavLog.i("", message);
    }


    /**
     * Builds the id from the low 6 bytes of wall-clock time and the low 4 bytes of uptime, then
     * appends a hash of that prefix plus the device UUID.
     */
    private static String buildSessionId() {
        long now = System.currentTimeMillis();
        long timestamp = SystemClock.uptimeMillis();

        String uid = NPStringFog.decode("");
        // Shifts by 40, 32, 24, 16, 8 and 0 bits, so bytes go from most to least significant; the
        // loop below does the same with 24 down to 0 bits.
        for (int i = 5; i >= 0; i--) {
            uid += String.format(NPStringFog.decode(""), (byte) ((now >> 8 * i) & 0xFF));
        }
        for (int i = 3; i >= 0; i--) {
            uid += String.format(NPStringFog.decode(""), (byte) ((timestamp >> 8 * i) & 0xFF));
        }

        // Hashing with the device UUID makes ids built in the same millisecond on different
        // devices differ.
        String md5 = UrlUtils.hashHex(uid + LiteavSystemInfo.getDeviceUuid());
        uid = uid + md5;
        return uid;
    }

}
