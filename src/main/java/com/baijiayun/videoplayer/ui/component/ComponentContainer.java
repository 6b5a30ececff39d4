/*
 * Full-size layer over the player's video that ties the player's components together. addComponent
 * links each component back to this container, copies in the player's landscape flag and stacks
 * its view over the earlier ones. The components list is the shared state: player events,
 * component events and touch gestures all walk it in the order the components were added. Touches
 * arrive in onTouchEvent and pass through a GestureDetector. Its callbacks fan out to those
 * components that implement OnTouchGestureListener, and each gesture ends with onEndGesture.
 */
package com.baijiayun.videoplayer.ui.component;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;
import com.baijiayun.videoplayer.ui.widget.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's components over the video and hands events between them and the player:
 * player events go to every component, a component's event to the others and then to
 * the player, and touch gestures on the video to the components that take them.
 */
@SuppressLint("ViewConstructor")
public class ComponentContainer extends FrameLayout {
    /**
     * The owning view: it supplies the landscape flag for new components and is the last to
     * receive every component event.
     */
    private final VideoPlayerView player;
    /**
     * Kept in add order, so a component added earlier sees each event and gesture before one added
     * later.
     */
    private final List<BaseComponent> components = new ArrayList<>();
    private final GestureDetector gestureDetector;

    public ComponentContainer(VideoPlayerView player) {
        super(player.getContext());
        this.player = player;
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onDown(e);
                }
                // Returning true makes onTouchEvent report the ACTION_DOWN as handled, which is
                // what lets this view receive the moves and the up of the same gesture; with
                // false, no scroll or tap callback would follow.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent oldEvent, MotionEvent newEvent, float distanceX, float distanceY) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onScroll(oldEvent, newEvent, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    /**
     * The back-reference and the landscape flag are set before the view is attached. Later
     * orientation changes reach the component only through setLandscape.
     */
    public void addComponent(BaseComponent component) {
        component.container = this;
        component.isLandscape = player.isLandscape();
        components.add(component);
        addView(component.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Package-private, so only classes in this package, such as the components, can reach the
     * player.
     */
    VideoPlayerView getPlayer() {
        return player;
    }

    /**
     * Only updates the flags; no component is told that the flag changed.
     */
    public void setLandscape(boolean landscape) {
        for (BaseComponent component : components) {
            component.isLandscape = landscape;
        }
    }

    /**
     * The same Bundle instance goes to each component in turn.
     */
    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            component.onPlayerEvent(eventCode, bundle);
        }
    }

    /**
     * A component's event (from == null: the player UI's own) goes to every other component and
     * then to the player.
     */
    public void dispatchComponentEvent(BaseComponent from, int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            // Compared by identity: the sender is skipped. With a null sender no component
            // matches, so every component receives the event.
            if (component != from) {
                component.onComponentEvent(eventCode, bundle);
            }
        }
        // The player is called after the components, so they react to an event before the player
        // acts on it.
        player.onComponentEvent(eventCode, bundle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so for a final up a tap callback fires before
        // onEndGesture.
        boolean handled = gestureDetector.onTouchEvent(event);
        // Both an up and a cancel end a gesture. A cancel comes when a parent takes over the touch
        // stream, and listeners still get onEndGesture in that case.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener listener : gestureListeners()) {
                listener.onEndGesture();
            }
        }
        return handled;
    }

    /**
     * Rebuilt on each call, so components added after construction are included. A component that
     * does not implement the interface gets no gestures.
     */
    private List<OnTouchGestureListener> gestureListeners() {
        List<OnTouchGestureListener> listeners = new ArrayList<>();
        for (BaseComponent component : components) {
            if (component instanceof OnTouchGestureListener) {
                listeners.add((OnTouchGestureListener) component);
            }
        }
        return listeners;
    }
}
