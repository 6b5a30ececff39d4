/*
 * Hosts the error page in a bare activity that implements the camera listener, and fills the error
 * view model scoped to that activity before adding the fragment. It then checks that the reason
 * text comes from the model and that the two buttons take separate routes: the positive one calls
 * the listener's dismiss, and the negative one finishes the activity.
 */
package com.baijiayun.liveuibase.ascamera.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.AsCameraListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {

    /**
     * Records whether dismissErrorDlg was called; reEnterRoom does nothing and isReconnect reports
     * false, so only the dismiss route can be observed.
     */
    public static class Host extends FragmentActivity implements AsCameraListener {
        boolean dismissed;

        @Override
        public boolean isReconnect() {
            return false;
        }

        @Override
        public void dismissErrorDlg() {
            dismissed = true;
        }

        @Override
        public void reEnterRoom(boolean checkTeacherUnique, boolean quitRoom) {
        }
    }

    @Test
    public void errorPageShowsTheModelAndRoutesItsButtons() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The model is filled before the fragment is added; the assertions below hold only if the
        // fragment reads this same activity-scoped model when its view is built.
        new ViewModelProvider(host).get(ErrorViewModel.class)
                .init(ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING, "camera lost", "", "");
        ErrorFragment fragment = new ErrorFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.requireView();

        TextView reason = page.findViewById(R.id.fragment_error_reason);
        TextView positive = page.findViewById(R.id.base_error_fragment_positive_btn);
        assertEquals("camera lost", reason.getText().toString());
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("继续连接", positive.getText().toString());

        positive.performClick();
        assertTrue(host.dismissed);
        // Dismissing must leave the activity running; only the negative button is expected to end
        // it.
        assertFalse(host.isFinishing());
        page.findViewById(R.id.base_error_fragment_negative_btn).performClick();
        assertTrue(host.isFinishing());
    }
}
