/*
 * Tests the purchased-packages screen (CheckSubscribed) and the service-rate screen (ServiceRate).
 * A signed-in user is simulated by writing status_login, number, email and network type into
 * MyPref, and saved rate files are written in advance through TariffRepository so offline cases
 * have data. Screens are built directly with Robolectric or reached by clicking a dashboard
 * button. Background loads are awaited by polling a view until it shows the expected value. The
 * @Before method switches the app to English, so the English labels the tests match ("Start:",
 * "Rates as of ") apply in every test.
 */
package com.zaltefen.aisroamingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.Stub;
import com.zaltefen.controller.PackageRequester;
import com.zaltefen.controller.TariffRepository;
import com.zaltefen.controller.utils.CustomerType;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My packages (CheckSubscribed) and service rates (ServiceRate) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPackagesAndRatesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void english() {
        // "Has Value" as language together with isThai false selects English.
        prefs().edit().putString("language", "Has Value").putBoolean("isThai", false).commit();
    }

    // ---- my packages ----

    @Test
    public void myPackagesListsWhatTheNumberBought() {
        signIn("0812348001", "pack8001@example.com");
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class).setup().get();
        // The package is bought for this number through PackageRequester before the screen opens,
        // so the list must show exactly one row.
        new PackageRequester().requestPackage(dashboard, CustomerType.PostPaid_3G, "buypack", "0812348001", "", "1102",
                "Data Roaming 1GB 3 Days", "", "", "", "", "Japan", "", "", "");
        dashboard.findViewById(R.id.checkpackBtn).performClick();
        // opened checks that the click started CheckSubscribed, and open builds that screen from
        // the same intent.
        CheckSubscribed screen = open(CheckSubscribed.class, opened(dashboard, CheckSubscribed.class));
        assertEquals("0812348001", text(screen, R.id.mobiletextWS));
        assertEquals("pack8001@example.com", text(screen, R.id.emailtextWS));

        ListView list = (ListView) screen.findViewById(R.id.listview_package);
        // Polls until the list is visible with its adapter set and exactly one row.
        Stub.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Data Roaming 1GB 3 Days", text(row, R.id.package_name));
        // Start shows day/month/year and hours:minutes; End always shows 23:59.
        assertTrue(text(row, R.id.start_date).matches("Start: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertTrue(text(row, R.id.end_date).matches("End: \\d\\d/\\d\\d/\\d{4} 23:59"));
        assertEquals("Japan", text(row, R.id.location));
        // Trimmed so that any padding around the remaining amount does not matter.
        assertEquals("1GB", text(row, R.id.remaining).trim());
        assertEquals(View.GONE, screen.findViewById(R.id.listTBnonData).getVisibility());

        screen.findViewById(R.id.btnBack).performClick();
        Intent back = opened(screen, MainDashboard.class);
        // Back returns to the dashboard with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberWithoutPackagesShowsNoDataView() {
        signIn("0812348002", "pack8002@example.com");
        // An empty intent is enough, because the number and sign-in state come from the
        // preferences written by signIn.
        CheckSubscribed screen = open(CheckSubscribed.class, new Intent());
        Stub.until(() -> screen.findViewById(R.id.listTBnonData).getVisibility() == View.VISIBLE);
        // With no packages the list is hidden, and the no-data table, footer and message are
        // shown.
        assertEquals(View.GONE, screen.findViewById(R.id.listview_package).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footerNonData).getVisibility());
        assertEquals(app.getString(R.string.checkpackage_package_nondata), text(screen, R.id.nonData));
    }

    // ---- service rates ----

    @Test
    public void wifiLoadsRatesFromServerAndNextOpensPackageSearch() {
        prefs().edit().putString("nwtype", "3PO").commit();
        Stub.network(true, false);
        ServiceRate screen = open(ServiceRate.class, new Intent());
        // With nwtype "3PO" the customer spinner starts at position 1.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.customerBtn)).getSelectedItemPosition());
        // Position 3 is Japan, whose code 45 appears in the saved file name and in the CountryCode
        // extra below.
        choose(screen, R.id.countryBtn, 3); // Japan
        Stub.until(() -> "29".equals(text(screen, R.id.callIn)));
        assertRates(screen, "29", "49", "69", "29", "12", "0.30", "1 KB");
        assertTrue(text(screen, R.id.dateOnData).startsWith("Rates as of "));
        // Rates from the server are saved as a file named by country code and tariff type.
        assertTrue(app.getFileStreamPath("45_postpaid3gtariff.xml").exists());
        // The update button stays invisible when the rates came straight from the server.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btnUpdate).getVisibility());

        screen.findViewById(R.id.savingpackageBtn).performClick();
        Intent next = opened(screen, SavingPackage.class);
        assertEquals("45", next.getStringExtra("CountryCode"));
        // The selected customer position 1 is passed on as the string "1".
        assertEquals("1", next.getStringExtra("CustomerInd"));
    }

    @Test
    public void mobileDataShowsSavedRatesAndOffersUpdate() {
        prefs().edit().putString("nwtype", "3PO").commit();
        // Saved with local call 21, so saveRates derives 41, 61 and 22 for the next three fields.
        saveRates("45_postpaid3gtariff.xml", "21");
        Stub.network(false, true);
        // The controller is kept so the screen can be paused at the end.
        ActivityController<ServiceRate> controller = Robolectric.buildActivity(ServiceRate.class).setup();
        ServiceRate screen = controller.get();
        choose(screen, R.id.countryBtn, 3);
        assertRates(screen, "21", "41", "61", "22", "5", "0.10", "2 KB");
        // Saved rates are shown with the update button visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUpdate).getVisibility());

        screen.findViewById(R.id.btnUpdate).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.updatetext), ((TextView) prompt.findViewById(R.id.alertText)).getText().toString());
        // Accepting the prompt closes it and fetches the server rates, which then replace the
        // saved ones.
        prompt.findViewById(R.id.acceptBtn).performClick();
        assertFalse(prompt.isShowing());
        Stub.until(() -> "29".equals(text(screen, R.id.callIn)));
        assertRates(screen, "29", "49", "69", "29", "12", "0.30", "1 KB");

        // the screen's own connectivity receiver lives as long as the screen is in front
        assertTrue(registered(ServiceRateNetworkStateReceiver.class));
        // Pausing must unregister the receiver from the application.
        controller.pause();
        assertFalse(registered(ServiceRateNetworkStateReceiver.class));
    }

    @Test
    public void refusalWithoutSavedRatesShowsNoDataText() {
        prefs().edit().putString("nwtype", "O2C").commit(); // One-2-Call: prepaid 2G, which Singapore has no rates for
        Stub.network(true, false);
        ServiceRate screen = open(ServiceRate.class, new Intent());
        choose(screen, R.id.countryBtn, 4); // Singapore
        // When the server refuses and no file is saved, every rate field shows "-" and both dates
        // show their no-data texts.
        Stub.until(() -> "-".equals(text(screen, R.id.callIn)));
        assertRates(screen, "-", "-", "-", "-", "-", "-", "-");
        assertEquals(app.getString(R.string.servicerate_data_lastupdate_nondata), text(screen, R.id.dateOnData));
        assertEquals(app.getString(R.string.servicerate_user_lastupdate_nondata), text(screen, R.id.lastUpdate_ServiceRate));
        // A refused request writes no rate file.
        assertFalse(app.getFileStreamPath("78_prepaidtariff.xml").exists());
    }

    @Test
    public void refusalShowsSavedRates() {
        prefs().edit().putString("nwtype", "O2C").commit();
        // Saved with local call 17, which gives 37, 57 and 18.
        saveRates("78_prepaidtariff.xml", "17");
        Stub.network(true, false);
        ServiceRate screen = open(ServiceRate.class, new Intent());
        choose(screen, R.id.countryBtn, 4);
        Stub.until(() -> "17".equals(text(screen, R.id.callIn)));
        assertRates(screen, "17", "37", "57", "18", "5", "0.10", "2 KB");
    }

    @Test
    public void missingNetworkTypeOffersEveryCustomerType() {
        prefs().edit().remove("nwtype").commit(); // as after ClearPreferencesListener
        ServiceRate screen = open(ServiceRate.class, new Intent());
        Spinner customer = (Spinner) screen.findViewById(R.id.customerBtn);
        // Without a network type the spinner offers five entries and starts at position 0.
        assertEquals(5, customer.getCount());
        assertEquals(0, customer.getSelectedItemPosition());
        choose(screen, R.id.customerBtn, 3);
        // Choosing position 3 sets networkTypeCode to "3".
        assertEquals("3", screen.networkTypeCode);
    }

    // ---- helpers ----

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPref", 0);
    }

    private void signIn(String number, String email) {
        // "000" is the same signed-in status that the dashboard lookup stores.
        prefs().edit().putString("status_login", "000").putString("mobileUser", number).putString("emailUser", email)
                .putString("nwtype", "3PO").commit();
    }

    /** A rate file as RateLoadTask saves it; the other rates follow from the local-call rate. */
    private void saveRates(String file, String localCall) {
        // Only localcall is given; for example, "21" gives calltothai 41, calltoother 61 and
        // recievecall 22, while sms, data and datablock are fixed.
        int rate = Integer.parseInt(localCall);
        HashMap<String, String> row = new HashMap<>();
        row.put("countryen", "Saved");
        row.put("countryth", "Saved");
        row.put("localcall", localCall);
        row.put("calltothai", String.valueOf(rate + 20));
        row.put("calltoother", String.valueOf(rate + 40));
        row.put("recievecall", String.valueOf(rate + 1));
        row.put("sms", "5");
        row.put("data", "0.10");
        row.put("datablock", "2 KB");
        row.put("lastupdate", "20250101093000");
        row.put("userlastupdate", "20250102100000");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        TariffRepository repository = new TariffRepository();
        // The rows are turned into XML with formatTariffXml and saved under the given name, where
        // ServiceRate finds them and getFileStreamPath can check for them.
        repository.saveTariffFile(app, repository.formatTariffXml(rows), file);
    }

    private static void assertRates(Activity screen, String... rates) {
        // The ids are in the same order as the expected values; passing fewer than seven values
        // throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.callIn, R.id.callBack, R.id.callOther, R.id.answer, R.id.sms, R.id.baht_kb, R.id.min_kb};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(rates[i], text(screen, ids[i]));
        }
    }

    private static boolean registered(Class<?> receiver) {
        // Looks through the receivers registered on the application for one of the given class.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> receiver.isInstance(r.broadcastReceiver));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // Idles first so a launch posted by the preceding click has happened. It fails if nothing
        // started or a different screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling delivers the spinner's selection callback, so the screen has reacted before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Overload for views that are not activities, such as list rows built by the adapter.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
