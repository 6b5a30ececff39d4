/*
 * Concrete client that forwards each call to native code through the pointer supplied by
 * VloudClient.create; the Java side keeps no room state. Join, leave, stream, comment, device and
 * statistics calls go straight to the matching native method. Fixed values are added where the
 * abstract signature lacks a parameter.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.audio.WebRtcAudioControl;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;

public class VloudClientImp extends VloudClient {
  private final long nativeClient;

  VloudClientImp(long nativeClient, NativeObserverHold holder, ClientObserverAdapter adapter) {
    // A zero pointer means native creation failed; throwing here stops create from registering the
    // client.
    if (nativeClient == 0) {
      throw new RuntimeException(
          "Failed to construct VloudClientImpl with empty native client!");
    }
    this.nativeClient = nativeClient;
  }

  native private void nativeRefreshToken(String token);

  @Override
  public void joinRoom(JoinConfig joinRoomInfo, String joinToken) {
    // 8000 is a fixed timeout value passed to native code, and callers of joinRoom cannot change
    // it.
    nativeJoinRoom(joinRoomInfo, 8000, joinToken);
  }

  private native void nativeJoinRoom(
      JoinConfig joinRoomInfo, int timeout, String joinToken);

  @Override
  public void leaveRoom() {
    nativeLeaveRoom();
  }

  native private void nativeLeaveRoom();
  native private void nativeUpdateRoomState(RoomState state);
  native private void nativeUpdateRoom(
    Boolean enableVideo,
    Boolean autoSubscribe,
    String roomName);
  native private void nativeUpdateUser(String userId, UpdateUserInfo user);
  native private void nativeEvictUser(String userId);
  @Override
  public void setAudioTrackUsage(int usage) {
    // This is a static call into WebRtcAudioControl that does not go through this client's native
    // pointer, so it is not tied to this client.
    WebRtcAudioControl.setAudioTrackUsageAttribute(usage);
  }

  native private VloudUser nativeGetUser(String userId);
  native private void nativeGetUserList(int offset, int count);
  native private void nativeSendMessage(int target, String message, String userId);
  native private void nativeSendCustomMessage(String type, String data);
  native private void nativeGetMessageList(int end, int count);
  native private void nativeGetPresenceInfo(long handle);
  native private void nativeRequestPresence(long handle);
  native private void nativeCreatePresence(boolean multi, String key);
  native private void nativeUpdatePresence(
    long key, Boolean has, String id, String url);
  native private void nativePubPresence(long handle, String id);
  native private void nativeReleasePresence(long handle);
  native private void nativeGetPresencePubs(long handle, long startIndex, long stopIndex);
  native private void nativeReConnect(String token, int timeout);
  native private void nativeChangeMaster(String userId);
  @Override
  public void addStream(VloudStream stream) {
    // Native code identifies streams by their native handle, so a null stream throws
    // NullPointerException here.
    nativeAddStream(stream.getNativeHandle());
  }
  native private void nativeAddStream(long nativeHandle);
  native private void nativeAddStreamToRoom(String id, long nativeHandle);
  @Override
  public void removeStream(VloudStream stream) {
    // Removal passes the same handle that addStream used.
    nativeRemoveStream(stream.getNativeHandle());
  }
  native private void nativeRemoveStream(long nativeHandle);

  native private void nativeSetComments(String commentsInfo);
  native private void nativeReleaseRoom();
  native private void nativeSharedRoom(String desiredDevice);

  native private void nativeUnSharedRoom(String userId);

  native private void nativeDataChannelSendMessage(String message);
  native private void nativeSetConnectConfig(VloudConnectConfig config);

  native private void nativeStatisticsStatus(boolean enable, int interval, int maxReportNum, int defaultInterval);

  @Override
  public void addDevice(VloudDevice desiredDevice) {
    // The device object itself goes to native code, not a handle.
    nativeAddDevice(desiredDevice);
  }
  native private void nativeAddDevice(VloudDevice desiredDevice);

  @Override
  public void setComments(String message) {
    nativeSetComments(message);
  }

  @Override
  public void dispose() {

  }
  @Override
  public void setStatisticsStatus(boolean enable, int interval, int maxReportNum) {
    // 5000 is sent as the default interval alongside the caller's interval and report limit.
    nativeStatisticsStatus(enable, interval, maxReportNum, 5000);
  }
}
