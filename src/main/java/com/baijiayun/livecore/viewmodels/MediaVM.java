package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;

/**
 * This user's speaking as the room sees it.
 */
public class MediaVM {
    private final LiveRoom liveRoom;

    public MediaVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Tells the room that this user speaks now (an accepted invitation) or stopped speaking, with
     * the recorder's microphone and camera.
     */
    public void updateSpeakStatus(boolean speaking) {
        LPUserModel me = (LPUserModel) liveRoom.getCurrentUser();
        LPResRoomMediaControlModel model = new LPResRoomMediaControlModel(me, speaking,
                liveRoom.getRecorder().isAudioAttached(), liveRoom.getRecorder().isVideoAttached());
        liveRoom.send("speak_response", model, "speak:" + me.userId, null, false);
    }
}
