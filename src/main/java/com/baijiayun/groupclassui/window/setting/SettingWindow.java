/*
 * Adapts the shared settings window for a group-class room. It hides many of the base window's
 * camera, slide and room-control rows and keeps slide quality, capture resolution, the see-teacher
 * switch and (for teachers or assistants) the mirror buttons. These controls are wired to the live
 * room and to router event subjects. The overridden init hooks that read iRouter rely on
 * initChildData having already set it from the hosting activity. The three Rx subscriptions are
 * kept in fields so that onDestroy can dispose them before the base teardown runs.
 */
package com.baijiayun.groupclassui.window.setting;

import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.liveuibase.utils.RxUtils;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingPresenter;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SettingWindow extends BaseSettingWindow {
    /**
     * Stays null until initChildData runs; it is taken from the context, which must be a
     * GroupClassActivity or the cast there throws.
     */
    private IRouter iRouter;

    /**
     * Each of these is assigned once by its container's init method and released in onDestroy.
     */
    protected Disposable disposableOfOtherStudentVideo;
    protected Disposable disposableOfMirrorMode;
    protected Disposable disposableOfAudioBitrate;

    public SettingWindow(Context context) {
        super(context);
    }

    /**
     * Hides only the open and orientation rows; every other camera row, including quality, keeps
     * its layout visibility.
     */
    private void updateCameraContainer() {
        $camera.id(R.id.bjy_base_setting_camera_open_text).visibility(View.GONE);
        $camera.id(R.id.bjy_base_setting_camera_open_switch).visibility(View.GONE);
        $camera.id(R.id.bjy_base_setting_camera_orientation_text).visibility(View.GONE);
        $camera.id(R.id.bjy_base_setting_camera_orientation_switch).visibility(View.GONE);
    }

    /**
     * Hides the remark, show-way, view-type and student-preview rows, and forces the quality rows
     * and tip visible whatever the layout default is.
     */
    private void updatePPTContainer() {
        $ppt.id(R.id.bjy_base_setting_ppt_remark_text).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_remark_switch).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_show_way_text).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_show_way_switch).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_view_type_text).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_view_type_switch).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_student_preview_text).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_student_preview_switch).visibility(View.GONE);
        $ppt.id(R.id.bjy_base_setting_ppt_quality_text).visibility(View.VISIBLE);
        $ppt.id(R.id.bjy_base_setting_ppt_quality_switch).visibility(View.VISIBLE);
        $ppt.id(R.id.bjy_base_setting_ppt_quality_tip_text).visibility(View.VISIBLE);
    }

    /**
     * The forbid and upload/download rows are hidden for every role. Only non-teacher,
     * non-assistant users get the see-teacher row shown and all mirror rows hidden; teachers and
     * assistants keep the layout defaults for those rows.
     */
    private void updateRoomControlContainer() {
        $roomControl.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE);

        $roomControl.id(R.id.bjy_base_setting_upload_load_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_upload_load_switch).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_download_load_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_download_load_switch).visibility(View.GONE);
        // Reads iRouter, so this must not run before initChildData.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            $roomControl.id(R.id.bjy_base_setting_see_teacher_text).visibility(View.VISIBLE);
            $roomControl.id(R.id.bjy_base_setting_see_teacher_switch).visibility(View.VISIBLE);
            $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
            $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
            $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
            $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
            $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
            $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
        }
    }

    @Override
    protected void initBeautyContainer() {
        super.initBeautyContainer();
    }

    /**
     * Left empty so this window sets up nothing in the microphone container.
     */
    @Override
    protected void initMicContainer() {
    }

    @Override
    protected void initCameraContainer() {
        $camera.clearRefCache();
        updateCameraContainer();

        SettingSwitch quality = (SettingSwitch) $camera.id(R.id.bjy_base_setting_camera_quality_switch).view();
        // The value list and the label list come from the same maximum definition, so switch
        // position N maps to list element N. If the current definition is not in the list, indexOf
        // gives -1. For example, with a list of [LOW, HIGH] and HIGH current, position 1 is
        // checked, and picking position 0 requests LOW.
        List<LPConstants.LPResolutionType> resolutionTypeList = getResolutionList(presenter.getMaxVideoDefinition());
        quality.setSubOptionList(getShowResolutionList(presenter.getMaxVideoDefinition()));
        quality.setCheckedPosition(resolutionTypeList.indexOf(presenter.getVideoDefinition()));
        quality.setOnCheckedChangeListener((s, checkId) -> {
            // A non-null error is only shown as a toast; the switch itself is not moved back here.
            LPError lpError = presenter.setCaptureVideoDefinition(resolutionTypeList.get(checkId));
            if (lpError != null) {
                showToastMessage(lpError.getMessage());
            }
        });
    }

    @Override
    protected void initChildData() {
        iRouter = ((GroupClassActivity) context).getRouter();
        // Binds the presenter created by initPresenter to this room's live room.
        presenter.subscribe(iRouter.getLiveRoom());
    }

    @Override
    protected void initOtherContainer() {
        super.initOtherContainer();
        // Every emission of the upstream packet-loss stream rewrites the debug text with the sent
        // audio bitrate, on the main thread because it touches a view.
        disposableOfAudioBitrate = iRouter.getLiveRoom().getRecorder()
                .getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> $other.id(R.id.bjy_base_setting_music_mode_debug_tv).text("本地音频码率：" + o.audioBitrateSent + "Kbps"));
    }

    @Override
    protected void initPPTContainer() {
        $ppt.clearRefCache();
        updatePPTContainer();
        SettingSwitch quality = (SettingSwitch) $ppt.id(R.id.bjy_base_setting_ppt_quality_switch).view();
        // Position 0 means original size and position 1 means smooth, read from the static flag
        // that is shared across the app.
        quality.setCheckedPosition(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE ? 0 : 1);
        $ppt.id(R.id.bjy_base_setting_ppt_quality_switch).setOnCheckedChangeListener((s, checkId) -> {
            if (checkId == 0) {
                // The static flag is set before UpdatePPTView fires, so listeners that re-read it
                // see the new mode. The same boolean is also sent as the event value.
                LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE = true;
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_original_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(true);
            } else {
                LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE = false;
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_smooth_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(false);
            }
        });
    }

    @Override
    protected BaseSettingPresenter initPresenter() {
        // Local audio and video attach/detach are no-ops and speak-apply always reports false. The
        // BLE dialog request is turned into a router event instead of being shown here.
        return new BaseSettingPresenter(this) {
            @Override
            public void attachLocalAudio() {
            }

            @Override
            public void attachLocalVideo() {
            }

            @Override
            public void detachLocalVideo() {
            }

            @Override
            public boolean isStudentSpeakApply() {
                return false;
            }

            @Override
            public void showBleDialog() {
                iRouter.getSubjectByKey(EventKey.DisPlayBleDialog).onNext(true);
            }
        };
    }

    @Override
    protected void initRoomControlContainer() {
        $roomControl.clearRefCache();
        updateRoomControlContainer();
        // Starts from the router's last HideOtherStudentVideo value, or false if it has none.
        boolean checkedValue = iRouter.getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, false);
        $roomControl.id(R.id.bjy_base_setting_see_teacher_switch).check(checkedValue);
        // A room-wide disable-other-video push overrides whatever the switch shows, on the main
        // thread.
        disposableOfOtherStudentVideo = iRouter.getLiveRoom().getObservableOfDisableOtherStudentVideo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpDisableOtherStuVideoModel -> {
                    $roomControl.id(R.id.bjy_base_setting_see_teacher_switch).check(lpDisableOtherStuVideoModel.isDisable());
                });
        // Position 0 means hiding other students' video, so the subject receives true only for
        // position 0.
        $roomControl.id(R.id.bjy_base_setting_see_teacher_switch).setOnCheckedChangeListener((s, checkId) -> iRouter.getSubjectByKey(EventKey.HideOtherStudentVideo).onNext(checkId == 0));

        // Syncs the mirror rows once from the presenter with a null model; later updates come from
        // the speak queue's own sets.
        onMirrorModeChange(null, presenter.getHorizontalMirrorModeSet(), presenter.getVerticalMirrorModeSet());
        disposableOfMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMirrorMode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpMirrorModeModel -> onMirrorModeChange(lpMirrorModeModel, iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet(), iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet()));

        // requestMirrorMode takes (horizontal, vertical), so each button sets its own axis and
        // carries over the other axis from whether the current user's number is in that set. For
        // example, if the user is in the vertical set, opening horizontal sends (true, true).
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(true, iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_horizontal_mirror_mode_tip));
        });
        // Opens vertical and keeps the user's horizontal state as it is.
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()), true);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_vertical_mirror_mode_tip));
        });
        // Closes horizontal and keeps the user's vertical state as it is.
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(false, iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_horizontal_mirror_mode_tip));
        });
        // Closes vertical and keeps the user's horizontal state as it is.
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked(v -> {
                    iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()), false);
                    iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_vertical_mirror_mode_tip));
                }
        );
    }

    @Override
    protected void onCloseWindow() {
        // Closing only tells the router listener to dismiss the settings.
        routerListener.onDismissSetting();
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before super.onDestroy so that no callback updates views
        // after the base teardown.
        RxUtils.dispose(disposableOfMirrorMode);
        RxUtils.dispose(disposableOfOtherStudentVideo);
        RxUtils.dispose(disposableOfAudioBitrate);
        super.onDestroy();
    }
}
