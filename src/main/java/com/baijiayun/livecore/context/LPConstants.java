package com.baijiayun.livecore.context;

public class LPConstants {
    /**
     * Static PPT pages show at their original size (true) or in the smooth rendition (false).
     */
    public static boolean SHOW_STATIC_PPT_ORIGIN_SIZE = false;

    public enum LPAspectRatio {Fit, Fill}

    /**
     * Capture definitions, lowest first; typeValue is the value the room is told.
     */
    public enum LPResolutionType {
        LOW(0), _360(4), HIGH(1), _720(2), _1080(3);

        private final int typeValue;

        LPResolutionType(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }

    public enum LPRoomType {Single, Multi, SmallGroup, NewSmallGroup, DoubleTeachers, OneOnOne}

    public enum LPUserType {Teacher, Assistant, Student, Visitor}

    public enum LPMediaType {Video, Audio}

    /**
     * A camera or microphone's state as reported to the room.
     */
    public enum MediaState {Normal, PermissionDeny}

    public enum LPLinkType {TCP, UDP}

    public enum LPForbidChatType {TYPE_GROUP, TYPE_ALL}

    public enum LPScreenShareState {START, STOP, ERROR}

    public enum PPTEditMode {Normal, ShapeMode}

    public enum ShapeType {Doodle}

    public enum BonusPointType {TYPE_ALL, TYPE_MY, TYPE_GROUP, TYPE_MY_GROUP}

    public enum MediaNetworkQuality {EXCELLENT, GOOD, BAD, TERRIBLE}

    /**
     * The kind of client a user entered from.
     */
    public enum LPEndType {Android, iOS, PC, Web}
}
