/*
 * Turns player events into play-flow reports. onEvent sends each numeric event code to a handler
 * that either updates the shared PeriodStats object or builds a record and sends it through the
 * inherited sendReport and sendExtraReport. A period opens on a CompleteEvent, which clears the
 * idle flag and schedules a task that, every minute, folds play time and buffering counts into a
 * StatisticsRecord and then zeroes those counters. Codes 5 and 6 close the period: they end any
 * open buffering, add the remaining play time, cancel the task, send a general record and then a
 * period record, and remove saved records for the report id. init must run before any event so the
 * report info exists, and release stops the scheduled task.
 */
package com.tencent.thumbplayer.tplayer.stats;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.thumbplayer.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.event.PlayerEvents;
import com.tencent.thumbplayer.tplayer.stats.report.record.ElapsedRecord;
import com.tencent.thumbplayer.tplayer.stats.report.record.GeneralRecord;
import com.tencent.thumbplayer.tplayer.stats.report.record.PeriodRecord;
import com.tencent.thumbplayer.tplayer.stats.report.record.StatisticsRecord;
import com.tencent.thumbplayer.utils.ThreadManager;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

public class PlayFlowReporter extends BaseReporter {
    /**
     * True whenever no period is active. The end handlers and saveRecords do nothing while it is
     * true, so a second end event without a new start sends no report.
     */
    private boolean idle = true;
    /**
     * Set by onBufferStart and cleared by onBufferEnd. endPeriod reads it to close a buffering
     * interval that is still open when the period ends.
     */
    private boolean buffering = false;

    /**
     * Timestamps, counters and reportInfo shared by every handler and by the periodic task running
     * on the executor thread.
     */
    private PeriodStats statistics = new PeriodStats();
    private final Object lock = new Object();

    /**
     * Handle of the scheduled periodic task. Null means none is scheduled, which lets
     * startPeriodicReport keep at most one schedule.
     */
    private Future<?> reportTask = null;
    // Reports the period statistics every minute until playback becomes idle.
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // When the period has already ended, the task cancels its own future and clears the
            // handle, so the schedule stops even if stopPeriodicReport did not run.
            if (idle) {
                TPLogUtil.i(NPStringFog.decode(""), "");
                reportTask.cancel(true);
                reportTask = null;
                return;
            }
            collectStatistics();
        }
    };

    /**
     * Accepts only a CompleteEvent. The periodic task and endPeriod measure play time from
     * resumeTime.
     */
    private void onPeriodStart(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.CompleteEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.CompleteEvent completeEvent = (PlayerEvents.CompleteEvent) event;

        idle = false;

        // startTime is written only while it is 0, so it keeps the first start. Example: starts at
        // 1000 and later at 5000 leave startTime 1000 and resumeTime 5000.
        if (statistics.startTime == 0) {
            statistics.startTime = completeEvent.getTimeMs();
        }
        statistics.resumeTime = completeEvent.getTimeMs();

        TPLogUtil.i(
                NPStringFog.decode(""),
                NPStringFog.decode("") +
                        statistics.startTime +
                        NPStringFog.decode("") +
                        statistics.resumeTime
        );

        // The schedule has zero initial delay, so one statistics report is sent right away with
        // idle already false.
        startPeriodicReport();
    }


    /**
     * Accepts any event type and uses only its timestamp, with event id 0, as the end of the
     * period.
     */
    private void onPeriodEnd(PlayerEvents.EventBase event) {
        if (idle) {
            TPLogUtil.e(NPStringFog.decode(""), "");
            return;
        }

        // idle is set before reporting, so a periodic run that fires meanwhile cancels itself
        // instead of collecting.
        idle = true;

        TPGeneralPlayFlowParams generalPlayFlowParams = getGeneralPlayFlowParams(event);

        TPDynamicStatisticParams dynamicStatisticParams = getDynamicStatisticParams(event);
        endPeriod(event.getTimeMs(), 0, generalPlayFlowParams, dynamicStatisticParams);

        // Both final reports have been sent, so records saved under this report id by saveRecords
        // are dropped.
        removeRecords(statistics.reportInfo.getId());
    }

    /**
     * Same flow as onPeriodEnd, but only for a PlayFlowStatEvent, whose own event id is passed to
     * the period record.
     */
    private void onPlayFlowStatEvent(PlayerEvents.EventBase event) {
        if (idle) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        idle = true;

        if (!(event instanceof PlayerEvents.PlayFlowStatEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.PlayFlowStatEvent playFlowStatEvent = (PlayerEvents.PlayFlowStatEvent) event;
        int eventId = playFlowStatEvent.getEventId();

        TPGeneralPlayFlowParams generalPlayFlowParams = getGeneralPlayFlowParams(playFlowStatEvent);
        TPDynamicStatisticParams dynamicStatisticParams = getDynamicStatisticParams(playFlowStatEvent);
        endPeriod(playFlowStatEvent.getTimeMs(), eventId, generalPlayFlowParams, dynamicStatisticParams);

        removeRecords(statistics.reportInfo.getId());
    }


    /**
     * Accepts only a StartEvent and marks the start of a buffering interval.
     */
    private void onBufferStart(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.StartEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.StartEvent startEvent = (PlayerEvents.StartEvent) event;
        buffering = true;
        statistics.bufferStartTime = startEvent.getTimeMs();

        TPLogUtil.i(
                NPStringFog.decode(""),
                NPStringFog.decode("") + statistics.bufferStartTime);

        // Play time up to the start of buffering is counted now. Example: resumeTime 5000 and
        // buffer start 8000 add 3000 ms.
        statistics.playTime += statistics.bufferStartTime - statistics.resumeTime;
    }

    /**
     * Accepts only a BufferingEvent. The duration is measured from the event timestamps against
     * bufferStartTime.
     */
    private void onBufferEnd(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.BufferingEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.BufferingEvent bufferingEvent = (PlayerEvents.BufferingEvent) event;
        buffering = false;
        long end = bufferingEvent.getTimeMs();
        long duration = end - statistics.bufferStartTime;
        // Play time starts counting again from the elapsed-realtime clock, which collectStatistics
        // and endPeriod also read.
        statistics.resumeTime = SystemClock.elapsedRealtime();


        TPLogUtil.i(
                NPStringFog.decode(""),
                NPStringFog.decode("") + duration);

        // Buffering of up to 1200 ms is not counted.
        if (duration <= 1200) {
            return;
        }

        // Example: buffer start 8000 and end 10000 give 2000 ms, so the count rises by 1 and the
        // total by 2000. An end at 9000 gives 1000 ms and changes nothing.
        statistics.bufferCount += 1;
        statistics.bufferTotal += duration;
        statistics.bufferStartTime = 0;
    }

    /**
     * Builds the period record, logs its map and sends it through both report channels.
     */
    private void reportPeriod(long nowTimeMs, int eventId, TPGeneralPlayFlowParams generalPlayFlowParams) {
        PeriodRecord record = buildPeriodRecord(nowTimeMs, eventId, generalPlayFlowParams);
        Map<String, String> params = record.toMap();

        logParams(NPStringFog.decode(""), params);
        sendReport(NPStringFog.decode(""), params);
        sendExtraReport(NPStringFog.decode(""), params);
    }

    /**
     * Builds the general record from the tracking params and sends it the same way as
     * reportPeriod.
     */
    private void reportGeneralStats(TPGeneralPlayFlowParams generalPlayFlowParams, TPDynamicStatisticParams tpDynamicStatisticParams) {
        GeneralRecord generalRecord = buildGeneralRecord(generalPlayFlowParams, tpDynamicStatisticParams);
        Map<String, String> params = generalRecord.toMap();

        logParams(NPStringFog.decode(""), params);
        sendReport(NPStringFog.decode(""), params);
        sendExtraReport(NPStringFog.decode(""), params);
    }

    /**
     * The order of steps matters: close buffering, count play time, stop the task, then report.
     * The general record takes sequence n and the period record n+1.
     */
    private void endPeriod(long nowTimeMs, int eventId, TPGeneralPlayFlowParams generalPlayFlowParams, TPDynamicStatisticParams dynamicStatisticParams) {
        if (buffering) {
            // An open buffering interval is closed through the normal handler, so the 1200 ms rule
            // and the counters apply to it as well.
            onBufferEnd(new PlayerEvents.BufferingEvent());
            buffering = false;
        }

        long playTime = SystemClock.elapsedRealtime() - statistics.resumeTime;
        statistics.playTime += playTime;

        // Cancelling before reporting stops the minute task from sending more statistics for a
        // period that is being closed.
        stopPeriodicReport();

        TPLogUtil.i(
                NPStringFog.decode(""),
                NPStringFog.decode("") + nowTimeMs + NPStringFog.decode("") + eventId);

        reportGeneralStats(generalPlayFlowParams, dynamicStatisticParams);

        reportPeriod(nowTimeMs, eventId, generalPlayFlowParams);
    }

    /**
     * Handles code 1002. While a period is active, it stores a general record and a period record
     * through the inherited saveRecord. clearRecords and the end handlers later remove them by
     * report id.
     */
    private void saveRecords() {
        TPLogUtil.i(NPStringFog.decode(""), "");

        if (idle) {
            return;
        }

        GeneralRecord generalRecord = buildGeneralRecord(getGeneralPlayFlowParams(), getDynamicStatisticParams(false));
        saveRecord(NPStringFog.decode(""), generalRecord);

        // The current time is used as the period end. buildPeriodRecord adds now minus startTime
        // to totalPlayTime, so each save also grows that running total.
        PeriodRecord periodRecord = buildPeriodRecord(SystemClock.elapsedRealtime(), 0, getGeneralPlayFlowParams());
        saveRecord(NPStringFog.decode(""), periodRecord);
    }

    /**
     * Called by the periodic task. Reports the play time and buffering counted since the last run,
     * plus stream statistics.
     */
    private void collectStatistics() {
        TPLogUtil.i(NPStringFog.decode(""), "");

        long now = SystemClock.elapsedRealtime();
        // Example: resumeTime 5000 and now 65000 add 60000 ms. resumeTime is then reset, so the
        // next run counts only from here.
        statistics.playTime += now - statistics.resumeTime;
        statistics.resumeTime = SystemClock.elapsedRealtime();


        StatisticsRecord statisticsRecord = new StatisticsRecord();
        statisticsRecord.setBufferCount(statistics.bufferCount);
        statisticsRecord.setBufferTotalTime(statistics.bufferTotal);
        statisticsRecord.setPlayTime(statistics.playTime);

        TPDynamicStatisticParams tpDynamicStatisticParams = PlayerStatistics.collect(true);
        statisticsRecord.setMaxVideoStreamBitrate(tpDynamicStatisticParams.mMaxVideoStreamBitrate);
        statisticsRecord.setAvgVideoStreamBitrate(tpDynamicStatisticParams.mAvgVideoStreamBitrate);
        statisticsRecord.setMinVideoStreamBitrate(tpDynamicStatisticParams.mMinVideoStreamBitrate);
        statisticsRecord.setMaxVideoDecodeCostTime(tpDynamicStatisticParams.mMaxVideoDecodeCostTimeMs);
        statisticsRecord.setAvgVideoDecodeCostTime(tpDynamicStatisticParams.mAvgVideoDecodeCostTimeMs);
        statisticsRecord.setMinVideoDecodeCostTime(tpDynamicStatisticParams.mMinVideoDecodeCostTimeMs);
        statisticsRecord.setMaxVideoGopSize(tpDynamicStatisticParams.mMaxVideoGopSize);
        statisticsRecord.setAvgVideoGopSize(tpDynamicStatisticParams.mAvgVideoGopSize);
        statisticsRecord.setMinVideoGopSize(tpDynamicStatisticParams.mMinVideoGopSize);
        statisticsRecord.setVideoDecodeFrameCount(tpDynamicStatisticParams.mVideoDecodeFrameCount);
        statisticsRecord.setVideoRenderFrameCount(tpDynamicStatisticParams.mVideoRenderFrameCount);
        statisticsRecord.setVideoBufferedDuration(tpDynamicStatisticParams.mVideoBufferedDurationMs);
        statisticsRecord.setAudioBufferedDuration(tpDynamicStatisticParams.mAudioBufferedDurationMs);

        // Period extend info is attached only to this record. It is cleared after sending.
        fillPeriodExtendInfo(statistics);

        // Every record built here takes the next sequence number before the report info is
        // refreshed.
        statistics.reportInfo.setSequence(reportSequence++);
        ReportUtil.refreshReportInfo(statistics.reportInfo);

        statisticsRecord.setReportInfo(statistics.reportInfo);
        Map<String, String> params = statisticsRecord.toMap();

        logParams(NPStringFog.decode(""), params);
        sendReport(NPStringFog.decode(""), params);
        sendExtraReport(NPStringFog.decode(""), params);

        // The counters are zeroed so each statistics report covers only the last interval. The
        // extend info is cleared so later records do not carry it.
        statistics.bufferCount = 0;
        statistics.bufferTotal = 0;
        statistics.playTime = 0;
        statistics.reportInfo.setExtendInfo(null);
        statistics.reportInfo.setExtendExtraInfo(null);
    }

    /**
     * Handles code 2. Sends an ElapsedRecord measured from PeriodTimes.startTime, and stores the
     * event time as endTime, which buildGeneralRecord reads.
     */
    private void onTimeEvent(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.TimeEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.TimeEvent timeEvent = (PlayerEvents.TimeEvent) event;
        // Example: PeriodTimes.startTime 2000 and event time 7500 give an elapsed time of 5500.
        long playTime = timeEvent.getTimeMs() - PeriodTimes.startTime;
        statistics.endTime = timeEvent.getTimeMs();

        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + playTime);

        fillBaseInfo(statistics);

        statistics.reportInfo.setSequence(reportSequence++);
        ReportUtil.refreshReportInfo(statistics.reportInfo);

        fillExtendInfo(statistics);

        ElapsedRecord elapsedRecord = new ElapsedRecord();
        elapsedRecord.setElapsedTime(playTime);
        elapsedRecord.setReportInfo(statistics.reportInfo);
        Map<String, String> params = elapsedRecord.toMap();

        logParams(NPStringFog.decode(""), params);
        sendReport(NPStringFog.decode(""), params);
        sendExtraReport(NPStringFog.decode(""), params);
    }

    /**
     * Handles code 100. Only stores the value in statistics.code; nothing is sent here.
     */
    private void onIntEvent(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.IntEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.IntEvent intEvent = (PlayerEvents.IntEvent) event;
        int code = intEvent.getValue();

        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + code);

        statistics.code = code;
    }

    /**
     * Handles code 101. Stores the key and value, and a later event replaces both.
     */
    private void onDualTextEvent(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.DualTextEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.DualTextEvent dualTextEvent = (PlayerEvents.DualTextEvent) event;

        String key = dualTextEvent.getKey();
        String value = dualTextEvent.getValue();

        TPLogUtil.i(
                NPStringFog.decode(""),
                        NPStringFog.decode("") + key + NPStringFog.decode("") + value);

        statistics.key = key;
        statistics.value = value;
    }

    /**
     * Handles code 102. Stores the text in statistics, replacing any earlier text.
     */
    private void onTextEvent(PlayerEvents.EventBase event) {
        if (!(event instanceof PlayerEvents.TextEvent)) {
            TPLogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }

        PlayerEvents.TextEvent textEvent = (PlayerEvents.TextEvent) event;
        String data = textEvent.getText();


        TPLogUtil.i(NPStringFog.decode(""), NPStringFog.decode("") + data);

        statistics.text = data;
    }


    /**
     * Schedules periodicTask at a fixed rate of 60000 ms with no initial delay. Holding lock and
     * checking for null keeps repeated period starts from stacking schedules.
     */
    private void startPeriodicReport() {
        TPLogUtil.i(NPStringFog.decode(""), "");

        synchronized (lock) {
            if (reportTask == null) {
                reportTask = ThreadManager.getInstance().getScheduledExecutor().scheduleAtFixedRate(
                        periodicTask,
                        0,
                        60 * 1000,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * cancel(true) may interrupt a run that is in progress. Clearing the handle lets a later
     * period start schedule again.
     */
    private synchronized void stopPeriodicReport() {
        TPLogUtil.i(NPStringFog.decode(""), "");

        synchronized (lock) {
            if (reportTask != null) {
                reportTask.cancel(true);
                reportTask = null;
            }
        }
    }

    /**
     * Handles code 1001. Drops the records saved for the current report id.
     */
    private void clearRecords() {
        TPLogUtil.i(NPStringFog.decode(""), "");

        removeRecords(statistics.reportInfo.getId());
    }

    /**
     * Adds nowTimeMs minus startTime to totalPlayTime and reports that running total. Example:
     * startTime 1000 and now 61000 add 60000; a later call at 121000 adds 120000, for 180000 in
     * all.
     */
    private PeriodRecord buildPeriodRecord(long nowTimeMs, int eventId, TPGeneralPlayFlowParams generalPlayFlowParams) {
        PeriodRecord record = new PeriodRecord();

        long playTime = nowTimeMs - statistics.startTime;
        statistics.totalPlayTime += playTime;
        record.setPlayTime(statistics.totalPlayTime);

        record.setEventId(eventId);

        fillDecoderInfo(record, generalPlayFlowParams);

        statistics.reportInfo.setSequence(reportSequence++);
        ReportUtil.refreshReportInfo(statistics.reportInfo);
        record.setReportInfo(statistics.reportInfo);

        return record;
    }

    /**
     * Combines the PeriodTimes create, open and start times with the endTime from the last time
     * event and the core tracking times, then takes the next sequence number.
     */
    private GeneralRecord buildGeneralRecord(TPGeneralPlayFlowParams generalPlayFlowParams, TPDynamicStatisticParams tpDynamicStatisticParams) {
        GeneralRecord record = new GeneralRecord();

        record.setCreateTime(PeriodTimes.createTime);
        record.setOpenTime(PeriodTimes.openTime);
        record.setStartTime(PeriodTimes.startTime);
        record.setEndTime(statistics.endTime);

        fillTrackingTimes(record, generalPlayFlowParams);

        statistics.reportInfo.setSequence(reportSequence++);
        ReportUtil.refreshReportInfo(statistics.reportInfo);
        record.setReportInfo(statistics.reportInfo);

        return record;
    }

    /**
     * Copies the decoder, renderer and demuxer types from the base media params into the period
     * record.
     */
    private void fillDecoderInfo(PeriodRecord record, TPGeneralPlayFlowParams generalPlayFlowParams) {
        record.setVideoDecoderType(generalPlayFlowParams.mPlayerBaseMediaParams.mVideoDecoderType);
        record.setAudioDecoderType(generalPlayFlowParams.mPlayerBaseMediaParams.mAudioDecoderType);
        record.setVideoRenderType(generalPlayFlowParams.mPlayerBaseMediaParams.mVideoRenderType);
        record.setAudioRenderType(generalPlayFlowParams.mPlayerBaseMediaParams.mAudioRenderType);
        record.setDemuxerType(generalPlayFlowParams.mPlayerBaseMediaParams.mDemuxerType);
    }

    /**
     * Copies each stage time from the general tracking params into the matching setter of the
     * general record.
     */
    private void fillTrackingTimes(GeneralRecord record, TPGeneralPlayFlowParams generalPlayFlowParams) {
        record.setCoreApiPrepareTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        record.setCoreSchedulingThreadPrepareTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
        record.setDemuxerThreadPrepareTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
        record.setDemuxerOpenFileTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);
        record.setCoreApiPrepareTimeAgain(generalPlayFlowParams.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        record.setInitFirstClipPositionTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
        record.setFirstVideoPacketReadTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
        record.setFirstAudioPacketReadTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
        record.setDemuxerThreadOnPreparedTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
        record.setCoreSchedulingThreadOnPreparedTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
        record.setVideoDecoderOpenedTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
        record.setFirstVideoFrameRenderTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
        record.setAudioDecoderOpenedTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
        record.setFirstAudioFrameRenderTime(generalPlayFlowParams.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
    }

    /**
     * Leaves the report info unchanged when there is no getter or it returns null. Otherwise
     * splitExtendInfo divides the map between the two extend maps.
     */
    private void fillPeriodExtendInfo(ReportInfoHolder reportInfoHolder) {
        ITPReportInfoGetter getter = reportInfoGetter;
        if (getter == null) {
            return;
        }

        Map<String, String> additionalInfoMap = getter.getPeriodExtendReportInfo();
        if (additionalInfoMap == null) {
            TPLogUtil.e(NPStringFog.decode(""), "");
            return;
        }

        HashMap<String, String> extendInfo = new HashMap<>();
        HashMap<String, String> extendExtraInfo = new HashMap<>();

        BaseReporter.splitExtendInfo(additionalInfoMap, extendInfo, extendExtraInfo);

        reportInfoHolder.reportInfo.setExtendInfo(extendInfo);
        reportInfoHolder.reportInfo.setExtendExtraInfo(extendExtraInfo);
    }

    /**
     * The base setup runs first, then the shared report info is initialized for every later
     * record.
     */
    @Override
    public void init(Context context, ReportConfig config) {
        super.init(context, config);
        ReportUtil.initReportInfo(statistics.reportInfo);
    }

    /**
     * Stopping the periodic task here ends the minute reports even if no end event arrived.
     */
    @Override
    public void release() {
        super.release();
        stopPeriodicReport();
    }

    /**
     * Codes not listed in the switch are ignored.
     */
    @Override
    public void onEvent(int what, PlayerEvents.EventBase args) {
        switch (what) {
            case 2:
                onTimeEvent(args);
                break;
            case 3:
                onPeriodStart(args);
                break;
            case 5:
                onPeriodEnd(args);
                break;
            case 6:
                onPlayFlowStatEvent(args);
                break;
            case 9:
                onBufferStart(args);
                break;
            case 10:
                onBufferEnd(args);
                break;
            case 100:
                onIntEvent(args);
                break;
            case 101:
                onDualTextEvent(args);
                break;
            case 102:
                onTextEvent(args);
                break;
            case 1001:
                clearRecords();
                break;
            case 1002:
                saveRecords();
                break;
            default:
                break;
        }
    }
}
