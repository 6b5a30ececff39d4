/*
 * Holds the settings window and the LiveRoom it controls, and leaves how local audio and video are
 * attached to subclasses. subscribe must be called before any getter, since each getter reads
 * through the stored room to its recorder or its speak-queue view model.
 */
package com.baijiayun.liveuibase.widgets.setting;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

import java.util.Set;

/**
 * The room side of a settings window: the recorder's definitions and the mirror settings; the
 * window's owner says how the local media are attached.
 */
public abstract class BaseSettingPresenter {
    protected final BaseSettingWindow view;
    protected LiveRoom liveRoom;

    public BaseSettingPresenter(BaseSettingWindow view) {
        this.view = view;
    }

    /**
     * Replaces any room stored earlier; the view stays the one given at construction.
     */
    public void subscribe(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public abstract void attachLocalAudio();

    public abstract void attachLocalVideo();

    public abstract void detachLocalVideo();

    public abstract boolean isStudentSpeakApply();

    public abstract void showBleDialog();

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return liveRoom.getRecorder().getMaxVideoDefinition();
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return liveRoom.getRecorder().getVideoDefinition();
    }

    /**
     * Null when the definition is taken.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        return liveRoom.getRecorder().setCaptureVideoDefinition(definition);
    }

    public Set<String> getHorizontalMirrorModeSet() {
        return liveRoom.getSpeakQueueVM().getHorizontalMirrorModeSet();
    }

    public Set<String> getVerticalMirrorModeSet() {
        return liveRoom.getSpeakQueueVM().getVerticalMirrorModeSet();
    }
}
