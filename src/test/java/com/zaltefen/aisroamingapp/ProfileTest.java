/*
 * Robolectric tests that drive the Register and ChangeProfile screens through their widgets and
 * check the results in alert dialogs, started intents, the "MyPref" preferences and the server's
 * own replies and log. Most tests use helpers imported from SignInTest, plus the form fillers
 * below. A test sets the line and the connection state before it starts a screen, because Register
 * looks up the number as soon as it opens. Each test uses numbers that no other test uses, so the
 * accounts one test creates on the server never collide with another test's accounts.
 */
package com.zaltefen.aisroamingapp;

import static com.zaltefen.aisroamingapp.SignInTest.account;
import static com.zaltefen.aisroamingapp.SignInTest.alert;
import static com.zaltefen.aisroamingapp.SignInTest.call;
import static com.zaltefen.aisroamingapp.SignInTest.latest;
import static com.zaltefen.Stub.network;
import static com.zaltefen.aisroamingapp.SignInTest.next;
import static com.zaltefen.aisroamingapp.SignInTest.pref;
import static com.zaltefen.aisroamingapp.SignInTest.serverLog;
import static com.zaltefen.aisroamingapp.SignInTest.start;
import static com.zaltefen.aisroamingapp.SignInTest.switchLanguage;
import static com.zaltefen.aisroamingapp.SignInTest.text;
import static com.zaltefen.aisroamingapp.SignInTest.type;
import static com.zaltefen.aisroamingapp.SignInTest.waitAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import co.th.mimotech.R;

import com.zaltefen.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Register (from Login's number look-up) and ChangeProfile (password, e-mail, forgot password), and the language switch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Fills the four Register fields and presses the button; it does not wait, so a form error is
     * already showing on return, while a server answer must be awaited with waitAlert.
     */
    static void fillRegister(Register reg, String password, String repassword, String email, String reemail) {
        type(reg, R.id.edit_password, password);
        type(reg, R.id.edit_repassword, repassword);
        type(reg, R.id.edit_email, email);
        type(reg, R.id.edit_reemail, reemail);
        reg.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void lookupWithoutEmailOpensRegisterWhichCreatesTheAccount() throws Exception {
        // Stub.line takes the number in international form; the screens show it as a local number,
        // so 66811000020 drops the leading 66 and gains a 0, giving 0811000020.
        Stub.line("66811000020", "3PE", "");
        network(false, true);
        // Splitting with limit -1 gives one more piece than there are lookup lines in the log, so
        // two earlier lookups give 3; later counts are compared against this baseline rather than
        // against zero.
        int lookups = serverLog().split("https POST services.example/services/msisdn/index.aspx", -1).length;
        ActivityController<Login> loginScreen = Robolectric.buildActivity(Login.class,
                new Intent().putExtra("checkMenu", "changeprofile")).setup();
        Login login = loginScreen.get();
        // Login finishes its number look-up before it starts anything, so the test waits for an
        // intent to be queued; peek leaves it in place for getNextStartedActivity below.
        Stub.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Register.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Exactly one new lookup was logged, made by Login alone.
        assertEquals(lookups + 1, serverLog().split("https POST services.example/services/msisdn/index.aspx", -1).length);
        assertEquals("0811000020", pref().getString("mobileUser", null));
        loginScreen.pause();

        // Register is built from the very intent Login queued, so it receives whatever extras
        // Login put on it.
        Register reg = Robolectric.buildActivity(Register.class, intent).setup().get();
        Stub.until(() -> "0811000020".equals(text(reg, R.id.text_mobile)));
        // Register made a second lookup of its own when it opened, and did not reuse Login's
        // result.
        assertEquals(lookups + 2, serverLog().split("https POST services.example/services/msisdn/index.aspx", -1).length);
        fillRegister(reg, "secret20", "secret20", "new@mail.example", "new@mail.example");
        waitAlert(reg, R.string.register_success);
        latest().findViewById(R.id.acceptBtn_login).performClick();

        Intent dashboard = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainDashboard.class.getName(), dashboard.getComponent().getClassName());
        // The flags must equal CLEAR_TOP alone; any added flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, dashboard.getFlags());
        assertTrue(reg.isFinishing());
        // Signing in through the app's client proves that the server holds the new password and
        // e-mail, not only that the screen reported success.
        String signIn = call(reg, "cmd", "login", "msisdn", "0811000020", "password", "secret20");
        assertTrue(signIn.contains("<STATUS>000</STATUS>") && signIn.contains("new@mail.example"));
    }

    @Test
    public void registerChecksTheFormAndRefusesAnExistingAccount() {
        Stub.line("66811000021", "3PO", "");
        network(false, true);
        Register reg = start(Register.class, null);
        Stub.until(() -> "0811000021".equals(text(reg, R.id.text_mobile)));
        // Each row holds the password, the repeated password, the e-mail, the repeated e-mail and
        // the expected message; "short" has five characters and fails the length rule, and
        // "a@mail" fails the e-mail pattern.
        Object[][] cases = {{"secret21", "secret22", "a@mail.example", "a@mail.example", R.string.change_profile_error_newpassword},
            {"short", "short", "a@mail.example", "a@mail.example", R.string.change_profile_morethan_lessthan},
            {"secret21", "secret21", "a@mail.example", "b@mail.example", R.string.change_profile_error_confirmemail},
            {"secret21", "secret21", "a@mail", "a@mail", R.string.change_profile_error_emailpattern}};
        for (Object[] c : cases) {
            fillRegister(reg, (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            // The alert is compared without waiting, so these checks must run on the device before
            // any request is sent.
            assertEquals(reg.getString((Integer) c[4]), alert());
            // Dismissing the alert leaves no dialog showing, so alert() in the next round reads
            // only that round's message.
            latest().findViewById(R.id.acceptBtn_login).performClick();
        }

        // The account is created on the server after the screen has opened, with another password,
        // so the register request hits an existing number.
        account(reg, "0811000021", "other21", "");
        fillRegister(reg, "secret21", "secret21", "a@mail.example", "a@mail.example");
        waitAlert(reg, R.string.register_already_regis);
        latest().findViewById(R.id.acceptBtn_login).performClick();
        // After an already-registered refusal, Register stays open and starts no other screen.
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void registerNeedsMobileDataAndAnAisLine() {
        // Wi-Fi only; Register refuses at once during setup, so no wait is needed.
        network(true, false);
        Register onWifi = start(Register.class, null);
        assertEquals(onWifi.getString(R.string.register_error_wificonnection), alert());

        // A line with empty fields makes the lookup find no usable line, and accepting that alert
        // closes Register.
        Stub.line("", "", "");
        network(false, true);
        Register noLine = start(Register.class, null);
        waitAlert(noLine, R.string.register_error_otherservice);
        latest().findViewById(R.id.acceptBtn_login).performClick();
        assertTrue(noLine.isFinishing());
    }

    // ---- ChangeProfile ----

    /** ChangeProfile for a signed-in number with an account on the server. */
    static ChangeProfile profile(String number, String password, String email) {
        // The preferences are committed before start() so that ChangeProfile finds a signed-in
        // number when it is created; the account is made afterwards because call() needs an
        // Activity.
        network(true, false);
        pref().edit().putString("status_login", "000").putString("mobileUser", number)
                .putString("emailUser", email).putString("nwtype", "3PO").commit();
        ChangeProfile profile = start(ChangeProfile.class, null);
        account(profile, number, password, email);
        return profile;
    }

    static void changePassword(ChangeProfile p, String old, String password, String confirm) {
        p.findViewById(R.id.changePassBtn).performClick();
        type(p, R.id.editPass, old);
        type(p, R.id.editPassNew, password);
        type(p, R.id.editConPassNew, confirm);
        p.findViewById(R.id.acceptBtn).performClick();
    }

    static void changeEmail(ChangeProfile p, String password, String email, String confirm) {
        p.findViewById(R.id.changeEmailBtn).performClick();
        type(p, R.id.editPassEmail, password);
        type(p, R.id.editEmailNew, email);
        type(p, R.id.coneditEmailNew, confirm);
        p.findViewById(R.id.acceptBtnEmail).performClick();
    }

    /** Accepts the confirmation dialog the accept button opened. */
    static void confirm(ChangeProfile p, int question) {
        assertEquals(p.getString(question), alert());
        // Confirmation dialogs are closed with acceptBtn, while result alerts use acceptBtn_login.
        latest().findViewById(R.id.acceptBtn).performClick();
    }

    @Test
    public void changePasswordSignsOutAndReturnsToTheDashboard() {
        ChangeProfile p = profile("0811000030", "secret30", "old@mail.example");
        assertEquals("0811000030", text(p, R.id.mobileNumberWS));
        assertEquals("old@mail.example", text(p, R.id.emailWSEmail));

        changePassword(p, "secret30", "newpass30", "newpass30");
        // Pressing changePassBtn opens the password section, and the fields typed afterwards live
        // in it.
        assertEquals(View.VISIBLE, p.findViewById(R.id.changePass).getVisibility());
        confirm(p, R.string.changeprofile_confirm_change_password);
        waitAlert(p, R.string.change_profile_success_newpassword);
        latest().findViewById(R.id.acceptBtn_login).performClick();

        assertEquals(MainDashboard.class.getName(), next(p));
        // A successful change signs the user out, so the stored number is gone.
        assertNull(pref().getString("mobileUser", null));
        assertTrue(call(p, "cmd", "login", "msisdn", "0811000030", "password", "newpass30")
                .contains("<STATUS>000</STATUS>"));
    }

    @Test
    public void changeEmailSignsOutAndReturnsToTheDashboard() {
        ChangeProfile p = profile("0811000031", "secret31", "old@mail.example");
        changeEmail(p, "secret31", "new@mail.example", "new@mail.example");
        assertEquals(View.VISIBLE, p.findViewById(R.id.changeEmail).getVisibility());
        confirm(p, R.string.changeprofile_confirm_change_email);
        waitAlert(p, R.string.change_profile_success_newemail);
        latest().findViewById(R.id.acceptBtn_login).performClick();

        assertEquals(MainDashboard.class.getName(), next(p));
        assertNull(pref().getString("status_login", null));
        assertTrue(call(p, "cmd", "login", "msisdn", "0811000031", "password", "secret31")
                .contains("<EMAIL>new@mail.example</EMAIL>"));
    }

    @Test
    public void wrongOldPasswordIsRefusedForBothChanges() {
        ChangeProfile p = profile("0811000032", "secret32", "old@mail.example");
        changePassword(p, "wrong032", "newpass32", "newpass32");
        confirm(p, R.string.changeprofile_confirm_change_password);
        waitAlert(p, R.string.change_profile_old_password_invalid);
        latest().findViewById(R.id.acceptBtn_login).performClick();

        changeEmail(p, "wrong032", "new@mail.example", "new@mail.example");
        confirm(p, R.string.changeprofile_confirm_change_email);
        // The confirmation dialog is remembered so that the wait below needs a newer dialog; a
        // match cannot come from a dialog opened before the request.
        Dialog confirmDialog = latest();
        Stub.until(() -> latest() != confirmDialog
                && p.getString(R.string.change_profile_old_password_invalid).equals(alert()));
        latest().findViewById(R.id.acceptBtn_login).performClick();

        // Nothing changed after either refusal: no screen was started, the user is still signed
        // in, and the server keeps the old password and e-mail.
        assertNull(shadowOf(p).peekNextStartedActivity());
        assertEquals("0811000032", pref().getString("mobileUser", null));
        assertTrue(call(p, "cmd", "login", "msisdn", "0811000032", "password", "secret32")
                .contains("<EMAIL>old@mail.example</EMAIL>"));
    }

    @Test
    public void passwordAndEmailFieldsAreChecked() {
        ChangeProfile p = profile("0811000033", "secret33", "");
        // Rows hold the old, new and confirmation passwords and the expected message; "new33" has
        // five characters and breaks the length rule.
        Object[][] passwords = {{"", "newpass33", "newpass33", R.string.change_profile_fill_in_pass},
            {"secret33", "", "newpass33", R.string.change_profile_fill_in_newpass},
            {"secret33", "newpass33", "", R.string.change_profile_fill_in_con_newpass},
            {"secret33", "new33", "new33", R.string.change_profile_morethan_lessthan},
            {"secret33", "newpass33", "newpass34", R.string.change_profile_error_newpassword}};
        for (Object[] c : passwords) {
            changePassword(p, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(p.getString((Integer) c[3]), alert());
            latest().findViewById(R.id.acceptBtn_login).performClick();
        }
        // Rows hold the password, the e-mail, the repeated e-mail and the expected message; "abcd"
        // is a four-character password and is refused for its length.
        Object[][] emails = {{"", "a@mail.example", "a@mail.example", R.string.change_profile_fill_in_pass},
            {"secret33", "a@mail", "a@mail", R.string.change_profile_error_emailpattern},
            {"secret33", "a@mail.example", "b@mail.example", R.string.change_profile_error_confirmemail},
            {"abcd", "a@mail.example", "a@mail.example", R.string.change_profile_morethan_lessthan}};
        for (Object[] c : emails) {
            changeEmail(p, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(p.getString((Integer) c[3]), alert());
            latest().findViewById(R.id.acceptBtn_login).performClick();
        }
        // After the last dismissal no dialog shows, so no invalid row ever reached the
        // confirmation step.
        assertFalse(latest().isShowing());
    }

    @Test
    public void forgotPasswordFromChangeProfile() throws Exception {
        ChangeProfile p = profile("0811000034", "secret34", "");
        p.findViewById(R.id.forgotPass).performClick();
        Dialog input = latest();
        ((EditText) input.findViewById(R.id.edit_forgot)).setText("0811000034");
        input.findViewById(R.id.acceptBtn).performClick();
        assertEquals(p.getString(R.string.login_success_forgotpass), alert());
        // Once the result alert appears, the input dialog has already closed.
        assertFalse(input.isShowing());
        latest().findViewById(R.id.acceptBtn).performClick();
        assertFalse(latest().isShowing());
        // The server log records the SMS that carries the stored password.
        assertTrue(serverLog().contains("SMS to 0811000034: your roaming app password is secret34"));

        p.findViewById(R.id.forgotPass).performClick();
        ((EditText) latest().findViewById(R.id.edit_forgot)).setText("0811000035"); // no account
        latest().findViewById(R.id.acceptBtn).performClick();
        assertEquals(p.getString(R.string.login_error_forgotpass), alert());
    }

    @Test
    public void lostNetworkIsReportedByProfileChangesForgotPasswordAndRegister() {
        ChangeProfile p = profile("0811000037", "secret37", "");
        // While Stub.down(true) is in force, every request fails; the finally block restores it so
        // that later tests reach the server.
        Stub.down(true);
        try {
            changePassword(p, "secret37", "newpass37", "newpass37");
            confirm(p, R.string.changeprofile_confirm_change_password);
            waitAlert(p, R.string.restclient_alert_hasnetwork_notconected);
            latest().findViewById(R.id.acceptBtn_login).performClick();
            changeEmail(p, "secret37", "new@mail.example", "new@mail.example");
            confirm(p, R.string.changeprofile_confirm_change_email);
            waitAlert(p, R.string.restclient_alert_hasnetwork_notconected);
            latest().findViewById(R.id.acceptBtn_login).performClick();
            p.findViewById(R.id.forgotPass).performClick();
            ((EditText) latest().findViewById(R.id.edit_forgot)).setText("0811000037");
            latest().findViewById(R.id.acceptBtn).performClick();
            assertEquals(p.getString(R.string.restclient_alert_hasnetwork_notconected), alert());
            assertNull(shadowOf(p).peekNextStartedActivity());
            assertEquals("0811000037", pref().getString("mobileUser", null));

            // Register looks up the line as it opens, so the server is brought back until the
            // number shows, and only then taken down again for the submit.
            Stub.down(false);
            Stub.line("66811000038", "3PO", "");
            network(false, true);
            Register reg = start(Register.class, null);
            Stub.until(() -> "0811000038".equals(text(reg, R.id.text_mobile)));
            Stub.down(true);
            fillRegister(reg, "secret38", "secret38", "a@mail.example", "a@mail.example");
            // The newest dialog just after submitting is the progress spinner, which must close
            // once the error appears.
            Dialog spinner = latest();
            waitAlert(reg, R.string.restclient_alert_hasnetwork_notconected);
            Stub.until(() -> !spinner.isShowing());
        } finally {
            Stub.down(false);
        }
    }

    @Test
    public void languageSwitchRelaysOutLoginRegisterAndChangeProfile() {
        network(true, false);
        Login login = start(Login.class, "changeprofile");
        String before = text(login, R.id.detail);
        switchLanguage(login);
        assertNotEquals(before, text(login, R.id.detail));
        // After the switch, the label equals the resource as resolved in the new language.
        assertEquals(login.getString(R.string.login_detail), text(login, R.id.detail));

        Register reg = start(Register.class, null);
        before = text(reg, R.id.register_btn);
        switchLanguage(reg);
        assertNotEquals(before, text(reg, R.id.register_btn));
        assertEquals(reg.getString(R.string.register_regis_btn), text(reg, R.id.register_btn));

        ChangeProfile p = profile("0811000036", "secret36", "");
        before = text(p, R.id.forgotPass);
        switchLanguage(p);
        assertNotEquals(before, text(p, R.id.forgotPass));
        // The shown number survives the rebuild that follows the language switch.
        assertEquals("0811000036", text(p, R.id.mobileNumberWS));
    }
}
