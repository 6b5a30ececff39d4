package com.baijiayun.livecore.context;

/**
 * An error of the live core: a negative code and a message.
 */
public class LPError {
    /** The join URL lacks the room or the user. */
    public static final long CODE_ERROR_JOIN_URL = -52;
    /** The room server can't be reached (none set, or none answers). */
    public static final long CODE_ERROR_HOST_UNKNOWN = -48;
    /** Another teacher is in the room and the entry checks that the teacher is unique. */
    public static final long CODE_ERROR_TEACHER_NOT_UNIQUE = -23;
    /** This user was kicked out of the room. */
    public static final long CODE_ERROR_KICK_OUT = -21;
    /** The connection to the room server was lost. */
    public static final long CODE_ERROR_CONNECTION_LOST = -11;
    /** The room is entered over a mobile network. */
    public static final long CODE_ERROR_MOBILE_NETWORK = -2;

    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
