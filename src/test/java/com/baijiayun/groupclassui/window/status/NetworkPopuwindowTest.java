/*
 * Robolectric test of the network popup opened from the status bar's network button. It feeds
 * packet loss and bitrate models into the recorder and player of a teacher's live room, then reads
 * the popup's text views and icon tints. Rates show with two decimals, and a negative bitrate or
 * missing down-link data shows as "- -". After dismissal, further player updates leave the content
 * view as it was.
 */
package com.baijiayun.groupclassui.window.status;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.baijiayun.groupclassui.global.GroupClass.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.RoomServerRule;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDownPacketLossRateModel;
import com.baijiayun.livecore.models.LPUpPacketLossRateModel;
import com.baijiayun.liveuibase.utils.NetworkUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NetworkPopuwindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Casts the found view to TextView; an id missing from the root makes getText throw, which
     * fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Resolves the color resource, then requires the icon's color filter to equal a SRC_ATOP
     * PorterDuffColorFilter of that color.
     */
    private static void assertTint(View root, int id, int colorId) {
        int color = ContextCompat.getColor(root.getContext(), colorId);
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) root.findViewById(id)).getColorFilter());
    }

    @Test
    public void showsTheDeviceAndTheRecordersAndPlayersFigures() throws Exception {
        GroupClassActivity activity = GroupClass.open(RoomServerRule.newRoomId(), "1", "teacher");
        LiveRoom liveRoom = activity.getRouter().getLiveRoom();
        // These values are set before the popup opens, so its first render shows them. 12.345
        // rounds to 12.35%, 32 becomes 32.00kbps, and -1 for video shows as "- -" with the unknown
        // tint.
        LPUpPacketLossRateModel up = new LPUpPacketLossRateModel();
        up.packetLossRate = 12.345;
        up.audioBitrateSent = 32;
        up.videoBitrateSent = -1;
        liveRoom.getRecorder().setUpPacketLossRate(up);

        click(activity.findViewById(R.id.bjy_group_status_bar_network));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View root = popup.getContentView();
        // The device row joins brand and model with one space, and the IP row shows the address
        // NetworkUtils reports for the activity.
        assertEquals(Build.BRAND + " " + Build.MODEL, text(root, R.id.window_network_device_type_value));
        assertEquals(NetworkUtils.getIPAddress(activity), text(root, R.id.window_network_device_ip_value));
        assertEquals("12.35%", text(root, R.id.window_network_loss_rate_up_link_value));
        // An up-link loss of 12.35% gets the terrible tint.
        assertTint(root, R.id.window_network_loss_rate_up_link_icon, R.color.bjysc_net_terrible);
        assertEquals("32.00kbps", text(root, R.id.window_network_audio_up_link_value));
        assertEquals("- -", text(root, R.id.window_network_video_up_link_value));
        assertTint(root, R.id.window_network_video_up_link_icon, R.color.bjysc_net_unknown);
        // No player model has been set yet, so the down-link loss shows "- -".
        assertEquals("- -", text(root, R.id.window_network_loss_rate_down_link_value));

        // While the popup is open, a player update is rendered after settling. 0.5 shows as 0.50%,
        // 512.25 keeps both decimals, and that video rate gets the excellent tint.
        LPDownPacketLossRateModel down = new LPDownPacketLossRateModel();
        down.packetLossRate = 0.5;
        down.audioBitrateReceived = 48;
        down.videoBitrateReceived = 512.25;
        liveRoom.getPlayer().setDownPacketLossRate(down);
        settle();
        assertEquals("0.50%", text(root, R.id.window_network_loss_rate_down_link_value));
        assertEquals("48.00kbps", text(root, R.id.window_network_audio_down_link_value));
        assertEquals("512.25kbps", text(root, R.id.window_network_video_down_link_value));
        assertTint(root, R.id.window_network_video_down_link_icon, R.color.bjysc_net_excellent);

        // After dismissal, a new 20% loss is not written into the content view, which still reads
        // 0.50%.
        popup.dismiss();
        down.packetLossRate = 20;
        liveRoom.getPlayer().setDownPacketLossRate(down);
        settle();
        assertFalse(popup.isShowing());
        assertEquals("0.50%", text(root, R.id.window_network_loss_rate_down_link_value));
    }
}
