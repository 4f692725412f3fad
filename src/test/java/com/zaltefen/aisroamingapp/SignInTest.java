/*
 * Static helpers shared with ProfileTest, plus Robolectric tests for one-time-password sign-in
 * (LoginOtp) and password sign-in (Login). The helpers start a screen with an optional checkMenu
 * extra, send requests through the app's own ServiceClient to create or check accounts, read the
 * text of the dialog now showing, and wait with Stub.until for work that ends later. The LoginOtp
 * tests reach into its requestLayout and otpLayout pages, its flipper and its failCount; child 0
 * of the flipper is the number page and child 1 is the code page. A screen's destination follows
 * its checkMenu extra: "changeprofile" leads to ChangeProfile, and "checkpackage" to
 * CheckSubscribed after a password sign-in.
 */
package com.zaltefen.aisroamingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.Stub;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in jobs: one-time password (LoginOtp) and password (Login), with Login's forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    // ---- helpers shared with ProfileTest ----

    /** Sets the device's connections and sends the (sticky) connectivity broadcast the screens listen to. */
    static <T extends Activity> T start(Class<T> screen, String checkMenu) {
        // Starts a screen with the application as context; the checkMenu extra is left out when it
        // is null, and setup() takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (checkMenu != null) {
            intent.putExtra("checkMenu", checkMenu);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sends a request to the stand-in through the app's own client (used to set up and check accounts). */
    static String call(Activity context, String... nameValues) {
        ApiRequest request = new ApiRequest(context);
        // Arguments come in name and value pairs, so an odd count reads past the end of the array.
        for (int i = 0; i < nameValues.length; i += 2) {
            request.addParam(nameValues[i], nameValues[i + 1]);
        }
        // The request goes out through the app's client, and the reply body is read back from the
        // request object.
        new ServiceClient().sendRequest(HttpMethod.POST, request);
        return request.getResponseBody();
    }

    static void account(Activity context, String msisdn, String password, String email) {
        // Fails the test at once if the server does not answer with status 000.
        assertTrue(call(context, "cmd", "register", "msisdn", msisdn, "password", password, "email", email)
                .contains("<STATUS>000</STATUS>"));
    }

    static String serverLog() throws Exception {
        // Reads server.log from the directory named by the stub.dir property, or from target/stub
        // when the property is unset, and decodes it as UTF-8.
        return new String(Files.readAllBytes(new File(System.getProperty("stub.dir", "target/stub"),
                "server.log").toPath()), "UTF-8");
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog while it shows (alertText_login or alertText), else null. */
    static String alert() {
        Dialog dialog = latest();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Two dialog layouts are in use, so the text view is looked up under alertText_login first
        // and under alertText after that; null comes back when no dialog shows or neither view
        // exists.
        View text = dialog.findViewById(R.id.alertText_login);
        if (text == null) {
            text = dialog.findViewById(R.id.alertText);
        }
        return text == null ? null : ((TextView) text).getText().toString();
    }

    static void waitAlert(Activity activity, int message) {
        // The message is resolved in the activity's current language before the wait, so it
        // matches what the screen shows.
        String expected = activity.getString(message);
        Stub.until(() -> expected.equals(alert()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void switchLanguage(Activity activity) {
        activity.findViewById(R.id.switch1).performClick();
        // The condition is already true, so this wait ends at its first check.
        Stub.until(() -> true);
    }

    static String next(Activity activity) {
        // This takes the queued intent off the queue, unlike peekNextStartedActivity, and returns
        // null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static SharedPreferences pref() {
        // Mode 0 is MODE_PRIVATE, the same "MyPref" file the screens use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    // ---- one-time password sign-in (LoginOtp) ----

    static EditText field(View page) {
        // Both pages use the id userTextField, so the search must start from the page view and not
        // from the activity.
        return (EditText) page.findViewById(R.id.userTextField);
    }

    static void requestCode(LoginOtp otp, String number) {
        field(otp.requestLayout).setText(number);
        otp.requestLayout.findViewById(R.id.requestBtn).performClick();
        // Returns only after the flipper has moved to the code page, which means the request
        // succeeded.
        Stub.until(() -> otp.flipper.getDisplayedChild() == 1);
    }

    static void submit(LoginOtp otp, String code) {
        field(otp.otpLayout).setText(code);
        // Does not wait, so a check made on the device can be asserted straight away.
        otp.otpLayout.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void otpSignInStoresTheLoginAndOpensChangeProfile() {
        Stub.line("66811000001", "3PE", "one@mail.example");
        Stub.network(true, false);
        LoginOtp otp = start(LoginOtp.class, "changeprofile");

        requestCode(otp, "0811000001");
        submit(otp, Stub.otp("0811000001"));
        // Stored preferences come from the sign-in reply, including the e-mail and network type
        // given to Stub.line.
        Stub.until(() -> shadowOf(otp).peekNextStartedActivity() != null);

        assertEquals(ChangeProfile.class.getName(), next(otp));
        assertEquals("000", pref().getString("status_login", null));
        assertEquals("0811000001", pref().getString("mobileUser", null));
        assertEquals("one@mail.example", pref().getString("emailUser", null));
        assertEquals("3PE", pref().getString("nwtype", null));
    }

    @Test
    public void otpNumberAndCodeAreCheckedBeforeSending() {
        Stub.network(true, false);
        LoginOtp otp = start(LoginOtp.class, "changeprofile");
        // "081100000" has nine digits and "1811000002" does not start with 0; both are refused
        // before any request is sent.
        Object[][] numbers = {{"", R.string.login_alert_otp_mobile_null},
            {"081100000", R.string.login_alert_otp_mobile_error}, {"1811000002", R.string.login_alert_otp_mobile_error}};
        for (Object[] c : numbers) {
            field(otp.requestLayout).setText((String) c[0]);
            otp.requestLayout.findViewById(R.id.requestBtn).performClick();
            assertEquals(otp.getString((Integer) c[1]), alert());
        }
        Stub.network(false, false);
        field(otp.requestLayout).setText("0811000002");
        otp.requestLayout.findViewById(R.id.requestBtn).performClick();
        // With no connection at all, the request is blocked and the number page stays in front.
        assertEquals(otp.getString(R.string.alert_noconnection), alert());
        assertEquals(0, otp.flipper.getDisplayedChild());

        Stub.network(true, false);
        requestCode(otp, "0811000002");
        submit(otp, "");
        assertEquals(otp.getString(R.string.login_alert_please_fillin_otp), alert());
        // A two-digit code is refused on the device, with no request sent.
        submit(otp, "12");
        assertEquals(otp.getString(R.string.login_alert_otp_error), alert());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndTheThirdFailureGoesBack() {
        Stub.network(true, false);
        LoginOtp otp = start(LoginOtp.class, "changeprofile");
        requestCode(otp, "0811000003");
        String code = Stub.otp("0811000003");
        // Only the first digit changes, so the code always differs from the real one: "4821"
        // becomes "1821", while "1821" becomes "2821".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);

        submit(otp, wrong);
        // The server's message is matched literally, since it does not come from the app's
        // resources.
        Stub.until(() -> "รหัสผ่านไม่ถูกต้อง".equals(alert()));
        latest().findViewById(R.id.acceptBtn_login).performClick();
        // Accepting the alert of the first wrong code returns the user to the number page.
        assertEquals(0, otp.flipper.getDisplayedChild());

        // The user closes each alert with Back; the third wrong code sends them to the number page.
        requestCode(otp, "0811000003");
        // Uses "0000" unless that is the real code, so the same wrong code can be sent three
        // times.
        String wrong2 = "0000".equals(Stub.otp("0811000003")) ? "1111" : "0000";
        for (int i = 1; i <= 3; i++) {
            Dialog before = latest();
            submit(otp, wrong2);
            // Each round waits for a dialog newer than the one from the last round, so the earlier
            // message cannot satisfy the wait again.
            Stub.until(() -> latest() != before && "รหัสผ่านไม่ถูกต้อง".equals(alert()));
            if (i < 3) {
                assertEquals(1, otp.flipper.getDisplayedChild());
                // cancel() acts like Back, and the code page stays in front for another try.
                latest().cancel();
            }
        }
        assertEquals(0, otp.flipper.getDisplayedChild());
        // After the third failure the counter is back at zero, no screen is started and no sign-in
        // is stored.
        assertEquals(0, otp.failCount);
        assertNull(shadowOf(otp).peekNextStartedActivity());
        assertNull(pref().getString("status_login", null));
    }

    @Test
    public void typedNumberAndCodeSurviveLanguageSwitchAndNetworkChange() {
        Stub.network(true, false);
        LoginOtp otp = start(LoginOtp.class, "subscribe");
        field(otp.requestLayout).setText("0811000004");
        String detail = ((TextView) otp.requestLayout.findViewById(R.id.detail)).getText().toString();

        switchLanguage(otp);
        assertFalse(detail.equals(((TextView) otp.requestLayout.findViewById(R.id.detail)).getText().toString()));
        assertEquals("0811000004", field(otp.requestLayout).getText().toString());

        Stub.network(false, true); // mobile data: the page is rebuilt and OtpDelayRunnable closes its spinner
        // The spinner is the newest dialog right after the network change, and the wait requires
        // it to close.
        Dialog spinner = latest();
        Stub.until(() -> !spinner.isShowing());
        assertEquals("0811000004", field(otp.requestLayout).getText().toString());

        otp.requestLayout.findViewById(R.id.requestBtn).performClick();
        Stub.until(() -> otp.flipper.getDisplayedChild() == 1);
        String code = Stub.otp("0811000004");
        field(otp.otpLayout).setText(code);
        switchLanguage(otp);
        assertEquals(code, field(otp.otpLayout).getText().toString());

        // Signing in for a purchase returns to the waiting ConfirmSubscribe.
        otp.otpLayout.findViewById(R.id.loginBtn).performClick();
        // For "subscribe" the screen finishes without starting anything, yet the number is still
        // stored.
        Stub.until(otp::isFinishing);
        assertNull(shadowOf(otp).peekNextStartedActivity());
        assertEquals("0811000004", pref().getString("mobileUser", null));
    }

    @Test
    public void lostNetworkWhileRequestingACodeInEnglishShowsTheNotice() {
        Stub.network(true, false);
        // These preferences choose English before the screen is created, since LoginOtp reads them
        // at start.
        pref().edit().putString("language", "Has Value").putBoolean("isThai", false).commit();
        LoginOtp otp = start(LoginOtp.class, "checkpackage");
        Stub.down(true);
        try {
            field(otp.requestLayout).setText("0811000005");
            otp.requestLayout.findViewById(R.id.requestBtn).performClick();
            waitAlert(otp, R.string.restclient_alert_hasnetwork_notconected);
        } finally {
            // The server is brought back even when the wait fails, so later tests still reach it.
            Stub.down(false);
        }
        assertEquals(0, otp.flipper.getDisplayedChild());
    }

    @Test
    public void newRequestGoesBackToTheNumberPage() {
        Stub.network(true, false);
        LoginOtp otp = start(LoginOtp.class, "changeprofile");
        requestCode(otp, "0811000005");
        field(otp.otpLayout).setText("12");
        otp.otpLayout.findViewById(R.id.newrequestBtn).performClick();
        assertEquals(0, otp.flipper.getDisplayedChild());
        // A new request empties the code field as well as going back to the number page.
        assertEquals("", field(otp.otpLayout).getText().toString());
    }

    // ---- password sign-in (Login) ----

    @Test
    public void passwordSignInStoresTheLoginAndOpensCheckSubscribed() {
        Stub.network(true, false);
        Login login = start(Login.class, "checkpackage");
        account(login, "0811000010", "secret10", "ten@mail.example");

        type(login, R.id.usernameTextField, "0811000010");
        type(login, R.id.passwordTextField, "secret10");
        login.findViewById(R.id.imageButton1).performClick();
        Stub.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(CheckSubscribed.class.getName(), next(login));
        assertEquals("000", pref().getString("status_login", null));
        assertEquals("0811000010", pref().getString("mobileUser", null));
        assertEquals("ten@mail.example", pref().getString("emailUser", null));
        // The password is never kept in the preferences.
        assertNull(pref().getString("passwordUser", null));
        assertEquals("3PO", pref().getString("nwtype", null));
    }

    @Test
    public void passwordSignInChecksInputAndRefusesAWrongPassword() {
        Stub.network(true, false);
        Login login = start(Login.class, "changeprofile");
        account(login, "0811000011", "secret11", "");
        // Rows hold the number, the password and the expected message; "081100001" has nine digits
        // and "abc" is too short, and both are refused without a request.
        Object[][] cases = {{"", "secret11", R.string.login_alert_please_fillin_mobile},
            {"0811000011", "", R.string.login_alert_please_fillin_pass},
            {"081100001", "secret11", R.string.login_alert_error},
            {"0811000011", "abc", R.string.login_alert_password}};
        for (Object[] c : cases) {
            type(login, R.id.usernameTextField, (String) c[0]);
            type(login, R.id.passwordTextField, (String) c[1]);
            login.findViewById(R.id.imageButton1).performClick();
            assertEquals(login.getString((Integer) c[2]), alert());
        }

        type(login, R.id.usernameTextField, "0811000011");
        type(login, R.id.passwordTextField, "wrongpw11");
        login.findViewById(R.id.imageButton1).performClick();
        // A wrong password is refused by the server, so the alert has to be awaited.
        waitAlert(login, R.string.login_alert_user_er);
        latest().findViewById(R.id.acceptBtn_login).performClick();
        assertFalse(latest().isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse("000".equals(pref().getString("status_login", null)));

        Stub.network(false, false);
        // The number typed earlier stays in its field, so only the password is retyped before the
        // no-connection check.
        type(login, R.id.passwordTextField, "secret11");
        login.findViewById(R.id.imageButton1).performClick();
        assertEquals(login.getString(R.string.alert_noconnection), alert());
    }

    @Test
    public void forgotPasswordFromLoginSendsThePassword() throws Exception {
        Stub.network(true, false);
        Login login = start(Login.class, "changeprofile");
        account(login, "0811000012", "secret12", "");

        login.findViewById(R.id.forgotBtn).performClick();
        Dialog input = latest();
        ((EditText) input.findViewById(R.id.edit_forgot)).setText("0811000012");
        input.findViewById(R.id.acceptBtn).performClick();
        waitAlert(login, R.string.login_success_forgotpass);
        Dialog result = latest();
        result.findViewById(R.id.acceptBtn).performClick();

        assertFalse(result.isShowing());
        // The input dialog closed as well as the result alert.
        assertFalse(input.isShowing());
        assertTrue(serverLog().contains("SMS to 0811000012: your roaming app password is secret12"));
    }

    @Test
    public void forgotPasswordFromLoginChecksTheNumber() {
        Stub.network(true, false);
        Login login = start(Login.class, "changeprofile");
        login.findViewById(R.id.forgotBtn).performClick();
        Dialog input = latest();
        EditText number = (EditText) input.findViewById(R.id.edit_forgot);

        number.setText("081100001");
        input.findViewById(R.id.acceptBtn).performClick();
        assertEquals(login.getString(R.string.login_forgetpass_alert_error), alert());
        latest().findViewById(R.id.acceptBtn_login).performClick();
        // After a malformed number, the input dialog stays open so the user can correct it.
        assertTrue(input.isShowing());

        number.setText("0811000013"); // no account
        input.findViewById(R.id.acceptBtn).performClick();
        waitAlert(login, R.string.login_error_forgotpass);
        latest().findViewById(R.id.acceptBtn).performClick();
        // A number with no account also closes the input dialog after the error is accepted.
        assertFalse(input.isShowing());
    }
}
