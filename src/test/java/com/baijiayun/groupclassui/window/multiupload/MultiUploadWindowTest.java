/*
 * Exercises the upload window inside a group class opened as teacher. Text input is capped, and
 * images picked through the crop helper fill a grid that ends in an add cell. Removing and
 * previewing images are checked, and once marked uploaded the window shows the text and the remote
 * images read-only. Each user action is followed by settle, or done through click, so the main
 * looper runs before the asserts.
 */
package com.baijiayun.groupclassui.window.multiupload;

import static com.baijiayun.groupclassui.global.GroupClass.click;
import static com.baijiayun.groupclassui.global.GroupClass.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClass;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.RoomServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiUploadWindowTest {
    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    @Test
    public void textAndPickedImagesWithPreviewThenReadOnly() throws Exception {
        GroupClassActivity activity = GroupClass.open(RoomServerRule.newRoomId(), "1", "teacher");
        MultiUploadWindow window = new MultiUploadWindow(activity);
        // The window is shown before its view is read, so the view is laid out in the activity.
        activity.showWindow(window);
        settle();
        View root = window.getView();

        ((EditText) root.findViewById(R.id.et_question)).setText(new String(new char[310]).replace('\0', 'a'));
        // The 310 letters set above are cut to 300, and a toast states the limit.
        assertEquals(300, window.getContent().length());
        assertEquals("最多输入300个字", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = root.findViewById(R.id.recycler_view);
        // Six paths are queued for the next pick, and the window keeps only the first five.
        BJCommonImageCropHelper.pick("/a.png", "/b.png", "/c.png", "/d.png", "/e.png", "/f.png");
        click(grid.getChildAt(0).findViewById(R.id.iv_add));
        assertEquals(Arrays.asList("/a.png", "/b.png", "/c.png", "/d.png", "/e.png"), window.getLocalImgPaths());
        assertEquals(5, grid.getChildCount());
        // With five images the grid has no add cell, so its fifth child holds an image.
        assertNull(grid.getChildAt(4).findViewById(R.id.iv_add));

        click(grid.getChildAt(1).findViewById(R.id.iv_delete));
        assertEquals(Arrays.asList("/a.png", "/c.png", "/d.png", "/e.png"), window.getLocalImgPaths());
        // After the second image is removed, four remain and the add cell comes back in fifth
        // place.
        assertNotNull(grid.getChildAt(4).findViewById(R.id.iv_add));

        // Clicking an image opens a preview in the activity. Its close button is looked up there
        // and is gone after closing.
        click(grid.getChildAt(2).findViewById(R.id.iv));
        View close = activity.findViewById(R.id.iv_close);
        assertNotNull(close);
        click(close);
        assertNull(activity.findViewById(R.id.iv_close));

        window.setContent("作业答案");
        window.setRemoteImgPaths(Arrays.asList("https://img.example/1.png", "https://img.example/2.png"));
        window.setUploaded(true);
        // After refresh the uploaded content is shown: the edit text is hidden, the text view
        // holds the content and the grid moves below it.
        window.refresh();
        settle();
        assertEquals(View.GONE, root.findViewById(R.id.et_question).getVisibility());
        assertEquals("作业答案", ((TextView) root.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(R.id.tv_question, ((ConstraintLayout.LayoutParams) grid.getLayoutParams()).topToBottom);
        // Only the two remote images show, with no add cell and with the delete icons hidden.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        // With the second flag the edit text is shown again but cannot be edited.
        window.setUploaded(true, true);
        assertFalse(root.findViewById(R.id.et_question).isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.et_question).getVisibility());

        window.setTitle("作业");
        window.showTitleIcon(false);
        assertEquals("作业", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        // Hiding the title icon hides tv_title_new, while hiding the title hides the whole title
        // container.
        assertEquals(View.GONE, root.findViewById(R.id.tv_title_new).getVisibility());
        window.showTitle(false);
        assertEquals(View.GONE, root.findViewById(R.id.title_container).getVisibility());
    }
}
