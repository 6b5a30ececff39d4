/*
 * Java view of a native user. The user id and native handle are held as fields, while info and
 * streams are read through native calls that take the handle. Two instances are equal when their
 * handles match.
 */
package org.jaltavia.webrtc.sdk;

public class VloudUser {

    public static class Permission {
        private String value;
        public Permission(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UserInfo {
        public String nickName;

        public String extInfo;

        public String info;

        public Permission permission;
    }

    private native UserInfo nativeGetInfo(long nativeHandle);
    private native VloudStream nativeGetStreamById(long nativeHandle, String streamId);
    private native VloudStream[] nativeGetStreams(long nativeHandle);
    private long nativeHandle;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return nativeGetInfo(nativeHandle);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof VloudUser) && ((VloudUser)o).nativeHandle == this.nativeHandle;
    }
    @Override
    public int hashCode() {
        // Folds the 64-bit handle into an int by XORing its two halves, consistent with equals.
        // For example, handle 0x100000002 gives 1 ^ 2 = 3.
        return (int) (nativeHandle ^ (nativeHandle >>> 32));
    }
    @Override
    public String toString() {
        // Info is fetched from native code on each call; a null result gives the short form with
        // only the id.
        UserInfo info = getUserInfo();
        if (info == null) {
            return "VloudUser(" + userId + ")";
        }
        return "VloudUser(" + userId + "){nickName:" + info.nickName
                + ", permission:" + info.permission.getValue()
                + ", info:" + info.info
                + ", extInfo:" + info.extInfo + "}";
    }
}
