/*
 * Abstract media stream API whose create method always returns a VloudStreamImp built from the
 * given config. Callers attach audio and video sinks, a capturer, a frame processor and mirror or
 * rotation settings, then drive the stream through start, pause, resume and stop. VloudClientImp
 * passes the package-private native handle to native code when a stream is added to or removed
 * from a client.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import java.util.List;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.FrameProcessor;

public abstract class VloudStream {

  public static VloudStream create(VloudStreamConfig config) {
    return new VloudStreamImp(config);
  }

  /**
   * Four fixed rotations in 90-degree steps.
   */
  public enum Rotation {
    KVideoRotation_0,
    KVideoRotation_90,
    KVideoRotation_180,
    KVideoRotation_270,
  }

  /// audio
  public abstract void addAudioSink(AudioSink sink);

  // video
  public abstract void removeVideoSink(VideoSink sink);
  public abstract void setSupportedResolutions(List<Size> resolutions);
  public abstract void setVideoProcessor(FrameProcessor processor);

  public abstract void setVideoCapturer(VideoCapturer videoCapturer, int orientationMode);

  public abstract void setMirrorMode(MirrorMode mode);

  public abstract void setRotation(Rotation rotation);

  public abstract void setMuteImage(Bitmap image, int refreshRate);

  public abstract void setMaxBitrate(int maxBitrate);

  public abstract void startStatistics();

  public abstract void stopStatistics();

  public abstract void toggleVideoStream(int bigStream);

  public enum MirrorMode {
    NO_MIRROR,
    HORIZON_MIRROR,
    VERTICAL_MIRROR,
    HORIZON_VERTICAL_MIRROR
  }

  public abstract String getStreamId();

  public abstract String getUserId();

  public abstract VloudStreamConfig getConfig();

  public abstract void enableAudio(boolean enable);

  public abstract void enableVideo(boolean enable);

  /**
   * Package-private, so only code in this package, such as VloudClientImp, reads the native
   * pointer.
   */
  abstract long getNativeHandle();

  public abstract void start();

  public abstract void pause();

  public abstract void resume();

  public abstract void stop();

  public abstract void setObserver(VloudStreamObserver observer);

  public abstract void destroy();

  public abstract void release();

  public abstract void addVideoSink(VideoSink sink);
}
