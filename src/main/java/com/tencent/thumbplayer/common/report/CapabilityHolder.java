/*
 * Holds one report's device details and video decoder capability data as five inner records, each
 * reached through a getter on the owning holder. Each record's constructor calls reset, which sets
 * integers to -1 and strings to a decoded constant. Each record's writeTo then passes its fields
 * to a ReportWriter in declaration order. The holder builds all five records once and has no
 * setters, so callers fill the returned instances in place.
 */
package com.tencent.thumbplayer.common.report;

import obfuse.NPStringFog;

public class CapabilityHolder {
    /**
     * Non-static inner class, so every instance is bound to an enclosing CapabilityHolder;
     * CapabilityReporter only gets instances through the holder's getters.
     */
    class SystemInfo {
        public String uniqueId;
        public int platform;
        public int sdkVersion;
        public String osVersion;
        public String deviceModel;
        public String reserved;
        public String cpuHardwareName;

        /**
         * Calling reset here means a freshly built record already holds the same values a reused
         * one would after reset.
         */
        public SystemInfo() {
            reset();
        }

        /**
         * -1 marks an integer that was never filled; a fill step whose query returns nothing
         * leaves these values, so -1 is what the writer receives.
         */
        public void reset() {
            uniqueId = NPStringFog.decode("");
            platform = -1;
            sdkVersion = -1;
            osVersion = NPStringFog.decode("");
            deviceModel = NPStringFog.decode("");
            reserved = NPStringFog.decode("");
            cpuHardwareName = NPStringFog.decode("");
        }

        /**
         * Seven write calls, one per field, with platform and sdkVersion passed as int and the
         * rest as String; reordering these calls changes the order the writer receives them in.
         */
        public void writeTo(ReportWriter reportWriter) {
            reportWriter.write(NPStringFog.decode(""), uniqueId);
            reportWriter.write(NPStringFog.decode(""), platform);
            reportWriter.write(NPStringFog.decode(""), sdkVersion);
            reportWriter.write(NPStringFog.decode(""), osVersion);
            reportWriter.write(NPStringFog.decode(""), deviceModel);
            reportWriter.write(NPStringFog.decode(""), reserved);
            reportWriter.write(NPStringFog.decode(""), cpuHardwareName);
        }
    }

    /**
     * Same profile/level shape as the three codec records below, but CapabilityReporter fills it
     * from a separate capability query.
     */
    class ProfileLevel {
        public int profile;
        public int level;

        public ProfileLevel() {
            reset();
        }

        /**
         * Restoring both values to -1 returns the record to its unfilled state, which is what a
         * later write reports if no capability is found.
         */
        public void reset() {
            profile = -1;
            level = -1;
        }

        /**
         * Profile is written before level; the three codec records keep the same order.
         */
        public void writeTo(ReportWriter reportWriter) {
            reportWriter.write(NPStringFog.decode(""), profile);
            reportWriter.write(NPStringFog.decode(""), level);
        }
    }

    /**
     * Filled from the primary codec query; keeps -1 for both fields when that query yields null.
     */
    class PrimaryCodecCapability {
        public int profile;
        public int level;

        public PrimaryCodecCapability() {
            reset();
        }

        public void reset() {
            profile = -1;
            level = -1;
        }

        public void writeTo(ReportWriter reportWriter) {
            reportWriter.write(NPStringFog.decode(""), profile);
            reportWriter.write(NPStringFog.decode(""), level);
        }
    }

    /**
     * Filled from the secondary codec query; same -1 defaults and write order as the primary
     * record.
     */
    class SecondaryCodecCapability {
        public int profile;
        public int level;

        public SecondaryCodecCapability() {
            reset();
        }

        public void reset() {
            profile = -1;
            level = -1;
        }

        public void writeTo(ReportWriter reportWriter) {
            reportWriter.write(NPStringFog.decode(""), profile);
            reportWriter.write(NPStringFog.decode(""), level);
        }
    }

    /**
     * Filled from the tertiary codec query; same -1 defaults and write order as the other codec
     * records.
     */
    class TertiaryCodecCapability {
        public int profile;
        public int level;

        public TertiaryCodecCapability() {
            reset();
        }

        public void reset() {
            profile = -1;
            level = -1;
        }

        public void writeTo(ReportWriter reportWriter) {
            reportWriter.write(NPStringFog.decode(""), profile);
            reportWriter.write(NPStringFog.decode(""), level);
        }
    }

    /**
     * Created eagerly with the holder, so none of the getters below ever returns null.
     */
    private SystemInfo systemInfo = new SystemInfo();
    private ProfileLevel profileLevel = new ProfileLevel();
    private PrimaryCodecCapability primaryCodec = new PrimaryCodecCapability();
    private SecondaryCodecCapability secondaryCodec = new SecondaryCodecCapability();
    private TertiaryCodecCapability tertiaryCodec = new TertiaryCodecCapability();

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public ProfileLevel getProfileLevel() {
        return profileLevel;
    }

    public PrimaryCodecCapability getPrimaryCodec() {
        return primaryCodec;
    }

    public SecondaryCodecCapability getSecondaryCodec() {
        return secondaryCodec;
    }

    public TertiaryCodecCapability getTertiaryCodec() {
        return tertiaryCodec;
    }

}
