/*
 * Checks the room-control page of a teacher's settings window against the RoomServerRule server,
 * with a student joined to the same room wherever a change must reach another participant. Each
 * test opens the page through openRoomControl, taps switch options through choose and reads their
 * state through isChecked. Changes are checked with idleUntil on the student's LiveRoom. Link and
 * CDN choices are checked on the teacher's own recorder and player, and pickItem answers their
 * picker dialogs.
 */
package com.baijiayun.liveuibase.widgets.setting;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;
import com.baijiayun.liveuibase.widgets.SettingSwitch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingRoomControlTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Opens settings, then the room-control page, idling after each tap so the page's views exist
     * before inToolbox looks them up; it returns the same screen so calls can be chained.
     */
    private static LiveRoomActivity openRoomControl(LiveRoomActivity screen) {
        click(screen, R.id.live_room_settings);
        shadowOf(Looper.getMainLooper()).idle();
        inToolbox(screen, R.id.bjy_base_setting_type_room_control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Taps an option of a switch, the throttle's second after the last.
     */
    private static void choose(LiveRoomActivity screen, int switchId, int option) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) inToolbox(screen, switchId)).getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An option counts as chosen when its child view at that index is selected; index 0 is the
     * switch's first child.
     */
    private static boolean isChecked(LiveRoomActivity screen, int switchId, int option) {
        return ((SettingSwitch) inToolbox(screen, switchId)).getChildAt(option).isSelected();
    }

    @Test
    public void forbidsMirrorsAndLinksReachTheRoom() throws Exception {
        long roomId = newRoomId();
        // The cdn parameter gives the room two lines, north and south, which the link pickers
        // list.
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher") + "&cdn=north,south");
        LiveRoom student = RoomScreens.open(joinUrl(roomId, "2", "student")).getLiveRoom();
        // Only the player is set to TCP, and the recorder is left alone; the checks below then
        // expect option 0 on the downlink and option 1 on the uplink.
        teacher.getLiveRoom().getPlayer().setLinkType(LPConstants.LPLinkType.TCP);
        click(teacher, R.id.live_room_class_start);
        openRoomControl(teacher);
        // The downlink shows the player's link, the uplink the recorder's.
        assertTrue(isChecked(teacher, R.id.bjy_base_setting_download_load_switch, 0));
        assertTrue(isChecked(teacher, R.id.bjy_base_setting_upload_load_switch, 1));

        // Option 0 turns a forbid on and option 1 turns it off, as the student's statuses show:
        // both forbids on, then raise hands lifted again.
        choose(teacher, R.id.bjy_base_setting_forbid_all_switch, 0);
        choose(teacher, R.id.bjy_base_setting_forbid_raise_hands_switch, 0);
        // idleUntil polls, because the change travels through the room server before the student
        // sees it.
        idleUntil(() -> student.getForbidStatus(LPConstants.LPForbidChatType.TYPE_GROUP) && student.getForbidRaiseHandStatus());
        choose(teacher, R.id.bjy_base_setting_forbid_raise_hands_switch, 1);
        idleUntil(() -> !student.getForbidRaiseHandStatus());

        inToolbox(teacher, R.id.bjy_base_setting_all_horizontal_mirror_open).performClick();
        // Mirroring everyone adds student 2 to the horizontal mirror set that the student's own
        // speak queue holds.
        idleUntil(() -> student.getSpeakQueueVM().getHorizontalMirrorModeSet().contains("2"));
        // After idling, the page disables the open button and enables the close button for the
        // horizontal mirror.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(inToolbox(teacher, R.id.bjy_base_setting_all_horizontal_mirror_open).isEnabled());
        assertTrue(inToolbox(teacher, R.id.bjy_base_setting_all_horizontal_mirror_close).isEnabled());
        // Adding the vertical mirror leaves the horizontal one in place, as the next check shows.
        inToolbox(teacher, R.id.bjy_base_setting_all_vertical_mirror_open).performClick();
        idleUntil(() -> student.getSpeakQueueVM().getVerticalMirrorModeSet().contains("2"));
        assertTrue(student.getSpeakQueueVM().getHorizontalMirrorModeSet().contains("2"));

        // TCP over two CDN lines offers a choice; the downlink's first is the automatic one.
        choose(teacher, R.id.bjy_base_setting_upload_load_switch, 0);
        // The item with this text sets the recorder to TCP with the south CDN tag, the second of
        // the two lines listed in the cdn parameter.
        pickItem("线路2");
        assertEquals(LPConstants.LPLinkType.TCP, teacher.getLiveRoom().getRecorder().getLinkType());
        assertEquals("south", teacher.getLiveRoom().getRecorder().getCdnTag());
        choose(teacher, R.id.bjy_base_setting_download_load_switch, 0);
        pickItem("自动");
        // The automatic downlink item leaves the player with an empty CDN tag.
        assertEquals("", teacher.getLiveRoom().getPlayer().getCdnTag());
        // Option 1 puts the uplink back on UDP with no picker to answer.
        choose(teacher, R.id.bjy_base_setting_upload_load_switch, 1);
        assertEquals(LPConstants.LPLinkType.UDP, teacher.getLiveRoom().getRecorder().getLinkType());
        assertTrue(isChecked(teacher, R.id.bjy_base_setting_upload_load_switch, 1));
    }

    /**
     * Searches the latest dialog's content and clicks the first view whose text contains the given
     * text, ignoring case, as findViewsWithText matches. get(0) throws when nothing matches.
     */
    private static void pickItem(String text) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forbidAllAudioOfASmallGroupTurnsTheStudentsMicrophoneOff() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher") + "&room_type=SmallGroup");
        LiveRoomActivity student = RoomScreens.open(joinUrl(roomId, "2", "student") + "&room_type=SmallGroup");
        click(teacher, R.id.live_room_class_start);
        idleUntil(() -> student.getLiveRoom().isClassStarted());
        // The student turns the mic on only after the class has started, and the test waits until
        // the audio is attached before the teacher acts.
        click(student, R.id.live_room_mic);
        idleUntil(() -> student.getLiveRoom().getRecorder().isAudioAttached());

        openRoomControl(teacher);
        choose(teacher, R.id.bjy_base_setting_forbid_all_audio_switch, 0);
        idleUntil(() -> !student.getLiveRoom().getRecorder().isAudioAttached());
        assertTrue(student.getLiveRoom().getForbidAllAudioStatus());
    }

    @Test
    public void aRoomWithoutTheMirrorSwitchHidesTheMirrorMenuAndAWebRtcRoomShowsItsLinksFixed() throws Exception {
        for (String settings : new String[]{"&webrtc_type=0", "&enable_switch_mirror_mode=false"}) {
            LiveRoomActivity teacher = openRoomControl(RoomScreens.open(joinUrl(newRoomId(), "1", "teacher") + settings));
            assertFalse(inToolbox(teacher, R.id.bjy_base_setting_all_horizontal_mirror_open).isShown());
        }
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(newRoomId(), "1", "teacher") + "&webrtc_type=2");
        click(teacher, R.id.live_room_class_start);
        openRoomControl(teacher);
        assertTrue(inToolbox(teacher, R.id.bjy_base_setting_all_horizontal_mirror_open).isShown());
        assertTrue(isChecked(teacher, R.id.bjy_base_setting_download_load_switch, 0) && isChecked(teacher, R.id.bjy_base_setting_upload_load_switch, 0));
        assertFalse(inToolbox(teacher, R.id.bjy_base_setting_upload_load_switch).isEnabled());
    }
}
