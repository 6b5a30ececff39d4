package com.baijiayun.liveuibase.loading;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * The end of a LoadingWindow's room entry, on the main thread.
 */
public interface OnLoadingCompleteListener {
    void onLoadingSteps(int progress, int total);

    void onLoadingComplete(LiveRoom liveRoom);

    void onLoadingError(LPError error);
}
