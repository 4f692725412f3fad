/*
 * Drives the tablet package screen ChoosePackageTablet under Robolectric with the xlarge
 * qualifier. Each test stores the line type in the shared preferences from SignInTest.pref() and
 * turns on either Wi-Fi or mobile data through Stub.network. It then opens the screen and picks
 * country, customer and package rows on the spinners. It waits with Stub.until until the list is
 * visible, no wait dialog is showing and the header names the chosen country, then asks the list's
 * adapter for every row's package name. Intents the screen starts are read back from the
 * Robolectric shadow to check the next screen and its extras.
 */
package com.zaltefen.aisroamingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.Stub;
import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.model.RoamingDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search and list on one tablet screen (ChoosePackageTablet, ChoosePackageAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class TabletTest {

    /**
     * Runs before every test, so each screen starts with isThai false whatever an earlier test
     * stored. The English labels and names asserted below, and Language.EN in the next screen's
     * extras, expect this.
     */
    @Before
    public void english() {
        SignInTest.pref().edit().putString("language", "Has Value").putBoolean("isThai", false).commit();
    }

    /**
     * Stores the line type before the screen is built, so whatever the screen reads already holds
     * it. A null nwtype makes putString remove the key, which is how the last test gets a line
     * with no stored type. Wi-Fi and mobile data are always set as opposites, so exactly one
     * connection is up. CountryCode and CustomerInd go in empty.
     */
    private static ChoosePackageTablet open(String nwtype, boolean wifi) {
        SignInTest.pref().edit().putString("nwtype", nwtype).commit();
        Stub.network(wifi, !wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePackageTablet.class)
                .putExtra("CountryCode", "").putExtra("CustomerInd", "");
        return start(intent);
    }

    private static ChoosePackageTablet start(Intent intent) {
        // setup() takes the activity through create, start and resume. The always-true Stub.until
        // after it is the settle step used after each action before the test reads the screen.
        ChoosePackageTablet tablet = Robolectric.buildActivity(ChoosePackageTablet.class, intent).setup().get();
        Stub.until(() -> true);
        return tablet;
    }

    /** Picks a spinner row as the user does; the screen's own listener reacts. */
    private static void choose(ChoosePackageTablet tablet, int spinner, int position) {
        ((Spinner) tablet.findViewById(spinner)).setSelection(position, false);
        // This is the same settle step as in start. Waiting for a loaded list is left to waitList.
        Stub.until(() -> true);
    }

    /** No wait dialog is up: the background load has ended. */
    private static boolean loaded() {
        // A null latest dialog means none has been shown yet, which also counts as loaded.
        return SignInTest.latest() == null || !SignInTest.latest().isShowing();
    }

    private static ListView list(ChoosePackageTablet tablet) {
        return (ListView) tablet.findViewById(R.id.ListTablet);
    }

    private static void waitList(ChoosePackageTablet tablet, String country) {
        // The country check keeps the wait from passing on a list still shown for the previously
        // chosen country, as when Japan is picked after Australia in the refresh test.
        Stub.until(() -> list(tablet).getVisibility() == View.VISIBLE && loaded()
                && country.equals(SignInTest.text(tablet, R.id.txtCountryName)));
    }

    private static View row(ChoosePackageTablet tablet, int position) {
        ListView list = list(tablet);
        // A ListView builds its child views only on layout. populateItems makes it build them now,
        // so getChildAt returns a row whose radio button and next button can be clicked.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** The package names of the listed rows, as the rows show them. */
    private static String names(ChoosePackageTablet tablet) {
        // Each row comes from getView with no view to recycle, so every adapter position is read,
        // not just the rows on screen. Each name is followed by ';', so two rows give "A;B;" and
        // no rows give an empty string.
        ListView list = list(tablet);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.txtPackageName)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void dashboardOpensTabletThatSearchesListsAndGoesOnToStartDate() {
        // The dashboard path runs with an empty stored line type and Wi-Fi on.
        SignInTest.pref().edit().putString("nwtype", "").commit();
        Stub.network(true, false);
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class).setup().get();
        // The class-level xlarge qualifier is what makes the app count as a tablet here.
        assertTrue(AppState.isTablet());
        dashboard.findViewById(R.id.savingpackBtn).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChoosePackageTablet.class.getName(), intent.getComponent().getClassName());
        ChoosePackageTablet tablet = start(intent);
        // Before country, customer and package are all picked, the list stays hidden.
        assertEquals(View.GONE, list(tablet).getVisibility());

        choose(tablet, R.id.countryBtn, 1);   // Australia
        choose(tablet, R.id.customerBtn, 1);  // AIS 3G Postpaid
        choose(tablet, R.id.packageBtn, 1);   // Data: on Wi-Fi the packages are fetched at once
        waitList(tablet, "Australia");
        // On Wi-Fi the screen fetches without offering the update button.
        assertEquals(View.GONE, tablet.findViewById(R.id.updateBtn).getVisibility());
        assertEquals("Data Roaming Unlimited 1 Day;Data Roaming 1GB 3 Days;", names(tablet));
        // Row 1 is the second listed package, the one at 599.
        View row = row(tablet, 1);
        assertEquals("599", ((TextView) row.findViewById(R.id.txtRate)).getText().toString());

        // next without a row: the alert, and no screen opens
        row.findViewById(R.id.nextActivity).performClick();
        // Pressing next before any radio button is chosen only shows this alert. Accepting it
        // closes the alert, and the screen has started nothing.
        assertEquals(tablet.getString(R.string.savingpackage_alert), SignInTest.alert());
        SignInTest.latest().findViewById(R.id.acceptBtn_login).performClick();
        assertNull(SignInTest.alert());
        assertNull(shadowOf(tablet).getNextStartedActivity());

        // Row 1 is chosen but next is pressed on row 0, to check that the extras follow the chosen
        // row. SysType, PackageType and Lang repeat the picks and the English setting, and "10" is
        // the CountryCode asserted for the Australia pick.
        row.findViewById(R.id.rdoSel).performClick();
        row(tablet, 0).findViewById(R.id.nextActivity).performClick();
        Intent next = shadowOf(tablet).getNextStartedActivity();
        assertEquals(ChooseDateTimeSubscribe.class.getName(), next.getComponent().getClassName());
        assertEquals(CustomerType.PostPaid_3G, next.getSerializableExtra("SysType"));
        assertEquals(ServiceType.Data, next.getSerializableExtra("PackageType"));
        assertEquals(Language.EN, next.getSerializableExtra("Lang"));
        assertEquals("10", next.getStringExtra("CountryCode"));
        // the package of the chosen row, not of the row whose next was pressed
        assertEquals("599", ((RoamingDetails) next.getSerializableExtra("PackageData")).getRate());
    }

    @Test
    public void updateOnMobileDataAsksFirstThenFetchesAndLaterListsTheCache() throws Exception {
        // Mobile data with an empty line type.
        ChoosePackageTablet tablet = open("", false);
        choose(tablet, R.id.countryBtn, 6);   // USA
        choose(tablet, R.id.customerBtn, 1);  // AIS 3G Postpaid
        choose(tablet, R.id.packageBtn, 2);   // Voice: nothing cached yet
        View update = tablet.findViewById(R.id.updateBtn);
        // With nothing stored yet for USA voice, mobile data shows the update button and the start
        // message instead of a list.
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals(View.GONE, list(tablet).getVisibility());
        assertEquals(tablet.getString(R.string.choosepackage_no_package_start),
                SignInTest.text(tablet, R.id.txtShowDataNotFound));

        // Only log text written after this length is searched, so requests from earlier tests
        // cannot match.
        int logged = SignInTest.serverLog().length();
        update.performClick();
        assertEquals(tablet.getString(R.string.updatetext), SignInTest.alert());
        SignInTest.latest().findViewById(R.id.cancelBtn).performClick();
        assertNull(SignInTest.alert());
        Stub.until(() -> true);
        // Cancelling the prompt must send no uppack request.
        assertFalse(SignInTest.serverLog().substring(logged).contains("cmd=uppack"));

        update.performClick();
        // Accepting fetches the packages, and the not-found text changes from the start message to
        // the plain no-package message.
        SignInTest.latest().findViewById(R.id.acceptBtn).performClick();
        waitList(tablet, "USA");
        assertEquals("Call Roaming 60 Min 7 Days;Call Roaming SuperValue 100 Min 10 Days;", names(tablet));
        assertEquals(tablet.getString(R.string.choosepackage_no_package), SignInTest.text(tablet, R.id.txtShowDataNotFound));

        // a new visit on mobile data lists the stored packages without asking
        ChoosePackageTablet again = start(tablet.getIntent());
        choose(again, R.id.countryBtn, 6);
        choose(again, R.id.customerBtn, 1);
        choose(again, R.id.packageBtn, 2);
        waitList(again, "USA");
        // names(tablet) reads the first screen's adapter again, so the two lists must match entry
        // for entry.
        assertEquals(names(tablet), names(again));
    }

    @Test
    public void customerCodeOfA2gLineStaysTheSameOnEachRefresh() {
        // Wi-Fi with line type "PO". No customer row is picked in this test.
        ChoosePackageTablet tablet = open("PO", true);
        choose(tablet, R.id.countryBtn, 1);   // Australia; the customer type is preselected from the line
        choose(tablet, R.id.packageBtn, 1);   // Data
        waitList(tablet, "Australia");
        // The screen's networkTypeCode and networkType fields are read directly and kept for
        // comparison after two refreshes.
        String code = tablet.networkTypeCode;
        CustomerType type = tablet.networkType;
        String packages = names(tablet);

        choose(tablet, R.id.countryBtn, 3);   // Japan: the list is fetched again for the same customer type
        waitList(tablet, "Japan");
        Stub.network(true, false);      // and again on a connection change
        // Only the wait dialog is awaited here, since the country does not change.
        Stub.until(() -> loaded());
        // Both refreshes must leave the code, the type and the listed names as they were for
        // Australia.
        assertEquals(code, tablet.networkTypeCode);
        assertEquals(type, tablet.networkType);
        assertEquals(packages, names(tablet));
    }

    @Test
    public void customerTypesOfA2gLineAreTheOnesTheSpinnerNames() {
        // Both stored types go through the same steps. Each gets a new screen from open, so only
        // the preferences carry over between them.
        for (String nwtype : new String[] {"PO", "O2C"}) {
            ChoosePackageTablet tablet = open(nwtype, false);
            Spinner customer = (Spinner) tablet.findViewById(R.id.customerBtn);
            choose(tablet, R.id.countryBtn, 3);   // Japan
            choose(tablet, R.id.packageBtn, 1);   // Data
            choose(tablet, R.id.customerBtn, 1);
            assertEquals("AIS GSM Postpaid", customer.getSelectedItem());
            // The stored type is the failure message, so a failure names the line type that broke.
            assertEquals(nwtype, CustomerType.PostPaid_2G, tablet.networkType);
            choose(tablet, R.id.customerBtn, 2);
            assertEquals("One-2-Call!", customer.getSelectedItem());
            assertEquals(nwtype, CustomerType.PrePaid_2G, tablet.networkType);
        }
    }

    @Test
    public void lineWithoutStoredTypeIsOfferedEveryCustomerType() {
        // an empty type as read back from storage (not the literal ""), and no stored type at all
        for (String nwtype : new String[] {new String(""), null}) {
            ChoosePackageTablet tablet = open(nwtype, false);
            Spinner customer = (Spinner) tablet.findViewById(R.id.customerBtn);
            // Five rows, counted before any pick. Row 3 is asserted below to be the 2G postpaid
            // row.
            assertEquals(5, customer.getCount());
            choose(tablet, R.id.countryBtn, 3);   // Japan
            choose(tablet, R.id.packageBtn, 1);   // Data
            choose(tablet, R.id.customerBtn, 3);
            assertEquals("AIS GSM Postpaid", customer.getSelectedItem());
            assertEquals(CustomerType.PostPaid_2G, tablet.networkType);
        }
    }
}
