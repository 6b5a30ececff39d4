/*
 * Builds the group class screen once the room is entered, then ties the status bar's buttons and
 * the router's events to the window layers. Control runs from onCreate through the LoadingWindow's
 * device check and room entry to onLoadingComplete, which stores the room in the router before
 * initRoom reads it. Each PPT window sits both in the router's PPTWindows queue and in pptLayer.
 * Opening, closing and each PPTWindowChange end in layoutPPTWindows, which reads the router's
 * maximized and full-screen values. Every subscription goes into one CompositeDisposable, which
 * onDestroy disposes before it quits the room.
 */
package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.window.multiupload.PreviewImgWindow;
import com.baijiayun.groupclassui.window.ppt.PPTTabLayer;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.groupclassui.window.status.NetworkPopuwindow;
import com.baijiayun.groupclassui.window.toolbox.smallblackboard.SmallBlackboardWindow;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.liveuibase.base.BaseScreenActivity;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.base.RouterListener;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The group class's screen: enters the room of the intent's join URL (EXTRA_JOIN_URL) through a
 * LoadingWindow, and holds the router, the status bar and the layers: the PPT windows, the PPT tab
 * strip over them and the other windows. The router's events open and close windows: an image
 * path to preview (DisplayImgPreview, "" closes it), a document to open or a PPT window to close,
 * and a reminder to show.
 */
public class GroupClassActivity extends BaseScreenActivity implements RouterListener {
    public static final String EXTRA_JOIN_URL = "join_url";
    private final Router router = new Router();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FrameLayout pptLayer;
    private FrameLayout windowLayer;
    private PPTTabLayer pptTabLayer;
    private PreviewImgWindow previewImgWindow;
    private SettingWindow settingWindow;
    /**
     * Only grows, so window ids run "1", "2", "3" and so on, and an id is never given again after
     * its window closes.
     */
    private int pptWindowCount;

    @Override
    public int getLayoutId() {
        return R.layout.bjy_group_activity_group_class;
    }

    public IRouter getRouter() {
        return router;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the room is entered, so parts built later can read the screen width in
        // pixels from the router.
        router.setValueByKey(EventKey.FullScreenWidth, getResources().getDisplayMetrics().widthPixels);
        pptLayer = findViewById(R.id.bjy_group_ppt_layer);
        pptTabLayer = findViewById(R.id.bjy_group_ppt_tab_layer);
        windowLayer = findViewById(R.id.bjy_group_window_layer);
        LoadingWindow loadingWindow = new LoadingWindow(this);
        windowLayer.addView(loadingWindow.getView());
        // The room is entered only after the device check calls back, with the join URL taken from
        // the intent.
        loadingWindow.checkDevice(() -> loadingWindow.enterRoom(null, getIntent().getStringExtra(EXTRA_JOIN_URL), new OnLoadingCompleteListener() {
            @Override
            public void onLoadingSteps(int progress, int total) {
            }

            @Override
            public void onLoadingComplete(LiveRoom liveRoom) {
                windowLayer.removeView(loadingWindow.getView());
                // Must come before initRoom, which reads the room back from the router.
                router.setLiveRoom(liveRoom);
                initRoom();
            }

            @Override
            public void onLoadingError(LPError error) {
                // The router's room is never set on this path, so the onDestroy that follows
                // finish skips quitRoom.
                showError(error);
                finish();
            }
        }));
    }

    private void initRoom() {
        LiveRoom liveRoom = router.getLiveRoom();
        ((TextView) findViewById(R.id.bjy_group_status_bar_title)).setText(liveRoom.getCurrentUser().getName());
        findViewById(R.id.bjy_group_status_bar_network).setOnClickListener(v -> {
            NetworkPopuwindow popup = new NetworkPopuwindow(this, router);
            popup.setOnDismissListener(popup::onDestroy);
            popup.show(v);
        });
        findViewById(R.id.bjy_group_status_bar_setting).setOnClickListener(v -> {
            // The field is the guard against a second settings window; onDismissSetting clears it
            // so the button works again.
            if (settingWindow == null) {
                settingWindow = new SettingWindow(this);
                showWindow(settingWindow);
            }
        });
        View smallBlackboard = findViewById(R.id.bjy_group_status_bar_small_blackboard);
        // Only a teacher or assistant sees the small blackboard button; for others it is GONE and
        // takes no space.
        smallBlackboard.setVisibility(liveRoom.isTeacherOrAssistant() ? View.VISIBLE : View.GONE);
        smallBlackboard.setOnClickListener(v -> showWindow(new SmallBlackboardWindow(this)));
        // The subjects are BehaviorSubjects, so a key that already has a value calls its consumer
        // at once on subscribing. For example, a preview path sent before initRoom opens the
        // preview here.
        subscribe(EventKey.DisplayImgPreview, path -> previewImage((String) path));
        subscribe(EventKey.OpenPPTWindow, docName -> openPPTWindow((String) docName));
        subscribe(EventKey.ClosePPTWindow, tuple -> closePPTWindow((PPTWindow.Tuple) tuple));
        subscribe(EventKey.PPTWindowChange, id -> layoutPPTWindows());
        subscribe(EventKey.ReminderMessage, message -> showToastMessage((String) message));
    }

    /**
     * Each subscription is kept so onDestroy can cancel them all together.
     */
    private void subscribe(EventKey key, Consumer<Object> consumer) {
        disposables.add(router.getSubjectByKey(key).subscribe(consumer));
    }

    /**
     * Adds the window over the others, in the middle.
     */
    public void showWindow(BaseWindow window) {
        // Wraps the window's own size and centers it; views added later draw over earlier ones.
        windowLayer.addView(window.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void removeWindow(BaseWindow window) {
        windowLayer.removeView(window.getView());
        window.onDestroy();
    }

    private void previewImage(String path) {
        // An empty path closes the preview. A non-empty one opens it the first time and later only
        // swaps the image in the open window.
        if (path.isEmpty()) {
            if (previewImgWindow != null) {
                removeWindow(previewImgWindow);
                previewImgWindow = null;
            }
        } else if (previewImgWindow == null) {
            previewImgWindow = new PreviewImgWindow(this, path);
            showWindow(previewImgWindow);
        } else {
            previewImgWindow.setImgPath(path);
        }
    }

    private void openPPTWindow(String docName) {
        PPTWindow pptWindow = new PPTWindow(this, String.valueOf(++pptWindowCount), docName);
        // The queue's order is the order of the cascade in layoutPPTWindows.
        router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).add(pptWindow);
        pptLayer.addView(pptWindow.getView());
        layoutPPTWindows();
    }

    private void closePPTWindow(PPTWindow.Tuple tuple) {
        // The queue is a ConcurrentLinkedQueue, whose iterator allows removal while the loop runs.
        for (PPTWindow pptWindow : router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class)) {
            if (pptWindow.getId().equals(tuple.id)) {
                router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).remove(pptWindow);
                pptLayer.removeView(pptWindow.getView());
                pptWindow.onDestroy();
                // Clears the maximized or full-screen value that still names the closed window, so
                // the layout does not treat a removed window as shown and the status bar comes
                // back.
                for (EventKey key : new EventKey[]{EventKey.MaxScreenPPTWindow, EventKey.FullScreenPPTWindow}) {
                    if (router.getValueByKey(key, PPTWindow.class) == pptWindow) {
                        router.setValueByKey(key, null);
                    }
                }
            }
        }
        layoutPPTWindows();
    }

    /**
     * The full-screen window (the status bar hides) or else the maximized one fills the PPT area,
     * below the tab strip where it shows; the others stand in a cascade.
     */
    private void layoutPPTWindows() {
        PPTWindow full = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        // The full-screen window wins over the maximized one when both are set.
        PPTWindow shown = full != null ? full : router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
        findViewById(R.id.bjy_group_status_bar).setVisibility(full == null ? View.VISIBLE : View.GONE);
        // Refreshed before the tab strip's visibility is read below for the top margin.
        pptTabLayer.refreshTabs();
        int i = 0;
        for (PPTWindow pptWindow : router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class)) {
            FrameLayout.LayoutParams params;
            if (pptWindow == shown) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.topMargin = pptTabLayer.getVisibility() == View.VISIBLE ? DisplayUtils.dip2px(this, 30) : 0;
            } else {
                params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(this, 320), DisplayUtils.dip2px(this, 200));
                // Only windows that are not shown move i on. For example, the third such window
                // gets left and top margins of 16 + 24 × 2 = 64 dp, at 320 × 200 dp.
                params.leftMargin = params.topMargin = DisplayUtils.dip2px(this, 16 + 24 * i++);
            }
            pptWindow.getView().setLayoutParams(params);
        }
        if (shown != null) {
            // Put on top of the cascade so the windows added after it don't cover it.
            shown.getView().bringToFront();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so no event reaches a window while the room is quitting.
        disposables.dispose();
        if (router.getLiveRoom() != null) {
            router.getLiveRoom().quitRoom();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public LiveRoom getLiveRoom() {
        return router.getLiveRoom();
    }

    @Override
    public void onDismissSetting() {
        // Closes the window opened by the status bar's setting button and lets the button open a
        // new one.
        removeWindow(settingWindow);
        settingWindow = null;
    }

    // The group class has none of the live room's red packets, roll calls, Q&A, answerer,
    // announcements or timer windows.
    @Override
    public void switchRedPacketUI(boolean isPublish, @NonNull LPRedPacketModel model) {
    }

    @Override
    public void inviteToSpeak(@NonNull LPUserModel lpUserModel) {
    }

    @Override
    public void onDismissRollCall(boolean isRollCallFinished) {
    }

    @Override
    public void onDismissQAInteractive() {
    }

    @Override
    public void onDismissAnswerer() {
    }

    @Override
    public void onDismissAnnouncement() {
    }

    @Override
    public void onDismissAdminTimer() {
    }

    @Override
    public void onDismissRedPacketPublish() {
    }

    @Override
    public void onRepublishRedPacket() {
    }
}
