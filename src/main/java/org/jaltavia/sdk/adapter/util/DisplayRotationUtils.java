package org.jaltavia.sdk.adapter.util;

/**
 * Tells the room's users, whose ids are numbers, from the SDK's own ids (the local user's empty one).
 */
public class DisplayRotationUtils {
    public static boolean isValidUserId(String userId) {
        return userId != null && userId.matches("\\d+");
    }
}
