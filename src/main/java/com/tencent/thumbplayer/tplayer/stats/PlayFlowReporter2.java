/*
 * Turns player lifecycle events into statistics reports. onEvent sends each event group to a
 * handler. The handler first checks the event's runtime type, then updates the shared PlayStats
 * object and the idle, buffering, waitingFirstFrame and paused flags. Event timestamps open and
 * close intervals (buffering, render wait, pause), and their lengths feed counters and totals.
 * When a stop or restart event ends a session, endPlayFlow closes any open interval and sends a
 * player-info report, then a play-flow report, followed by a DRM report. Every report stamps
 * stats.reportInfo with the next sequence value, and most go out through report, reportLocal and
 * reportRemote.
 */
package com.tencent.thumbplayer.tplayer.stats;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.thumbplayer.api.TPDrmInfo;
import com.tencent.thumbplayer.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.event.PlayerEvents;
import com.tencent.thumbplayer.tplayer.stats.report.model.DrmStatReport;
import com.tencent.thumbplayer.tplayer.stats.report.model.JitterStatReport;
import com.tencent.thumbplayer.tplayer.stats.report.model.PlayFlowStatReport;
import com.tencent.thumbplayer.tplayer.stats.report.model.PlaybackResultStatReport;
import com.tencent.thumbplayer.tplayer.stats.report.model.PlayerInfoStatReport;
import com.tencent.thumbplayer.tplayer.stats.report.model.TrackStatReport;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.Map;

import obfuse.NPStringFog;

/**
 * 播放相关的事件
 */
public class PlayFlowReporter2 extends BaseReporter {

    /**
     * True outside a playing session. It starts true, onPlayStart clears it, and onPlayStop or
     * onPlayRestart set it again; both return early while it is true, so a session is finalized at
     * most once.
     */
    private boolean idle = true;
    /**
     * Set by onBufferStart and cleared by onBufferEnd or endPlayFlow. While it is set,
     * onRenderStart keeps the earlier bufferStartMs and onRenderEnd measures nothing.
     */
    private boolean buffering = false;
    /**
     * True between onRenderStart and onRenderEnd; onBufferStart and endPlayFlow close a wait that
     * is still open.
     */
    private boolean waitingFirstFrame = false;
    /**
     * Set by onPause, which ignores further pause events while it is set, so errorStartMs keeps
     * the first timestamp. onPlayStart or endPlayFlow clear it.
     */
    private boolean paused = false;
    /**
     * Accumulates timestamps, counters and track entries for this reporter, and holds the
     * reportInfo that every outgoing report carries.
     */
    private PlayStats stats;

    public PlayFlowReporter2() {
        stats = new PlayStats();
    }

    /**
     * Builds the play-flow report and sends the same map to all three outputs.
     */
    private void reportPlayFlow(long elapsedMs, int eventId, TPGeneralPlayFlowParams info) {
        PlayFlowStatReport tmp = buildPlayFlowReport(elapsedMs, eventId, info);
        Map<String, String> result = tmp.toMap();
        report(NPStringFog.decode(""), result);

        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
    }

    // closes open render/buffer/pause intervals, then reports player info and play flow
    private void endPlayFlow(long timeMs, int eventId, TPGeneralPlayFlowParams info, TPDynamicStatisticParams stat) {
        // The render wait is closed before the buffering interval because onRenderEnd measures
        // only while buffering is still false. A wait that overlaps a buffering interval is
        // therefore dropped, not counted.
        if (waitingFirstFrame) {
            onRenderEnd(new PlayerEvents.BufferingEvent());
            waitingFirstFrame = false;
        }
        if (buffering) {
            onBufferEnd(new PlayerEvents.StopEvent());
            buffering = false;
        }
        if (paused) {
            // A pause still open at session end is added to errorTotalMs using the current clock.
            // For example, errorStartMs 40000 and now 43000 add 3000. Zero means no pause is open.
            if (stats.errorStartMs > 0) {
                stats.errorTotalMs = stats.errorTotalMs + (SystemClock.elapsedRealtime() - stats.errorStartMs);
                stats.errorStartMs = 0;
            }
            paused = false;
        }
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + timeMs + NPStringFog.decode("") + eventId);
        // Player info goes out before play flow, and the two take consecutive sequence numbers.
        reportPlayerParams(info, stat);
        reportPlayFlow(timeMs, eventId, info);
    }

    private PlayFlowStatReport buildPlayFlowReport(long elapsedMs, int eventId, TPGeneralPlayFlowParams info) {

        // general
        PlayFlowStatReport report = new PlayFlowStatReport();
        // Converts the absolute clock value into time since the session's first start. For
        // example, startTimeMs 10000 and a stop at 70000 give 60000. The result is also kept in
        // stats.
        stats.elapsedMs = elapsedMs - stats.startTimeMs;
        report.setElapsedMs(stats.elapsedMs);
        report.setEventId(eventId);
        // The pause count comes from stopCount, which onBufferEnd increments on every buffer end,
        // not only on stalls.
        report.setPauseCount(stats.stopCount);
        report.setStallCount(stats.stallCount);
        report.setStallTotalMs(stats.stallTotalMs);
        report.setBufferCount(stats.bufferCount);
        report.setBufferTotalMs(stats.bufferTotalMs);

        fillDecoderTypes(report, info);

        // Each report takes the next value of the shared sequence counter, so this reporter's
        // reports are numbered in the order they are sent.
        stats.reportInfo.setSequence(sequence++);
        ReportSession.prepare(stats.reportInfo);
        report.setReportInfo(stats.reportInfo);
        return report;
    }

    private void reportDrmInfo(TPDrmInfo info) {
        DrmStatReport tmp = buildDrmReport(info);
        Map<String, String> result = tmp.toMap();
        report(NPStringFog.decode(""), result);

        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
    }

    /**
     * Tracks are keyed by the timeMs carried in the track events. A key that was never added, or
     * was already reported, only logs.
     */
    private void reportTrackStats(long timeMs, long endTime, int eventId) {
        if (!stats.tracks.containsKey(timeMs)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + timeMs);
            return;
        }
        PlayStats.TrackInfo track = stats.tracks.get(timeMs);
        // Duration runs from the clock time recorded when the track was added to the clock time of
        // the stats event.
        long elapsedMs = endTime - track.timeMs;
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + timeMs + NPStringFog.decode("") + elapsedMs + NPStringFog.decode("") + track.index);

        TrackStatReport report = new TrackStatReport();
        // The index written is the eventId of the stats event; track.index from the add event
        // appears only in the log.
        report.setIndex(eventId);
        report.setElapsedMs(elapsedMs);
        report.setTrackType(track.trackInfo.getTrackType());
        report.setInternal(track.trackInfo.isInternal ? 1 : 0);

        ReportSession.prepare(stats.reportInfo);
        stats.reportInfo.setSequence(sequence++);
        report.setReportInfo(stats.reportInfo);

        Map<String, String> result = report.toMap();
        report(NPStringFog.decode(""), result);
        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
        // Removing the entry gives one report per added track; a repeat stats event for the same
        // key lands in the unknown-key branch.
        stats.tracks.remove(timeMs);
    }

    private void reportPlayerParams(TPGeneralPlayFlowParams info, TPDynamicStatisticParams stat) {
        PlayerInfoStatReport tmp = buildPlayerReport(info, stat);
        Map<String, String> result = tmp.toMap();
        report(NPStringFog.decode(""), result);

        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
    }

    /**
     * Copies the decoder, renderer and demuxer types; info and its mPlayerBaseMediaParams must be
     * non-null.
     */
    private void fillDecoderTypes(PlayFlowStatReport report, TPGeneralPlayFlowParams info) {
        report.setVideoDecoderType(info.mPlayerBaseMediaParams.mVideoDecoderType);
        report.setAudioDecoderType(info.mPlayerBaseMediaParams.mAudioDecoderType);
        report.setVideoRenderType(info.mPlayerBaseMediaParams.mVideoRenderType);
        report.setAudioRenderType(info.mPlayerBaseMediaParams.mAudioRenderType);
        report.setDemuxerType(info.mPlayerBaseMediaParams.mDemuxerType);
    }

    /**
     * Copies bitrate and decode-cost maximum, average and minimum, plus frame counts, from the
     * dynamic statistics; stat must be non-null.
     */
    private void fillBitrateStats(PlayerInfoStatReport report, TPDynamicStatisticParams stat) {
        report.setMaxVideoBitrate(stat.mMaxVideoStreamBitrate);
        report.setAvgVideoBitrate(stat.mAvgVideoStreamBitrate);
        report.setMinVideoBitrate(stat.mMinVideoStreamBitrate);
        report.setMaxDecodeCostMs(stat.mMaxVideoDecodeCostTimeMs);
        report.setAvgDecodeCostMs(stat.mAvgVideoDecodeCostTimeMs);
        report.setMinDecodeCostMs(stat.mMinVideoDecodeCostTimeMs);
        report.setDecodeFrameCount(stat.mVideoDecodeFrameCount);
        report.setRenderFrameCount(stat.mVideoRenderFrameCount);
    }

    private void fillTimingStats(PlayerInfoStatReport report, TPGeneralPlayFlowParams info) {
        // timing
        report.setCoreApiPrepareMs(info.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        report.setCoreSchedulingPrepareMs(info.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
        report.setDemuxerThreadPrepareMs(info.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
        report.setDemuxerOpenFileMs(info.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);

        // mCoreApiPrepareTimeMs is written a second time through a separate setter, so both report
        // fields carry the same value.
        report.setCoreApiPrepareTimeMs(info.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        report.setInitFirstClipPositionMs(info.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
        report.setFirstVideoPacketReadMs(info.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
        report.setFirstAudioPacketReadMs(info.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
        report.setDemuxerThreadOnPreparedMs(info.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
        report.setCoreSchedulingOnPreparedMs(info.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
        report.setVideoDecoderOpenedMs(info.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
        report.setFirstVideoFrameRenderMs(info.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
        report.setAudioDecoderOpenedMs(info.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
        report.setFirstAudioFrameRenderMs(info.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
    }

    private PlayerInfoStatReport buildPlayerReport(TPGeneralPlayFlowParams info, TPDynamicStatisticParams stat) {
        // general
        PlayerInfoStatReport report = new PlayerInfoStatReport();
        // Open, prepare and start times come from the static PlaybackTimes holder. The end time is
        // whatever onPlayEnd last stored in stats.
        report.setOpenMs(PlaybackTimes.openMs);
        report.setPrepareMs(PlaybackTimes.prepareMs);
        report.setStartMs(PlaybackTimes.startMs);
        report.setEndTimeMs(stats.endTimeMs);
        fillTimingStats(report, info);
        fillBitrateStats(report, stat);

        ReportSession.prepare(stats.reportInfo);
        stats.reportInfo.setSequence(sequence++);
        report.setReportInfo(stats.reportInfo);
        return report;
    }

    private DrmStatReport buildDrmReport(TPDrmInfo info) {
        DrmStatReport report = new DrmStatReport();
        // Copies the DRM capability fields and the start and end timestamps of each provisioning
        // and key-exchange step unchanged; info must be non-null.
        report.setDrmAbility(info.drmAbility);
        report.setSupportSecureDecoder(info.drmSupportSecureDecoder);
        report.setSupportSecureDecrypt(info.drmSupportSecureDecrypt);
        report.setSecureLevel(info.drmSecureLevel);
        report.setComponentName(info.drmComponentName);
        report.setDrmType(info.drmType);
        report.setPrepareStartMs(info.drmPrepareStartTimeMs);
        report.setPrepareEndMs(info.drmPrepareEndTimeMs);
        report.setOpenSessionStartMs(info.drmOpenSessionStartTimeMs);
        report.setOpenSessionEndMs(info.drmOpenSessionEndTimeMs);
        report.setGetProvisionReqStartMs(info.drmGetProvisionReqStartTimeMs);
        report.setGetProvisionReqEndMs(info.drmGetProvisionReqEndTimeMs);
        report.setSendProvisionReqMs(info.drmSendProvisionReqTimeMs);
        report.setRecvProvisionRespMs(info.drmRecvProvisionRespTimeMs);
        report.setProvideProvisionRespStartMs(info.drmProvideProvisionRespStartTimeMs);
        report.setProvideProvisionRespEndMs(info.drmProvideProvisionRespEndTimeMs);
        report.setGetKeyReqStartMs(info.drmGetKeyReqStartTimeMs);
        report.setGetKeyReqEndMs(info.drmGetKeyReqEndTimeMs);
        report.setSendKeyReqMs(info.drmSendKeyReqTimeMs);
        report.setRecvKeyRespMs(info.drmRecvKeyRespTimeMs);
        report.setProvideKeyRespStartMs(info.drmProvideKeyRespStartTimeMs);
        report.setProvideKeyRespEndMs(info.drmProvideKeyRespEndTimeMs);

        ReportSession.prepare(stats.reportInfo);
        stats.reportInfo.setSequence(sequence++);
        report.setReportInfo(stats.reportInfo);
        return report;
    }

    /**
     * Group 1001 handler: sends only the DRM report built from the DRM info held in reportInfo,
     * whatever the idle state.
     */
    private void flushStats() {
        TPLogUtil.i(NPStringFog.decode(""), "");
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * Group 1002 handler: snapshots the current session with freshly queried params and the
     * current clock, using event id 0.
     */
    private void reportIdleStats() {
        TPLogUtil.i(NPStringFog.decode(""), "");
        // Outside a session there is nothing to snapshot, so nothing is sent.
        if (idle) {
            return;
        }
        PlayerInfoStatReport playerReport = buildPlayerReport(getGeneralParams(), getDynamicParams(false));
        // Unlike the other paths, these two reports go only to report, not to reportLocal or
        // reportRemote.
        report(NPStringFog.decode(""), playerReport);

        PlayFlowStatReport flowReport = buildPlayFlowReport(SystemClock.elapsedRealtime(), 0, getGeneralParams());
        report(NPStringFog.decode(""), flowReport);
    }

    /**
     * Group 2 handler: writes the playback-result report with the duration measured from
     * PlaybackTimes.startMs. For example, a start at 5000 and an end at 125000 give 120000.
     */
    private void onPlayEnd(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.TimeEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.TimeEvent event = (PlayerEvents.TimeEvent) data;
        long elapsedMs = event.getElapsedRealtime() - PlaybackTimes.startMs;
        // Stored so that later player-info reports carry the end time.
        stats.endTimeMs = event.getElapsedRealtime();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + elapsedMs);

        // fillSummary runs before the sequence and session preparation of reportInfo, and
        // fillSummaryExtra runs after them.
        fillSummary(stats);
        stats.reportInfo.setSequence(sequence++);
        ReportSession.prepare(stats.reportInfo);
        fillSummaryExtra(stats);

        PlaybackResultStatReport report = new PlaybackResultStatReport();
        report.setPlayDurationMs(elapsedMs);
        report.setReportInfo(stats.reportInfo);
        Map<String, String> result = report.toMap();
        report(NPStringFog.decode(""), result);

        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
    }

    /**
     * Group 3 handler: opens or resumes a session and closes any open pause interval.
     */
    private void onPlayStart(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.CompleteEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.CompleteEvent event = (PlayerEvents.CompleteEvent) data;
        idle = false;
        paused = false;
        // Zero marks an unset start, so only the first start of a session fixes the base for
        // play-flow elapsed times; later starts only move completeTimeMs.
        if (stats.startTimeMs == 0) {
            stats.startTimeMs = event.getElapsedRealtime();
        }
        stats.completeTimeMs = event.getElapsedRealtime();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stats.completeTimeMs);
        // Adds the pause length, then resets the marker so the pause is not counted twice. For
        // example, errorStartMs 20000 and this event at 26000 add 6000.
        if (stats.errorStartMs > 0) {
            stats.errorTotalMs = stats.errorTotalMs + event.getElapsedRealtime() - stats.errorStartMs;
            stats.errorStartMs = 0;
        }
    }

    /**
     * Group 5 handler: finalizes the session with event id 0, then sends the DRM report.
     */
    private void onPlayStop(PlayerEvents.EventBase data) {
        if (idle) {
            TPLogUtil.e(NPStringFog.decode(""), "");
            return;
        }

        // Set before reporting so that the guard above rejects a second stop.
        idle = true;
        TPGeneralPlayFlowParams info = getPlayFlowParams(data);
        TPDynamicStatisticParams stat = getDynamicParams(data);
        endPlayFlow(data.getElapsedRealtime(), 0, info, stat);
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * Group 6 handler: finalizes the session like a stop, but takes the event id from the event's
     * getDuration value.
     */
    private void onPlayRestart(PlayerEvents.EventBase data) {
        if (idle) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        idle = true;
        if (!(data instanceof PlayerEvents.PlayFlowStatEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.PlayFlowStatEvent event = (PlayerEvents.PlayFlowStatEvent) data;
        int eventId = event.getDuration();
        TPGeneralPlayFlowParams info = getPlayFlowParams(event);
        TPDynamicStatisticParams stat = getDynamicParams(event);
        endPlayFlow(event.getElapsedRealtime(), eventId, info, stat);
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * Group 100 handler: stores the value in stats.videoIndex; nothing in this class reports it.
     */
    private void onVideoIndex(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.IntEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.IntEvent event = (PlayerEvents.IntEvent) data;
        int value = event.getValue();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + value);
        stats.videoIndex = value;
    }

    /**
     * Group 101 handler: stores both strings in stats.
     */
    private void onMediaInfo(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.DualTextEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.DualTextEvent event = (PlayerEvents.DualTextEvent) data;
        String first = event.getFirst();
        String second = event.getSecond();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + first + NPStringFog.decode("") + second);
        stats.mediaFirst = first;
        stats.mediaSecond = second;
    }

    /**
     * Group 102 handler: keeps the last session id received.
     */
    private void onSessionId(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.TextEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.TextEvent event = (PlayerEvents.TextEvent) data;
        String sessionId = event.getText();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + sessionId);
        stats.sessionId = sessionId;
    }

    /**
     * Group 7 handler: opens a buffering interval after closing any open render wait and any
     * earlier buffering interval, so intervals never nest.
     */
    private void onBufferStart(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.PauseEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.PauseEvent event = (PlayerEvents.PauseEvent) data;
        if (waitingFirstFrame) {
            onRenderEnd(new PlayerEvents.BufferingEvent());
        }
        if (buffering) {
            onBufferEnd(new PlayerEvents.StopEvent());
        }
        buffering = true;
        // Start of the buffering interval that onBufferEnd measures.
        stats.pauseStartMs = event.getElapsedRealtime();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stats.pauseStartMs);
    }

    /**
     * Group 4 handler: opens the interval that onPlayStart or endPlayFlow later adds to
     * errorTotalMs.
     */
    private void onPause(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.ErrorEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.ErrorEvent event = (PlayerEvents.ErrorEvent) data;
        if (paused) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        paused = true;
        stats.errorStartMs = event.getElapsedRealtime();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stats.errorStartMs);
    }

    /**
     * Group 8 handler: closes the buffering interval opened by onBufferStart.
     */
    private void onBufferEnd(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.StopEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.StopEvent event = (PlayerEvents.StopEvent) data;
        buffering = false;
        long stalled = event.getElapsedRealtime() - stats.pauseStartMs;
        // Only intervals over 1200 ms count as stalls. For example, pauseStartMs 5000 and an end
        // at 6500 give 1500, adding one stall of 1500 ms; an end at 6000 gives 1000 and adds no
        // stall.
        if (stalled > 1200L) {
            stats.stallCount++;
            stats.stallTotalMs += stalled;
        }
        // Every buffer end counts here, stall or not.
        stats.stopCount++;
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stalled + NPStringFog.decode("") + stats.stopCount + NPStringFog.decode("") + stats.stallCount + NPStringFog.decode("") + stats.stallTotalMs);
    }

    /**
     * Group 11 handler: records a track keyed by the event's timeMs.
     */
    private void onTrackAdded(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.TrackEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.TrackEvent event = (PlayerEvents.TrackEvent) data;
        int eventId = event.getIndex();
        long timeMs = event.getTimeMs();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + eventId + NPStringFog.decode("") + timeMs);
        // The first entry for a key wins; a repeated add does not reset its start time.
        if (stats.tracks.containsKey(timeMs)) {
            return;
        }
        PlayStats.TrackInfo track = new PlayStats.TrackInfo();
        track.index = eventId;
        track.trackInfo = event.getTrackInfo();
        // The start of the measured interval is the event's clock time, not the timeMs key.
        track.timeMs = event.getElapsedRealtime();
        stats.tracks.put(event.getTimeMs(), track);
    }

    /**
     * Group 12 handler: the long value selects the track entry and the int value becomes the
     * report index.
     */
    private void onTrackStats(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.IntLongEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.IntLongEvent event = (PlayerEvents.IntLongEvent) data;
        int eventId = event.getIntValue();
        long timeMs = event.getLongValue();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + eventId + NPStringFog.decode("") + timeMs);
        reportTrackStats(timeMs, event.getElapsedRealtime(), eventId);
    }

    /**
     * Group 9 handler: opens the wait for rendering.
     */
    private void onRenderStart(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.StartEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.StartEvent event = (PlayerEvents.StartEvent) data;
        waitingFirstFrame = true;
        // While buffering, the earlier bufferStartMs is kept. onRenderEnd also ignores the wait as
        // long as buffering is still set.
        if (buffering) {
            return;
        }
        stats.bufferStartMs = event.getElapsedRealtime();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stats.bufferStartMs);
    }

    /**
     * Group 10 handler: measures the render wait and sends a jitter report when the wait is long.
     */
    private void onRenderEnd(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.BufferingEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.BufferingEvent event = (PlayerEvents.BufferingEvent) data;
        waitingFirstFrame = false;
        if (buffering) {
            return;
        }
        long buffered = event.getElapsedRealtime() - stats.bufferStartMs;
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + buffered);
        // Waits of 1200 ms or less are dropped. For example, bufferStartMs 3000 and an end at 5000
        // give 2000, which adds one buffer of 2000 ms and a jitter report carrying the current
        // rate.
        if (buffered <= 1200L) {
            return;
        }
        stats.bufferCount++;
        stats.bufferTotalMs += buffered;
        JitterStatReport jitterReport = new JitterStatReport();
        // rate is whatever the last group 13 event set.
        jitterReport.setRate(stats.rate);
        jitterReport.setDurationMs(buffered);
        ReportSession.prepare(stats.reportInfo);
        stats.reportInfo.setSequence(sequence++);
        jitterReport.setReportInfo(stats.reportInfo);
        Map<String, String> result = jitterReport.toMap();
        report(NPStringFog.decode(""), result);

        String TAG = NPStringFog.decode("");
        reportLocal(TAG, result);
        reportRemote(TAG, result);
    }

    /**
     * Group 13 handler: stores the rate that later jitter reports carry.
     */
    private void onTrackInfo(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.FloatEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        PlayerEvents.FloatEvent event = (PlayerEvents.FloatEvent) data;
        stats.rate = event.getRate();
        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + stats.rate);
    }

    /**
     * Group 14 handler: reports the DRM info carried by the event rather than the one held in
     * reportInfo.
     */
    private void onReportRequest(PlayerEvents.EventBase data) {
        if (!(data instanceof PlayerEvents.DrmEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), "");
            return;
        }
        PlayerEvents.DrmEvent event = (PlayerEvents.DrmEvent) data;
        reportDrmInfo(event.getDrmInfo());
    }

    /**
     * Lets the base class attach first, then passes stats.reportInfo to ReportSession.attach.
     */
    @Override
    public void attach(Context context, ReportConfig config) {
        super.attach(context, config);
        ReportSession.attach(stats.reportInfo);
    }

    /**
     * Adds no cleanup of its own; stats and flags keep their values.
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * Dispatches by group number and ignores unknown groups; each handler checks the event's type
     * itself.
     */
    @Override
    public void onEvent(int group, PlayerEvents.EventBase data) {
        switch (group) {
            case 2:
                onPlayEnd(data);
                break;
            case 3:
                onPlayStart(data);
                break;
            case 4:
                onPause(data);
                break;
            case 5:
                onPlayStop(data);
                break;
            case 6:
                onPlayRestart(data);
                break;
            case 7:
                onBufferStart(data);
                break;
            case 8:
                onBufferEnd(data);
                break;
            case 9:
                onRenderStart(data);
                break;
            case 10:
                onRenderEnd(data);
                break;
            case 11:
                onTrackAdded(data);
                break;
            case 12:
                onTrackStats(data);
                break;
            case 13:
                onTrackInfo(data);
                break;
            case 14:
                onReportRequest(data);
                break;
            case 100:
                onVideoIndex(data);
                break;
            case 101:
                onMediaInfo(data);
                break;
            case 102:
                onSessionId(data);
                break;
            case 1001:
                flushStats();
                break;
            case 1002:
                reportIdleStats();
                break;
            default:
                break;
        }
    }
}
