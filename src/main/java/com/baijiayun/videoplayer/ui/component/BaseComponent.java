package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.videoplayer.ui.widget.VideoPlayerView;

/**
 * A part of the player's UI over the video. Its view is made when it is created; once added to a
 * ComponentContainer it gets the player's events, the other components' events and custom events,
 * and sends its own with notifyComponentEvent.
 */
public abstract class BaseComponent {
    protected String key;
    protected boolean isLandscape;
    private final Context context;
    private final View view;
    ComponentContainer container;

    public BaseComponent(Context context) {
        this.context = context;
        view = onCreateComponentView(context);
        setKey();
        onInitView();
    }

    protected abstract View onCreateComponentView(Context context);

    protected void setKey() {
    }

    protected void onInitView() {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Hands the event to the other components and to the player.
     */
    protected void notifyComponentEvent(int eventCode, Bundle bundle) {
        if (container != null) {
            container.dispatchComponentEvent(this, eventCode, bundle);
        }
    }

    /**
     * The player that holds this component, which knows the video it plays.
     */
    public VideoPlayerView getStateGetter() {
        return container.getPlayer();
    }

    public String getKey() {
        return key;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
