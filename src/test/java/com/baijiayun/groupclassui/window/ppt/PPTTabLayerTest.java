/*
 * Robolectric tests of the tab layer that appears over the courseware area when a teacher
 * maximizes a PPT window. Each test opens a group class activity in a new room on the server the
 * class rule starts. It opens documents through the router's OpenPPTWindow subject, then clicks
 * views and checks visibility along with the router's MaxScreenPPTWindow, FullScreenPPTWindow and
 * PPTWindows values. The teacher test is one sequence in which each step relies on the state the
 * previous click left. The student test checks that maximizing shows no tabs.
 */
package com.baijiayun.groupclassui.window.ppt;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.baijiayun.groupclassui.global.GroupClass.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.RoomServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PPTTabLayerTest {
    /**
     * Both tests share this rule, which starts one server before the class and stops it
     * afterwards, so each test asks for a new room id to keep its windows apart.
     */
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /**
     * Pushes every name into the OpenPPTWindow subject, settles once after all of them, and
     * returns the windows in the PPTWindows queue's order.
     */
    private static PPTWindow[] open(GroupClassActivity activity, String... docNames) {
        for (String docName : docNames) {
            activity.getRouter().getSubjectByKey(EventKey.OpenPPTWindow).onNext(docName);
        }
        settle();
        return activity.getRouter().getQueueByKey(EventKey.PPTWindows, PPTWindow.class).toArray(new PPTWindow[0]);
    }

    /**
     * Reads the tv_title text of each child in child order; a container with no children gives an
     * empty array.
     */
    private static String[] tabs(ViewGroup container) {
        String[] titles = new String[container.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) container.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
        }
        return titles;
    }

    @Test
    public void theTeachersTabsSwitchCloseAndToggleFullAndSync() throws Exception {
        GroupClassActivity activity = GroupClass.open(RoomServerRule.newRoomId(), "1", "teacher");
        IRouter router = activity.getRouter();
        View tabLayer = activity.findViewById(R.id.bjy_group_ppt_tab_layer);
        PPTWindow[] windows = open(activity, "A.pdf", "B.pdf", "C.pdf");
        // Three windows are open but none is maximized, so the tab layer stays hidden.
        assertEquals(View.GONE, tabLayer.getVisibility());

        // Maximizing the first window shows the tab layer and hides the other windows' own title
        // bars. It lists one tab per window in opening order, each laid out with a positive width.
        click(windows[0].getView().findViewById(R.id.window_ppt_max));
        assertEquals(View.VISIBLE, tabLayer.getVisibility());
        assertEquals(View.GONE, windows[1].getView().findViewById(R.id.window_ppt_title_container).getVisibility());
        ViewGroup container = activity.findViewById(R.id.window_titled_title_container);
        assertArrayEquals(new String[]{"A.pdf", "B.pdf", "C.pdf"}, tabs(container));
        assertTrue(container.getChildAt(0).getLayoutParams().width > 0);

        // Clicking the second tab makes its window the maximized one. The full-screen button then
        // puts that same window in full screen, hides the status bar, and makes the sync button
        // invisible, not gone.
        click(container.getChildAt(1));
        assertSame(windows[1], router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class));
        click(activity.findViewById(R.id.window_titled_max_in_full_layer));
        assertSame(windows[1], router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class));
        assertEquals(View.GONE, activity.findViewById(R.id.bjy_group_status_bar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.window_titled_max_in_sync_layer).getVisibility());
        // A second click on the same button leaves full screen, so the key reads null again and
        // the status bar returns.
        click(activity.findViewById(R.id.window_titled_max_in_full_layer));
        assertEquals(null, router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bjy_group_status_bar).getVisibility());

        // Closing the middle tab removes B's window from the queue, and the maximized slot passes
        // to the window after it (C), not the one before.
        container = activity.findViewById(R.id.window_titled_title_container);
        click(container.getChildAt(1).findViewById(R.id.iv_close));
        assertArrayEquals(new PPTWindow[]{windows[0], windows[2]}, router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).toArray());
        assertSame(windows[2], router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class));
        assertArrayEquals(new String[]{"A.pdf", "C.pdf"}, tabs(activity.findViewById(R.id.window_titled_title_container)));

        // Leaving through the sync button hides the tab layer and gives the windows back their own
        // title bars.
        click(activity.findViewById(R.id.window_titled_max_in_sync_layer));
        assertEquals(View.GONE, tabLayer.getVisibility());
        assertEquals(View.VISIBLE, windows[0].getView().findViewById(R.id.window_ppt_title_container).getVisibility());

        // From C's full screen, closing the first tab found leaves one window, and with only one
        // window the tab layer stays hidden.
        click(windows[2].getView().findViewById(R.id.window_ppt_full));
        click(activity.findViewById(R.id.window_titled_title_container).findViewById(R.id.iv_close));
        assertEquals(1, router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class).size());
        assertEquals(View.GONE, tabLayer.getVisibility());
    }

    @Test
    public void aStudentHasNoTabs() throws Exception {
        // A student who maximizes a window still becomes the MaxScreenPPTWindow value, but the tab
        // layer is never shown.
        GroupClassActivity activity = GroupClass.open(RoomServerRule.newRoomId(), "2", "student");
        PPTWindow[] windows = open(activity, "A.pdf", "B.pdf");
        click(windows[1].getView().findViewById(R.id.window_ppt_max));
        assertSame(windows[1], activity.getRouter().getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class));
        assertEquals(View.GONE, activity.findViewById(R.id.bjy_group_ppt_tab_layer).getVisibility());
    }
}
