/*
 * Wraps a MediaCodec that decodes into byte buffers rather than a surface, and answers reuse
 * checks with a plain yes or no: COMPATIBLE when CodecChecker.isCompatible accepts the format,
 * otherwise INCOMPATIBLE, and never the reconfiguration result.
 */
package com.tencent.thumbplayer.codec.wrapper;

import android.media.MediaCodec;

import com.tencent.thumbplayer.codec.check.CodecChecker;

import obfuse.NPStringFog;

/**
 * 基于ByteBuffer(而非surface)的视频硬解的复用装饰器类 继承自DecoderBase
 */
public final class ByteBufferDecoder extends DecoderBase {

  public ByteBufferDecoder(MediaCodec decoder, CodecFormat format) {
    super(decoder, format);
  }

  @Override
  public final CodecChecker.CompatibilityResult checkCompatibility(CodecFormat fmt) {
    if (CodecChecker.isCompatible(this, fmt)) {
      return CodecChecker.CompatibilityResult.COMPATIBLE;
    }
    return CodecChecker.CompatibilityResult.INCOMPATIBLE;
  }

  @Override
  public final String toString() {
    return NPStringFog.decode("") + hashCode() + ']';
  }
}
