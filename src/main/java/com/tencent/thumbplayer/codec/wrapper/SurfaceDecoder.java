/*
 * Wraps a MediaCodec that renders to a surface and grades reuse in three steps. First
 * CodecChecker.isCompatible must accept the format. Next its stride, slice height and computed
 * input size must not exceed this decoder's limits. Finally, CSD equality chooses between
 * COMPATIBLE and COMPATIBLE_WITH_RECONFIGURATION.
 */
package com.tencent.thumbplayer.codec.wrapper;

import android.media.MediaCodec;

import com.tencent.thumbplayer.codec.check.CodecChecker;
import com.tencent.thumbplayer.codec.util.CodecUtils;

import obfuse.NPStringFog;

/**
 * 基于Surface(而非ByteBuffer)的视频硬解的复用装饰器类 继承自DecoderBase
 */
public final class SurfaceDecoder extends DecoderBase {

  public SurfaceDecoder(MediaCodec decoder, CodecFormat format) {
    super(decoder, format);
  }

  @Override
  public final CodecChecker.CompatibilityResult checkCompatibility(CodecFormat fmt) {
    if (CodecChecker.isCompatible(this, fmt)) {
      // 参数不超过当前硬解器的上限时才可复用，CSD不同则需要重新配置
      if (fmt.stride <= limits.maxStride
          && fmt.sliceHeight <= limits.maxSliceHeight
          && CodecUtils.getInputSize(this, fmt) <= limits.maxInputSize
      ) {
        // For example, a new stream within the limits but with different CSD gets
        // COMPATIBLE_WITH_RECONFIGURATION, while identical CSD gets COMPATIBLE. An unread stride
        // or slice height of -1 never exceeds a non-negative limit.
        return fmt.matchesCsd(format)
            ? CodecChecker.CompatibilityResult.COMPATIBLE
            : CodecChecker.CompatibilityResult.COMPATIBLE_WITH_RECONFIGURATION;
      }
    }
    return CodecChecker.CompatibilityResult.INCOMPATIBLE;
  }

  @Override
  public final boolean isReusable() {
    // Adds two conditions to the base rule: a surface must be attached, and the stored format
    // width must be 0.
    return super.isReusable() && this.surface != null && format.width == 0;
  }

  @Override
  public final String toString() {
    return NPStringFog.decode("") + hashCode() + ']';
  }
}
