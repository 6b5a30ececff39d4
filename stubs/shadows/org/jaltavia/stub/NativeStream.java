package org.jaltavia.stub;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native stream of vloud_so. A local one takes its video source's frames, shows them to its
 * sinks while previewing, and, once its client publishes it, sends its audio and video as they
 * are enabled to the media room. A remote one receives another user's publication: the frames of
 * the layer it takes, to its sinks, while video is received.
 */
final class NativeStream implements MediaRoom.Receiver {
    final long pointer;
    private final VloudStreamConfig config;
    VloudStream javaStream;
    VloudStreamObserver observer;
    private final Map<Long, VideoSink> sinks = new LinkedHashMap<>();
    private long nextSinkId = 1;
    NativeClient client;
    MediaRoom.Publication publication;
    boolean remote;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean statsOn;
    private int audioKbps;
    private int rotation;
    private int frames;
    private boolean subscribed;
    private int layer;
    private boolean toldAudio;
    private boolean toldVideo;

    NativeStream(VloudStreamConfig config) {
        this.config = config;
        this.audioEnabled = config.hasAudio();
        this.videoEnabled = config.hasVideo();
        this.audioKbps = config.getAudioBandWidth();
        this.pointer = NativeMedia.register(this);
    }

    /** The remote stream of a publication, received from now on. */
    static NativeStream subscribe(MediaRoom.Publication publication) {
        VloudStream javaStream = VloudStream.create(configOf(publication));
        NativeStream stream = NativeMedia.get(ReflectionHelpers.getField(javaStream, "nativePointer"));
        synchronized (stream) {
            stream.remote = true;
            stream.publication = publication;
            stream.subscribed = true;
            stream.audioEnabled = true;
            stream.videoEnabled = true;
        }
        publication.addReceiver(stream);
        return stream;
    }

    private static VloudStreamConfig configOf(MediaRoom.Publication publication) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create().setStreamId(publication.streamId)
                .setHasAudio(true).setHasVideo(true).setFps(publication.fps).setAudioBandWidth(publication.audioKbps);
        for (int[] layer : publication.layers) {
            builder.addVideoInfo(layer[0], layer[1], layer[2]);
        }
        return builder.getConfig();
    }

    synchronized VloudStreamConfig config() {
        return remote ? configOf(publication) : config;
    }

    synchronized String userId() {
        return remote ? publication.userId : client != null ? client.userId : "";
    }

    synchronized String streamId() {
        return config.getStreamId();
    }

    synchronized long addSink(VideoSink sink) {
        long id = nextSinkId++;
        sinks.put(id, sink);
        return id;
    }

    synchronized void removeSink(long id) {
        sinks.remove(id);
    }

    synchronized void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    synchronized void setStatsOn(boolean statsOn) {
        this.statsOn = statsOn;
    }

    /** Local: whether it sends audio; remote: whether it receives it. */
    void enableAudio(boolean enable) {
        synchronized (this) {
            audioEnabled = enable;
        }
        changed();
    }

    void enableVideo(boolean enable) {
        synchronized (this) {
            videoEnabled = enable;
        }
        changed();
    }

    void setEncoderRotation(int quarterTurns) {
        synchronized (this) {
            rotation = quarterTurns * 90;
        }
        changed();
    }

    void startAudio(int kbps) {
        synchronized (this) {
            audioKbps = kbps;
        }
        NativeMedia.startRecording();
        changed();
    }

    /** Remote: 1 takes the main layer, 0 the smallest. */
    synchronized void selectLayer(int big) {
        layer = big == 1 ? 0 : publication.layers.length - 1;
    }

    synchronized void publish() {
        if (client == null || !client.joined) {
            return;
        }
        if (publication == null) {
            publication = new MediaRoom.Publication(client.userId, config.getStreamId());
        }
        fill();
        MediaRoom.publish(client.roomId, publication);
    }

    synchronized void unpublish() {
        if (!remote && publication != null) {
            MediaRoom.unpublish(client.roomId, publication);
            publication = null;
        }
    }

    synchronized void unsubscribe() {
        if (remote && subscribed) {
            subscribed = false;
            publication.removeReceiver(this);
        }
    }

    private synchronized void changed() {
        if (!remote && publication != null) {
            fill();
            MediaRoom.publish(client.roomId, publication);
        }
    }

    private void fill() {
        List<VloudStreamConfig.VideoInfo> infos = config.getVideoInfos();
        int[][] layers = new int[infos.size()][];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new int[] {infos.get(i).getWidth(), infos.get(i).getHeight(), infos.get(i).getBitrate()};
        }
        publication.layers = layers;
        publication.fps = config.getFps();
        publication.audioKbps = audioKbps;
        publication.rotation = rotation;
        publication.audio = audioEnabled;
        publication.video = videoEnabled;
    }

    /** Tells the observer the publisher's audio and video, all of them or those that changed. */
    void tellState(boolean all) {
        boolean audio;
        boolean video;
        boolean audioChanged;
        boolean videoChanged;
        synchronized (this) {
            audio = publication.audio;
            video = publication.video;
            audioChanged = all || audio != toldAudio;
            videoChanged = all || video != toldVideo;
            toldAudio = audio;
            toldVideo = video;
        }
        if (audioChanged) {
            observer.onAudioStateChanged(javaStream, audio);
        }
        if (videoChanged) {
            observer.onVideoStateChanged(javaStream, video);
        }
    }

    /** A frame of the local video source. */
    void onLocalFrame(VideoFrame frame) {
        List<VideoSink> targets;
        MediaRoom.Publication sending;
        synchronized (this) {
            frames++;
            targets = previewing ? new ArrayList<>(sinks.values()) : new ArrayList<>();
            sending = publication;
        }
        for (VideoSink sink : targets) {
            sink.onFrame(frame);
        }
        if (sending != null) {
            sending.sendFrame(frame.getTimestampNs());
        }
    }

    @Override
    public void onFrame(MediaRoom.Publication from, long timestampNs) {
        List<VideoSink> targets;
        VideoFrame frame;
        synchronized (this) {
            if (from != publication || !subscribed || !videoEnabled) {
                return;
            }
            frames++;
            int[] size = from.layers[Math.min(layer, from.layers.length - 1)];
            frame = new VideoFrame(size[0], size[1], from.rotation, timestampNs);
            targets = new ArrayList<>(sinks.values());
        }
        for (VideoSink sink : targets) {
            sink.onFrame(frame);
        }
    }

    /**
     * {width, height, frame rate, video kbps, audio kbps} of the last interval, or null when the
     * stream reports none: a local stream until its statistics are started, or unpublished.
     */
    synchronized int[] statistics(int intervalMs) {
        if (remote ? !subscribed : !statsOn || publication == null) {
            return null;
        }
        MediaRoom.Publication source = publication;
        int[] size = source.layers[Math.min(remote ? layer : 0, source.layers.length - 1)];
        boolean video = source.video && videoEnabled;
        boolean audio = source.audio && audioEnabled;
        int[] stats = {video ? size[0] : 0, video ? size[1] : 0, video ? frames * 1000 / intervalMs : 0,
                video ? size[2] : 0, audio ? source.audioKbps : 0};
        frames = 0;
        return stats;
    }
}
