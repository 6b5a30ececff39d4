package com.baijiayun.playback.util;

/**
 * The playback's callers name this package; the live core's dispose serves them.
 */
public class LPRxUtils extends com.baijiayun.livecore.utils.LPRxUtils {
}
