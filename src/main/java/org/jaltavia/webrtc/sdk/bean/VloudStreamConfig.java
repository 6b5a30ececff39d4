/*
 * A value object for one stream, built through the nested Builder, which writes into a single
 * instance and returns it from getConfig. Video layers are kept as VideoInfo entries in the order
 * addVideoInfo is called, and their count is the number of video streams. Fields that are never
 * set stay at Java defaults: false, 0 or null, which includes a null degradation preference and a
 * null audio process map.
 */
package org.jaltavia.webrtc.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stream's configuration: its id, whether it has audio and video, audio processing and codec,
 * and its video layers (main first, then the small one) with codec and frame rate.
 */
public class VloudStreamConfig {
    public enum VloudDegradationPreference {
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION
    }

    /**
     * One layer's size and bitrate, fixed at construction; only code in this package can create
     * one, and the builder does so.
     */
    public static class VideoInfo {
        private final int width;
        private final int height;
        private final int bitrate;

        VideoInfo(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getBitrate() {
            return bitrate;
        }
    }

    private String streamId;
    private boolean hasAudio;
    private boolean hasVideo;
    private VloudDegradationPreference degradationPreference;
    /**
     * The map is stored as passed, so later changes the caller makes to it show up here.
     */
    private Map<String, Boolean> audioProcessConfig;
    private boolean audioNack;
    private boolean audioProcessing;
    private String audioCodec;
    private int audioBandWidth;
    private String videoCodec;
    private int fps;
    /**
     * Created empty along with the config and never replaced; the builder only appends to it.
     */
    private final List<VideoInfo> videoInfos = new ArrayList<>();

    public String getStreamId() {
        return streamId;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public int getAudioBandWidth() {
        return audioBandWidth;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Returns the list itself, so a caller that adds or removes entries changes the config's
     * layers and its stream count.
     */
    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    /**
     * Counts the added layers: 2 after addVideoInfo was called for a main and a small layer, and 0
     * when none was added, even if hasVideo is true.
     */
    public int getVideoStreamCount() {
        return videoInfos.size();
    }

    public static class Builder {
        private final VloudStreamConfig config = new VloudStreamConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder setStreamId(String streamId) {
            config.streamId = streamId;
            return this;
        }

        public Builder setHasAudio(boolean hasAudio) {
            config.hasAudio = hasAudio;
            return this;
        }

        public Builder setHasVideo(boolean hasVideo) {
            config.hasVideo = hasVideo;
            return this;
        }

        public Builder setVloudDegradationPreference(VloudDegradationPreference preference) {
            config.degradationPreference = preference;
            return this;
        }

        public Builder setAudioProcessConfig(Map<String, Boolean> audioProcessConfig) {
            config.audioProcessConfig = audioProcessConfig;
            return this;
        }

        public Builder setAudioNack(boolean audioNack) {
            config.audioNack = audioNack;
            return this;
        }

        public Builder setAudioProcessing(boolean audioProcessing) {
            config.audioProcessing = audioProcessing;
            return this;
        }

        public Builder setAudioCodec(String audioCodec) {
            config.audioCodec = audioCodec;
            return this;
        }

        public Builder setAudioBandWidth(int audioBandWidth) {
            config.audioBandWidth = audioBandWidth;
            return this;
        }

        public Builder setVideoCodec(String videoCodec) {
            config.videoCodec = videoCodec;
            return this;
        }

        public Builder setFps(int fps) {
            config.fps = fps;
            return this;
        }

        /**
         * Appends and never replaces: calling it twice with the same values yields two layers.
         */
        public Builder addVideoInfo(int width, int height, int bitrate) {
            config.videoInfos.add(new VideoInfo(width, height, bitrate));
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called later still change it.
         */
        public VloudStreamConfig getConfig() {
            return config;
        }
    }
}
