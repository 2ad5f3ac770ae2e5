/*
 * Creates Android MediaCodec video decoders and, when a config allows reuse, hands back an already
 * tracked decoder whose format still fits. openDecoder is the entry point: it marks the manager
 * started, gets a new or reused decoder from obtainDecoder, registers it with the tracker for its
 * wrapper type (surface or byte buffer), applies the config's release timeout and configures it.
 * findDecoder searches those same two trackers, so a decoder can only be reused after it has been
 * registered. releaseDecoder and flushDecoder use the same trackers, and registering, releasing
 * and flushing all do nothing while the manager is disabled.
 */
package com.tencent.thumbplayer.codec;

import android.annotation.SuppressLint;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.thumbplayer.codec.check.CodecChecker;
import com.tencent.thumbplayer.codec.check.DecodeMode;
import com.tencent.thumbplayer.codec.registry.DecoderRegistry;
import com.tencent.thumbplayer.codec.tracker.CodecTracker;
import com.tencent.thumbplayer.codec.util.CodecUtils;
import com.tencent.thumbplayer.codec.util.LogCallback;
import com.tencent.thumbplayer.codec.util.Logger;
import com.tencent.thumbplayer.codec.wrapper.ByteBufferDecoder;
import com.tencent.thumbplayer.codec.wrapper.Codec;
import com.tencent.thumbplayer.codec.wrapper.CodecFormat;
import com.tencent.thumbplayer.codec.wrapper.DecoderBase;
import com.tencent.thumbplayer.codec.wrapper.MediaCodecDecoder;
import com.tencent.thumbplayer.codec.wrapper.SurfaceDecoder;

import java.io.IOException;
import java.util.HashMap;

import obfuse.NPStringFog;

/**
 * 视频硬解的解码器复用管理器 用于创建、缓存、复用硬件解码器
 */
public final class CodecManager {

  // 管理器单例
  private static final CodecManager instance = new CodecManager();

  /**
   * Read only by isSupported, and nothing here changes it from true.
   */
  private static boolean supported = true;
  private static boolean debugLogging = false;

  /**
   * Both flags are set to true on every openDecoder call, and ready also starts as true.
   */
  private boolean started;
  private boolean ready = true;

  private DecodeMode decodeMode = DecodeMode.DEFAULT;
  // 是否开启硬解复用
  private boolean enabled = true;
  /**
   * Reusable decoders created by obtainDecoder, keyed by the config that produced them; another
   * put with an equal key replaces the earlier entry.
   */
  private final HashMap<CodecConfig, Codec>
      decoders;

  // 硬解注册表
  private final DecoderRegistry registry;
  // 用于对Surface类型的硬解器进行跟踪分配
  private final CodecTracker surfaceTracker;
  // 用于对ByteBuffer类型的硬解器进行跟踪分配
  private final CodecTracker bufferTracker;

  /**
   * 静态方法，获取当前视频硬解的解码器复用管理器实例
   */
  public static CodecManager getInstance() {
    return instance;
  }

  /**
   * Each instance gets its own map, registry and trackers, so decoders tracked by one instance are
   * invisible to another, including the shared one from getInstance.
   */
  public CodecManager() {
    decoders = new HashMap<>();
    registry = new DecoderRegistry();
    surfaceTracker = new CodecTracker();
    bufferTracker = new CodecTracker();
  }

  // 直接构造硬解器（不参与复用）
  @SuppressLint("NewApi")
  private Codec createDecoder(MediaFormat format, CodecConfig config) throws IOException {
    if (Logger.isLoggable()) {
      Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") +
          format + NPStringFog.decode("") + config.getCreateMode() + NPStringFog.decode("") + config.getDecoderName());
    }
    // 根据配置的构造方式，选择按名字或按类型构造
    android.media.MediaCodec realDecoder;
    // BY_NAME asks for one exact codec component by name; any other mode lets the platform pick a
    // decoder for the type string read from the format.
    if (config.getCreateMode() == CodecConfig.CreateMode.BY_NAME) {
      realDecoder =
          android.media.MediaCodec.createByCodecName(config.getDecoderName());
    } else {
      realDecoder =
          android.media.MediaCodec.createDecoderByType(format.getString(NPStringFog.decode("")));
    }
    // The result is a plain MediaCodecDecoder, not a SurfaceDecoder or ByteBufferDecoder, so the
    // register, release and flush methods match neither branch and never track it.
    MediaCodecDecoder
        wrapper =
        new MediaCodecDecoder(realDecoder);
    return wrapper;
  }

  // 获取硬解器，优先复用已缓存的硬解器
  private Codec obtainDecoder(
      MediaFormat format,
      CodecConfig config,
      Surface surface) throws IOException {
    // Picks which tracker findDecoder searches, so surface and byte-buffer decoders are never
    // matched against each other.
    boolean surfaceMode = config.isSurfaceMode();
    String tag = NPStringFog.decode("");
    if (Logger.isLoggable()) {
      Logger.debug(tag, NPStringFog.decode("") + surfaceMode + NPStringFog.decode("") + config.allowReuse);
    }

    // 配置不允许复用时，直接创建并返回新硬解器
    if (!config.allowReuse) {
      // config.reused is written on every return path and tells whether the returned decoder came
      // from a tracker.
      config.reused = false;
      if (Logger.isLoggable()) {
        Logger.debug(tag, NPStringFog.decode("") + format + NPStringFog.decode("") + surface);
      }
      // This path skips findDecoder and the decoders map.
      return createDecoder(format, config);
    }

    // 将MediaFormat转化为CodecFormat
    CodecFormat codecFormat = CodecFormat.parse(format);

    // 根据surface模式和CodecFormat查找硬解器
    Codec decoder =
        findDecoder(surfaceMode, codecFormat);
    // 打印log，方便debug时查看CSD内容
    CodecFormat.logCsdBuffers(codecFormat.csdBuffers);

    // 找到已存在的硬解器，考虑是否能复用
    if (decoder != null) {

      // 检查已有硬解器能否覆盖本次格式
      CodecChecker.CompatibilityResult comp = decoder.checkReuse(codecFormat);
      String separator = NPStringFog.decode("");

      // 可直接复用，或重新配置后复用
      if (comp == CodecChecker.CompatibilityResult.COMPATIBLE
          || comp == CodecChecker.CompatibilityResult.COMPATIBLE_WITH_RECONFIGURATION) {
        if (Logger.isLoggable()) {
          Logger.debug(tag, NPStringFog.decode("") + surfaceMode + separator + comp);
        }
        // The cached decoder is returned without being recreated; openDecoder then configures it
        // with the new format, whichever of the two compatible results was given.
        decoder.onAcquired();
        decoder.onReused();
        config.reused = true;
        // 返回复用硬解
        return decoder;
      } else if (comp == CodecChecker.CompatibilityResult.INCOMPATIBLE) {
        // 打印硬解能力不匹配
        if (Logger.isLoggable()) {
          // INCOMPATIBLE is only logged, and control falls through to creating a fresh decoder
          // while the old one is left as it is.
          Logger.warn(tag, NPStringFog.decode("") + surfaceMode + separator + comp);
        }
      }
    }
    // 无复用的硬解器，重新创建新硬解器
    if (Logger.isLoggable()) {
      Logger.debug(tag, NPStringFog.decode("") + surfaceMode);
    }
    // Reached when no tracked decoder was found, or when the check gave neither compatible result.
    config.reused = false;
    // The concrete wrapper that DecoderBase.create returns decides which tracker registerDecoder
    // puts it in.
    decoder = createWrappedDecoder(format, config);
    decoder.onAcquired();
    // 记录新硬解器
    decoders.put(config, decoder);
    return decoder;
  }

  private Codec findDecoder(boolean surfaceMode, CodecFormat format) {
    // Finds only decoders that registerDecoder has already added to the tracker for the same mode.
    return surfaceMode ? surfaceTracker.find(format) : bufferTracker.find(format);
  }

  // 构造可复用的硬解器（把真实的MediaCodec用封装类包起来）
  @SuppressLint("NewApi")
  private Codec createWrappedDecoder(
      MediaFormat mediaFormat, CodecConfig config) throws IOException {
    if (Logger.isLoggable()) {
      Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") +
          mediaFormat + NPStringFog.decode("") + config.getCreateMode() + NPStringFog.decode("") + config.getDecoderName());
    }
    // 提取mime，并将MediaFormat转化为CodecFormat
    String mimeType = mediaFormat.getString(NPStringFog.decode(""));
    CodecFormat codecFormat = CodecFormat.parse(mediaFormat);
    // The format is checked before any MediaCodec is allocated.
    CodecChecker.checkFormat(codecFormat, mediaFormat);
    // 根据配置的构造方式，选择按名字或按mime构造
    android.media.MediaCodec realDecoder;
    if (config.getCreateMode() == CodecConfig.CreateMode.BY_NAME) {
      realDecoder =
          android.media.MediaCodec.createByCodecName(config.getDecoderName());
    } else {
      realDecoder =
          android.media.MediaCodec.createDecoderByType(mimeType);
    }
    return DecoderBase.create(realDecoder, mimeType, codecFormat);
  }

  public static void initialize() {
  }

  // 登记当前硬解
  private void registerDecoder(Codec decoder) {
    // While disabled nothing is tracked, so findDecoder cannot return a decoder opened during that
    // time.
    if (!isEnabled()) {
      return;
    }
    // Any other type, such as the MediaCodecDecoder from createDecoder, is ignored.
    if (decoder instanceof SurfaceDecoder) {
      surfaceTracker.register(
          (DecoderBase) decoder);
    } else if (decoder instanceof ByteBufferDecoder) {
      bufferTracker.register(
          (DecoderBase) decoder);
    }
  }

  public static boolean isSupported() {
    return supported;
  }

  // 开启硬解
  public final Codec openDecoder(
      MediaFormat format,
      Surface surface,
      MediaCrypto crypto,
      int flags,
      CodecConfig config
  ) throws IOException {
    String separator = NPStringFog.decode("");
    // 打印两类硬解器的跟踪情况
    if (Logger.isLoggable()) {
      // Tracker sizes are logged before and after, which shows whether this call added a decoder.
      Logger
          .debug("", NPStringFog.decode("") + this.surfaceTracker.size() + separator + bufferTracker.size());
    }
    // 硬解开启
    this.started = true;
    // Both flags are set before obtainDecoder runs, so they stay true even if it throws
    // IOException.
    this.ready = true;
    // 获取硬解（复用实现的核心）
    Codec decoder = obtainDecoder(format, config, surface);
    // 登记硬解
    registerDecoder(decoder);
    // Steps run in this order: obtain, register, set the timeout, then configure with this call's
    // format, surface, crypto and flags.
    decoder.setReleaseTimeout(config.getReleaseTimeout());
    // 配置硬解
    decoder.configure(format, surface, crypto, flags);
    // 打印
    if (Logger.isLoggable()) {
      Logger
          .debug("", NPStringFog.decode("") + this.surfaceTracker.size() + separator + bufferTracker.size());
    }
    // 返回硬解器
    return decoder;
  }

  // 注销当前硬解
  public final void releaseDecoder(Codec decoder) {
    // Mirrors registerDecoder: ignored while disabled, and routed by the wrapper's concrete type.
    if (!isEnabled()) {
      return;
    }
    if (decoder instanceof SurfaceDecoder) {
      surfaceTracker.release(
          (DecoderBase) decoder);
    } else if (decoder instanceof ByteBufferDecoder) {
      bufferTracker.release(
          (DecoderBase) decoder);
    }
  }

  // 替换日志回调
  public final void setLogCallback(LogCallback logCallback) {
    Logger.setLogCallback(logCallback);
  }

  // 设置调试日志开关
  public final void setDebugLogging(boolean value) {
    Logger.setDebugEnabled(value);
  }

  // 是否支持复用硬解
  public final boolean canReuseDecoder(CodecConfig config, Surface surface) {
    boolean enabled = isEnabled();
    boolean enabledReuse = config.isReuseEnabled();
    boolean surfaceMode = config.isSurfaceMode();
    boolean reuseEnabledForThisDevice = !CodecUtils.isReuseDisabledOnDevice();
    if (Logger.isLoggable()) {
      Logger.debug(NPStringFog.decode(""), NPStringFog.decode("") +
          surfaceMode + NPStringFog.decode("") + (enabled && enabledReuse) + ' ' +
          NPStringFog.decode("") + enabled +
          NPStringFog.decode("") + enabledReuse +
          NPStringFog.decode("") + reuseEnabledForThisDevice +
          NPStringFog.decode("") + surface);
    }
    // All five conditions must hold: manager enabled, reuse on in the config, surface mode, device
    // not excluded by CodecUtils, and a non-null surface. For example, byte-buffer mode with a
    // valid surface still returns false.
    return enabled && enabledReuse && surfaceMode && reuseEnabledForThisDevice
        && surface != null;
  }

  public final void flushDecoder(Codec decoder) {
    if (!isEnabled()) {
      return;
    }
    // Routes the flush to the tracker holding this wrapper type; other types are ignored.
    if (decoder instanceof SurfaceDecoder) {
      surfaceTracker.flush(
          (DecoderBase) decoder);
    } else if (decoder instanceof ByteBufferDecoder) {
      bufferTracker.flush(
          (DecoderBase) decoder);
    }
  }

  public final DecodeMode getDecodeMode() {
    return decodeMode;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean isReady() {
    return ready;
  }
}
