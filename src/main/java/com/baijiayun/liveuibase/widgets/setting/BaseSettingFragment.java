package com.baijiayun.liveuibase.widgets.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.ViewQuery;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.List;
import java.util.Set;

/**
 * A page of the settings window: its view is getLayoutId's layout, queried by $; init runs once
 * it is made and dispose when it goes. It reads and changes the room of its RouterViewModel.
 */
public abstract class BaseSettingFragment extends Fragment {
    /**
     * Two switches of a line closer together than this are refused.
     */
    private static final long CLICK_INTERVAL = 1000;
    private long lastClickTime = -CLICK_INTERVAL;
    protected ViewQuery $;
    private RouterViewModel routerViewModel;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected void dispose() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = new ViewQuery(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    public void setRouterViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    private LiveRoom liveRoom() {
        return routerViewModel.liveRoom;
    }

    protected boolean isTeacherOrAssistant() {
        return liveRoom().isTeacherOrAssistant() || liveRoom().isGroupTeacherOrAssistant();
    }

    /**
     * A teacher or assistant of a group.
     */
    protected boolean isGroup() {
        return liveRoom().isGroupTeacherOrAssistant();
    }

    protected LPConstants.LPRoomType getRoomType() {
        return liveRoom().getRoomType();
    }

    protected boolean isClassStart() {
        return liveRoom().isClassStarted();
    }

    protected int getWebrtcType() {
        return liveRoom().getWebrtcType();
    }

    /**
     * WebRTC media have no TCP, UDP or CDN line to switch.
     */
    protected boolean isUseWebRTC() {
        return getWebrtcType() == 2;
    }

    protected boolean getForbidRaiseHandStatus() {
        return liveRoom().getForbidRaiseHandStatus();
    }

    protected boolean getForbidAllAudioStatus() {
        return liveRoom().getForbidAllAudioStatus();
    }

    protected boolean getForbidStatus(LPConstants.LPForbidChatType type) {
        return liveRoom().getForbidStatus(type);
    }

    protected void switchForbidRaiseHand() {
        liveRoom().requestForbidRaiseHand(!getForbidRaiseHandStatus());
    }

    /**
     * Forbids the chat of this user's group (the whole class for group 0), or allows it again;
     * false while all groups are forbidden, which a group's teacher can't change.
     */
    protected boolean switchForbidStatus() {
        if (isGroup() && getForbidStatus(LPConstants.LPForbidChatType.TYPE_ALL)) return false;
        liveRoom().requestForbidAllChat(LPConstants.LPForbidChatType.TYPE_GROUP, !getForbidStatus(LPConstants.LPForbidChatType.TYPE_GROUP));
        return true;
    }

    protected void switchForbidAllAudio(boolean forbid) {
        liveRoom().requestForbidAllAudio(forbid);
    }

    protected Set<String> getHorizontalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet();
    }

    protected Set<String> getVerticalMirrorModeSet() {
        return liveRoom().getSpeakQueueVM().getVerticalMirrorModeSet();
    }

    private boolean isMirrored(Set<String> set) {
        return set.contains(liveRoom().getCurrentUser().getNumber());
    }

    protected void switchAllHorizonMirrorMode(boolean on) {
        liveRoom().requestMirrorMode(on, isMirrored(getVerticalMirrorModeSet()));
    }

    protected void switchAllVerticalMirrorMode(boolean on) {
        liveRoom().requestMirrorMode(isMirrored(getHorizontalMirrorModeSet()), on);
    }

    protected List<String> getTcpCdnTag() {
        return liveRoom().getTcpCdnTags();
    }

    protected int getCdnCount() {
        return getTcpCdnTag().size();
    }

    /**
     * False, with the tip shown, when the last switch was too recent.
     */
    protected boolean checkClickable(String tip) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            showToastMessage(tip);
            return false;
        }
        lastClickTime = now;
        return true;
    }

    protected void showSwitchLinkTypeError() {
        showToastMessage(getString(R.string.bjy_base_setting_switch_link_error));
    }

    protected void showToastMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
