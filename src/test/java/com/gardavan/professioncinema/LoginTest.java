/*
 * Covers the login screen under Robolectric: local checks on the fields, the server's refusal, an
 * unreachable network, a good login, and the agreement and privacy links. The local checks show
 * their toast as soon as the submit button is clicked, so their text can be read right away.
 * Anything that depends on the server is polled with AppHarness.waitFor after
 * AppHarness.startServer or inside AppHarness.offline.
 */
package com.gardavan.professioncinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;
import com.gardavan.professioncinema.base.BaseApp;
import com.gardavan.professioncinema.ui.activity.LoginActivity;
import com.gardavan.professioncinema.ui.activity.MainActivity;
import com.gardavan.professioncinema.ui.activity.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fills both fields, sets the agreement box and clicks submit. Any toast from the field checks
     * is then readable at once.
     */
    private static void type(LoginActivity login, String name, String password, boolean agree) {
        ((TextView) login.findViewById(R.id.userName)).setText(name);
        ((TextView) login.findViewById(R.id.passWord)).setText(password);
        ((CheckBox) login.findViewById(R.id.agreeCheckBox)).setChecked(agree);
        login.findViewById(R.id.loginSubmit).performClick();
    }

    @Test
    public void noSavedLoginEndsOnLoginPageAndEmptyNameIsRefused() {
        // With no saved login, MainActivity must send the user on to the login page and finish
        // itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Builds LoginActivity from the redirect intent, as the app would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Submitting with an empty name gives the identification hint.
        login.findViewById(R.id.loginSubmit).performClick();
        assertEquals(login.getString(R.string.hint_identification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortPasswordAndUntickedAgreementStopTheLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A five-character password is refused. The six-character one in the next step passes that
        // check, because it fails on the unticked agreement instead.
        type(login, "boss", "12345", true);
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        type(login, "boss", "123456", false);
        assertEquals(login.getString(R.string.agree_register_agreement), ShadowToast.getTextOfLatestToast());
        // Runs queued work before checking that no screen was started and the page stays open.
        AppHarness.settle();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Starts the test server before the activity is built.
        AppHarness.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "boss", "654321", true);
        // Waits for any toast, then checks that its text is the refusal message taken from the
        // server's reply.
        assertTrue(AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login stores no user name.
        assertEquals("", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_name", ""));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndStaysOnTheLoginPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wait happens inside the offline block, so the error toast is raised while the
        // network is unreachable.
        AppHarness.offline(() -> {
            type(login, "boss", "123456", true);
            assertTrue(AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        });
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void goodLoginSavesTheUserAndOpensTheDashboard() {
        MainActivity main = AppHarness.login("staff", "123456");
        SharedPreferences user = main.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals("staff", user.getString("user_name", ""));
        // The "x" default tells a key that is missing apart from one stored as an empty string;
        // the staff login must store it empty.
        assertEquals("", user.getString("boss_cinema", "x"));
        assertFalse(user.getString("token", "").isEmpty());
        // The token saved in preferences must also be the one held in memory by BaseApp's
        // companion.
        assertEquals(user.getString("token", ""), BaseApp.Companion.getToken());
        assertEquals(user.getString("cinema_name", ""), ((TextView) main.findViewById(R.id.cinemaName)).getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register_agreement).performClick();
        // AppHarness.follow returns the screen the click started, so its title can be checked.
        // Each link opens its own page.
        WebViewActivity page = (WebViewActivity) AppHarness.follow(login);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.mTitleCenter)).getText().toString());
        login.findViewById(R.id.tv_privacy_policy).performClick();
        page = (WebViewActivity) AppHarness.follow(login);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.mTitleCenter)).getText().toString());
    }
}
