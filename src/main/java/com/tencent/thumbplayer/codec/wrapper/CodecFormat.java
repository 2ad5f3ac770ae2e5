/*
 * Copies the MediaFormat values that matter for decoder reuse into a plain object: mime string,
 * codec-specific data buffers, size, stride, slice height, crop offsets, bitrate and profile.
 * parse fills it, and readInt turns any absent integer key into -1. Any throw while reading is
 * logged and swallowed, so the caller still gets an object holding whatever was filled before the
 * failure. Reuse checks compare these fields, and matchesCsd decides byte for byte whether the
 * codec-specific data is the same.
 */
package com.tencent.thumbplayer.codec.wrapper;

import android.media.MediaFormat;

import com.tencent.thumbplayer.codec.util.CodecUtils;
import com.tencent.thumbplayer.codec.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import obfuse.NPStringFog;

/**
 * MediaFormat的封装类，用于承载视频硬解的mime信息、CSD以及若干整数参数
 */
public final class CodecFormat {

  // mime格式相关
  public final String mimeType;  // mime类型
  /**
   * Starts as an empty list, so matchesCsd still works if parse fails before the CSD is read.
   */
  public ArrayList<byte[]> csdBuffers = new ArrayList<>(); // csd数据

  public int width;
  public int height;
  /**
   * A value of -1 marks a field that was never read. width and height start at 0 but become -1
   * when parse finds their key absent.
   */
  public int stride = -1;
  public int sliceHeight = -1;
  public int bitrate;

  public int cropLeft = -1;
  public int cropTop = -1;

  /**
   * Cache for isKnownMime: resolved records that the lookup has run once, and knownMime holds its
   * answer.
   */
  private boolean resolved;
  private boolean knownMime;

  public int profile = -1;

  public CodecFormat(String mimeType) {
    this.mimeType = mimeType;
  }

  public static int readInt(MediaFormat format, String key) {
    // For example, a missing key gives -1 and a present key gives its stored integer.
    return readIntOrDefault(format, key, -1);
  }

  public static int readIntOrDefault(MediaFormat format, String key, int defaultValue) {
    // Checking containsKey first keeps getInteger from being called for an absent key.
    return format.containsKey(key) ? format.getInteger(key) : defaultValue;
  }

  // 提取MediaFormat中的参数，转存到CodecFormat
  public static CodecFormat parse(MediaFormat format) {
    // Read outside the try block, so an exception here reaches the caller instead of being logged.
    String mime = format.getString(NPStringFog.decode(""));
    CodecFormat codecFormat = new CodecFormat(mime);

    try {
      codecFormat.bitrate = CodecFormat.readInt(format, NPStringFog.decode(""));
      codecFormat.profile = CodecFormat.readInt(format, NPStringFog.decode(""));

      // 提取csd，再按mime是否在识别表中读取其余参数
      codecFormat.csdBuffers = CodecUtils.getCsdBuffers(format);
      // Known mime types read six values, including stride, slice height and crop. Other types
      // read only width and height, leaving stride, sliceHeight, cropLeft and cropTop at -1.
      if (codecFormat.isKnownMime()) {

        codecFormat.width = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.height = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.stride = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.sliceHeight = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.cropLeft = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.cropTop = CodecFormat.readInt(format, NPStringFog.decode(""));

      } else {
        codecFormat.width = CodecFormat.readInt(format, NPStringFog.decode(""));
        codecFormat.height = CodecFormat.readInt(format, NPStringFog.decode(""));
      }
    } catch (Throwable tr) {
      // Fields set before the failure keep their values, and the rest keep their defaults.
      Logger.error(NPStringFog.decode(""), "", tr);
    }
    return codecFormat;
  }

  private static String describeCsd(String typeName, byte[] csd) {
    StringBuilder sb = new StringBuilder(typeName);
    sb.append(NPStringFog.decode(""));
    sb.append(csd.length);
    sb.append(NPStringFog.decode(""));
    // Only the first 20 bytes are shown, as signed decimals. For example, a 35-byte buffer prints
    // its length 35 and bytes 0 to 19, with 0xFF shown as -1.
    final int maxContentLog = 20;
    for (int i = 0, limit = Math.min(csd.length, maxContentLog); i < limit; ++i) {
      // The separator goes only between bytes, not before the first one.
      if (i != 0) {
        sb.append(NPStringFog.decode(""));
      }
      sb.append(csd[i]);
    }
    sb.append(NPStringFog.decode(""));
    return sb.toString();
  }

  // 打印所有CSD数据内容
  public static void logCsdBuffers(ArrayList<byte[]> csdBuffers) {
    if (csdBuffers == null) {
      return;
    }
    if (Logger.isLoggable()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < csdBuffers.size(); i++) {
        // Names are taken from CodecUtils.CSD_NAMES by position, so the list must not be longer
        // than that array.
        sb.append(CodecFormat.describeCsd(CodecUtils.CSD_NAMES[i], csdBuffers.get(i)));
        sb.append(NPStringFog.decode(""));
      }
      Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") + csdBuffers.size() + NPStringFog.decode("") + sb.toString());
    }
  }

  // 是否是识别表中的mime
  public final boolean isKnownMime() {
    // The lookup runs once per object, and later calls return the cached answer.
    if (!resolved) {
      resolved = true;
      knownMime = CodecUtils.isKnownMime(mimeType);
    }
    return knownMime;
  }

  // 比较两个CodecFormat的CSD是否相同
  public final boolean matchesCsd(CodecFormat other) {
    // Different counts fail at once. Otherwise each pair is compared by content with
    // Arrays.equals, so distinct arrays holding the same bytes match.
    if (this.csdBuffers.size() != other.csdBuffers.size()) {
      return false;
    }
    for (int i = 0; i < csdBuffers.size(); ++i) {
      byte[] csd = csdBuffers.get(i);
      byte[] otherCsd = other.csdBuffers.get(i);
      if (!Arrays.equals(csd, otherCsd)) {
        return false;
      }
    }
    return true;
  }
}
