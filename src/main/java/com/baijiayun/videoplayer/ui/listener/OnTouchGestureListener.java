package com.baijiayun.videoplayer.ui.listener;

import android.view.MotionEvent;

/**
 * Gestures on the player that the component container hands to the components that take them.
 */
public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onDown(MotionEvent e);

    void onScroll(MotionEvent oldEvent, MotionEvent newEvent, float distanceX, float distanceY);

    void onEndGesture();
}
