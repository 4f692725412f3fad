/*
 * Drives the buying flow screen by screen under Robolectric. Each activity is built from the
 * Intent the previous one started, and the tests check extras, texts, cached files and the server
 * log. The helpers chain onto each other: startDate opens the list on Wi-Fi and clicks a row,
 * confirmIntent presses subscribe on the start-date screen, and buy opens the confirm screen on a
 * given connection and waits for the background purchase. State shared between tests lives in the
 * SignInTest preferences, in static AppState and AlertDialogs fields and in the default time zone,
 * which setUp sets and tearDown restores.
 */
package com.zaltefen.aisroamingapp;

import static com.zaltefen.aisroamingapp.SignInTest.alert;
import static com.zaltefen.aisroamingapp.SignInTest.call;
import static com.zaltefen.aisroamingapp.SignInTest.pref;
import static com.zaltefen.aisroamingapp.SignInTest.serverLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.Stub;
import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.model.RoamingDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Buying on the phone: search, package list, detail, start date, confirm and buy, result. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {
    /**
     * Country codes as the package list receives them in sendCountry; the search tests show
     * English spinner position 3 (Japan) giving 45, and Thai position 6 giving 97.
     */
    static final String AUSTRALIA = "10", JAPAN = "45", SINGAPORE = "78", USA = "97";

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore the zone for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // A phone in Thailand: the start-date screen reads the picked time in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        // The baseline is English, network type 3PO and tariff index 0; individual tests change
        // the preferences before they open a screen.
        english(true);
        pref().edit().putString("nwtype", "3PO").commit();
        AppState.setTariffIndex(0);
        // Clears the static dialog reference left by an earlier test, so checks on
        // AlertDialogs.alertDialog see only this test's dialog.
        AlertDialogs.alertDialog = null;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Resets the static status that network() records, so a test starts as not connected
        // unless it calls network again.
        AppState.setConnectionStatus("NOT_CONNECT");
    }

    /** The device's connections, and the connection state the screen below has already recorded from them. */
    static void network(boolean wifi, boolean mobile) {
        Stub.network(wifi, mobile);
        // Mobile wins over Wi-Fi when both are up, so network(true, true) records MOBILE.
        AppState.setConnectionStatus(mobile ? "MOBILE" : wifi ? "WIFI" : "NOT_CONNECT");
    }

    static void english(boolean english) {
        // isThai is the inverse of the argument, so english(false) selects Thai.
        pref().edit().putString("language", "set").putBoolean("isThai", !english).commit();
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper; where background threads must
        // finish first, the tests use Stub.until instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be queried
        // at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent opened(Activity from, Class<?> screen) {
        // Takes the next Intent from the shadow's queue, so two calls for one screen read two
        // different starts. If nothing was started, getComponent on the null Intent fails the
        // test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idles after the selection, so whatever the screen queued in response has run before the
        // caller checks it.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String texts(View view) {
        // Collects text depth-first, one line per TextView. A layout holding labels A and B yields
        // A, a newline, B and a newline; a view that is not a TextView adds only its children's
        // text.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static int uppacks(String country, String type) throws Exception {
        // Counts uppack requests by splitting the log on the request's prefix: n matches give n +
        // 1 pieces. The -1 limit keeps trailing empty pieces, so a match at the very end of the
        // log still counts.
        return serverLog().split("\\{cmd=uppack, country=" + country + ", type=" + type + ",", -1).length - 1;
    }

    // ---- package list (ChoosePackage) ----

    static ChoosePackage list(String country, CustomerType customer, ServiceType service) {
        // The same three extras that SavingPackage sends, as the first search test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePackage.class)
                .putExtra("sendCountry", country).putExtra("sendCustomer", customer).putExtra("sendPackage", service);
        ChoosePackage list = open(ChoosePackage.class, intent);
        // Waits until the screen's isDialogShown flag clears, then idles once more so anything
        // posted along with it has been applied.
        Stub.until(() -> !list.isDialogShown);
        idle();
        return list;
    }

    static int rows(ChoosePackage list) {
        ListView view = list.findViewById(R.id.listId);
        // A hidden list, or one with no adapter, counts as 0 rows, which is how the no-package
        // state reads.
        return view.getVisibility() != View.VISIBLE || view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    static View row(ChoosePackage list, int position) {
        ListView view = list.findViewById(R.id.listId);
        // Builds a fresh row view from the adapter with nothing to recycle; clicks on its children
        // fire the listeners the adapter set.
        return view.getAdapter().getView(position, null, view);
    }

    /** Wi-Fi list of the country, a click on the row, and the start-date screen it opens. */
    static ChooseDateTimeSubscribe startDate(String country, CustomerType customer, ServiceType service, int position) {
        // On Wi-Fi the list syncs with the server; on mobile data it reads only the cache, as the
        // mobile-data test shows.
        network(true, false);
        ChoosePackage list = list(country, customer, service);
        // lay2 is the part of the row that leads to the start date; imageButton1 opens the detail
        // and network opens the prepaid panel.
        row(list, position).findViewById(R.id.lay2).performClick();
        return open(ChooseDateTimeSubscribe.class, opened(list, ChooseDateTimeSubscribe.class));
    }

    /** The confirm screen for the row, reached through the list and an immediate start. */
    static Intent confirmIntent(String country, CustomerType customer, ServiceType service, int position) {
        ChooseDateTimeSubscribe date = startDate(country, customer, service, position);
        // Subscribe with the default choice means an immediate start, so the confirm Intent
        // carries an empty dt.
        date.findViewById(R.id.btnSubscribe).performClick();
        return opened(date, ConfirmSubscribe.class);
    }

    /** Opens the confirm screen on the given connection, clicks buy and waits for the result dialog. */
    static ConfirmSubscribe buy(Intent confirm, boolean wifi, boolean mobile) {
        network(wifi, mobile);
        ConfirmSubscribe screen = open(ConfirmSubscribe.class, confirm);
        screen.findViewById(R.id.btnConfirm).performClick();
        // Waits for three things: subscribeData set by the worker thread, a name on it, and a
        // shown alert. The result dialog is posted only after subscribeData is assigned.
        Stub.until(() -> screen.subscribeData != null && screen.subscribeData.getName() != null && alert() != null);
        return screen;
    }

    static void ok() {
        // Presses acceptBtn_login on the newest dialog; what follows depends on the result, as the
        // buy tests assert.
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptBtn_login).performClick();
    }

    // ---- 1. search ----

    static SavingPackage search() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingPackage.class)
                .putExtra("CountryCode", "").putExtra("CustomerInd", "");
        return open(SavingPackage.class, intent);
    }

    @Test
    public void searchOpensThePackageListWithTheThreeChoices() {
        SavingPackage search = search();
        // Position 3 of the English country list is Japan, which is sent as 45.
        choose(search, R.id.countryBtn, 3);
        assertEquals("Japan", ((Spinner) search.findViewById(R.id.countryBtn)).getSelectedItem());
        choose(search, R.id.customerBtn, 1);
        // Under the stored 3PO type, position 1 of the customer and package spinners gives
        // PostPaid_3G and Data.
        choose(search, R.id.packageBtn, 1);
        search.findViewById(R.id.nextActivity).performClick();

        Intent list = opened(search, ChoosePackage.class);
        assertEquals(JAPAN, list.getStringExtra("sendCountry"));
        assertEquals(CustomerType.PostPaid_3G, list.getSerializableExtra("sendCustomer"));
        assertEquals(ServiceType.Data, list.getSerializableExtra("sendPackage"));

        // not signed in, so no network type is stored; the language switch refreshes the screen
        pref().edit().remove("nwtype").commit();
        SavingPackage unsigned = search();
        // The choices below are made after the switch, so they apply to the screen as it stands
        // after the refresh.
        unsigned.findViewById(R.id.switch1).performClick();
        choose(unsigned, R.id.countryBtn, 3);
        choose(unsigned, R.id.customerBtn, 1);
        choose(unsigned, R.id.packageBtn, 1);
        unsigned.findViewById(R.id.nextActivity).performClick();
        // With no network type stored, customer position 1 still maps to PostPaid_3G.
        assertEquals(CustomerType.PostPaid_3G, opened(unsigned, ChoosePackage.class).getSerializableExtra("sendCustomer"));
    }

    @Test
    public void searchAlertsTheMissingChoiceAndShiftsTheTwoGCustomerTypes() {
        english(false);
        // Thai with network type PE; the customer spinner then offers the 2G types, which is why
        // position 2 below ends as PrePaid_2G.
        pref().edit().putString("nwtype", "PE").commit();
        SavingPackage search = search();
        // Each step makes one choice and then clicks next. With nothing chosen the general alert
        // shows. A country then asks for the customer type, a customer type asks for the package
        // type, and clearing the country again gives the country-specific alert.
        Object[][] steps = {{R.id.countryBtn, 0, R.string.savingpackage_alert},
            {R.id.countryBtn, 6, R.string.savingpackage_alert_customertype},
            {R.id.customerBtn, 2, R.string.savingpackage_alert_packagetype},
            {R.id.countryBtn, 0, R.string.savingpackage_alert_country}};
        for (Object[] step : steps) {
            choose(search, (Integer) step[0], (Integer) step[1]);
            search.findViewById(R.id.nextActivity).performClick();
            assertEquals(search.getString((Integer) step[2]), alert());
            // No screen starts while a choice is missing.
            assertNull(shadowOf(search).getNextStartedActivity());
        }
        // Position 6 of the Thai country list is the United States, sent as 97.
        assertEquals("สหรัฐอเมริกา", ((Spinner) search.findViewById(R.id.countryBtn)).getItemAtPosition(6));
        choose(search, R.id.countryBtn, 6);
        choose(search, R.id.packageBtn, 2);
        search.findViewById(R.id.nextActivity).performClick();

        Intent list = opened(search, ChoosePackage.class);
        assertEquals(USA, list.getStringExtra("sendCountry"));
        assertEquals(CustomerType.PrePaid_2G, list.getSerializableExtra("sendCustomer"));
        assertEquals(ServiceType.Voice, list.getSerializableExtra("sendPackage"));
    }

    // ---- 2. package list ----

    @Test
    public void listOnWifiFetchesTheCountrysPackagesAndCachesThem() throws Exception {
        network(true, false);
        // Counting before the list opens makes the check hold whatever earlier tests already sent.
        int before = uppacks("Japan", "Data");
        ChoosePackage list = list(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data);

        assertTrue(uppacks("Japan", "Data") > before);
        assertTrue(serverLog().contains("{cmd=upSupport,"));
        assertEquals(3, rows(list));
        View first = row(list, 0);
        assertEquals("Data Roaming Unlimited 1 Day", text(first, R.id.detail));
        assertEquals("299", text(first, R.id.amount));
        assertEquals("1,499", text(row(list, 2), R.id.amount));
        assertTrue(text(row(list, 2), R.id.timeUpdate).matches(".*\\d{4}.*"));
        assertFalse(text(list.getWindow().getDecorView(), R.id.userupdateText).isEmpty());
        // The sync writes one master file per language, named by country code, customer type and
        // language, plus the shared detail file.
        assertTrue(list.getFileStreamPath("45_postpaid3gmasteren.xml").exists());
        assertTrue(list.getFileStreamPath("45_postpaid3gmasterth.xml").exists());
        assertTrue(list.getFileStreamPath("datapackagedetail.text").exists());

        // the servers stop answering: the sync fails, and the cached list still shows
        Stub.down(true);
        try {
            assertEquals(3, rows(list(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data)));
        } finally {
            // Brings the servers back even if the assertion fails, because the setting is a file
            // that later tests also read.
            Stub.down(false);
        }
    }

    @Test
    public void mobileDataListsTheCacheOfTheCountryAndOffersTheUpdate() throws Exception {
        english(false);
        // Thai on mobile data only: the list reads the cache and sends no uppack, so a country
        // never synced shows no rows but offers the update button.
        network(false, true);
        int before = uppacks("USA", "Data");
        ChoosePackage list = list(USA, CustomerType.PrePaid_2G, ServiceType.Data);
        assertEquals(0, rows(list));
        assertEquals(list.getString(R.string.choosepackage_no_package_start), text(list.getWindow().getDecorView(),
                R.id.txtShowDataNotFound));
        assertEquals(View.VISIBLE, list.findViewById(R.id.updateBtn).getVisibility());
        assertEquals(before, uppacks("USA", "Data"));

        list.findViewById(R.id.updateBtn).performClick();
        assertEquals(list.getString(R.string.updatetext), alert());
        // Update asks for confirmation first; accepting it sends exactly one uppack, and the row
        // arrives from a background load.
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptBtn).performClick();
        Stub.until(() -> rows(list) == 1);
        assertEquals(before + 1, uppacks("USA", "Data"));
        assertTrue(list.getFileStreamPath("97_prepaidmasterth.xml").exists());
        // a prepaid row opens its purchase panel, whose OK goes on to the start date
        View prepaid = row(list, 0);
        // Clicking the network view of a prepaid row opens the top-up panel and stays on the list.
        prepaid.findViewById(R.id.network).performClick();
        assertEquals(View.VISIBLE, prepaid.findViewById(R.id.loAlertTopup).getVisibility());
        prepaid.findViewById(R.id.btnTopupOK).performClick();
        assertEquals(CustomerType.PrePaid_2G, opened(list, ChooseDateTimeSubscribe.class).getSerializableExtra("SysType"));

        // Reopening reads the cache the update wrote: the USA row stays, Singapore still has none,
        // and no further uppack is sent.
        assertEquals(1, rows(list(USA, CustomerType.PrePaid_2G, ServiceType.Data)));
        assertEquals(0, rows(list(SINGAPORE, CustomerType.PrePaid_2G, ServiceType.Data)));
        assertEquals(before + 1, uppacks("USA", "Data"));

        // With no connection the cached row still shows, but the update button is hidden.
        network(false, false);
        ChoosePackage offline = list(USA, CustomerType.PrePaid_2G, ServiceType.Data);
        assertEquals(1, rows(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.updateBtn).getVisibility());
    }

    // ---- 3. detail ----

    @Test
    public void detailShowsThePackageAndConfirmGoesToTheStartDate() {
        network(true, false);
        ChoosePackage list = list(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data);
        // Row 1 is the 1GB three-day package; its imageButton1 opens the detail with the country
        // in CountryID.
        row(list, 1).findViewById(R.id.imageButton1).performClick();
        Intent intent = opened(list, PackageDetail.class);
        assertEquals(JAPAN, intent.getStringExtra("CountryID"));
        PackageDetail detail = open(PackageDetail.class, intent);
        View page = detail.getWindow().getDecorView();

        assertEquals("Data Roaming 1GB 3 Days", text(page, R.id.txtPackageName));
        // Price and validity go through format strings, so the expected text is built from the
        // same resources with 599 and 3.
        assertEquals(detail.getString(R.string.package_detail_price_val, "599"), text(page, R.id.txtPackageRate));
        assertEquals(detail.getString(R.string.package_detail_validity_val, "3"), text(page, R.id.txtValidity));
        assertTrue(text(page, R.id.txtPackageTimeout).contains("1GB"));
        assertEquals("NTT DOCOMO; SoftBank", text(page, R.id.txtNetworkCoverage));
        // texts flattens the whole table, so the check holds however its rows are laid out.
        String table = texts(detail.findViewById(R.id.dynTable));
        assertTrue(table, table.contains("Japan") && table.contains("United Kingdom"));

        detail.findViewById(R.id.btnConfirm).performClick();
        // Confirm passes the country as CountryCode and the whole package record as PackageData.
        Intent date = opened(detail, ChooseDateTimeSubscribe.class);
        assertEquals(JAPAN, date.getStringExtra("CountryCode"));
        assertEquals("1102", ((RoamingDetails) date.getSerializableExtra("PackageData")).getPackId());
        detail.findViewById(R.id.btnCancel).performClick();
        // Cancel finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    // ---- 4. start date ----

    static void pickDate(ChooseDateTimeSubscribe screen, int daysFromToday, int hour) {
        screen.findViewById(R.id.btnDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        int thisYear = day.get(Calendar.YEAR);
        day.add(Calendar.DATE, daysFromToday);
        // Treats wheel item 0 as the first day of the current year: the index is the target's day
        // of year minus one, plus the length of every year crossed. For example, two days after
        // day 364 of a 365-day year lands on day 1 of the next year, giving 0 + 365 = 365.
        int index = day.get(Calendar.DAY_OF_YEAR) - 1;
        for (int y = thisYear; y < day.get(Calendar.YEAR); y++) {
            index += new java.util.GregorianCalendar().isLeapYear(y) ? 366 : 365;
        }
        ((WheelView) picker.findViewById(R.id.wheel_date)).setCurrentItem(index);
        ((WheelView) picker.findViewById(R.id.wheel_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.wheel_minute)).setCurrentItem(0);
        // The minute wheel is set to 0 here, so the picked time falls exactly on the hour.
        picker.findViewById(R.id.acceptBtn).performClick();
        idle();
    }

    @Test
    public void startDateIsImmediateOrAChosenDateInTheStatesTimeShownInThaiTime() {
        ChooseDateTimeSubscribe screen = startDate(AUSTRALIA, CustomerType.PostPaid_3G, ServiceType.Data, 1);
        screen.findViewById(R.id.btnSubscribe).performClick();
        Intent now = opened(screen, ConfirmSubscribe.class);
        // An immediate start leaves dt empty but still fills EndDate from the three-day validity.
        assertEquals("", now.getStringExtra("dt"));
        assertEquals("3", now.getStringExtra("modify_valiDay"));
        assertFalse(now.getStringExtra("EndDate").isEmpty());

        screen.findViewById(R.id.rdoSpecify).performClick();
        pickDate(screen, 2, 10);
        // Once a date is picked for Australia, the state picker is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loState).getVisibility());
        choose(screen, R.id.spnState, 2);
        // Position 2 is Western Australia, which the confirm Intent carries as StateCode 52.
        assertEquals("Western Australia", ((Spinner) screen.findViewById(R.id.spnState)).getSelectedItem());
        screen.findViewById(R.id.btnSubscribe).performClick();

        Intent chosen = opened(screen, ConfirmSubscribe.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // dt is the chosen day as ddMMyy, read in the device zone that setUp set.
        assertEquals(new SimpleDateFormat("ddMMyy").format(day.getTime()), chosen.getStringExtra("dt"));
        assertEquals("52", chosen.getStringExtra("StateCode"));
        // modify_startDate keeps the picked 10:00 on that day.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()) + " 10:00",
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format((Date) chosen.getSerializableExtra("modify_startDate")));
        assertEquals(CustomerType.PostPaid_3G, chosen.getSerializableExtra("SysType"));
        assertEquals(AUSTRALIA, chosen.getStringExtra("CountryCode"));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.txtDateStart).contains("10:00"));
    }

    @Test
    public void startDateRefusesNoDateAPastDateAndShowsTheComputedError() {
        ChooseDateTimeSubscribe screen = startDate(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        screen.findViewById(R.id.rdoSpecify).performClick();
        screen.findViewById(R.id.btnSubscribe).performClick();
        // Specify with no date picked is refused with its own alert.
        assertEquals(screen.getString(R.string.ChooseDateTimeSubscribe_err_subscribe_without_date), alert());

        pickDate(screen, 0, 0);
        screen.findViewById(R.id.btnSubscribe).performClick();
        // Today at 00:00 is earlier than the current time, so the past-time alert shows and no
        // screen starts.
        assertEquals(screen.getString(R.string.ChooseDateTimeSubscribe_err_datetime_lessthan_currenttime), alert());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Intent broken = new Intent(screen.getIntent());
        RoamingDetails pack = (RoamingDetails) broken.getSerializableExtra("PackageData");
        // A copy of the Intent with a non-numeric validity makes the screen's number parsing fail,
        // and the exception message is shown in an alert.
        pack.setValidity("three");
        broken.putExtra("PackageData", pack);
        ChooseDateTimeSubscribe unreadable = open(ChooseDateTimeSubscribe.class, broken);
        Dialog immediate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("For input string: \"three\"", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        unreadable.findViewById(R.id.rdoSpecify).performClick();
        pickDate(unreadable, 2, 10);
        // A new alert, not the one from opening, shows that picking a date parses the validity
        // again.
        assertTrue(immediate != ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("For input string: \"three\"", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // ---- 5. confirm, buy and the result ----

    @Test
    public void buyOnWifiSendsThePurchaseAndTheResultGoesToTheDashboard() {
        // A stored mobileUser lets the Wi-Fi purchase go ahead without signing in.
        pref().edit().putString("mobileUser", "0812000001").commit();
        Intent intent = confirmIntent(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        network(true, false);
        ConfirmSubscribe confirm = open(ConfirmSubscribe.class, intent);
        // The confirm screen repeats the price and name of row 0 of the list.
        assertEquals("299", text(confirm.getWindow().getDecorView(), R.id.amount));
        assertEquals("Data Roaming Unlimited 1 Day", text(confirm.getWindow().getDecorView(), R.id.detail));

        confirm.findViewById(R.id.btnConfirm).performClick();
        // The success text appears only after the worker thread's result is posted to the main
        // looper.
        Stub.until(() -> confirm.getString(R.string.confirm_subscript_alert_success).equals(alert()));
        ok();
        Intent dashboard = opened(confirm, MainDashboard.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing dashboard instead of
        // stacking a new one on them.
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The chkPack answer for the number must now hold the English name of the bought package.
        assertTrue(call(confirm, "cmd", "chkPack", "msisdn", "0812000001")
                .contains("<NAME_EN>Data Roaming Unlimited 1 Day</NAME_EN>"));
    }

    @Test
    public void buyWithoutAStoredLoginSignsInOnWifiAndLooksTheNumberUpOnMobileData() throws Exception {
        Intent intent = confirmIntent(SINGAPORE, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        network(true, false);
        ConfirmSubscribe wifi = open(ConfirmSubscribe.class, intent);
        wifi.findViewById(R.id.btnConfirm).performClick();
        Intent login = opened(wifi, LoginOtp.class);
        // With no stored number, Wi-Fi sends the user to LoginOtp, marked as coming from
        // subscribe.
        assertEquals("subscribe", login.getStringExtra("checkMenu"));

        network(false, false);
        ConfirmSubscribe offline = open(ConfirmSubscribe.class, intent);
        offline.findViewById(R.id.btnConfirm).performClick();
        // Offline, buying stops at the no-connection alert.
        assertEquals(offline.getString(R.string.alert_noconnection), alert());

        Stub.line("66812000002", "3PO", "two@mail.example");
        // On mobile data the number comes from the line set by Stub.line, and it is stored without
        // its leading 66: 66812000002 becomes 0812000002.
        buy(intent, false, true);
        assertEquals(wifi.getString(R.string.confirm_subscript_alert_success), alert());
        assertEquals("0812000002", pref().getString("mobileUser", null));
        // The log records the look-up request, showing where the number came from.
        assertTrue(serverLog().contains("https POST ext-activities.example/services/msisdn/index.aspx"));
        assertTrue(call(wifi, "cmd", "chkPack", "msisdn", "0812000002").contains("<NAME_EN>Data Roaming"));
    }

    @Test
    public void buyWithNoOrAnUnlistedNetworkTypeGoesAheadWithThePackagesCountryInEnglish() throws Exception {
        Intent intent = confirmIntent(USA, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        // the English package record names its country otherwise than the app's country list does
        RoamingDetails pack = (RoamingDetails) intent.getSerializableExtra("PackageData");
        pack.setCountry("United States");
        intent.putExtra("PackageData", pack);
        // With no network type stored, the Wi-Fi purchase goes ahead without one.
        pref().edit().putString("mobileUser", "0812000006").remove("nwtype").commit();
        ConfirmSubscribe wifi = buy(intent, true, false);
        assertEquals(wifi.getString(R.string.confirm_subscript_alert_success), alert());

        pref().edit().remove("mobileUser").commit();
        // Removing mobileUser forces the mobile-data look-up, which stores the line's 4G type; the
        // purchase still goes through with it.
        Stub.line("66812000007", "4G", "seven@mail.example");
        try {
            buy(intent, false, true);
        } finally {
            // Clears the line for later tests even if buy fails.
            Stub.line("", "", "");
        }
        assertEquals(wifi.getString(R.string.confirm_subscript_alert_success), alert());
        assertEquals("4G", pref().getString("nwtype", null));
        // The purchase carries the package record's own country name rather than the list's.
        assertTrue(serverLog().matches("(?s).*cmd=buypack, msisdn=0812000007, [^}]*country=United States,.*"));
    }

    @Test
    public void twoGLinesAndAnotherCustomerTypeCannotBuy() throws Exception {
        pref().edit().putString("mobileUser", "0812000003").putString("nwtype", "GSM").commit();
        Intent intent = confirmIntent(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        ConfirmSubscribe twoG = open(ConfirmSubscribe.class, intent);
        twoG.findViewById(R.id.btnConfirm).performClick();
        assertTrue(AlertDialogs.alertDialog.isShowing());
        // A GSM line gets the 2G alert from AlertDialogs, and accepting it closes the alert
        // without buying.
        assertEquals(twoG.getString(R.string.msg_check_2g_title), AlertDialogs.alertText.getText().toString());
        AlertDialogs.acceptButton.performClick();
        assertFalse(AlertDialogs.alertDialog.isShowing());

        pref().edit().putString("nwtype", "3PE").commit();
        ConfirmSubscribe prepaid = open(ConfirmSubscribe.class, intent);
        prepaid.findViewById(R.id.btnConfirm).performClick();
        // Network type 3PE against this package: {0} is filled with the 3PO type name, and {1} and
        // {2} with the 3PE name.
        String expected = prepaid.getString(R.string.confirm_subscript_alert_systype)
                .replace("{0}", prepaid.getString(R.string.confirm_subscribe_custtype_3po))
                .replace("{1}", prepaid.getString(R.string.confirm_subscribe_custtype_3pe))
                .replace("{2}", prepaid.getString(R.string.confirm_subscribe_custtype_3pe));
        Stub.until(() -> expected.equals(alert()));
        // No request in the log carries this number, so nothing was bought.
        assertFalse(serverLog().contains("msisdn=0812000003"));
    }

    @Test
    public void aRefusedPurchaseShowsTheServersMessageInTheCurrentLanguage() {
        pref().edit().putString("mobileUser", "0800").commit();
        Intent intent = confirmIntent(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        ConfirmSubscribe english = buy(intent, true, false);
        // The server's English message for the number 0800 is shown as it came.
        assertEquals("No mobile line for number 0800", alert());
        ok();
        assertNull(alert());
        // In English, ok closes the alert and starts no screen.
        assertNull(shadowOf(english).getNextStartedActivity());

        english(false);
        ConfirmSubscribe thai = buy(intent, true, false);
        assertEquals("ไม่พบหมายเลขโทรศัพท์", alert());
        ok();
        // In Thai the same refusal shows the Thai message, and ok then opens the dashboard.
        opened(thai, MainDashboard.class);
    }

    @Test
    public void editGoesBackToThePackageListAndCancelToTheDashboard() {
        Intent intent = confirmIntent(JAPAN, CustomerType.PostPaid_3G, ServiceType.Data, 0);
        ConfirmSubscribe edit = open(ConfirmSubscribe.class, intent);
        edit.findViewById(R.id.btnEdit).performClick();
        Intent list = opened(edit, ChoosePackage.class);
        assertEquals(JAPAN, list.getStringExtra("sendCountry"));
        assertEquals(CustomerType.PostPaid_3G, list.getSerializableExtra("sendCustomer"));
        assertEquals(ServiceType.Data, list.getSerializableExtra("sendPackage"));
        // Edit reopens the package list with the same country, customer type and service, and
        // finishes the confirm screen.
        assertTrue(edit.isFinishing());

        ConfirmSubscribe cancel = open(ConfirmSubscribe.class, intent);
        cancel.findViewById(R.id.btnCancel).performClick();
        // Cancel goes to the dashboard instead.
        opened(cancel, MainDashboard.class);
    }
}
