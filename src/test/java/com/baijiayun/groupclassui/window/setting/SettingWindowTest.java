/*
 * Robolectric tests of the settings window opened from the status bar's setting button. Each
 * option is a ViewGroup whose children are its choices. A test clicks child n and checks where
 * that choice lands: the recorder, a static LPConstants flag, a router subject, or another user's
 * speak queue. The first test covers the teacher and student options in one shared room. The
 * others check that the music mode choice sets the bitrate of the next audio capture, and that the
 * beauty choice reaches both the recorder and the TRTC engine's beauty manager.
 */
package com.baijiayun.groupclassui.window.setting;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUpPacketLossRateModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.MediaTest;
import com.tencent.trtc.TRTCCloud;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingWindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    private static ViewGroup option(GroupClassActivity activity, int switchId) {
        return activity.findViewById(switchId);
    }

    @Test
    public void teacherAndStudentSettings() throws Exception {
        // Teacher and student share one room id so the teacher's mirror buttons can reach the
        // student's live room.
        long roomId = RoomServerRule.newRoomId();
        GroupClassActivity teacher = GroupClass.open(roomId, "1", "teacher");
        GroupClassActivity student = GroupClass.open(roomId, "2", "student");
        LiveRoom teacherRoom = teacher.getRouter().getLiveRoom();
        LiveRoom studentRoom = student.getRouter().getLiveRoom();

        click(teacher.findViewById(R.id.bjy_group_status_bar_setting));
        ViewGroup quality = option(teacher, R.id.bjy_base_setting_camera_quality_switch);
        // The camera quality switch has four choices, and the last one sets the teacher's recorder
        // to 720p.
        assertEquals(4, quality.getChildCount());
        click(quality.getChildAt(3));
        assertEquals(LPConstants.LPResolutionType._720, teacherRoom.getRecorder().getVideoDefinition());

        // The first PPT quality choice sets the static SHOW_STATIC_PPT_ORIGIN_SIZE flag, shows a
        // toast and emits true on UpdatePPTView. The second choice clears the flag. Because the
        // flag is static, it outlives this activity.
        click(option(teacher, R.id.bjy_base_setting_ppt_quality_switch).getChildAt(0));
        assertTrue(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE);
        assertEquals("课件已切换为原图", ShadowToast.getTextOfLatestToast());
        assertEquals(true, teacher.getRouter().getSubjectValueByKey(EventKey.UpdatePPTView, Boolean.class, false));
        click(option(teacher, R.id.bjy_base_setting_ppt_quality_switch).getChildAt(1));
        assertEquals(false, LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE);

        // The see-teacher option is hidden for the teacher, while the all-mirror buttons are
        // hidden for the student, as checked further down.
        assertEquals(View.GONE, teacher.findViewById(R.id.bjy_base_setting_see_teacher_switch).getVisibility());
        click(teacher.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open));
        // The wait ends only when the student's own room lists its user number in the horizontal
        // mirror set; the teacher's button must then still be selected.
        idleUntil(() -> studentRoom.getSpeakQueueVM().getHorizontalMirrorModeSet().contains(studentRoom.getCurrentUser().getNumber()));
        assertTrue(teacher.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open).isSelected());
        click(teacher.findViewById(R.id.bjy_base_setting_all_vertical_mirror_open));
        idleUntil(() -> studentRoom.getSpeakQueueVM().getVerticalMirrorModeSet().contains(studentRoom.getCurrentUser().getNumber()));
        // Turning vertical mirroring on leaves the earlier horizontal setting in place for the
        // student.
        assertTrue(studentRoom.getSpeakQueueVM().getHorizontalMirrorModeSet().contains(studentRoom.getCurrentUser().getNumber()));

        // An up-link model with an audio bitrate of 32 shows on the debug line with one decimal,
        // as 32.0Kbps.
        LPUpPacketLossRateModel stats = new LPUpPacketLossRateModel();
        stats.audioBitrateSent = 32;
        teacherRoom.getRecorder().setUpPacketLossRate(stats);
        GroupClass.settle();
        assertEquals("本地音频码率：32.0Kbps", ((TextView) teacher.findViewById(R.id.bjy_base_setting_music_mode_debug_tv)).getText().toString());

        // The exit button takes the settings window out of the activity, so its switches can no
        // longer be found.
        click(teacher.findViewById(R.id.iv_complex_window_exit));
        assertNull(teacher.findViewById(R.id.bjy_base_setting_camera_quality_switch));

        click(student.findViewById(R.id.bjy_group_status_bar_setting));
        assertEquals(View.GONE, student.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open).getVisibility());
        // For the student, the first see-teacher choice emits true on HideOtherStudentVideo.
        click(option(student, R.id.bjy_base_setting_see_teacher_switch).getChildAt(0));
        assertEquals(true, student.getRouter().getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, false));
    }

    @Test
    public void theMusicModeSwitchSetsTheQualityOfTheNextAudioCapture() throws Exception {
        long roomId = RoomServerRule.newRoomId();
        // The media listener watches the same room id the teacher enters.
        MediaTest.MediaListener media = new MediaTest.MediaListener(roomId);
        GroupClassActivity teacher = GroupClass.open(roomId, "1", "teacher");
        LPRecorder recorder = teacher.getRouter().getLiveRoom().getRecorder();
        click(teacher.findViewById(R.id.bjy_group_status_bar_setting));
        // The first music mode choice is made before attachAudio, and user 1's audio is then
        // awaited at 64.
        click(option(teacher, R.id.bjy_base_setting_music_mode_switch).getChildAt(0));
        recorder.attachAudio();
        idleUntil(() -> media.sendsAudio("1", 64));

        // After closing and reopening the window, the first child is still selected and keeps its
        // label.
        click(teacher.findViewById(R.id.iv_complex_window_exit));
        click(teacher.findViewById(R.id.bjy_group_status_bar_setting));
        ViewGroup music = option(teacher, R.id.bjy_base_setting_music_mode_switch);
        assertTrue(music.getChildAt(0).isSelected());
        assertEquals("开启", ((TextView) music.getChildAt(0)).getText().toString());
        // After the second choice, the test detaches and attaches audio again so a new capture
        // starts, then waits for user 1's audio at 32.
        click(music.getChildAt(1));
        recorder.detachAudio();
        recorder.attachAudio();
        idleUntil(() -> media.sendsAudio("1", 32));
    }

    @Test
    public void theBeautySwitchSetsTheRecordersBeautyAndTheEnginesLevels() throws Exception {
        // The engine_type parameter on the join URL makes this room use the TRTC engine, whose
        // shared beauty manager is read by reflection below.
        GroupClassActivity teacher = GroupClass.open(RoomServerRule.joinUrl(RoomServerRule.newRoomId(), "1", "teacher") + "&engine_type=BJY_ENGINE_TYPE_BRTC_TRTC");
        LPRecorder recorder = teacher.getRouter().getLiveRoom().getRecorder();
        click(teacher.findViewById(R.id.bjy_group_status_bar_setting));
        Object beauty = TRTCCloud.sharedInstance(teacher.getApplication()).getBeautyManager();
        // Choice 0 turns beauty on and sets both beautyLevel and whitenessLevel to 5; choice 1
        // turns it off and sets both to 0. Each click follows one second of idle main looper time.
        for (int option : new int[] {0, 1}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(option(teacher, R.id.bjy_base_setting_beauty_switch).getChildAt(option));
            assertEquals(option == 0, recorder.isBeautyOn());
            assertEquals(option == 0 ? 5 : 0, ReflectionHelpers.<Float>getField(beauty, "beautyLevel"), 0);
            assertEquals(option == 0 ? 5 : 0, ReflectionHelpers.<Float>getField(beauty, "whitenessLevel"), 0);
        }
    }
}
