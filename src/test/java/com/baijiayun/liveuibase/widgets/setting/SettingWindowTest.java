/*
 * Exercises the teacher's settings window: moving to each page and back, copying the class id,
 * closing the window, the beauty switch's effect on the TRTC engine, and the music mode switch's
 * effect on the audio that a MediaListener sees. The pages table pairs each navigation entry with
 * a switch that the check expects only on that page, so a page counts as open when that switch is
 * found and as left when it is not. The choose helper opens a page, taps an option and goes back,
 * leaving the window on the navigation for the next call.
 */
package com.baijiayun.liveuibase.widgets.setting;

import static com.baijiayun.livecore.RoomServerRule.joinUrl;
import static com.nj.baijiayun.ApiServerRule.idleUntil;
import static com.baijiayun.livecore.RoomServerRule.newRoomId;
import static com.baijiayun.liveuibase.base.RoomScreens.click;
import static com.baijiayun.liveuibase.base.RoomScreens.inToolbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.wrapper.MediaTest;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.RoomScreens;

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

    @Test
    public void pagesOpenFromTheNavigationTheClassIdCopiesAndCloseDismisses() throws Exception {
        long roomId = newRoomId();
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        click(teacher, R.id.live_room_settings);
        shadowOf(Looper.getMainLooper()).idle();

        // Each row holds a navigation entry's id, then the id of a switch that exists only while
        // that page is shown.
        int[][] pages = {
                {R.id.bjy_base_setting_type_camera, R.id.bjy_base_setting_camera_quality_switch},
                {R.id.bjy_base_setting_type_mic, R.id.bjy_base_setting_mic_open_switch},
                {R.id.bjy_base_setting_type_courseware_related, R.id.bjy_base_setting_ppt_quality_switch},
                {R.id.bjy_base_setting_type_room_control, R.id.bjy_base_setting_forbid_all_switch},
                {R.id.bjy_base_setting_type_room_beauty, R.id.bjy_base_setting_beauty_switch},
                {R.id.bjy_base_setting_type_other, R.id.bjy_base_setting_music_mode_switch}};
        for (int[] page : pages) {
            inToolbox(teacher, page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(inToolbox(teacher, page[1]));
            // Inside a page the back button is visible; after it is clicked, the page's switch can
            // no longer be found.
            assertEquals(View.VISIBLE, inToolbox(teacher, R.id.iv_complex_window_back).getVisibility());
            inToolbox(teacher, R.id.iv_complex_window_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(inToolbox(teacher, page[1]));
        }

        inToolbox(teacher, R.id.bjy_base_setting_copy_room_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) teacher.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the class-id string formatted with the room id, and a toast
        // confirms the copy.
        assertEquals(teacher.getString(R.string.bjy_base_setting_class_id, String.valueOf(roomId)),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(teacher.getString(R.string.bjy_base_setting_copy_class_id), ShadowToast.getTextOfLatestToast());

        // Exit closes the whole window: the toolbox layer has no children and no fragments remain.
        inToolbox(teacher, R.id.iv_complex_window_exit).performClick();
        assertEquals(0, teacher.getToolboxLayer().getChildCount());
        assertTrue(teacher.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theBeautySwitchSetsTheEnginesBeautyAndWhitenessLevels() throws Exception {
        // engine_type selects the TRTC engine, so the beauty levels can be read from TRTCCloud's
        // shared instance.
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(newRoomId(), "1", "teacher") + "&engine_type=BJY_ENGINE_TYPE_BRTC_TRTC");
        click(teacher, R.id.live_room_settings);
        inToolbox(teacher, R.id.bjy_base_setting_type_room_beauty).performClick();
        Object beauty = TRTCCloud.sharedInstance(teacher.getApplication()).getBeautyManager();
        for (int option : new int[] {0, 1}) {
            // Each tap waits one second after the last, so the switch's throttle does not drop it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((ViewGroup) inToolbox(teacher, R.id.bjy_base_setting_beauty_switch)).getChildAt(option).performClick();
            // Option 0 sets beauty and whiteness to 5 and option 1 sets both to 0. The private
            // float fields are read by reflection and compared with delta 0.
            assertEquals(option == 0 ? 5 : 0, ReflectionHelpers.<Float>getField(beauty, "beautyLevel"), 0);
            assertEquals(option == 0 ? 5 : 0, ReflectionHelpers.<Float>getField(beauty, "whitenessLevel"), 0);
        }
    }

    /** Opens the page, taps the option of its switch, and goes back to the navigation. */
    private static void choose(LiveRoomActivity activity, int page, int switchId, int option) {
        inToolbox(activity, page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) inToolbox(activity, switchId)).getChildAt(option).performClick();
        // Going back returns to the navigation, so the next choose can tap another page entry.
        inToolbox(activity, R.id.iv_complex_window_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMusicModeSwitchSetsTheQualityOfTheNextAudioCapture() throws Exception {
        long roomId = newRoomId();
        MediaTest.MediaListener media = new MediaTest.MediaListener(roomId);
        LiveRoomActivity teacher = RoomScreens.open(joinUrl(roomId, "1", "teacher"));
        click(teacher, R.id.live_room_settings);
        choose(teacher, R.id.bjy_base_setting_type_other, R.id.bjy_base_setting_music_mode_switch, 0);
        choose(teacher, R.id.bjy_base_setting_type_mic, R.id.bjy_base_setting_mic_open_switch, 0);
        idleUntil(() -> media.sendsAudio("1", 64));

        inToolbox(teacher, R.id.bjy_base_setting_type_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup music = inToolbox(teacher, R.id.bjy_base_setting_music_mode_switch);
        // The switch still shows option 0 after leaving and reopening the page, and the text of
        // that first child is checked here.
        assertTrue(music.getChildAt(0).isSelected());
        assertEquals("开启", ((TextView) music.getChildAt(0)).getText().toString());
        music.getChildAt(1).performClick();
        inToolbox(teacher, R.id.iv_complex_window_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing and reopening the mic starts a new capture, which must pick up music mode off.
        choose(teacher, R.id.bjy_base_setting_type_mic, R.id.bjy_base_setting_mic_open_switch, 1);
        choose(teacher, R.id.bjy_base_setting_type_mic, R.id.bjy_base_setting_mic_open_switch, 0);
        idleUntil(() -> media.sendsAudio("1", 32));
    }
}
