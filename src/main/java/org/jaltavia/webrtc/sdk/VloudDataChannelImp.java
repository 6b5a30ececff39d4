/*
 * Java handle for a data channel created from native code, which passes its pointer to the
 * constructor; connect, send and close each forward to the matching native method.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class VloudDataChannelImp extends VloudDataChannel {
  private final long nativeVloudDataChannel;

  @CalledByNative
  VloudDataChannelImp(long nativeVloudDataChannel) {
    this.nativeVloudDataChannel = nativeVloudDataChannel;
  }

  @Override
  public void connect() {
    nativeConnect();
  }

  @Override
  public void send(String message) {
    nativeSend(message);

  }

  @Override
  public void close() {
    nativeClose();
  }

  native private void nativeSetObserver(VloudDataChannelObserver observer);
  native private void nativeConnect();
  native private void nativeSend(String message);
  native private void nativeClose();
}
