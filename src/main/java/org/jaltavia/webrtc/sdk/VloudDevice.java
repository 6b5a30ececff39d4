/*
 * Device object built from an Android Context, which VloudClient.addDevice hands to native code.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;

public class VloudDevice {

  public VloudDevice(Context context) {
  }
}
