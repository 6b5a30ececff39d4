package com.baijiayun.livecore.models;

/**
 * The local media's upload: packet loss in percent and the bitrates sent, in kbps.
 */
public class LPUpPacketLossRateModel extends LPDataModel {
    public double packetLossRate;
    public double audioBitrateSent;
    public double videoBitrateSent;
}
