/*
 * Most of this screen exists only after the LoadingWindow reports completion. Until then liveRoom
 * is unset and the room's buttons have no listeners, because initRoom attaches them all. Each
 * window lives in a nullable field that open fills and close clears, and the RouterListener
 * dismiss calls lead to close. RouterViewModel, which the PPT view model is also built with,
 * carries the requests to attach the microphone and camera, and the screen passes these to the
 * room's recorder. Rx subscriptions go into disposables and coroutines into mainScope, and
 * onDestroy ends both.
 */
package com.baijiayun.liveuibase.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.livecore.models.LPRedPacketModel
import com.baijiayun.livecore.models.LPUserModel
import com.baijiayun.livecore.models.launch.LPEnterRoomNative
import com.baijiayun.livecore.models.roomresponse.LPResRoomSpeakInviteModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.error.ErrorPadFragment
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.baijiayun.liveuibase.loading.LoadingWindow
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener
import com.baijiayun.liveuibase.ppt.PPTViewModel
import com.baijiayun.liveuibase.toolbox.bonuspoints.BonusPointsWindow
import com.baijiayun.liveuibase.toolbox.livetimer.TimerPresenter
import com.baijiayun.liveuibase.toolbox.livetimer.TimerWindow
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveWindow
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.setting.SettingWindow
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Random

/**
 * The room screen: enters the room of its join URL (extra JOIN_URL) through a LoadingWindow, then
 * shows the room's windows in its toolbox layer (a button each: settings, bonus points, timer,
 * Q&A) and removes each on its onDismiss call, shares the screen (its stop is confirmed first), holds the PPT's view model with its buttons (class
 * start, hand up, microphone, camera) and shows what the room sends: lotteries, responders,
 * marquees, the timer, published questions, and a login elsewhere, which ends it.
 */
class LiveRoomActivity : BaseScreenActivity(), RouterListener {
    companion object {
        /**
         * The extra key under which the starting Intent carries the join URL read in onCreate.
         */
        const val JOIN_URL = "url"

        /** Asked, where set, before the screen ends for a login elsewhere. */
        var enterRoomConflictListener: LPRoomListener.RoomEnterConflictListener? = null
    }

    /**
     * Set only in onLoadingComplete. It stays unset if entering fails, which is why finish checks
     * isInitialized.
     */
    override lateinit var liveRoom: LiveRoom
    val routerViewModel: RouterViewModel by lazy { getViewModel<RouterViewModel>() }
    var toolboxLayer: ViewGroup? = null
    /**
     * A single button is reused for every responder round. Its click sends responder_answer with
     * no payload and then takes itself off the layer, so it can be answered once per placement.
     */
    val responderRobButton: View by lazy {
        Button(this).apply {
            setText(R.string.live_room_responder)
            setOnClickListener {
                liveRoom.send("responder_answer", null, null, null, false)
                toolboxLayer?.removeView(this)
            }
        }
    }
    /**
     * Replaced on each lottery, so it refers only to the latest animation fragment.
     */
    var lotteryAnimFragment: LotteryAnimFragment? = null
    var screenShareHelper: ScreenShareHelper? = null
    private var settingWindow: SettingWindow? = null
    private var bonusPointsWindow: BonusPointsWindow? = null
    private var timerWindow: TimerWindow? = null
    private var qaWindow: QAInteractiveWindow? = null
    private lateinit var pptViewModel: PPTViewModel
    private val disposables = CompositeDisposable()
    /**
     * Runs coroutines on the main thread's executor. Being lazy, it is created by the first
     * marquee, or by the cancel in onDestroy if no marquee came.
     */
    private val mainScope by lazy { CoroutineScope(ContextCompat.getMainExecutor(this).asCoroutineDispatcher()) }

    override val layoutId: Int
        get() = R.layout.uibase_activity_live_room

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolboxLayer = findViewById(R.id.toolbox_layer)
        val loadingContainer = findViewById<ViewGroup>(R.id.loading_container)
        val loadingWindow = LoadingWindow(this)
        loadingContainer.addView(loadingWindow.view)
        // The room is entered only after the device check's callback runs. The null first argument
        // and the URL extra go straight to enterRoom.
        loadingWindow.checkDevice {
            loadingWindow.enterRoom(null, intent.getStringExtra(JOIN_URL), object : OnLoadingCompleteListener {
                override fun onLoadingSteps(progress: Int, total: Int) {
                }

                // The loading view is removed first, and the room is stored on both the screen and
                // routerViewModel before initRoom, whose listeners and subscriptions read it.
                override fun onLoadingComplete(liveRoom: LiveRoom) {
                    loadingContainer.removeAllViews()
                    this@LiveRoomActivity.liveRoom = liveRoom
                    routerViewModel.liveRoom = liveRoom
                    initRoom()
                }

                // liveRoom stays unset here, so a later finish does not try to quit a room that
                // was never entered.
                override fun onLoadingError(error: LPError?) {
                    loadingContainer.removeAllViews()
                    showError(error)
                }
            })
        }
    }

    override fun showError(e: LPError?) {
        // A ViewModelProvider scoped to this activity returns the same ErrorFragmentModel to the
        // fragment, so the error is in place before ErrorPadFragment replaces whatever is in the
        // error container.
        ViewModelProvider(this).get(ErrorFragmentModel::class.java).error.value = e
        replaceFragment(R.id.error_container, ErrorPadFragment())
    }

    private fun initRoom() {
        findViewById<TextView>(R.id.live_room_info).text = getString(R.string.live_room_info, liveRoom.roomId, liveRoom.currentUser.name)
        onClick(R.id.live_room_settings) {
            // open creates the SettingWindow only while the field is null, so a second click
            // leaves the shown window as it is. Music-mode changes go to the room's RTC adapter.
            settingWindow = open(settingWindow) {
                SettingWindow(this, supportFragmentManager).apply { setMusicModeChangeListener { liveRoom.rtcAdapter.changeMusicMode(it) } }
            }
        }
        onClick(R.id.live_room_bonus_points) {
            bonusPointsWindow = open(bonusPointsWindow) {
                // Its close listener clears the field through close, so the next click builds a
                // fresh window.
                BonusPointsWindow(this).apply { closeListener = View.OnClickListener { bonusPointsWindow = close(bonusPointsWindow) } }
            }
        }
        onClick(R.id.live_room_timer) { showTimer() }
        onClick(R.id.live_room_qa) {
            // setViewMode runs only on the window just created. open(null) always creates one,
            // which is why the null check sits outside it.
            if (qaWindow == null) qaWindow = open(null) { QAInteractiveWindow(this, supportFragmentManager, this) }.also { it.setViewMode(routerViewModel) }
        }
        screenShareHelper = ScreenShareHelper(this, liveRoom).apply { screenShareListener = ScreenShareStopListener(routerViewModel, this@LiveRoomActivity) }
        onClick(R.id.live_room_screen_share) { screenShareHelper?.startScreenCapture() }
        initPPT()

        subscribe(liveRoom.observableOfLottery) { showLotteryAnim(it) }
        subscribe(liveRoom.observableOfResponderStart) { showResponder() }
        subscribe(liveRoom.observableOfHorseLamp) { mainScope.launch { showMarqueeRollAfterDelay(Pair(true, it)) } }
        subscribe(liveRoom.toolBoxVM.observableOfTimer) {
            // A timer that starts (or goes on) opens its window anew, with the room's state.
            if (it.action == "start") {
                timerWindow = close(timerWindow)
                showTimer()
            }
        }
        subscribe(liveRoom.toolBoxVM.observableOfQuestion) {
            // The flag is raised only for users who are not teachers or assistants. Nothing in
            // this screen sets it back to false.
            if (it.published && !pptViewModel.isTeacherOrAssistant()) routerViewModel.hasNewQaPublished.value = true
        }
        subscribe(liveRoom.observableOfLoginConflict) {
            // The room is left already, so the screen ends without quitting it.
            val listener = enterRoomConflictListener
            // Both branches call super.finish, skipping this class's finish and therefore
            // quitRoom. With a listener, the screen ends only when the callback it was given is
            // invoked.
            if (listener == null) super.finish() else listener.onConflict(this, it.conflictEndType, LiveRoomExitCallback { super.finish() })
        }
    }

    private fun initPPT() {
        pptViewModel = getViewModel { PPTViewModel(routerViewModel) }
        // subscribe is called once, here, after the room has been entered. The LiveData observers
        // below are tied to this activity's lifecycle.
        pptViewModel.subscribe()
        pptViewModel.showToastMessage.observe(this) { showToastMessage(it) }
        pptViewModel.showForceSpeakDlg.observe(this) { showToastMessage(it) }
        // Only a true value acts; false leaves the microphone as it is.
        routerViewModel.actionAttachLocalAudio.observe(this) { if (it) liveRoom.recorder.attachAudio() }
        routerViewModel.actionAttachLocalVideo.observe(this) {
            // detachVideo always reports and emits camera-off. Checking isVideoAttached first
            // avoids both when the camera is already off.
            if (it) liveRoom.recorder.attachVideo() else if (liveRoom.recorder.isVideoAttached) liveRoom.recorder.detachVideo()
        }
        routerViewModel.actionAttachLocalAVideo.observe(this) {
            if (it) {
                // Each attach call starts publishing if needed; the second finds it already
                // started. Each still sends its own media_publish report, so two go out.
                liveRoom.recorder.attachAudio()
                liveRoom.recorder.attachVideo()
            }
        }
        // These visibilities are decided once, from the user's role at entry, and are not updated
        // later in this screen.
        findViewById<View>(R.id.live_room_class_start).visibility = if (pptViewModel.canStartClass()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.live_room_hand_up).visibility = if (pptViewModel.isTeacherOrAssistant()) View.GONE else View.VISIBLE
        onClick(R.id.live_room_class_start) { pptViewModel.startClass() }
        onClick(R.id.live_room_hand_up) { pptViewModel.speakApply() }
        onClick(R.id.live_room_mic) { pptViewModel.changeAudio() }
        onClick(R.id.live_room_camera) { pptViewModel.changeVideo() }
    }

    private fun onClick(id: Int, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener { action() }
    }

    private fun <T : Any> subscribe(observable: Observable<T>, action: (T) -> Unit) {
        // Each subscription is delivered on the main thread and held in disposables until
        // onDestroy.
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe { action(it) })
    }

    /**
     * The window shown, or else the one created, added to the toolbox layer.
     */
    private fun <T : BaseWindow> open(window: T?, create: () -> T): T = window ?: create().also { toolboxLayer?.addView(it.view) }

    /**
     * Removes the window with the pages it shows; null, for the field that held it.
     */
    private fun <T : BaseWindow> close(window: T?): T? {
        if (window != null) {
            val transaction = supportFragmentManager.beginTransaction()
            // A fragment is removed when its view is the window's view or sits anywhere inside it.
            // For example, a view in a container within the window walks up through that container
            // to window.view and matches.
            supportFragmentManager.fragments.filter { generateSequence(it.view) { view -> view.parent as? View }.contains(window.view) }.forEach { transaction.remove(it) }
            // commitNow removes those fragments before their views leave the layer. close always
            // returns null, which the caller stores in the field.
            transaction.commitNowAllowingStateLoss()
            toolboxLayer?.removeView(window.view)
            window.onDestroy()
        }
        return null
    }

    private fun showTimer() {
        timerWindow = open(timerWindow) {
            TimerWindow(this).apply {
                setPresenter(TimerPresenter(this, liveRoom.toolBoxVM))
                // A student's window follows the room's timer and has no buttons.
                if (!pptViewModel.isTeacherOrAssistant()) (view.findViewById<View>(R.id.tv_publish).parent as View).visibility = View.GONE
            }
        }
    }

    private fun showLotteryAnim(model: LPLotteryResultModel) {
        // A new fragment is made for each lottery and replaces any animation still in the lottery
        // container.
        val fragment = LotteryAnimFragment()
        fragment.setAnimListener(LotteryAnimFinishListener(this, model))
        lotteryAnimFragment = fragment
        replaceFragment(R.id.lottery_container, fragment)
    }

    fun showLotteryInfo(model: LPLotteryResultModel) {
        val info = findViewById<TextView>(R.id.live_room_lottery_info)
        // joinToString uses its default separator, so winners named A and B become "A, B" inside
        // the formatted string.
        info.text = getString(R.string.live_room_lottery_winners, model.winners.joinToString { it.name })
        info.visibility = View.VISIBLE
    }

    /**
     * Places the responder's button at random within the toolbox layer.
     */
    private fun showResponder() {
        val layer = toolboxLayer ?: return
        // The shared button may still be on the layer from an earlier round, so it is taken off
        // before it is placed again.
        layer.removeView(responderRobButton)
        // Measuring with unspecified specs gives the button's natural size. The posted runnable
        // receives the free width and height, for example 1000 minus 200 gives 800 for a
        // 1000-pixel layer and a 200-pixel button.
        responderRobButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layer.post(ResponderButtonRunnable(layoutParams, layer.width - responderRobButton.measuredWidth, Random(),
            layer.height - responderRobButton.measuredHeight, this))
    }

    fun showMarqueeRoll(horseLamp: LPEnterRoomNative.LPHorseLamp) {
        val marquee = findViewById<TextView>(R.id.live_room_marquee)
        marquee.text = horseLamp.value
        marquee.visibility = View.VISIBLE
        // A TextView's marquee scrolls only while it is selected or focused, so this starts the
        // roll.
        marquee.isSelected = true
    }

    /**
     * Quits the room on the way out.
     */
    override fun finish() {
        // Leaving before entry, or after a loading error, skips quitRoom because liveRoom was
        // never set.
        if (this::liveRoom.isInitialized) liveRoom.quitRoom()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The helper exists only after initRoom, so results that arrive before entry are not
        // passed on.
        screenShareHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        screenShareHelper?.onResume()
    }

    override fun onStop() {
        super.onStop()
        screenShareHelper?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        screenShareHelper?.onDestroy()
        // Windows still open are destroyed without close, since the activity's views go away with
        // it.
        listOf(settingWindow, bonusPointsWindow, timerWindow, qaWindow).forEach { it?.onDestroy() }
        disposables.dispose()
        // Cancelling here stops marquee coroutines that are still waiting, so they never touch a
        // destroyed screen.
        mainScope.cancel()
    }

    override fun onDismissSetting() {
        // Clearing the field lets the next settings click build a new window.
        settingWindow = close(settingWindow)
    }

    override fun onDismissAdminTimer() {
        timerWindow = close(timerWindow)
    }

    override fun onDismissQAInteractive() {
        qaWindow = close(qaWindow)
    }

    override fun inviteToSpeak(lpUserModel: LPUserModel) {
        val invite = LPResRoomSpeakInviteModel()
        invite.to = lpUserModel.userId
        invite.invite = 1
        // The user id is given both as the model's to field and as the fourth argument of send.
        liveRoom.send("speak_invite", invite, null, lpUserModel.userId, false)
    }

    // Red packets, roll calls, answerers and announcements have no windows on this screen yet.
    override fun switchRedPacketUI(isPublish: Boolean, model: LPRedPacketModel) {
    }

    /**
     * The flag is not read, and there is no roll-call window here to close.
     */
    override fun onDismissRollCall(isRollCallFinished: Boolean) {
    }

    override fun onDismissAnswerer() {
    }

    override fun onDismissAnnouncement() {
    }

    override fun onDismissRedPacketPublish() {
    }

    /**
     * The same applies to the red-packet calls: nothing is republished or shown.
     */
    override fun onRepublishRedPacket() {
    }
}
