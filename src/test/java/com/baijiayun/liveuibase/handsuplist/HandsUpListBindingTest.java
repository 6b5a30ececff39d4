/*
 * Checks that the hands-up list fragment's data binding keeps its count text matched to the size
 * of the view model's hands-up list. A Robolectric activity is the lifecycle owner. The first
 * value is applied at once through executePendingBindings, and the later change arrives when the
 * main looper is idled.
 */
package com.baijiayun.liveuibase.handsuplist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.databinding.FragmentHandsupListBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HandsUpListBindingTest {

    @Test
    public void countTextFollowsTheHandsUpList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IUserModel user = new LPUserModel("1", "student", LPConstants.LPUserType.Student, 0);
        HandsUpViewModel viewModel = new HandsUpViewModel();
        viewModel.getHandsupList().setValue(Collections.singletonList(user));

        FragmentHandsupListBinding binding = FragmentHandsupListBinding.inflate(activity.getLayoutInflater());
        // Without a lifecycle owner the binding does not observe LiveData, so the second setValue
        // would never reach the text.
        binding.setLifecycleOwner(activity);
        binding.setViewmodel(viewModel);
        binding.executePendingBindings();
        assertEquals(activity.getString(R.string.handsup_user_list, "1"), binding.tv.getText().toString());

        // The same user three times still counts as three, so the text follows list size, not
        // distinct users.
        viewModel.getHandsupList().setValue(Arrays.asList(user, user, user));
        // The rebind after a LiveData change is posted to the main looper, and idling runs it
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.handsup_user_list, "3"), binding.tv.getText().toString());
    }
}
