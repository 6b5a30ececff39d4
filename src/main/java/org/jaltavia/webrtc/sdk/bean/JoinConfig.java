/*
 * Holds the join parameters as plain fields that only the nested Builder writes; a caller chains
 * its setters and takes the result from create. A setter that is never called leaves its field at
 * the Java default, null for strings and 0 for numbers.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * What the native client joins a room with: room, user, client platform and version, the user's
 * custom info, the quality thresholds it reports against, its retry policy and proxies.
 */
public class JoinConfig {
    private String roomId;
    private String userId;
    private String platform;
    private String version;
    private String customInfo;
    /**
     * The loss and interval values are stored as given; nothing here checks their range or sign.
     */
    private int videoLoss;
    private int audioLoss;
    private int downVideoLoss;
    private int downAudioLoss;
    private int videoFrameRate;
    private int videoInterval;
    private int audioInterval;
    private int retryInterval;
    private int retryTimes;
    private String proxiesInfo;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public static class Builder {
        /**
         * The builder creates one JoinConfig up front, so every setter writes straight into the
         * object that create hands back.
         */
        private final JoinConfig config = new JoinConfig();

        /**
         * Each setter returns the builder so calls can chain; calling the same setter again
         * overwrites the earlier value.
         */
        public Builder setRoomId(String roomId) {
            config.roomId = roomId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setPlatform(String platform) {
            config.platform = platform;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setCustomInfo(String customInfo) {
            config.customInfo = customInfo;
            return this;
        }

        public Builder setVideoLoss(int videoLoss) {
            config.videoLoss = videoLoss;
            return this;
        }

        public Builder setAudioLoss(int audioLoss) {
            config.audioLoss = audioLoss;
            return this;
        }

        public Builder setDownVideoLoss(int downVideoLoss) {
            config.downVideoLoss = downVideoLoss;
            return this;
        }

        public Builder setDownAudioLoss(int downAudioLoss) {
            config.downAudioLoss = downAudioLoss;
            return this;
        }

        public Builder setVideoFrameRate(int videoFrameRate) {
            config.videoFrameRate = videoFrameRate;
            return this;
        }

        public Builder setVideoInterval(int videoInterval) {
            config.videoInterval = videoInterval;
            return this;
        }

        public Builder setAudioInterval(int audioInterval) {
            config.audioInterval = audioInterval;
            return this;
        }

        public Builder setRetryInterval(int retryInterval) {
            config.retryInterval = retryInterval;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            config.retryTimes = retryTimes;
            return this;
        }

        public Builder setProxiesInfo(String proxiesInfo) {
            config.proxiesInfo = proxiesInfo;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy: a setter called after create still
         * changes the returned config, and a second create returns the same object.
         */
        public JoinConfig create() {
            return config;
        }
    }
}
