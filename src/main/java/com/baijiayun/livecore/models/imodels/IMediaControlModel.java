package com.baijiayun.livecore.models.imodels;

/**
 * A speaking decision about one user: whether speaking is agreed and which media are on, and who
 * decided.
 */
public interface IMediaControlModel {
    boolean isApplyAgreed();

    boolean isAudioOn();

    boolean isVideoOn();

    String getSenderUserId();
}
