/*
 * Checks how SimpleTeacherInfoAdapter binds teacher rows: the name shown in each row, and the
 * avatar URI loaded into the row's image view as a bitmap. The adapter runs in a plain
 * AppCompatActivity, and its view holders are created and bound by hand instead of through a
 * RecyclerView.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.adapter.SimpleTeacherInfoAdapter;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TeacherAdapterTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void rowsShowShortNamesAndLoadTheAvatar() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SimpleTeacherInfoAdapter adapter = new SimpleTeacherInfoAdapter(activity);
        // The second teacher's avatar URL is empty, and only the first row's image is checked.
        adapter.addAll(Arrays.asList(
                new PublicTeacherBean("Alexander", "android.resource://com.nj.baijiayun/mipmap/ic_launcher"),
                new PublicTeacherBean("Anna", "")));
        FrameLayout parent = new FrameLayout(activity);
        // Both holders use view type 0 and share one FrameLayout parent that is never attached to
        // a list.
        BaseViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        BaseViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        // "Alexander" (9 letters) is cut to "Ale..." while "Anna" (4 letters) is kept whole.
        assertEquals("Ale...", ((TextView) first.getView(R.id.tv_name)).getText().toString());
        assertEquals("Anna", ((TextView) second.getView(R.id.tv_name)).getText().toString());
        ImageView head = (ImageView) first.getView(R.id.iv_head);
        // The loader hands out its results on a timer of the app's clock.
        ApiServerRule.idleUntil(() -> {
            // Each check first moves the main looper's clock on by 100 ms, then looks for the
            // bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return head.getDrawable() instanceof BitmapDrawable;
        });
    }
}
