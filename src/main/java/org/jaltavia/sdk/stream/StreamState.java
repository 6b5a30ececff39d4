/*
 * Mutable per-stream flags keyed by id and streamId: a new state starts unmuted and not living,
 * with audio and video both enabled, and callers flip each flag through its setter. toString
 * prints mute and enable flags side by side, e.g. BRTCStream(a), audio=(false,true),
 * video_mute=(false, true), living=false, streamId=s.
 */
package org.jaltavia.sdk.stream;

public class StreamState {
    /**
     * 流标识
     */
    private String id;
    /**
     * 音频是否关闭
     */
    private boolean audioMuted;
    /**
     * 视频是否关闭
     */
    private boolean videoMuted;
    /**
     * 是否在直播中
     */
    private boolean living;
    /**
     * 是否启用（开启）视频
     */
    private boolean videoEnabled;
    /**
     * 是否启用音频
     */
    private boolean audioEnabled;
    private String streamId;


    /**
     * 构造函数
     */
    public StreamState(String id, String streamId) {
        // Both identifiers are stored as given; a null prints as null in toString.
        this.id = id;
        this.streamId = streamId;
        // Muted and enabled are independent flags, so a stream can be enabled yet muted.
        this.audioMuted = false;
        this.videoMuted = false;
        this.living = false;
        this.videoEnabled = true;
        this.audioEnabled = true;
    }

    public String getId() {
        return this.id;
    }

    public boolean isLiving() { return this.living; }

    public boolean isAudioEnabled() { return this.audioEnabled; }

    public boolean isVideoEnabled() { return this.videoEnabled; }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * 打印字符串
     */
    @Override
    public String toString() {
        return "BRTCStream(" + id +
                "), audio=(" + audioMuted + "," + audioEnabled +
                "), video_mute=(" + videoMuted + ", " + videoEnabled +
                "), living=" + living +
                ", streamId=" + streamId;
    }
}
