/*
 * Shows video through a VloudViewRenderer placed in a FrameLayout supplied by the caller.
 * createRenderer builds the renderer and hooks window attach and detach, so an init is posted on
 * attach and a release on detach, gated by rendererAttached. Mirror, fill mode, rotation and
 * overlay changes are all posted to mainHandler rather than applied directly. Fill mode and
 * rotation do nothing until setContainer has stored a FrameLayout.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.VideoRotation;
import org.jaltavia.webrtc.sdk.VloudViewRenderer;

class VloudVideoView extends BRTCVideoView {
    private FrameLayout overlayContainer;
    private boolean mirror;
    private boolean mirrorVertically;
    /**
     * Ensures that repeated attach events post init only once and that a release is posted only
     * after an init.
     */
    private boolean rendererAttached = false;

    VloudVideoView(Context context) {
        super(context);
    }

    private void attachRendererListener() {
        if (!rendererAttached) {
            VloudViewRenderer renderer = (VloudViewRenderer) renderView;
            FirstFrameRunnable runnable = new FirstFrameRunnable(this, renderer);
            this.mainHandler.post(runnable);
            rendererAttached = true;
        }
    }

    private void releaseRenderer() {
        if (rendererAttached) {
            // The renderer is read into a local before posting, so the release acts on the
            // renderer that was attached.
            VloudViewRenderer renderer = (VloudViewRenderer) renderView;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    renderer.release();
                }
            });
            rendererAttached = false;
        }
    }

    @Override
    protected void createRenderer() {
        this.renderView = new VloudViewRenderer(this.context);
        ((VloudViewRenderer) renderView).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachRendererListener();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                releaseRenderer();
            }
        });
        // Reapplies the stored mirror, fill mode and rotation to the new renderer. Fill mode and
        // rotation are skipped here if no container has been set yet.
        setMirror(mirror, mirrorVertically);
        setFillMode(fillMode);
        setVideoRotation(rotation);
    }

    @Override
    public void setMirror(boolean mirror, boolean mirrorVertically) {
        VloudViewRenderer renderer = (VloudViewRenderer) this.renderView;

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.setMirror(mirror);
                renderer.setMirrorVertically(mirrorVertically);
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setFillMode(final RenderMode mode) {
        // Without a container nothing is posted.
        if (overlayContainer == null) {
            return;
        }

        VloudViewRenderer renderer = (VloudViewRenderer) this.renderView;

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only Fill maps to SCALE_ASPECT_FILL; every other mode, Fit included, uses
                // SCALE_ASPECT_FIT.
                switch (mode) {
                    case BRTCVideoFillMode_Fill:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;

                    default:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                }
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setVideoRotation(int quarterTurns) {
        if (overlayContainer == null) {
            return;
        }
        VloudViewRenderer renderer = (VloudViewRenderer) this.renderView;
        // quarterTurns is an ordinal of VideoRotation, so a value outside 0 to values().length-1
        // throws ArrayIndexOutOfBoundsException before anything is posted. The switch then maps by
        // constant name, for example BRTCVideoRotation_180 gives 180 degrees, and any other
        // constant gives 0.
        VideoRotation rotation = VideoRotation.values()[quarterTurns];
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (rotation) {
                    case BRTCVideoRotation_270:
                        renderer.setRotation(270);
                        break;
                    case BRTCVideoRotation_180:
                        renderer.setRotation(180);
                        break;
                    case BRTCVideoRotation_90:
                        renderer.setRotation(90);
                        break;
                    default:
                        renderer.setRotation(0);
                }
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setMediaOverlay(final boolean onTop) {
        // Clears the container and adds the renderer back with its current layout params, so it is
        // attached again with the new z-order. This requires setContainer to have run first.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VloudViewRenderer renderer = (VloudViewRenderer) renderView;
                renderer.setZOrderMediaOverlay(onTop);
                overlayContainer.removeAllViews();
                overlayContainer.addView(renderer, renderer.getLayoutParams());
            }
        });
    }

    /**
     * Only a FrameLayout is accepted. Any other view is ignored and leaves the container null, so
     * setFillMode and setVideoRotation stay no-ops.
     */
    void setContainer(View view) {
        if(view instanceof FrameLayout) {
            overlayContainer = (FrameLayout) view;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The renderer fills the container, centered.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    // Once the container is in a window, this addition fires the attach listener
                    // from createRenderer, which posts the renderer's init.
                    overlayContainer.addView(renderView, params);
                }
            });
        }
    }
}
