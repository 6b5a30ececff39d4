package com.baijiayun.videoplayer.player;

/**
 * The player's states, sent to the components with player event -99031.
 */
public enum PlayerStatus {
    STATE_IDLE, STATE_INITIALIZED, STATE_PREPARED, STATE_STARTED, STATE_PAUSED, STATE_PLAYBACK_COMPLETED, STATE_ERROR
}
