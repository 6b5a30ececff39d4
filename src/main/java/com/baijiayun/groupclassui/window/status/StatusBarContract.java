package com.baijiayun.groupclassui.window.status;

import com.baijiayun.livecore.context.LPConstants;

/**
 * The group class's status: the network's figures in each direction, each with its quality (a
 * figure of -1 or less is unknown), and the class's name and time.
 */
public interface StatusBarContract {
    interface View {
        void setPresenter(Presenter presenter);

        void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality quality);

        void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality quality);

        void showUpAudioBitrate(double bitrate, LPConstants.MediaNetworkQuality quality);

        void showDownAudioBitrate(double bitrate, LPConstants.MediaNetworkQuality quality);

        void showUpVideoBitrate(double bitrate, LPConstants.MediaNetworkQuality quality);

        void showDownVideoBitrate(double bitrate, LPConstants.MediaNetworkQuality quality);

        void showResetStatusBarText();

        void showClassName(String className);

        void showClassTime(String classTime);

        void updateWorstNetworkQuality(LPConstants.MediaNetworkQuality upQuality, LPConstants.MediaNetworkQuality downQuality);
    }

    interface Presenter {
        void subscribe();

        void destroy();
    }
}
