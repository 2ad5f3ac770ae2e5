/*
 * Defines plain event value objects for player callbacks, all extending EventBase. EventBase
 * stamps each instance at creation with both the elapsedRealtime clock and wall-clock time. Each
 * subclass constructor fixes a numeric id through the protected setter, 101 to 117 in one group
 * and 201 to 204 in another. Payloads are set and read through setters and getters with no
 * validation, and object payloads are held by reference.
 */
package com.tencent.thumbplayer.event;

import android.os.SystemClock;

import com.tencent.thumbplayer.api.TPDrmInfo;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.core.player.TPGeneralPlayFlowParams;

import obfuse.NPStringFog;

public class PlayerEvents {
    /**
     * Both timestamps are taken by field initializers when the event is constructed, not when it
     * is handled; elapsedRealtime is not shifted by wall-clock changes, so it suits measuring the
     * gap between two events.
     */
    public static class EventBase {
        private long elapsedRealtime = SystemClock.elapsedRealtime();
        private long timestamp = System.currentTimeMillis();
        /**
         * -1 would mark an event with no assigned id; every subclass here assigns one in its
         * constructor.
         */
        private int eventId = -1;

        public int getEventId() {
            return eventId;
        }

        /**
         * Protected, so outside this package only subclasses can set the id, and no public method
         * changes it after construction.
         */
        protected void setEventId(int eventId) {
            this.eventId = eventId;
        }

        public long getElapsedRealtime() {
            return elapsedRealtime;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class StringEvent extends EventBase {
        /**
         * message starts from a decoded constant rather than null, unlike the String fields of
         * TextEvent, DualTextEvent and MediaInfoEvent, which start null.
         */
        private String message = NPStringFog.decode("");

        public StringEvent() {
            setEventId(101);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * timeMs and errorCode are 0 until their setters run, so an unset event reads as zero time
     * with code 0.
     */
    public static class TimeEvent extends EventBase {
        private long timeMs;
        private int errorCode;

        public TimeEvent() {
            setEventId(102);
        }

        public void setTimeMs(long timeMs) {
            this.timeMs = timeMs;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public long getTimeMs() {
            return timeMs;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Carries no payload; only id 103 and the base timestamps tell it apart.
     */
    public static class CompleteEvent extends EventBase {
        public CompleteEvent() {
            setEventId(103);
        }
    }

    /**
     * Carries no error details of its own; only id 104 and the base timestamps.
     */
    public static class ErrorEvent extends EventBase {
        public ErrorEvent() {
            setEventId(104);
        }
    }

    /**
     * Either parameter object is null until its setter is called; getters return the same
     * references that were set.
     */
    public static class DynamicStatEvent extends EventBase {
        private TPGeneralPlayFlowParams playFlowParams;
        private TPDynamicStatisticParams dynamicStatisticParams;

        public DynamicStatEvent() {
            setEventId(105);
        }

        public void setDynamicStatisticParams(TPDynamicStatisticParams dynamicStatisticParams) {
            this.dynamicStatisticParams = dynamicStatisticParams;
        }

        public void setPlayFlowParams(TPGeneralPlayFlowParams playFlowParams) {
            this.playFlowParams = playFlowParams;
        }

        public TPGeneralPlayFlowParams getPlayFlowParams() {
            return playFlowParams;
        }

        public TPDynamicStatisticParams getDynamicStatisticParams() {
            return dynamicStatisticParams;
        }
    }

    /**
     * Adds int position and duration, both 0 until set, to the two parameter objects that
     * DynamicStatEvent also carries; id 106.
     */
    public static class PlayFlowStatEvent extends EventBase {
        private int position;
        private int duration;
        private TPGeneralPlayFlowParams playFlowParams;
        private TPDynamicStatisticParams dynamicStatisticParams;

        public PlayFlowStatEvent() {
            setEventId(106);
        }

        public void setDynamicStatisticParams(TPDynamicStatisticParams dynamicStatisticParams) {
            this.dynamicStatisticParams = dynamicStatisticParams;
        }

        public void setPlayFlowParams(TPGeneralPlayFlowParams playFlowParams) {
            this.playFlowParams = playFlowParams;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPosition() {
            return position;
        }

        public int getDuration() {
            return duration;
        }

        public TPGeneralPlayFlowParams getPlayFlowParams() {
            return playFlowParams;
        }

        public TPDynamicStatisticParams getDynamicStatisticParams() {
            return dynamicStatisticParams;
        }
    }

    /**
     * Payload is identical to DynamicStatEvent, so only the id, 107 versus 105, tells the two
     * apart.
     */
    public static class PlayFlowEvent extends EventBase {
        private TPGeneralPlayFlowParams playFlowParams;
        private TPDynamicStatisticParams dynamicStatisticParams;

        public PlayFlowEvent() {
            setEventId(107);
        }

        public void setDynamicStatisticParams(TPDynamicStatisticParams dynamicStatisticParams) {
            this.dynamicStatisticParams = dynamicStatisticParams;
        }

        public void setPlayFlowParams(TPGeneralPlayFlowParams playFlowParams) {
            this.playFlowParams = playFlowParams;
        }

        public TPGeneralPlayFlowParams getPlayFlowParams() {
            return playFlowParams;
        }

        public TPDynamicStatisticParams getDynamicStatisticParams() {
            return dynamicStatisticParams;
        }
    }

    /**
     * This and the next four classes, seek, pause, stop, start and buffering, carry no payload
     * beyond the base timestamps and their ids 108 to 112.
     */
    public static class SeekEvent extends EventBase {
        public SeekEvent() {
            setEventId(108);
        }
    }

    public static class PauseEvent extends EventBase {
        public PauseEvent() {
            setEventId(109);
        }
    }

    public static class StopEvent extends EventBase {
        public StopEvent() {
            setEventId(110);
        }
    }

    public static class StartEvent extends EventBase {
        public StartEvent() {
            setEventId(111);
        }
    }

    public static class BufferingEvent extends EventBase {
        public BufferingEvent() {
            setEventId(112);
        }
    }

    /**
     * rate is 0.0f until set.
     */
    public static class FloatEvent extends EventBase {
        private float rate;

        public FloatEvent() {
            setEventId(113);
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRate() {
            return rate;
        }
    }

    /**
     * index and timeMs start at 0 and trackInfo at null; an index of 0 cannot be told apart from
     * one never set.
     */
    public static class TrackEvent extends EventBase {
        private int index;
        private long timeMs;
        private TPTrackInfo trackInfo;

        public TrackEvent() {
            setEventId(114);
        }

        public void setTimeMs(long timeMs) {
            this.timeMs = timeMs;
        }

        public void setTrackInfo(TPTrackInfo trackInfo) {
            this.trackInfo = trackInfo;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public long getTimeMs() {
            return timeMs;
        }

        public TPTrackInfo getTrackInfo() {
            return trackInfo;
        }
    }

    /**
     * Pairs one int and one long, both 0 until set; id 115.
     */
    public static class IntLongEvent extends EventBase {
        private int intValue;
        private long longValue;

        public IntLongEvent() {
            setEventId(115);
        }

        public void setLongValue(long longValue) {
            this.longValue = longValue;
        }

        public void setIntValue(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public long getLongValue() {
            return longValue;
        }
    }

    /**
     * drmInfo is null until setDrmInfo is called.
     */
    public static class DrmEvent extends EventBase {
        private TPDrmInfo drmInfo;

        public DrmEvent() {
            setEventId(116);
        }

        public void setDrmInfo(TPDrmInfo drmInfo) {
            this.drmInfo = drmInfo;
        }

        public TPDrmInfo getDrmInfo() {
            return drmInfo;
        }
    }

    /**
     * name starts null, enabled false and count 0 until their setters run; id 117, the highest in
     * the first group.
     */
    public static class MediaInfoEvent extends EventBase {
        private String name;
        private boolean enabled;
        private int count;

        public MediaInfoEvent() {
            setEventId(117);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * text and extra both start null; id 203 sits between DualTextEvent at 202 and DefaultEvent at
     * 204.
     */
    public static class TextEvent extends EventBase {
        private String text;
        private String extra;

        public TextEvent() {
            setEventId(203);
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * value is 0 until set; id 201 opens the second id group.
     */
    public static class IntEvent extends EventBase {
        private int value;

        public IntEvent() {
            setEventId(201);
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * first and second start null and are set independently, so either may stay null.
     */
    public static class DualTextEvent extends EventBase {
        private String first;
        private String second;

        public DualTextEvent() {
            setEventId(202);
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    /**
     * No payload; id 204 closes the second group.
     */
    public static class DefaultEvent extends EventBase {
        public DefaultEvent() {
            setEventId(204);
        }
    }
}
