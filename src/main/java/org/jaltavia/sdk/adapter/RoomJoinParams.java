package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.ClientInfo;
import org.jaltavia.sdk.JoinRequest;

/**
 * A join request with what the engines need besides: the extra parameters (JSON), the app context,
 * the native client's quality thresholds and proxies, and TRTC's app id, signature and report ids.
 * Thresholds left at 0 keep the native client's own.
 */
public class RoomJoinParams extends JoinRequest {
    public String extParams;
    public AdapterContext adapterContext;
    public int videoLoss;
    public int audioLoss;
    public int downVideoLoss;
    public int downAudioLoss;
    public int videoFrameRate;
    public int videoInterval;
    public int audioInterval;
    public int retryInterval;
    public int retryTimes;
    public String proxiesInfo;
    public float audioGain;
    public String snifferUrl;
    public int sdkAppId;
    public String userSig;
    public String groupId;
    public String callId;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int maxStutterLevel = 2;

    public RoomJoinParams(String appId, String roomId, ClientInfo userInfo, String token) {
        super(appId, roomId, userInfo, token);
    }
}
