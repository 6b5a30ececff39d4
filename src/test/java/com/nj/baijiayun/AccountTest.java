/*
 * Exercises sign-in through the Screens helpers against the server that ApiServerRule runs. A
 * correct password stores a token and closes LoginActivity, while a wrong one shows an error and
 * stores nothing. An account without info is sent to CollectInfoActivity and gets its token only
 * once that form is saved. Responses arrive from background work, so the tests wait with
 * ApiServerRule.idleUntil before asserting. As a class rule, one server serves every test in the
 * class.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nj.baijiayun.module_common.json.GsonHelper;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.LoginBean;
import com.nj.baijiayun.module_public.config.ConfigManager;
import com.nj.baijiayun.module_public.helper.AccountHelper;
import com.nj.baijiayun.module_public.helper.LoginNavigator;
import com.nj.baijiayun.module_public.ui.CollectInfoActivity;
import com.nj.baijiayun.module_public.ui.LoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void signingInStoresTheTokenAndClosesTheLoginPage() throws InterruptedException {
        LoginActivity login = Screens.signIn("13800000001", "secret1");
        ApiServerRule.idleUntil(login::isFinishing);
        assertFalse(ConfigManager.getToken().isEmpty());
        // A fresh sign-in is reported as the account's first login.
        assertTrue(AccountHelper.getInstance().isFirstLogin());
        Screens.awaitToast("登陆成功");
    }

    @Test
    public void aWrongPasswordShowsWhyAndSignsNoOneIn() throws InterruptedException {
        LoginActivity login = Screens.signIn("13800000001", "secret2");
        Screens.awaitToast("Wrong phone number or password");
        assertFalse(login.isFinishing());
        assertEquals("", ConfigManager.getToken());
    }

    @Test
    public void anAccountWithoutInfoIsSignedInOnceTheFormIsSaved() throws InterruptedException {
        LoginActivity login = Screens.signIn("13800000002", "secret2");
        // Waits for the next activity start; the login page stays open under it.
        ApiServerRule.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CollectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(login.isFinishing());
        assertEquals("", ConfigManager.getToken());

        CollectInfoActivity form = Robolectric.buildActivity(CollectInfoActivity.class, next).setup().get();
        // Submitting without a nickname is refused, and no token is stored.
        form.findViewById(R.id.btn_submit).performClick();
        Screens.awaitToast("Nickname is required");
        assertEquals("", ConfigManager.getToken());
        ((EditText) form.findViewById(R.id.et_nickname)).setText("Mei");
        form.findViewById(R.id.btn_submit).performClick();
        ApiServerRule.idleUntil(form::isFinishing);
        // Saving the form closes both the form and the login page behind it, and only then is the
        // token stored.
        assertTrue(login.isFinishing());
        assertFalse(ConfigManager.getToken().isEmpty());
    }

    @Test
    public void anotherScreenIsClosedForTheInfoForm() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBean pending = GsonHelper.getGson().fromJson("{\"token\":\"t\",\"need_collect_data\":true}", LoginBean.class);
        // When the result asks for data collection, LoginNavigator closes whatever activity it is
        // given and opens the form, without storing the token it carries.
        LoginNavigator.onLoginSuccess(screen, pending);
        assertTrue(screen.isFinishing());
        assertEquals(CollectInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ConfigManager.getToken());
    }
}
