/*
 * Runs a full-screen, landscape screen that joins a live room and publishes the device camera as a
 * video source for as long as the room allows it. enterRoom builds a LoadingWindow and joins the
 * room through it. On success, enterRoomSuccess takes the room's recorder and subscribe wires room
 * and speak-queue streams that attach or detach video, refresh the definition label, or finish the
 * activity. liveRoom, recorder, enterRoomSuccess and the two disposables are shared state; release
 * clears it and re-entry always runs release before enterRoom. onStop remembers whether video was
 * attached and stops publishing, and onResume re-attaches.
 */
package com.baijiayun.liveuibase.ascamera

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.ILoginConflictModel
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.utils.CommonUtils
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel
import com.baijiayun.liveuibase.base.BaseScreenActivity
import com.baijiayun.liveuibase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.baijiayun.liveuibase.loading.LoadingWindow
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.getParentViewGroup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.random.Random

/**
 * Members marked override are called from the base screen class or through AsCameraListener. The
 * error fragment reaches this activity through that listener to retry, re-enter or dismiss.
 */
class AsCameraActivity : BaseScreenActivity(), AsCameraListener {

    companion object {
        /**
         * Static hooks set from outside and shared by every instance; they stay set until
         * reassigned. When null, login conflicts and finish() close the screen directly.
         */
        var enterRoomConflictListener: LPRoomListener.RoomEnterConflictListener? = null
        var roomExitListener: LPRoomListener.LPRoomExitListener? = null
    }

    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private val REQUEST_CODE_PERMISSION_CAMERA = 1
    /**
     * Counted in seconds: the 1-second ticker in subscribe increments noTouchTime, so the menu
     * hides after 30 ticks with no touch.
     */
    private val AUTO_HIDE_TIME = 30L

    private var liveRoom: LiveRoom? = null
    private var recorder: LPRecorder? = null
    /**
     * Set in onStop and by media-control events that arrive while backstage, then read in onResume
     * to decide whether to call attachLocalVideo again.
     */
    private var attachVideoOnResume = false
    /**
     * True from onStop until the next onResume; media-control events check it so they only record
     * the wanted state while the screen is hidden.
     */
    private var isBackstage = false
    private var url: String? = null
    /**
     * Makes the mobile-network dialog appear at most once per activity instance; later code -2
     * events only show a short toast.
     */
    private var mobileNetworkDialogShown = false
    /**
     * Seconds since the last touch on the video container; initEvent resets it to 0.
     */
    private var noTouchTime = 0
    private var showMenu = true
    private var disposes: CompositeDisposable? = null
    private var disposeOfAutoHide: Disposable? = null

    private var loadingWindow: LoadingWindow? = null
    private var menuDialog: Dialog? = null
    /**
     * True only while re-entering with the existing LiveRoom object; a full re-entry after
     * quitting the room sets it back to false.
     */
    override var isReconnect = false
        private set
    override var showTechSupport = false
    /**
     * Guards updateMediaState in onResume and onStop so it is only sent after a completed entry;
     * release clears it.
     */
    private var enterRoomSuccess = false
    /**
     * A single fragment instance is reused for every error; showError checks isAdded so a second
     * error does not stack another copy.
     */
    private val errorFragment: ErrorFragment by lazy { ErrorFragment() }

    /**
     * Returns without doing anything if permission is missing, but the check also requests it and
     * the grant callback calls this method again. The preview view is bound before publish and
     * attachVideo, and publish is skipped when the recorder is already publishing, so repeated
     * calls are harmless to the stream.
     */
    private fun attachLocalVideo() {
        if (!checkCameraPermission()) return
        val recorder = recorder ?: return

        findViewById<LPCameraView>(R.id.cameraView)?.apply {
            setAspectRatio(LPConstants.LPAspectRatio.Fill)
            recorder.setPreview(this)
            if (!recorder.isPublishing) recorder.publish()
            recorder.attachVideo()
            showPlaceholder(false)
        }
    }


    /**
     * "W,16:9" lets ConstraintLayout derive the width from the height, and "H,16:9" derives the
     * height from the width, so the video stays 16:9 on very wide and on narrower screens. Tablets
     * get a horizontal menu bar and phones a vertical one. This must run before setDefinitionText,
     * because tvMenu only exists after the inflated menu is added to menuContainer.
     */
    private fun changeLayoutParams() {
        val videoContainerLP = findViewById<ConstraintLayout>(R.id.videoContainer).layoutParams as ConstraintLayout.LayoutParams
        val menuContainerLP = findViewById<FrameLayout>(R.id.menuContainer).layoutParams
        if (DisplayUtils.isAspectRatioLarge(this)) {
            videoContainerLP.dimensionRatio = "W,16:9"
        } else {
            videoContainerLP.dimensionRatio = "H,16:9"
        }
        val menuContainer = if (DisplayUtils.isPad(this)) {
            menuContainerLP.width = ViewGroup.LayoutParams.MATCH_PARENT
            menuContainerLP.height = resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_icon_container_size)
            View.inflate(this, R.layout.uibase_layout_ascamera_menu_h, null)
        } else {
            menuContainerLP.width = resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_icon_container_size)
            menuContainerLP.height = ViewGroup.LayoutParams.MATCH_PARENT
            View.inflate(this, R.layout.uibase_layout_ascamera_menu_v, null)
        }

        findViewById<FrameLayout>(R.id.menuContainer).addView(menuContainer, menuContainerLP)
        menuContainer.run {
            findViewById<View>(R.id.ivSwitchCamera).setOnClickListener { recorder?.switchCamera() }
            findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
            findViewById<View>(R.id.tvMenu).setOnClickListener { showDefinitionMenu() }
        }

    }

    /**
     * Requests the permission as a side effect when it is not granted; the answer arrives later in
     * onRequestPermissionsResult, so callers must treat false as "not yet", not "denied".
     */
    private fun checkCameraPermission(): Boolean {
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA).apply {
            if (this != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@AsCameraActivity,
                        arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION_CAMERA)
                return false
            }
        }
        return true
    }

    /**
     * Stops publishing and shows the placeholder. The three-state flag picks the placeholder: true
     * and false show the head image with a screen-share or media text, and null (the only form
     * called here) shows the muted-camera icon with no text.
     */
    private fun detachLocalVideo(screenShare: Boolean? = null) {
        showPlaceholder(true)
        recorder?.stopPublishing()

        if (screenShare == true) {
            findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_default_head)
            findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.base_live_ascamera_screen_share)
        } else if (screenShare == false) {
            findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_default_head)
            findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.base_live_ascamera_media)
        } else {
            findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_camera_mute)
            findViewById<TextView>(R.id.tvPlaceholder).visibility = View.GONE
        }
    }

    /**
     * Sets the global checkTeacherUnique flag before re-entry. With quitRoom the room is quit and
     * a new room is entered from the url; otherwise the room is not quit and the same LiveRoom
     * object is handed back to enterRoom.
     */
    private fun doReEnterRoom(checkTeacherUnique: Boolean, quitRoom: Boolean = false) {
        LiveSDK.checkTeacherUnique = checkTeacherUnique
        if (quitRoom) {
            isReconnect = false
            release(true)
            enterRoom()
        } else {
            isReconnect = true
            release()
            enterRoom(liveRoom)
        }
    }

    /**
     * Each call creates a new LoadingWindow and shows its view before the device check runs.
     * Inside the check callback liveRoom is assigned from the window's return value, and
     * initLiveRoom then installs the error listener on that object. The loading view is removed
     * again on either completion or error.
     */
    private fun enterRoom(liveRoom: LiveRoom? = null) {
        LoadingWindow(this).also {
            loadingWindow = it
            showLoading()
            it.checkDevice(object : LoadingWindow.EnterRoomListener {
                override fun onEnterRoom() {
                    this@AsCameraActivity.liveRoom = it.enterRoom(liveRoom, this@AsCameraActivity.url, object : OnLoadingCompleteListener {
                        override fun onLoadingComplete(liveRoom: LiveRoom) {
                            hideLoading(it.view)
                            enterRoomSuccess()
                        }

                        override fun onLoadingError(e: LPError?) {
                            hideLoading(it.view)
                            showError(e)
                        }

                        override fun onLoadingSteps(progress: Int, total: Int) {
                        }
                    })
                    initLiveRoom()
                }
            })
        }
    }

    /**
     * If the class has not started, the activity finishes right away. In that case no
     * subscriptions are made and enterRoomSuccess stays false, so onResume and onStop send no
     * media-state updates.
     */
    private fun enterRoomSuccess() {
        liveRoom?.let { room ->
            recorder = room.recorder
            if (!room.isClassStarted) {
                finish()
                return
            }
            setDefinitionText(recorder?.videoDefinition)
            subscribe(room)

            enterRoomSuccess = true
        }
    }

    /**
     * Removes the loading view from whatever parent holds it; a null view or a view with no parent
     * is simply skipped.
     */
    private fun hideLoading(parentView: View?) {
        getParentViewGroup(parentView)?.removeView(parentView)
    }

    private fun hideSysUIComponent() {
        supportActionBar?.hide()
    }

    /**
     * Any touch on the video shows the menu and restarts the 30-second auto-hide count. Returning
     * performClick's result reports the event as handled.
     */
    private fun initEvent() {
        findViewById<ConstraintLayout>(R.id.videoContainer).setOnTouchListener { v, event ->
            showMenu(true)
            noTouchTime = 0
            v.performClick()
        }
    }

    /**
     * Window features must be requested before content is set, which is why onCreate calls this
     * before super.onCreate.
     */
    private fun initFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun initLiveRoom() {
        liveRoom?.apply {
            // React to room errors by SDK error code
            setOnLiveRoomListener {
                // Codes are grouped by the action taken. Some codes are ignored. -11 and -35
                // re-enter without quitting, reusing the current checkTeacherUnique. -2 shows a
                // one-time dialog when the app is in the foreground. Everything else shows the
                // message as a toast if it is not empty.
                when (it.code.toInt()) {
                    -17, -12 -> {
                    }
                    -11, -35 -> reEnterRoom(LiveSDK.checkTeacherUnique, false)
                    -9, -8 -> {
                        if (!TextUtils.isEmpty(it.message)) showMessage(it.message)
                    }
                    -2 -> {
                        val isForeground = CommonUtils.isAppForeground(this@AsCameraActivity)
                        if (!mobileNetworkDialogShown && isForeground) {
                            mobileNetworkDialogShown = true
                            try {
                                // The flag is already set at this point, so if the activity is
                                // finishing the dialog is skipped for good.
                                if (isFinishing) return@setOnLiveRoomListener
                                MaterialDialog.Builder(this@AsCameraActivity)
                                        .content(getString(R.string.base_live_mobile_network_hint))
                                        .positiveText(getString(R.string.base_live_mobile_network_confirm))
                                        .positiveColor(ContextCompat.getColor(this@AsCameraActivity, R.color.base_theme_live_product))
                                        .onPositive { dialog, which -> dialog.dismiss() }
                                        .canceledOnTouchOutside(true)
                                        .build()
                                        .show()
                            } catch (e: WindowManager.BadTokenException) {
                                // Showing a dialog on a window whose token is gone throws
                                // BadTokenException; it is logged and the event is otherwise
                                // dropped.
                                e.printStackTrace()
                            }
                        } else {
                            showMessage(getString(R.string.base_live_mobile_network_hint_less))
                        }
                    }
                    -1 -> showMessage(it.message)
                    -34, -33 -> {
                    }
                    else -> if (!TextUtils.isEmpty(it.message)) showMessage(it.message)
                }
            }
        }
    }

    private fun initRoomData(savedInstanceState: Bundle?, intent: Intent) {
        // On first launch the url comes from the intent extra; after recreation it comes from the
        // state written in onSaveInstanceState.
        url = if (savedInstanceState == null) intent.getStringExtra("url") else savedInstanceState.getString("url")
    }

    /**
     * Disposes every subscription, including the auto-hide ticker, and removes all fragments so a
     * later subscribe starts fresh. The room is quit only when isRelease is true: from onDestroy
     * and full re-entry, not from kick-out or login conflict.
     */
    private fun release(isRelease: Boolean = false) {
        enterRoomSuccess = false
        LPRxUtils.dispose(disposes)
        LPRxUtils.dispose(disposeOfAutoHide)
        removeAllFragment()
        if (isRelease) {
            liveRoom?.quitRoom()
        }
    }

    private fun setDefinitionText(type: LPConstants.LPResolutionType?) {
        // Maps the resolution's numeric typeValue to a label. For example, typeValue 2 gives the
        // 720p label. Null or any unmatched value falls back to the low label.
        findViewById<TextView>(R.id.tvMenu).text = when (type?.typeValue) {
            1 -> getString(R.string.base_live_definition_high)
            2 -> getString(R.string.base_live_definition_720p)
            4 -> getString(R.string.base_live_definition_360p)
            else -> getString(R.string.base_live_definition_low)
        }
    }

    private fun showDefinitionMenu() {
        val menuItems = ArrayList<String>()
        // Options grow with the recorder's maximum: _360 gives low and 360p, HIGH adds high, and
        // _720 or _1080 add 720p as well (there is no 1080p entry). A null recorder counts as LOW.
        when (recorder?.maxVideoDefinition ?: LPConstants.LPResolutionType.LOW) {
            LPConstants.LPResolutionType._360 -> {
                menuItems.add(getString(R.string.base_live_definition_low))
                menuItems.add(getString(R.string.base_live_definition_360p))
            }
            LPConstants.LPResolutionType.HIGH -> {
                menuItems.add(getString(R.string.base_live_definition_low))
                menuItems.add(getString(R.string.base_live_definition_360p))
                menuItems.add(getString(R.string.base_live_definition_high))
            }
            LPConstants.LPResolutionType._720, LPConstants.LPResolutionType._1080 -> {
                menuItems.add(getString(R.string.base_live_definition_low))
                menuItems.add(getString(R.string.base_live_definition_360p))
                menuItems.add(getString(R.string.base_live_definition_high))
                menuItems.add(getString(R.string.base_live_definition_720p))
            }
            else -> {
                menuItems.add(getString(R.string.base_live_definition_low))
            }
        }
        if (liveRoom?.roomType == LPConstants.LPRoomType.Multi) {
            // In a Multi room the 360p entry is dropped. For example, a HIGH maximum leaves low
            // and high, while a _360 maximum leaves only low.
            menuItems.remove(getString(R.string.base_live_definition_360p))
        }
        // With a single option there is nothing to choose, so no dialog is built.
        if (menuItems.isEmpty() || menuItems.size == 1) return
        menuDialog = MaterialDialog.Builder(this)
                .itemsColorRes(R.color.base_theme_live_product)
                .items(menuItems)
                .itemsCallback { dialog, _, _, text ->
                    val error = when {
                        text == getString(R.string.base_live_definition_360p) -> recorder?.setCaptureVideoDefinition(LPConstants.LPResolutionType._360)
                        text == getString(R.string.base_live_definition_high) -> recorder?.setCaptureVideoDefinition(LPConstants.LPResolutionType.HIGH)
                        text == getString(R.string.base_live_definition_720p) -> recorder?.setCaptureVideoDefinition(LPConstants.LPResolutionType._720)
                        else -> recorder?.setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW)
                    }
                    if (error == null) {
                        setDefinitionText(recorder?.videoDefinition)
                    }
                    dialog.dismiss()
                }
                .build().apply {
                    show()
                }
    }

    private fun showErrorDlg(e: LPError) {
        // The ErrorViewModel is scoped to this activity, so the instance set up here is the one
        // available when errorFragment is placed. Code -1 and the else branch use the same
        // reconnect setup.
        val errorViewModel = ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
        when (e.code.toInt()) {
            -39 -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT)
            }
            -23, -10, -24 -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_REENTER, getString(R.string.base_live_override_error), getString(R.string.base_live_enter_room))
            }
            -48 -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_host_unknow), getString(R.string.base_live_enter_room))
            }
            -66, -52 -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_FINISH, e.message, getString(R.string.base_live_i_know))
            }
            -1 -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_reconnect_tip), getString(R.string.base_live_retry))
            }
            else -> {
                errorViewModel.init(ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_reconnect_tip), getString(R.string.base_live_retry))
            }
        }
        replaceFragment(R.id.errorContainer, errorFragment)
    }

    private fun showKickOutDlg(e: LPError) {
        // Subscriptions are released but the room is not quit here. The dialog cannot be
        // cancelled, so only its confirm button, which finishes the activity, closes it.
        release()
        AlertDialog.Builder(this).apply {
            setMessage(e.message)
            setPositiveButton(R.string.base_live_confirm) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            create().also {
                it.setCancelable(false)
                if (!isFinishing) {
                    it.show()
                    // AlertDialog creates its buttons when shown, so the button color can only be
                    // set after show().
                    it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this@AsCameraActivity, R.color.base_theme_live_product))
                }
            }
        }
    }

    private fun showLoading() {
        // Clears the container first so a re-entry does not stack a second loading view;
        // loadingWindow must already be assigned, as enterRoom does before calling this.
        findViewById<FrameLayout>(R.id.loadingContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.loadingContainer).addView(loadingWindow?.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showMenu(show: Boolean) {
        showMenu = show
        // The stored flag is read by the auto-hide ticker so it only hides a visible menu.
        findViewById<FrameLayout>(R.id.menuContainer).visibility = if (showMenu) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: String?) {
        showToastMessage(message)
    }

    private fun showPlaceholder(show: Boolean) {
        // The placeholder views and the camera view always take opposite visibility.
        findViewById<AppCompatImageView>(R.id.ivPlaceholder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvPlaceholder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<LPCameraView>(R.id.cameraView).visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showStopAsCamera() {
        finish()
    }

    private fun showSystemSettingDialog() {
        // Only informs the user that camera permission is missing; confirming just dismisses it.
        MaterialDialog.Builder(this)
                .title(getString(R.string.base_live_sweet_hint))
                .content(getString(R.string.base_live_no_camera_permission))
                .positiveText(getString(R.string.base_live_confirm))
                .positiveColor(ContextCompat.getColor(this, R.color.base_theme_live_product))
                .onPositive { dialog, which -> dialog.dismiss() }
                .canceledOnTouchOutside(true)
                .build()
                .show()
    }

    private fun subscribe(liveRoom: LiveRoom) {
        // Every handler observes on the main thread because they touch views or finish the
        // activity. Most room events (class switch, class end, stop, mixed-mode presenter change,
        // removal of the replaced user) end in finish(). Kick-out errors go to showError.
        disposes = CompositeDisposable().apply {
            addAll(liveRoom.observableOfKickOut
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { e: LPError -> showError(e) },
                    liveRoom.observableOfClassSwitch
                            .delay((Random.nextInt(2) + 1).toLong(), TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { finish() },
                    liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        showToastMessage(R.string.base_live_class_end_le)
                        finish()
                    },
                    liveRoom.observableOfLoginConflict.observeOn(AndroidSchedulers.mainThread()).subscribe { model: ILoginConflictModel ->
                        release()
                        if (enterRoomConflictListener != null) {
                            enterRoomConflictListener?.onConflict(this@AsCameraActivity, model.conflictEndType, object : LPRoomListener.LPRoomExitCallback {
                                override fun exit() {
                                    finish()
                                }

                                override fun cancel() {
                                    finish()
                                }
                            })
                        } else {
                            finish()
                        }
                    },
                    liveRoom.speakQueueVM.observableOfStopAsCamera.observeOn(AndroidSchedulers.mainThread()).subscribe { finish() },
                    liveRoom.speakQueueVM.observableOfMediaControl.observeOn(AndroidSchedulers.mainThread()).subscribe { mediaControlModel: IMediaControlModel ->
                        if (isBackstage) {
                            attachVideoOnResume = mediaControlModel.isVideoOn
                        } else if (mediaControlModel.isVideoOn) {
                            if (!liveRoom.recorder.isVideoAttached) {
                                attachLocalVideo()
                            }
                        } else {
                            if (liveRoom.recorder.isVideoAttached) {
                                detachLocalVideo()
                            }
                        }
                    },
                    liveRoom.speakQueueVM.observableOfActiveUsers.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // Each active-user update re-checks whether camera mode is still allowed;
                        // if not, the screen closes.
                        if (liveRoom.speakQueueVM.enableAsCamera()) {
                            attachLocalVideo()
                        } else {
                            showStopAsCamera()
                        }
                    },
                    liveRoom.onlineUserVM.observableOfUserOut
                            .filter { TextUtils.equals(liveRoom.speakQueueVM.getReplacedUser()?.userId, it.userId) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { finish() },
                    liveRoom.speakQueueVM.observableOfPresenterChange
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // An empty presenter id stops the camera screen. Otherwise the
                                // screen closes only when a replaced user exists, is not the new
                                // presenter, and is not a presenter user.
                                if (TextUtils.isEmpty(it)) {
                                    showStopAsCamera()
                                } else if (liveRoom.speakQueueVM.getReplacedUser() != null &&
                                        liveRoom.speakQueueVM.getReplacedUser().userId != it &&
                                        !liveRoom.speakQueueVM.isPresenterUser(liveRoom.speakQueueVM.getReplacedUser())) {
                                    finish()
                                }
                            },
                    liveRoom.speakQueueVM.observableOfMixModePresenterChange.observeOn(AndroidSchedulers.mainThread()).subscribe { finish() },
                    liveRoom.speakQueueVM.observableOfWebrtcMode.filter { it }.delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        liveRoom.player.muteAllRemoteAudio(true)
                    },
                    liveRoom.recorder.observableOfCameraOn.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        setDefinitionText(recorder?.videoDefinition)
                    })
        }
        // Ticks once per second into a separate disposable, so release stops it together with the
        // room subscriptions.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    noTouchTime++
                    if (showMenu && noTouchTime >= AUTO_HIDE_TIME) {
                        showMenu(false)
                    }
                }
        // Sent after every subscription exists, so the answer reaches the active-users handler
        // above.
        liveRoom.speakQueueVM.requestActiveUsers()
    }

    override fun dismissErrorDlg() {
        // Called through AsCameraListener to remove the shared error fragment.
        removeFragment(errorFragment)
    }

    /**
     * Every internal finish() passes through here. With an exit listener set, the real finish
     * waits for its exit callback, and cancel keeps the activity open, even for class end or
     * kick-out.
     */
    override fun finish() {
        if (roomExitListener != null) {
            roomExitListener?.onRoomExit(this, object : LPRoomListener.LPRoomExitCallback {
                override fun exit() {
                    super@AsCameraActivity.finish()
                }

                override fun cancel() {}
            })
        } else {
            super.finish()
        }
    }

    override val errorSuggestion: String?
        get() = liveRoom?.partnerConfig?.customerDefaultExceptionMessage

    override val layoutId: Int
        get() = R.layout.uibase_activity_ascamera

    override fun isDefaultOrientation(): Boolean {
        // Returning false pairs with the fixed landscape orientation set in onCreate.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features, flags and the theme are applied before super.onCreate, as
        // requestWindowFeature and setTheme require.
        initFullScreen()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Dropping the saved fragment state stops fragments such as the error fragment from being
        // restored over a fresh room entry.
        savedInstanceState?.remove("android:support:fragments")
        setTheme(R.style.BJYBaseLiveTheme)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Reads the url before enterRoom, which passes it to the loading window.
        initRoomData(savedInstanceState, intent)

        changeLayoutParams()
        hideSysUIComponent()
        initEvent()
        enterRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quits the room and disposes subscriptions, then closes any open definition menu.
        release(true)
        menuDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSION_CAMERA -> {
                when {
                    // A grant attaches video and reports both media states as Normal. A denial
                    // shows the info dialog and reports the second state as PermissionDeny. Empty
                    // results, as when the request is interrupted, change nothing.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        attachLocalVideo()
                        liveRoom?.onlineUserVM?.updateMediaState(LPConstants.MediaState.Normal, LPConstants.MediaState.Normal)
                    }
                    grantResults.isNotEmpty() -> {
                        showSystemSettingDialog()
                        liveRoom?.onlineUserVM?.updateMediaState(LPConstants.MediaState.Normal, LPConstants.MediaState.PermissionDeny)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isBackstage = false
        // Re-attaches the video state saved in onStop or recorded while hidden. attachLocalVideo
        // publishes again if publishing was stopped.
        if (attachVideoOnResume) {
            attachLocalVideo()
        }
        if (enterRoomSuccess) {
            liveRoom?.onlineUserVM?.updateMediaState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
    }

    override fun onStop() {
        super.onStop()
        isBackstage = true
        // Nothing is saved when the activity is finishing, because onDestroy will quit the room.
        if (isFinishing) return
        if (enterRoomSuccess) {
            liveRoom?.onlineUserVM?.updateMediaState()
        }
        // Saved before publishing stops, so onResume can restore the same video state.
        attachVideoOnResume = recorder != null && recorder!!.isVideoAttached
        if (recorder != null && recorder!!.isPublishing) {
            recorder?.stopPublishing()
        }
    }

    override fun reEnterRoom(checkTeacherUnique: Boolean, quitRoom: Boolean) {
        // Called through AsCameraListener, such as by the error fragment's re-enter or reconnect
        // actions.
        doReEnterRoom(checkTeacherUnique, quitRoom)
    }

    override fun showError(e: LPError?) {
        // Null errors are ignored. Code -21 takes the blocking dialog path; any other error first
        // removes a leftover loading view, and is dropped while the error fragment is already
        // shown, so only the first error is displayed.
        e?.apply {
            when {
                e.code == -21L -> showKickOutDlg(e)
                else -> {
                    loadingWindow?.apply { hideLoading(view) }
                    if (errorFragment.isAdded) return
                    showErrorDlg(e)
                }
            }
        }
    }
}
