package com.baijiayun.livecore.models;

import java.io.Serializable;

/**
 * Base of the models the room's messages are parsed into.
 */
public class LPDataModel implements Serializable {
}
