/*
 * Runs the screen-sharing consent flow and keeps the capturer built from it, along with an
 * optional floating overlay view. start moves the state from 0 to 1 and posts message 3 to the
 * supplied handler. requestPermission registers a receiver and launches the helper activity, whose
 * creation broadcast lets ScreenBroadcastReceiver open the system consent screen. The activity's
 * onActivityResult then either posts message 2 with the grant or resets the state. createCapturer
 * turns a grant into a ScreenCapturerAndroid and reports refusals through the listener, and stop
 * resets the state and posts message 4.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jaltavia.sdk.adapter.RoomEventHandler;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BRTCScreenCapture {
    /**
     * Results of start: NO_ERROR once message 3 is posted, INVALID_STATE when state is not 0,
     * OS_VERSION_UNSUPPORT below Lollipop, and ALREADY_START while a helper activity is still
     * waiting for its result.
     */
    public static enum ErrorCode {
        NO_ERROR,
        INVALID_STATE,
        OS_VERSION_UNSUPPORT,
        ALREADY_START,
    }

    private Context context;
    private ScreenCapturerAndroid capturer;

    // Assistant activity that asks for the capture permission; cleared once its result arrives
    public static BRTCScreenCaptureActivity pendingActivity;

    private RoomEventHandler listener;
    /**
     * One receiver per instance. requestPermission registers it, and either createCapturer or the
     * idle branch of onActivityResult unregisters it.
     */
    private BroadcastReceiver receiver = new ScreenBroadcastReceiver(this);

    /**
     * Set to true only when the activity receives grant data while state is nonzero. stop and the
     * failure branch of onActivityResult clear it.
     */
    private boolean started;
    private View floatingView;
    /**
     * Supplied through setHandler. start, stop and onActivityResult post messages 3, 4 and 2 to it
     * without a null check, so it must be set before any of them run.
     */
    private Handler handler;
    public BRTCScreenCapture(Context context) {
        this.context = context;
        this.state = new AtomicInteger(0);
    }

    /**
     * 0 means idle. start sets it to 1, and stop or a failed permission result sets it back to 0;
     * the activity callback reads it to tell a stopped request from a live one.
     */
    private AtomicInteger state;

    /**
     * Public so ScreenBroadcastReceiver can create it from the activity when requestPermission has
     * not already done so.
     */
    public MediaProjectionManager projectionManager;

    /**
     * The receiver is registered before the helper activity is launched, so its created broadcast
     * is not missed. createCapturer unregisters it, or the permission result of a request that a
     * stop ended first.
     */
    public void requestPermission() {
        if (this.projectionManager == null) {
            this.projectionManager = (MediaProjectionManager) this.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BRTCScreenCapture.OnAssistantActivityCreated");
        this.context.registerReceiver(receiver, filter);

        // launch the assistant activity; it broadcasts once created
        Intent intent = new Intent(this.context, BRTCScreenCaptureActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    public boolean isStarted() {
        return started;
    }

    public void removeFloatingView() {
        if (this.floatingView != null) {
            WindowManager manager = (WindowManager) this.floatingView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches the view at once, and clearing the field turns a second
            // call into a no-op.
            manager.removeViewImmediate(this.floatingView);
            this.floatingView = null;
        }
    }

    /**
     * The request code that ScreenBroadcastReceiver passes to startActivityForResult.
     */
    static final int REQUEST_MEDIA_PROJECTION = 1001;

    /**
     * Unregisters the receiver first, so every outcome leaves it unregistered. A wrong request
     * code or a result other than RESULT_OK (for example RESULT_CANCELED, 0) reports -1308 and
     * returns null.
     */
    public final ScreenCapturerAndroid createCapturer(int requestCode, int resultCode, Intent data) {
        context.unregisterReceiver(receiver);

        if (requestCode != REQUEST_MEDIA_PROJECTION) {
            LogUtil.d("BRTCScreenCapture", "Unknown request code: " + requestCode);
            if (listener != null) {
                listener.onError(-1308, "", null);
            }
            return null;
        }
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e("BRTCScreenCapture", "Screen Cast Permission Denied, resultCode: " + resultCode);
            if (listener != null) {
                listener.onError(-1308, "", null);
            }
            return null;
        }

        // The callback reports -7001 when the system ends the projection after capture has been
        // set up.
        capturer = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                LogUtil.w("BRTCScreenCapture", "User stopped MediaProjection");
                if (listener != null) {
                    listener.onError(-7001, "", null);
                }
            }
        });
        return capturer;
    }

    /**
     * Publishes itself in pendingActivity and broadcasts on creation, so the receiver can set
     * mScreenCapture and start the consent request from an Activity.
     */
    public static class BRTCScreenCaptureActivity extends Activity {
        public BRTCScreenCapture mScreenCapture;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            pendingActivity = this;
            Intent intent = new Intent("BRTCScreenCapture.OnAssistantActivityCreated");
            this.sendBroadcast(intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A null intent, a missing owner, or a stop that already reset the state to 0 all end
            // as not started; a refusal (no intent) while starting is handed to createCapturer,
            // which reports it.
            if (mScreenCapture == null || mScreenCapture.state == null || mScreenCapture.state.get() == 0 || data == null) {
                if (mScreenCapture != null && mScreenCapture.state != null) {
                    if (mScreenCapture.state.get() != 0) {
                        mScreenCapture.createCapturer(requestCode, resultCode, null);
                    } else {
                        mScreenCapture.context.unregisterReceiver(mScreenCapture.receiver);
                    }
                    mScreenCapture.state.set(0);
                    mScreenCapture.started = false;
                }
            } else {
                // Grant path: the codes and the grant intent travel in message 2, and
                // removeMessages first drops any earlier unhandled grant, so only the newest one
                // is processed.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = requestCode;
                msg.arg2 = resultCode;
                msg.obj = data;
                // started is set and the listener notified here, before the handler has processed
                // message 2.
                mScreenCapture.started = true;
                mScreenCapture.handler.removeMessages(2);
                mScreenCapture.handler.sendMessage(msg);
                if (mScreenCapture.listener != null) {
                    mScreenCapture.listener.onScreenCaptureStarted();
                }
            }

            // Clearing both references lets a later start get past its pendingActivity check.
            this.finish();

            mScreenCapture = null;
            pendingActivity = null;
        }
    }

    public ErrorCode start() {
        if (this.state.get() != 0) {
            return ErrorCode.INVALID_STATE;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return ErrorCode.OS_VERSION_UNSUPPORT;
        }

        // A helper activity still waiting here means a consent screen is still open.
        if (pendingActivity != null) {
            LogUtil.e("BRTCScreenCapture", "start failed you may best confim the user permission");
            return ErrorCode.ALREADY_START;
        }
        this.state.set(1);
        // Removing before sending keeps at most one message 3 queued.
        this.handler.removeMessages(3);
        this.handler.sendEmptyMessage(3);
        return ErrorCode.NO_ERROR;
    }

    public boolean stop() {
        if (this.state.get() == 0) {
            return false;
        }

        this.handler.removeMessages(4);
        // The state is reset before message 4 is posted, so a permission result that arrives
        // afterwards takes the idle branch in onActivityResult.
        this.state.set(0);
        started = false;
        this.handler.sendEmptyMessage(4);
        return true;
    }

    /**
     * Both pause and resume return false until createCapturer has produced a capturer; after that
     * they only flip its stream flag.
     */
    public boolean pauseScreenStream() {
        if (capturer == null) {
            return false;
        }
        capturer.enableScreenStream(false);
        return true;
    }

    public boolean resumeScreenStream() {
        if (capturer == null) {
            return false;
        }
        capturer.enableScreenStream(true);
        return true;
    }

    public void setListener(RoomEventHandler listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void showFloatingView(View view) {
        if (view == null) {
            return;
        }

        // From Android M the overlay permission is checked; without it a toast is shown and
        // nothing is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(view.getContext())) {
            Toast.makeText(this.context.getApplicationContext(), "can't show floating window for no drawing overlay permission", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored before addView so that removeFloatingView can find and remove it.
        this.floatingView = view;

        WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Window type by API level: TYPE_APPLICATION_OVERLAY from O on, TYPE_PHONE above N and
        // below O, otherwise TYPE_TOAST. For example, API 25 gives TYPE_PHONE and API 24 gives
        // TYPE_TOAST.
        int type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(type);
        // FLAG_NOT_FOCUSABLE leaves key input with the windows underneath, and WATCH_OUTSIDE_TOUCH
        // still delivers ACTION_OUTSIDE for touches outside the view.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 背景透明
        params.format = PixelFormat.TRANSLUCENT;
        manager.addView(view, params);
    }
}
