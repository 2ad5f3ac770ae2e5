/*
 * Gathers device details and four video decoder maximum profile/level results into a fresh
 * CapabilityHolder and streams each record into a ReportWriterImpl. Each fill step sets a record's
 * fields and writes that record to the writer immediately. Every query asks the native capability
 * layer about one codec id with sub id 102 and logs any TPNativeException. It also turns the
 * library's default capability object into null, so the record keeps its -1 reset values. The
 * holder and writer are local to one collection pass and are not returned.
 */
package com.tencent.thumbplayer.common.report;

import com.tencent.thumbplayer.api.TPNativeException;
import com.tencent.thumbplayer.api.capability.TPCapability;
import com.tencent.thumbplayer.api.capability.TPVCodecCapabilityForGet;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.core.common.TPSystemInfo;
import com.tencent.thumbplayer.utils.ReportWriterImpl;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.util.UUID;

import obfuse.NPStringFog;

public class CapabilityReporter {
    /**
     * Writes in both branches: with a capability it reports the queried maximum profile and level,
     * without one it reports -1 and -1.
     */
    private void fillProfileLevel(CapabilityHolder.ProfileLevel profileLevel, ReportWriter writer) {
        TPVCodecCapabilityForGet codecCapability = queryProfileLevelCapability();
        if (codecCapability != null) {
            profileLevel.profile = codecCapability.getMaxProfile();
            profileLevel.level = codecCapability.getMaxLevel();
        }
        profileLevel.writeTo(writer);
    }

    /**
     * Sets every field except reserved, which therefore goes to the writer with its reset value.
     */
    private void fillSystemInfo(CapabilityHolder.SystemInfo systemInfo, ReportWriter writer) {
        systemInfo.sdkVersion = TPSystemInfo.SDK_INT;
        // The random UUID is followed by System.nanoTime digits, a decoded separator and the
        // platform code, so each call produces a new id even on the same device and platform.
        systemInfo.uniqueId = UUID.randomUUID().toString() + System.nanoTime() + NPStringFog.decode("") + TPPlayerConfig.getPlatform();
        systemInfo.platform = TPPlayerConfig.getPlatform();
        // osVersion and deviceModel come from String.format with decoded patterns; the second
        // pattern receives manufacturer first, then device name.
        systemInfo.osVersion = String.format(NPStringFog.decode(""), TPSystemInfo.getOsVersion());
        systemInfo.deviceModel = String.format(NPStringFog.decode(""), TPSystemInfo.getDeviceManufacturer(), TPSystemInfo.getDeviceName());
        systemInfo.cpuHardwareName = TPSystemInfo.getCpuHarewareName();
        systemInfo.writeTo(writer);
    }

    /**
     * Same null handling as the other fill steps: a missing capability leaves profile and level at
     * -1 before the write.
     */
    private void fillSecondaryCodec(CapabilityHolder.SecondaryCodecCapability secondaryCodec, ReportWriter writer) {
        TPVCodecCapabilityForGet codecCapability = querySecondaryCodecCapability();
        if (codecCapability != null) {
            secondaryCodec.profile = codecCapability.getMaxProfile();
            secondaryCodec.level = codecCapability.getMaxLevel();
        }
        secondaryCodec.writeTo(writer);
    }

    /**
     * A null query result leaves the reset -1 values, which are still written.
     */
    private void fillTertiaryCodec(CapabilityHolder.TertiaryCodecCapability tertiaryCodec, ReportWriter writer) {
        TPVCodecCapabilityForGet codecCapability = queryTertiaryCodecCapability();
        if (codecCapability != null) {
            tertiaryCodec.profile = codecCapability.getMaxProfile();
            tertiaryCodec.level = codecCapability.getMaxLevel();
        }
        tertiaryCodec.writeTo(writer);
    }

    /**
     * The write runs whether or not the query found a capability, so the writer always gets a
     * primary codec entry.
     */
    private void fillPrimaryCodec(CapabilityHolder.PrimaryCodecCapability primaryCodec, ReportWriter writer) {
        TPVCodecCapabilityForGet codecCapability = queryPrimaryCodecCapability();
        if (codecCapability != null) {
            primaryCodec.profile = codecCapability.getMaxProfile();
            primaryCodec.level = codecCapability.getMaxLevel();
        }
        primaryCodec.writeTo(writer);
    }

    /**
     * Asks for the maximum capability of codec id 1029 with sub id 102; on TPNativeException the
     * error is logged and the result stays null.
     */
    private static TPVCodecCapabilityForGet queryProfileLevelCapability() {
        int targetCodecId = 1029;
        int targetSubCodecId = 102;
        TPVCodecCapabilityForGet vCodecCapability = null;
        try {
            vCodecCapability = TPCapability.getThumbPlayerVCodecTypeMaxCapability(targetCodecId, targetSubCodecId);
        } catch (TPNativeException e) {
            TPLogUtil.e(NPStringFog.decode(""), e);
        }

        // the default capability means nothing is known
        if (vCodecCapability == TPVCodecCapabilityForGet.mDefaultVCodecCapability) {
            vCodecCapability = null;
        }
        return vCodecCapability;
    }

    /**
     * Queries codec id 166 with sub id 102 and follows the same log-and-null path on native
     * failure.
     */
    private static TPVCodecCapabilityForGet queryPrimaryCodecCapability() {
        int targetCodecId = 166;
        int targetSubCodecId = 102;
        TPVCodecCapabilityForGet vCodecCapability = null;
        try {
            vCodecCapability = TPCapability.getThumbPlayerVCodecTypeMaxCapability(targetCodecId, targetSubCodecId);
        } catch (TPNativeException e) {
            TPLogUtil.e(NPStringFog.decode(""), e);
        }

        // Compared by identity with the shared default instance; returning null makes the fill
        // step keep -1 instead of copying the default's profile and level.
        if (vCodecCapability == TPVCodecCapabilityForGet.mDefaultVCodecCapability) {
            vCodecCapability = null;
        }
        return vCodecCapability;
    }

    /**
     * Queries codec id 138 with sub id 102; failures and the default instance both end as null.
     */
    private static TPVCodecCapabilityForGet queryTertiaryCodecCapability() {
        int targetCodecId = 138;
        int targetSubCodecId = 102;
        TPVCodecCapabilityForGet vCodecCapability = null;
        try {
            vCodecCapability = TPCapability.getThumbPlayerVCodecTypeMaxCapability(targetCodecId, targetSubCodecId);
        } catch (TPNativeException e) {
            TPLogUtil.e(NPStringFog.decode(""), e);
        }

        if (vCodecCapability == TPVCodecCapabilityForGet.mDefaultVCodecCapability) {
            vCodecCapability = null;
        }
        return vCodecCapability;
    }

    /**
     * Queries codec id 172 with sub id 102; a native exception is logged rather than propagated,
     * so collection continues.
     */
    private static TPVCodecCapabilityForGet querySecondaryCodecCapability() {
        int targetCodecId = 172;
        int targetSubCodecId = 102;
        TPVCodecCapabilityForGet vCodecCapability = null;
        try {
            vCodecCapability = TPCapability.getThumbPlayerVCodecTypeMaxCapability(targetCodecId, targetSubCodecId);
        } catch (TPNativeException e) {
            TPLogUtil.e(NPStringFog.decode(""), e);
        }

        if (vCodecCapability == TPVCodecCapabilityForGet.mDefaultVCodecCapability) {
            vCodecCapability = null;
        }
        return vCodecCapability;
    }

    /**
     * The call order fixes the write order: system info, profile level, then the primary, tertiary
     * and secondary codecs.
     */
    private void collectCapabilities() {
        CapabilityHolder capabilityHolder = new CapabilityHolder();
        ReportWriterImpl reportWriter = new ReportWriterImpl();
        fillSystemInfo(capabilityHolder.getSystemInfo(), reportWriter);
        fillProfileLevel(capabilityHolder.getProfileLevel(), reportWriter);
        fillPrimaryCodec(capabilityHolder.getPrimaryCodec(), reportWriter);
        fillTertiaryCodec(capabilityHolder.getTertiaryCodec(), reportWriter);
        fillSecondaryCodec(capabilityHolder.getSecondaryCodec(), reportWriter);
    }

    /**
     * Each call builds a new holder and writer, so repeated calls re-run all four native queries
     * and generate a new uniqueId.
     */
    public void report() {
        collectCapabilities();
    }
}
