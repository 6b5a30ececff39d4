package org.jaltavia.stub;

import org.jaltavia.webrtc.sdk.VloudUser;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A room user's info as the native client keeps it: the id as nick name, the info the user joined
 * with; every user of a room may publish.
 */
@Implements(value = VloudUser.class, isInAndroidSdk = false)
public class ShadowVloudUser {
    @Implementation
    protected VloudUser.UserInfo nativeGetInfo(long nativeHandle) {
        String[] user = NativeMedia.get(nativeHandle);
        if (user == null) {
            return null;
        }
        VloudUser.UserInfo info = new VloudUser.UserInfo();
        info.nickName = user[0];
        info.info = user[1];
        info.extInfo = "";
        info.permission = new VloudUser.Permission("publish");
        return info;
    }
}
