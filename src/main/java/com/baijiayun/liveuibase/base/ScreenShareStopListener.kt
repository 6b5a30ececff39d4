/*
 * Handles screen share callbacks for LiveRoomActivity. On a START state, the presenter asks the
 * room to switch the PPT/video layout on; on STOP or ERROR, it switches back. If the app is in the
 * background at that point, it also posts to screenShareEndBackstage. onScreenShareStop lets the
 * user confirm before capture is stopped.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.utils.CommonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

class ScreenShareStopListener(private val routerViewModel: RouterViewModel, private val activity: LiveRoomActivity) : ScreenShareHelper.ScreenShareListener {
    override fun onScreenShareState(state: LPConstants.LPScreenShareState) {
        if (state == LPConstants.LPScreenShareState.START) {
            // Only the current user who is the presenter requests the switch; other users leave
            // the layout alone.
            if (routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)) {
                routerViewModel.liveRoom.requestPPTVideoSwitch(true)
            }
        } else if (state == LPConstants.LPScreenShareState.STOP || state == LPConstants.LPScreenShareState.ERROR) {
            if (routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)) {
                routerViewModel.liveRoom.requestPPTVideoSwitch(false)
            }
            // The Unit event is posted only when the app is not in the foreground; a foreground
            // app posts nothing.
            if (CommonUtils.isAppForeground(activity).not()) {
                activity.routerViewModel.screenShareEndBackstage.value = Unit
            }
        }
    }

    override fun onScreenShareStop() {
        // On confirm, capture is stopped through the activity's screenShareHelper, which is
        // skipped if the helper is null. Both buttons dismiss the dialog.
        val dialog = ThemeMaterialDialogBuilder(activity)
                .title(R.string.bjy_base_screen_share_stop_title)
                .positiveText(R.string.base_confirm)
                .negativeText(R.string.base_cancel)
                .onPositive { materialDialog, _ ->
                    activity.screenShareHelper?.stopScreenCapture()
                    materialDialog.dismiss()
                }
                .onNegative { materialDialog, _ -> materialDialog.dismiss() }
                .build()
        // A dim amount of 1.0 darkens the area behind the dialog fully; the call is skipped if the
        // window is null.
        dialog.window?.setDimAmount(1.0f)

        dialog.show()
    }
}
