package com.baijiayun.livecore.models;

/**
 * The others' media as downloaded: packet loss in percent and the bitrates received, in kbps.
 */
public class LPDownPacketLossRateModel extends LPDataModel {
    public double packetLossRate;
    public double audioBitrateReceived;
    public double videoBitrateReceived;
}
