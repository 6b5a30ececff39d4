package com.baijiayun.liveuibase.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.utils.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A window of the room screen: a view that the screen (its context, the RouterListener) adds to
 * one of its layers and removes on the window's onDismiss call. The subclass builds the view in
 * onCreateView, which runs in this constructor; $ queries it. While allowTouch is set the window
 * can be dragged.
 */
public abstract class BaseWindow {
    protected Context context;
    protected RouterListener routerListener;
    protected ViewQuery $;
    protected boolean allowTouch;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final View view;
    private boolean needShowShadow;
    private float lastX, lastY;

    public BaseWindow(Context context) {
        this.context = context;
        if (context instanceof RouterListener) {
            routerListener = (RouterListener) context;
        }
        view = onCreateView(context);
        view.setElevation(needShowShadow ? DisplayUtils.dip2px(context, 8) : 0);
        $ = new ViewQuery(view);
        view.setOnTouchListener(this::drag);
    }

    protected abstract View onCreateView(Context context);

    @SuppressLint("ClickableViewAccessibility")
    private boolean drag(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && allowTouch) {
            v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
            v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    public View getView() {
        return view;
    }

    /**
     * Called while the view is made (onCreateView).
     */
    public void setNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    /**
     * Teachers and assistants, of the class or of a group.
     */
    protected boolean isAdmin() {
        LiveRoom liveRoom = routerListener.getLiveRoom();
        return liveRoom.isTeacherOrAssistant() || liveRoom.isGroupTeacherOrAssistant();
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    protected void showToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void onDestroy() {
        compositeDisposable.dispose();
    }
}
