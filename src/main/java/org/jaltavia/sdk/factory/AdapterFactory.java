package org.jaltavia.sdk.factory;

import org.jaltavia.sdk.adapter.BaseRtcEngine;
import org.jaltavia.sdk.adapter.RoomJoinParams;
import org.jaltavia.sdk.adapter.trtc.TrtcAdapter;
import org.jaltavia.sdk.adapter.vloudcore.VloudEngine;

/**
 * Any type other than TRTC uses VloudEngine.create, the same as BRTC. A null adapterType throws
 * NullPointerException at the switch, because Java switches on an enum's ordinal.
 */
public class AdapterFactory {
    public enum AdapterType {
        BRTC,
        TRTC,
    }

    /**
     * 获取对应引擎，默认BRTC
     * @param params 加入房间参数
     * @param adapterType 底层引擎类型
     * @return BaseRtcEngine 底层引擎
     */
    public static BaseRtcEngine create(RoomJoinParams params, AdapterType adapterType) {
        BaseRtcEngine baseRtcEngine = null;
        switch (adapterType) {
            case TRTC: {
                baseRtcEngine = TrtcAdapter.create(params);
                break;
            }
            case BRTC: {
                baseRtcEngine = VloudEngine.create(params);
                break;
            }
            default: {
                baseRtcEngine = VloudEngine.create(params);
                break;
            }
        }
        return baseRtcEngine;
    }
}
