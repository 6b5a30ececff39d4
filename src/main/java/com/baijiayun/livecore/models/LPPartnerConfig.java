package com.baijiayun.livecore.models;

/**
 * The room's client settings, from its join URL (LiveRoom.enterRoom); these defaults where it names
 * none.
 */
public class LPPartnerConfig extends LPDataModel {
    /** Shown with an error; null shows the UI's own text. */
    public String customerDefaultExceptionMessage;
    public boolean enableSwitchMirrorMode = true;
    /** 1: students draw on the PPT without a grant. */
    public int liveDisableGrantStudentBrush;
}
