package com.baijiayun.bjyrtcsdk.Common;

/**
 * Session types of a user's media and the RTC user ids they run under: a user's camera session
 * runs under the user's own id, another session under the id with the session's number appended.
 */
public class Enums {
    public enum BJYSessionType {
        BJY_SESSION_CAMERA_MASTER
    }

    public static int SessionTypeToInteger(BJYSessionType sessionType) {
        return sessionType.ordinal();
    }

    public static String convertToBRTCUid(String uid, int sessionType) {
        return sessionType == 0 ? uid : uid + sessionType;
    }

    /** TRTC rooms run with the same user ids. */
    public static String convertToTencentUid(String uid, int sessionType) {
        return convertToBRTCUid(uid, sessionType);
    }
}
