/*
 * Tests the main dashboard activity under Robolectric. They cover which screen each menu button
 * starts, how the check-package and change-profile buttons route by sign-in state and network
 * flags, the store-version update prompt, the back-key exit dialog, and the chained download of
 * country data files. Every test builds the activity through dashboard(), which also sends a
 * connectivity broadcast and drains the main looper. Background results are awaited by polling
 * with Stub.until, and request counts come from the server log read by log(). setUp and tearDown
 * reset static fields, because statics otherwise carry over between tests in the same JVM.
 */
package com.zaltefen.aisroamingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import co.th.mimotech.R;

import com.loopj.android.http.AsyncHttpClient;
import com.zaltefen.Stub;
import com.zaltefen.config.Constants;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.model.ContactDetails;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Dashboard menu, update check, exit, country data files. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Application context used to read expected strings and the MyPref preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Base path of the country data files; the failure test appends a file name to it, and both
     * handlers get it as their base.
     */
    private static final String XML = "https://roaming-service.example/apps/esr5/xml/";

    @Before
    public void setUp() {
        // The shared dialog is static, so clearing it lets the update tests wait for a newly shown
        // dialog and lets sameStoreVersionShowsNothing assert that none appeared.
        AlertDialogs.alertDialog = null;
        Stub.version("");
    }

    @After
    public void tearDown() {
        // downloadsCountryDataFilesInOrderAndScreensUseThem sets this static mode to 1; it is put
        // back to 2 so later tests do not inherit the download mode.
        Constants.countryDataMode = 2;
        // The download test fills this static map, so it is emptied to keep its arrays out of
        // later tests.
        MainDashboard.countryData.clear();
    }

    @Test
    public void menuOpensItsScreens() {
        MainDashboard dashboard = dashboard().get();
        Intent saving = click(dashboard, R.id.savingpackBtn);
        assertEquals(SavingPackage.class.getName(), saving.getComponent().getClassName());
        // With no country or customer chosen, the saving-package screen still gets both extras, as
        // empty strings.
        assertEquals("", saving.getStringExtra("CountryCode"));
        assertEquals("", saving.getStringExtra("CustomerInd"));
        assertEquals(ServiceRate.class.getName(), click(dashboard, R.id.servicerateBtn).getComponent().getClassName());
        Intent terms = click(dashboard, R.id.agree_imagebtn);
        assertEquals(AgreePage.class.getName(), terms.getComponent().getClassName());
        // Terms opened from the menu carry no isfirst extra, unlike the intro's first run in
        // OpeningScreenTest, so AgreePage's back button only closes itself.
        assertFalse(terms.hasExtra("isfirst"));
        // The dashboard stays open under every screen it starts.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void savingPackageOnTabletOpensTabletScreen() {
        assertEquals(ChoosePackageTablet.class.getName(),
                click(dashboard().get(), R.id.savingpackBtn).getComponent().getClassName());
    }

    @Test
    public void checkPackageRoutesByLoginAndNetwork() {
        // Not signed in: with these network flags, both buttons lead to OTP sign-in, and
        // check-package tags the intent with checkMenu "checkpackage".
        Stub.network(true, false);
        MainDashboard dashboard = dashboard().get();
        Intent login = click(dashboard, R.id.checkpackBtn);
        assertEquals(LoginOtp.class.getName(), login.getComponent().getClassName());
        assertEquals("checkpackage", login.getStringExtra("checkMenu"));
        assertEquals(LoginOtp.class.getName(), click(dashboard, R.id.changepassBtn).getComponent().getClassName());

        // With both flags off, nothing is started and a no-connection alert appears instead.
        Stub.network(false, false);
        assertNull(click(dashboard, R.id.checkpackBtn));
        assertEquals(app.getString(R.string.alert_noconnection), text(ShadowDialog.getLatestDialog(), R.id.alertText_login));

        // Writing "000" as status_login and building a new dashboard is what routes the same
        // buttons to CheckSubscribed and ChangeProfile.
        prefs().edit().putString("status_login", "000").commit();
        MainDashboard loggedIn = dashboard().get();
        assertEquals(CheckSubscribed.class.getName(), click(loggedIn, R.id.checkpackBtn).getComponent().getClassName());
        assertEquals(ChangeProfile.class.getName(), click(loggedIn, R.id.changepassBtn).getComponent().getClassName());
    }

    @Test
    public void mobileLookupSignsInAndIsRemembered() {
        // The expected preferences below show the looked-up number 66812345101 stored as
        // 0812345101, with the leading 66 replaced by 0.
        Stub.line("66812345101", "3PO", "dash101@example.com");
        Stub.network(false, true);
        ActivityController<MainDashboard> controller = dashboard();
        MainDashboard dashboard = controller.get();
        // On these flags the first click starts nothing; it shows a confirmation prompt.
        assertNull(click(dashboard, R.id.checkpackBtn));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_text), text(prompt, R.id.alertText));
        prompt.findViewById(R.id.acceptBtn).performClick();
        // Accepting starts a lookup whose result arrives later, so the test polls for the started
        // screen instead of reading it at once.
        Intent next = awaitStarted(dashboard);
        assertEquals(CheckSubscribed.class.getName(), next.getComponent().getClassName());
        assertEquals("000", prefs().getString("status_login", null));
        assertEquals("0812345101", prefs().getString("mobileUser", null));
        assertEquals("dash101@example.com", prefs().getString("emailUser", null));

        // After pause and resume, change-profile goes straight to ChangeProfile, which shows the
        // sign-in written by the lookup is kept.
        controller.pause().resume();
        assertEquals(ChangeProfile.class.getName(), click(dashboard, R.id.changepassBtn).getComponent().getClassName());
    }

    @Test
    public void mobileLookupWithoutLineSendsToOtpSignIn() {
        // With empty line fields, accepting the prompt must end at OTP sign-in tagged
        // "changeprofile", with status_login still unset.
        Stub.line("", "", "");
        Stub.network(false, true);
        MainDashboard dashboard = dashboard().get();
        click(dashboard, R.id.changepassBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptBtn).performClick();
        Intent next = awaitStarted(dashboard);
        assertEquals(LoginOtp.class.getName(), next.getComponent().getClassName());
        assertEquals("changeprofile", next.getStringExtra("checkMenu"));
        assertNull(prefs().getString("status_login", null));
    }

    @Test
    public void newerStoreVersionOffersUpdate() {
        Stub.version("99.0");
        MainDashboard dashboard = dashboard().get();
        // The version check runs in the background, so the test waits until the shared dialog
        // exists and is showing.
        Stub.until(() -> AlertDialogs.alertDialog != null && AlertDialogs.alertDialog.isShowing());
        assertEquals(app.getString(R.string.msg_update_title), AlertDialogs.alertText.getText().toString());
        // In the update dialog it is the cancel button that starts the store intent; clicking it
        // also closes the dialog.
        AlertDialogs.cancelButton.performClick();
        assertEquals("market://details?id=co.th.mimotech", shadowOf(dashboard).getNextStartedActivity().getDataString());
        assertFalse(AlertDialogs.alertDialog.isShowing());
    }

    @Test
    public void skippedUpdateDoesNotComeBack() {
        Stub.version("99.0");
        ActivityController<MainDashboard> controller = dashboard();
        Stub.until(() -> AlertDialogs.alertDialog != null && AlertDialogs.alertDialog.isShowing());
        Dialog update = AlertDialogs.alertDialog;
        // The accept button skips the update: the dialog closes and MyApplication.isAppReady stays
        // false.
        AlertDialogs.acceptButton.performClick();
        assertFalse(update.isShowing());
        assertFalse(MyApplication.isAppReady);
        // Requests to the version-check host are counted before resuming, so a second check after
        // pause and resume would raise the count.
        int asked = requests("androidquery.appspot.com");
        controller.pause().resume();
        // settle lets any answer already in flight reach the screen before the count and dialog
        // are checked.
        settle();
        assertEquals(asked, requests("androidquery.appspot.com"));
        assertFalse(AlertDialogs.alertDialog.isShowing());
    }

    @Test
    public void sameStoreVersionShowsNothing() {
        Stub.version("1.0.0");
        // Counted before the dashboard is built, so the wait below ends only once this dashboard
        // has made its own request.
        int asked = requests("androidquery.appspot.com");
        dashboard();
        Stub.until(() -> requests("androidquery.appspot.com") > asked);
        // The extra settle gives a late answer time to show a dialog before asserting that none
        // exists.
        settle();
        assertNull(AlertDialogs.alertDialog);
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainDashboard dashboard = dashboard().get();
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.exit_app), text(exit, R.id.alertText));
        // accept exits the process (System.exit), so it is only checked to be the exit listener
        assertTrue(shadowOf((android.view.View) exit.findViewById(R.id.acceptBtn)).getOnClickListener() instanceof ExitButtonListener);
        // Cancel only closes the dialog; the activity is not finishing.
        exit.findViewById(R.id.cancelBtn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void downloadsCountryDataFilesInOrderAndScreensUseThem() throws Exception {
        // Mode 1 is what makes this dashboard download the country files, while a spinner dialog
        // is showing.
        Constants.countryDataMode = 1;
        // The log's current length marks where this test's requests begin.
        int before = log().size();
        MainDashboard dashboard = dashboard().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Loading counts as finished only when the dashboard reports the data loaded and the
        // spinner is gone.
        Stub.until(() -> dashboard.isCountryDataLoaded() && !spinner.isShowing());

        List<String> files = new ArrayList<>();
        for (String line : log().subList(before, log().size())) {
            if (line.contains("/apps/esr5/xml/")) {
                // Keeps only the file name after the path: for example, a line holding
                // ".../apps/esr5/xml/Country_GMT.xml 200" gives "Country_GMT.xml", since \S+ stops
                // at the first whitespace.
                files.add(line.replaceAll(".*/apps/esr5/xml/(\\S+).*", "$1"));
            }
        }
        // The order checks that each of the first five files is requested only after the one
        // before it; any later requests are not compared.
        assertEquals(List.of("CountryList.xml", "Country_State.xml", "Country_GMT.xml", "Daylight_Saving.xml",
                "Daylight_Saving_State.xml"), files.subList(0, 5));
        // The parsed English name array starts with the placeholder prompt and then lists the
        // countries.
        assertArrayEquals(new String[] {"Please select a country", "Australia", "India", "Japan", "Singapore",
                "United Kingdom", "USA"}, MainDashboard.countryData.get("countryNameEN"));
        // Other screens read the loaded data: code 45 resolves to Japan, and code 97 yields the
        // states New York and California in that order.
        assertEquals("Japan", AppUtils.getCountryName(dashboard, Language.EN, "45"));
        List<String> states = new ArrayList<>();
        for (ContactDetails state : RoamingDateUtils.getStates(dashboard, "97", "").getContacts()) {
            states.add(state.getStateName());
        }
        assertEquals(List.of("New York", "California"), states);
        // The parsed configuration is also saved as a string under configXmlModel in its own
        // preferences file.
        assertTrue(app.getSharedPreferences("configXmlModel", 0).getString("configXmlModel", "").contains("Singapore"));
    }

    @Test
    public void failedDownloadShowsErrorInsteadOfSpinner() {
        MainDashboard dashboard = dashboard().get();
        AsyncHttpClient client = new AsyncHttpClient();
        // Zero retries makes each failure reach the handler once; 10000 is the timeout passed to
        // the client.
        client.setMaxRetriesAndTimeout(0, 10000);
        // A file the server does not have must end in the status_049 alert.
        client.get(XML + "Missing.xml", new DashboardResponseHandler(dashboard, XML, "CountryList.xml"));
        Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.status_049), text(error, R.id.alertText_login));
        error.findViewById(R.id.acceptBtn_login).performClick();
        assertFalse(error.isShowing());

        // A connection to port 1 on the loopback address is expected to fail, and that failure
        // must show the no-connection alert.
        client.get("http://127.0.0.1:1/", new DashboardResponseHandler(dashboard, XML, "CountryList.xml"));
        Stub.until(() -> ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.alert_noconnection), text(ShadowDialog.getLatestDialog(), R.id.alertText_login));

        // a file that does not parse stops the chain with an error in place of the dialog shown
        Dialog shown = ShadowDialog.getLatestDialog();
        // The handler is called directly with a truncated plist, so parsing fails without any
        // network.
        dashboard.handleXmlResponse(XML, "Country_GMT.xml", "<plist>");
        assertFalse(shown.isShowing());
        assertEquals(app.getString(R.string.status_049), text(ShadowDialog.getLatestDialog(), R.id.alertText_login));
    }

    private ActivityController<MainDashboard> dashboard() {
        // setup() moves the activity through create, start and resume.
        ActivityController<MainDashboard> controller = Robolectric.buildActivity(MainDashboard.class).setup();
        // The connectivity broadcast triggers the dashboard's network-dependent work as it would
        // on a real device.
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs everything the broadcast and lifecycle posted to the main looper before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Clicks a dashboard button; returns the screen it started, if any. */
    private static Intent click(MainDashboard dashboard, int id) {
        // Idling after the click runs any launch the click posted. getNextStartedActivity removes
        // the intent it returns, so each click sees only its own intent, or null if nothing
        // started.
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static Intent awaitStarted(MainDashboard dashboard) {
        // peek leaves the intent queued, so the get below returns the same one.
        Stub.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPref", 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> log() {
        try {
            // The log directory comes from the stub.dir system property, falling back to
            // target/stub; a read error is rethrown as AssertionError so the test fails.
            return Files.readAllLines(new File(System.getProperty("stub.dir", "target/stub"), "server.log").toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int requests(String host) {
        // Matching the host with a leading space and a trailing slash counts only lines where it
        // appears as a whole host.
        return (int) log().stream().filter(line -> line.contains(" " + host + "/")).count();
    }

    /** Lets an answer already on its way reach the screen. */
    private static void settle() {
        // idleFor advances the paused looper clock, the sleep gives background HTTP threads real
        // time, and the final idle runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
