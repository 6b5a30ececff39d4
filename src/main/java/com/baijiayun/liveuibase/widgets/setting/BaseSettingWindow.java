package com.baijiayun.liveuibase.widgets.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.base.ViewQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * A settings window with all its pages one under another (camera, microphone, PPT, room control,
 * beauty, other), each queried by its own $; the subclass fills each page and the presenter.
 */
public abstract class BaseSettingWindow extends BaseWindow {
    protected ViewQuery $camera, $mic, $ppt, $roomControl, $beauty, $other;
    protected BaseSettingPresenter presenter;

    public BaseSettingWindow(Context context) {
        super(context);
        presenter = initPresenter();
        initChildData();
        initCameraContainer();
        initMicContainer();
        initPPTContainer();
        initRoomControlContainer();
        initBeautyContainer();
        initOtherContainer();
        $.id(R.id.iv_complex_window_exit).clicked(v -> onCloseWindow());
    }

    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.uibase_complex_window, null);
        view.findViewById(R.id.iv_complex_window_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_complex_window_title)).setText(R.string.bjy_base_setting_title);
        LinearLayout pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pages);
        ((ViewGroup) view.findViewById(R.id.complex_container)).addView(scrollView);
        $camera = page(pages, R.layout.bjy_base_layout_setting_camera);
        $mic = page(pages, R.layout.bjy_base_layout_setting_mic);
        $ppt = page(pages, R.layout.bjy_base_layout_setting_ppt);
        $roomControl = page(pages, R.layout.bjy_base_layout_setting_room_control);
        $beauty = page(pages, R.layout.bjy_base_layout_setting_beauty);
        $other = page(pages, R.layout.bjy_base_layout_setting_other);
        return view;
    }

    private ViewQuery page(ViewGroup pages, int layoutId) {
        View page = View.inflate(context, layoutId, null);
        pages.addView(page);
        return new ViewQuery(page);
    }

    protected abstract BaseSettingPresenter initPresenter();

    /**
     * Runs before the pages are filled.
     */
    protected abstract void initChildData();

    protected abstract void initCameraContainer();

    protected abstract void initMicContainer();

    protected abstract void initPPTContainer();

    protected abstract void initRoomControlContainer();

    /**
     * The camera's beauty filter, as the live room's beauty page sets it.
     */
    protected void initBeautyContainer() {
        LPRecorder recorder = presenter.liveRoom.getRecorder();
        $beauty.id(R.id.bjy_base_setting_beauty_switch).check(recorder.isBeautyOn())
                .setOnCheckedChangeListener((s, position) -> recorder.setBeautyOn(position == 0));
    }

    /**
     * The music mode of the room's RTC adapter, taken when audio capture next starts.
     */
    protected void initOtherContainer() {
        $other.id(R.id.bjy_base_setting_music_mode_switch).check(presenter.liveRoom.getRtcAdapter().isMusicModeOn())
                .setOnCheckedChangeListener((s, position) -> presenter.liveRoom.getRtcAdapter().changeMusicMode(position == 0));
    }

    protected abstract void onCloseWindow();

    /**
     * The definitions up to the maximum, lowest first.
     */
    protected List<LPConstants.LPResolutionType> getResolutionList(LPConstants.LPResolutionType max) {
        List<LPConstants.LPResolutionType> list = new ArrayList<>(Arrays.asList(LPConstants.LPResolutionType.values()));
        return list.subList(0, max.ordinal() + 1);
    }

    /**
     * The names of getResolutionList's definitions, in its order.
     */
    protected List<String> getShowResolutionList(LPConstants.LPResolutionType max) {
        List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.bjy_base_setting_resolution));
        return names.subList(0, max.ordinal() + 1);
    }

    /**
     * Shows whose video is mirrored: all of it when the model (null for the room's state) is to
     * all, else as the sets of mirrored users' numbers hold.
     */
    protected void onMirrorModeChange(LPMirrorModeModel model, Set<String> horizontalMirrorModeSet, Set<String> verticalMirrorModeSet) {
        boolean toAll = model != null && model.isToAll;
        showMirror(R.id.bjy_base_setting_all_horizontal_mirror_open, R.id.bjy_base_setting_all_horizontal_mirror_close,
                toAll ? model.horizonMirrorMode == 1 : !horizontalMirrorModeSet.isEmpty());
        showMirror(R.id.bjy_base_setting_all_vertical_mirror_open, R.id.bjy_base_setting_all_vertical_mirror_close,
                toAll ? model.verticalMirrorMode == 1 : !verticalMirrorModeSet.isEmpty());
    }

    private void showMirror(int openId, int closeId, boolean on) {
        $roomControl.id(openId).setSelected(on).enable(!on);
        $roomControl.id(closeId).setSelected(!on).enable(on);
    }
}
