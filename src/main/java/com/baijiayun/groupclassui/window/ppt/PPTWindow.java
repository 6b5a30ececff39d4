package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;

/**
 * A window showing one document. Its title bar maximizes it in the PPT area ("max in sync"),
 * shows it full screen ("max in full") and closes it; the router holds the one maximized and the
 * one full-screen window, and hears of each change (PPTWindowChange), as the screen lays the
 * windows out then.
 */
public class PPTWindow extends InteractiveBaseWindow {
    private final String id;
    private final String docName;
    private boolean maxInSync;
    private boolean maxInFull;

    public PPTWindow(Context context, String id, String docName) {
        super(context);
        this.id = id;
        this.docName = docName;
        $.id(R.id.window_ppt_title).text(docName);
        $.id(R.id.window_ppt_content).text(docName);
        $.id(R.id.window_ppt_max).clicked(v -> {
            if (maxInSync) resetInSync();
            else maxInSync();
        });
        $.id(R.id.window_ppt_full).clicked(v -> {
            if (maxInFull) resetInFull();
            else maxInFull();
        });
        $.id(R.id.window_ppt_close).clicked(v -> iRouter.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new Tuple(id)));
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjy_group_window_ppt, null);
    }

    public String getId() {
        return id;
    }

    public String getDocName() {
        return docName;
    }

    public boolean isMaxInSync() {
        return maxInSync;
    }

    public boolean isMaxInFull() {
        return maxInFull;
    }

    public void showTitle() {
        $.id(R.id.window_ppt_title_container).visible();
    }

    public void hideTitle() {
        $.id(R.id.window_ppt_title_container).gone();
    }

    /**
     * Whether the window follows the room's layout orders; the room sends none to a group class's
     * windows, so there is nothing to follow.
     */
    public void setReceiveOrder(boolean receiveOrder) {
    }

    public void maxInSync() {
        setState(true, maxInFull);
    }

    public void resetInSync() {
        setState(false, maxInFull);
    }

    public void maxInFull() {
        setState(maxInSync, true);
    }

    /**
     * Back from full screen to the size before it.
     */
    public void resetInFull() {
        setState(maxInSync, false);
    }

    /**
     * Shows the other window in this one's place: it takes this window's size and this one goes
     * back to its own.
     */
    public void switchTab(PPTWindow window) {
        if (window == this) {
            return;
        }
        boolean sync = maxInSync;
        boolean full = maxInFull;
        setState(false, false);
        window.setState(sync, full);
    }

    private void setState(boolean sync, boolean full) {
        maxInSync = sync;
        maxInFull = full;
        hold(EventKey.MaxScreenPPTWindow, sync);
        hold(EventKey.FullScreenPPTWindow, full);
        iRouter.getSubjectByKey(EventKey.PPTWindowChange).onNext(id);
    }

    /**
     * Makes this window the router's value of the key, in the place of another, or lets it go.
     */
    private void hold(EventKey key, boolean on) {
        PPTWindow held = iRouter.getValueByKey(key, PPTWindow.class);
        if (on && held != this) {
            if (held != null) {
                if (key == EventKey.MaxScreenPPTWindow) held.maxInSync = false;
                else held.maxInFull = false;
            }
            iRouter.setValueByKey(key, this);
        } else if (!on && held == this) {
            iRouter.setValueByKey(key, null);
        }
    }

    /**
     * Names the window an event is about.
     */
    public static class Tuple {
        public final String id;

        public Tuple(String id) {
            this.id = id;
        }
    }
}
