/*
 * Static entry point for the native real-time client: it loads the native library, builds
 * process-wide audio and video factories once, and creates and tracks client instances. Callers
 * set options such as decoder limits, AEC/NS/AGC and field trials first, then call initGlobals,
 * then create clients. uninitGlobals destroys every tracked client and closes the native layer so
 * that initGlobals can run again. create, destroy, initGlobals and uninitGlobals synchronize on
 * the class, which guards the client list and the initialized flag.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;

import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.ContextUtils;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.NativeLibrary;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.audio.AudioErrorReporter;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;

/**
 * Java wrapper for VloudClient.
 *
 */

public abstract class VloudClient {
  private final static String TAG = "VloudClient";
  /**
   * Live clients in creation order; create appends, destroy removes, and uninitGlobals drains the
   * list from the head.
   */
  private static List<VloudClient> clients = new LinkedList<>();
  private static EglBase eglBase;
  private static boolean initialized = false;
  /**
   * Per-codec hardware decoder caps, applied only when initGlobals builds a hardware decoder
   * factory.
   */
  private static ConcurrentHashMap<String, Integer> hardwareDecoderLimits =
      new ConcurrentHashMap<>();
  private static AudioDeviceModule audioDeviceModule = null;
  private static AudioErrorReporter audioErrorCallback = null;
  private static VloudClientInstance globalConfig = null;

  /**
   * 设置 SDK 内部的实验性特性
   *
   * @param fieldTrial 实验性特性内容
   */
  public static void setFieldTrials(String fieldTrial) {
    LogSettings.addFieldTrial(fieldTrial);
  }

  /**
   * 设置硬解的最大使用限额
   *
   * @param codec    编解码格式
   * @param maxLimit 能够进行硬解的视频源最大数量
   */
  public static void setMaxHardwareDecoderLimit(String codec, int maxLimit) {
    // ConcurrentHashMap rejects null keys, so a null codec throws NullPointerException; a later
    // call for the same codec replaces the earlier cap.
    if (hardwareDecoderLimits != null) {
      hardwareDecoderLimits.put(codec, maxLimit);
    }
  }

  public synchronized static VloudClient create(String config, VloudClientObserver observer) {
    ClientObserverAdapter adapter = new ClientObserverAdapter(observer);
    NativeObserverHold holder = nativeCreate(config, adapter);
    // The last entry is the native client pointer, the rest are kept as references.
    Long[] refs = new Long[holder.refs.length - 1];
    // For example, with four refs the new array has length 3, nativeClient is refs[3], and the
    // first three are copied back into holder.refs. nativeCreate must return at least one entry,
    // otherwise the array size is -1 and NegativeArraySizeException is thrown.
    long nativeClient = holder.refs[refs.length];
    System.arraycopy(holder.refs, 0, refs, 0, refs.length);
    holder.refs = refs;
    // VloudClientImp throws on a zero pointer, in which case the client is never added to the
    // list.
    VloudClientImp client = new VloudClientImp(
        nativeClient, holder, adapter);
    clients.add(client);
    LogUtil.i(TAG, "Create new VloudClient, native object:" + nativeClient
        + ", current VloudClient count:" + clients.size());
    return client;
  }

  public synchronized static void destroy(VloudClient client) {
    // Only a client still in the list is torn down, so destroying a client twice does nothing the
    // second time; native teardown runs before dispose.
    if (clients.remove(client)) {
      nativeDestroy(client);
      client.dispose();
    }
  }

  native private static NativeObserverHold nativeCreate(String config, VloudClientObserver observer);

  native private static void nativeDestroy(VloudClient client);

  native private static void nativeInitializeAndroidGlobals();

  native private static void nativeInitializeFieldTrials(String fieldTrials);

  native private static void nativeInit(long nativeAudioDeviceModule,
      long nativeAudioEncoderFactory, long nativeAudioDecoderFactory,
      VideoEncoderFactory videoEncoderFactory, VideoDecoderFactory videoDecoderFactory,
      long nativeFecControllerFactory, long nativeNetworkControllerFactory,
      long nativeNetworkStatePredictorFactory,
      long nativeMediaTransportFactory,
      long audioFrameProcessor);

  native private static void nativeClose();

  /**
   * Lazily creates the shared EglBase under the class lock. If both EGL versions fail it logs and
   * returns null, and the next call tries again because eglBase is still null.
   */
  synchronized static EglBase getEglBase() {
    if (eglBase == null) {
      int[] configAttributes = EglBase.CONFIG_PLAIN;
      EglBase base = null;
      RuntimeException exception;
      // Prefer EGL 1.4, fall back to EGL 1.0.
      try {
        base = EglBase.createEgl14(configAttributes);
        exception = null;
      } catch (RuntimeException e) {
        exception = e;
      }
      if (base == null) {
        try {
          base = EglBase.createEgl10(configAttributes);
        } catch (RuntimeException e) {
          exception = e;
        }
      }
      // exception holds the most recent thrown failure, or null if both factories returned null
      // without throwing.
      if (base == null) {
        LogUtil.e(TAG, "Failed to create EglBase", exception);
      } else {
        eglBase = base;
      }
    }

    return eglBase;
  }

  public static synchronized VloudClientInstance getGlobalConfig() {
    if (globalConfig == null) {
      globalConfig = new VloudClientInstance();
    }
    return globalConfig;
  }

  /**
   * Loads the library and applies logging only; unlike initGlobals, it builds no factories and
   * leaves initialized unchanged.
   */
  public synchronized static void init(Context context) {
    if (context == null) {
      return;
    }
    loadLibrary(context);
    LogSettings.applyLogging();
    return;
  }

  public synchronized static void initGlobals(Context context) {
    if (context == null) {
      return;
    }
    // Returns silently if the library could not be loaded, leaving initialized false.
    if (!loadLibrary(context)) {
      return;
    }
    String fieldTrials = LogSettings.buildFieldTrials();
    LogUtil.i(TAG, "initGlobals(" + initialized + ")"
        + ", use hardware accelerate: " + LogSettings.isHardwareAccelerationEnabled()
        + ", hw aec: " + JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported()
        + ", hw ns: " + JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported()
        + ", field trials: " + fieldTrials
        + ", version: 1.11.3010");
    // The block below runs once per init cycle, and repeat calls only log. The decoder limits and
    // the AEC/NS/AGC flags are read here, so later changes take effect only after uninitGlobals
    // and a new initGlobals.
    if (!initialized) {
      audioErrorCallback = new AudioErrorReporter();
      // Uses the application context stored by ContextUtils.initialize. A single
      // AudioErrorReporter receives both recording and playback errors.
      audioDeviceModule = JavaAudioDeviceModule.builder(ContextUtils.getApplicationContext())
        .setSamplesReadyCallback(LogSettings.getAudioSinkRegistry())
        .setAudioRecordErrorCallback(audioErrorCallback)
        .setAudioTrackErrorCallback(audioErrorCallback)
        .setUseHardwareAcousticEchoCanceler(useHardwareAec)
        .setUseHardwareNoiseSuppressor(useHardwareNs)
        .setUseHardwareAutomaticGainControl(useHardwareAgc)
        .createAudioDeviceModule();
      // Create video encode/decoder factory
      VideoEncoderFactory encoderFactory;
      VideoDecoderFactory decoderFactory;
      // The hardware path shares the EGL context between encoder and decoder; the software path
      // ignores the decoder limits.
      if (LogSettings.isHardwareAccelerationEnabled()) {
        EglBase.Context eglContext = getEglBase().getEglBaseContext();
        encoderFactory = new DefaultVideoEncoderFactory(eglContext, true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory =
            new DefaultVideoDecoderFactory(eglContext);
        for (Map.Entry<String, Integer> codecInfo : hardwareDecoderLimits.entrySet()) {
          defaultVideoDecoderFactory.setMaxHardwareDecoderLimit(
            codecInfo.getKey(), codecInfo.getValue());
        }
        decoderFactory = defaultVideoDecoderFactory;
      } else {
        encoderFactory = new SoftwareVideoEncoderFactory();
        decoderFactory = new SoftwareVideoDecoderFactory();
      }
      // Field trials are pushed before nativeInit, and the five trailing zeros pass 0 for each of
      // the remaining native handles.
      nativeInitializeFieldTrials(fieldTrials);
      nativeInit(audioDeviceModule.getNativeAudioDeviceModulePointer(),
          new BuiltinAudioEncoderFactoryFactory().createNativeAudioEncoderFactory(),
          new BuiltinAudioDecoderFactoryFactory().createNativeAudioDecoderFactory(),
          encoderFactory, decoderFactory,
          0, 0, 0, 0, 0);
      LogSettings.applyLogging();
      initialized = true;
    }
    return;
  }

  /**
   * Initializes ContextUtils, loads vloud_so and runs native Android setup only when the library
   * is not yet loaded. It then reports whether the library is loaded, so callers can stop on
   * failure.
   */
  private static boolean loadLibrary(Context context) {
    if (!NativeLibrary.isLoaded()) {
      ContextUtils.initialize(context);
      NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "vloud_so");
      nativeInitializeAndroidGlobals();
    }
    return NativeLibrary.isLoaded();
  }

  public synchronized static void uninitGlobals() {
    if (initialized) {
      LogUtil.i(TAG, "uninitGlobals");
      // destroy removes each client from the list, so the loop ends once the list is empty; it
      // reenters the class lock already held here.
      while (!clients.isEmpty()) {
        destroy(clients.get(0));
      }

      LogSettings.reset();

      LogUtil.i(TAG, "close native");
      nativeClose();
      // Clearing the flag lets a later initGlobals call nativeInit again.
      initialized = false;
    }
  }

  /**
   * These hardware audio setters are unsynchronized and only affect the next audio device module
   * that initGlobals builds.
   */
  public static void setUseHardwareAec(boolean useHardwareAec) {
    VloudClient.useHardwareAec = useHardwareAec;
  }

  public static void setUseHardwareAgc(boolean useHardwareAgc) {
    VloudClient.useHardwareAgc = useHardwareAgc;
  }

  public static void setLoggable(final Loggable loggable, Logging.Severity severity) {
    LogSettings.setLoggable(loggable, severity);
  }

  /**
   * Set native class log severity level;
   */
  public static void setLogSeverity(Logging.Severity severity) {
    LogSettings.setDebugSeverity(severity);
  }

  static native void nativeDeleteLoggable();
  static native void nativeInjectLoggable(JNILogging jniLogging, int severity);

  public static void setUseHardwareNs(boolean useHardwareNs) {
    VloudClient.useHardwareNs = useHardwareNs;
  }
  /**
   * Defaults are AEC off, NS on and AGC on; they are read when initGlobals builds the audio
   * device module.
   */
  private static boolean useHardwareAec = false;
  private static boolean useHardwareNs = true;
  private static boolean useHardwareAgc = true;

  public static void setAudioGain(float audioGain) {
    LogSettings.addOpusRedundancy(audioGain);
  }

  public static void setAdaptationMode(AdaptationMode mode) {
    LogSettings.addDegradationPreference(mode);
  }

  public enum AdaptationMode {
    DISABLED,
    FRAMERATE,
    RESOLUTION,
    BALANCED
  }

  public abstract void dispose();

  public abstract void joinRoom(JoinConfig joinRoomInfo, String joinToken);

  public abstract void leaveRoom();
  public abstract void setAudioTrackUsage(int usage);
  public abstract void addStream(VloudStream stream);
  public abstract void removeStream(VloudStream stream);
  public abstract void setComments(String commentsInfo);
  public abstract void addDevice(VloudDevice desiredDevice);

  /**
   * 设置是否打开统计回调
   */
  public abstract void setStatisticsStatus(boolean enable, int interval, int maxReportNum);

}
