/*
 * Runs on DecodeCapability's executor to probe HEVC decoding and persist the results. It stores a
 * hardware-support value of 1 or 0 and recomputes the owner's hevcSupported under the owner's lock
 * using DecodeCapability's static checks. It then stores a software-support value and probes the
 * preferred color format for two MIME types, keeping only positive results, and commits once at
 * the end.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.storage.PersistStorage;
import com.tencent.liteav.videobase.common.MediaCodecAbility;
import com.tencent.liteav.videoconsumer.consumer.VideoConsumerServerConfig;

import obfuse.NPStringFog;

@SuppressWarnings("deprecation")
final class HevcDecodeProbeTask implements Runnable {

    private final DecodeCapability owner;

    private HevcDecodeProbeTask(DecodeCapability owner) {
        this.owner = owner;
    }

    public static Runnable create(DecodeCapability capability) {
        return new HevcDecodeProbeTask(capability);
    }

    @Override
    public final void run() {
        final DecodeCapability storage = this.owner;

        // 查询是否支持HEVC硬件编解码
        final int hwDecodeSupport;
        // When the server disallows hardware HEVC, 0 is stored without asking MediaCodec.
        if (!VideoConsumerServerConfig.isHWHevcDecodeAllowed()) {
            hwDecodeSupport = 0;
        } else {
            if (MediaCodecAbility.isDecoderSupportHevc()) {
                hwDecodeSupport = 1;
            } else {
                hwDecodeSupport = 0;
            }
        }
        final PersistStorage capability = new PersistStorage(NPStringFog.decode(""));
        capability.put(NPStringFog.decode(""), hwDecodeSupport);

        synchronized (storage) {
            storage.decodeAbility.hevcSupported = DecodeCapability.isHevcHardwareOrSoftware();
        }

        // The software check is also gated by the hardware-HEVC permission, so both stored values
        // are 0 when that permission is off.
        final int swDecodeSupport;
        // 不开硬件解码情况，直接返回不支持
        if (!VideoConsumerServerConfig.isHWHevcDecodeAllowed()) {
            swDecodeSupport = 0;
        } else {
            // 查询是否支持h265软件编解码
            if (MediaCodecAbility.isMediaCodecSWHevcDecodeSupport()) {
                swDecodeSupport = 1;
            } else {
                swDecodeSupport = 0;
            }
        }
        capability.put(NPStringFog.decode(""), swDecodeSupport);

        // 查询编解码支持的颜色格式
        {
            final int format = DecodeCapability.probeColorFormat(NPStringFog.decode(""));
            // probeColorFormat returns 0 on failure or when no format matches, and such a result
            // is not stored at all.
            if (format > 0) {
                capability.put(NPStringFog.decode(""), format);
            }
        }
        {
            final int format = DecodeCapability.probeColorFormat(NPStringFog.decode(""));
            if (format > 0) {
                capability.put(NPStringFog.decode(""), format);
            }
        }
        // The puts made above are committed together here.
        capability.commit();
    }
}
