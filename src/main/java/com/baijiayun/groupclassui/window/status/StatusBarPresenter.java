/*
 * Turns the room's network reports into the status view's figures. subscribe needs setRouter first
 * and an entered room, since it reads the recorder for upload figures and the player for download
 * figures. Each direction stores its own quality in a field, so every report passes both qualities
 * to updateWorstNetworkQuality. Until the other direction's first report, that quality is null.
 * destroy ends both subscriptions.
 */
package com.baijiayun.groupclassui.window.status;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Shows the network's figures as the recorder (upload) and the player (download) measure them,
 * each direction's quality following its packet loss.
 */
public class StatusBarPresenter implements StatusBarContract.Presenter {
    private final StatusBarContract.View view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private IRouter router;
    private LPConstants.MediaNetworkQuality upQuality;
    private LPConstants.MediaNetworkQuality downQuality;

    public StatusBarPresenter(StatusBarContract.View view, Context context) {
        this.view = view;
        view.setPresenter(this);
    }

    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void subscribe() {
        LiveRoom liveRoom = router.getLiveRoom();
        // observeOn moves each report to the main thread before the view is touched.
        disposables.add(liveRoom.getRecorder().getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The loss rate sets the quality shown beside all three upload figures,
                    // bitrates included.
                    upQuality = quality(model.packetLossRate);
                    view.showUpLinkLossRate(model.packetLossRate, upQuality);
                    view.showUpAudioBitrate(model.audioBitrateSent, upQuality);
                    view.showUpVideoBitrate(model.videoBitrateSent, upQuality);
                    view.updateWorstNetworkQuality(upQuality, downQuality);
                }));
        disposables.add(liveRoom.getPlayer().getObservableOfDownPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    downQuality = quality(model.packetLossRate);
                    view.showDownLinkLossRate(model.packetLossRate, downQuality);
                    view.showDownAudioBitrate(model.audioBitrateReceived, downQuality);
                    view.showDownVideoBitrate(model.videoBitrateReceived, downQuality);
                    view.updateWorstNetworkQuality(upQuality, downQuality);
                }));
    }

    /**
     * Below 1% packet loss excellent, below 5% good, below 10% bad, else terrible.
     */
    static LPConstants.MediaNetworkQuality quality(double lossRate) {
        // Rates are percentages. For example, 0.5 gives EXCELLENT, 5 gives BAD (it is not below 5)
        // and 10 gives TERRIBLE.
        if (lossRate < 1) return LPConstants.MediaNetworkQuality.EXCELLENT;
        if (lossRate < 5) return LPConstants.MediaNetworkQuality.GOOD;
        if (lossRate < 10) return LPConstants.MediaNetworkQuality.BAD;
        return LPConstants.MediaNetworkQuality.TERRIBLE;
    }

    @Override
    public void destroy() {
        disposables.dispose();
    }
}
