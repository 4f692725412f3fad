/*
 * Checks controller rules without screens under Robolectric. The package cache is synced from the
 * server, read back as per-language files named by AppUtils.buildXmlFileName, then searched per
 * customer type. The tariff update reports success or the error status through the RoamingResponse
 * it is given. RoamingDateUtils turns a chosen time into a validity period, lists a country's
 * states and converts dates. The subscribe reply parser and a ServiceClient that fails before
 * sending are checked last. setUp fixes a static mode and the JVM's default time zone before each
 * test, and tearDown puts the zone back.
 */
package com.zaltefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import co.th.mimotech.R;

import com.zaltefen.Stub;
import com.zaltefen.config.Constants;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;
import com.zaltefen.model.ContactDetails;
import com.zaltefen.model.PackageInfo;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.RoamingResponse;
import com.zaltefen.model.list.RoamingDetailsList;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Core rules the jobs rest on: the package cache, the validity periods and dates, the subscribe reply. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * The machine's default zone, saved so tearDown can restore it. TimeZone.setDefault changes
     * the whole JVM, so without the restore, later test classes would run on Tokyo time.
     */
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        // A static field, so it is set before every test rather than left at whatever a previous
        // test stored.
        Constants.countryDataMode = 2;
        deviceZone = TimeZone.getDefault();
        // A device roaming in Japan: GMT+9 and no daylight saving, so the results do not depend on the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    // ---- the package cache (PackageCacheController, against the stand-in's "uppack") ----

    @Test
    public void syncedPackagesLoadPerLanguageWithoutHiddenOnesAndAreFoundByTheCustomersKey() {
        // A set-up Activity serves as the Context for the cache's reads and writes.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        PackageCacheController cache = new PackageCacheController();
        assertTrue(cache.syncPackages(context, "Japan", ServiceType.Data, CustomerType.PrePaid_3G, "1", "1", "45"));
        // A second sync of the country replaces its entries rather than adding them again.
        assertTrue(cache.syncPackages(context, "Japan", ServiceType.Data, CustomerType.PrePaid_3G, "1", "1", "45"));
        // One sync serves both languages. The English and Thai file names differ only in the
        // Language argument, and both are loaded below after the same two syncs.
        String en = AppUtils.buildXmlFileName(Language.EN, CustomerType.PrePaid_3G, ServiceType.Data, "45");
        String th = AppUtils.buildXmlFileName(Language.TH, CustomerType.PrePaid_3G, ServiceType.Data, "45");

        RoamingDetailsList list = cache.loadPackages(context, en, "45");
        List<RoamingDetails> packs = list.getRoamingDetails();
        // 1201 and 1202; the trial 1299 is not shown in the app (ShowonApp "no").
        assertEquals(2, packs.size());
        // Index 1 is the second of the two shown packages, 1202.
        RoamingDetails pack = packs.get(1);
        assertEquals("Data Roaming 500MB 5 Days", pack.getPackageName());
        assertEquals("499", pack.getRate());
        assertEquals("5", pack.getValidity());
        assertEquals("500MB", pack.getAmount());
        assertEquals("Data", pack.getType());
        assertEquals("1", pack.getIs3g());
        assertEquals("1202", pack.getPackId());
        assertEquals("RD1202", pack.getPackCode());
        assertEquals("Japan", pack.getCountry());
        assertEquals("00:00 - 23:59 Thailand time", pack.getExpire());
        // Every loaded package carries the cache's own updateTime as its last-update stamp.
        assertEquals(cache.updateTime, pack.getUserLastUpdate());

        RoamingDetails thai = cache.loadPackages(context, th, "45").getRoamingDetails().get(0);
        assertEquals("เน็ตโรมมิ่งไม่จำกัด 1 วัน", thai.getPackageName());
        assertEquals("ไม่จำกัด", thai.getAmount());
        assertEquals("ญี่ปุ่น", thai.getCountry());
        assertEquals("00:00 - 23:59 น. ตามเวลาประเทศไทย", thai.getExpireTh());

        // Prepaid customers are matched on pack_code, the others on packid.
        assertEquals("เน็ตโรมมิ่ง 500MB 5 วัน",
                cache.findPackage(context, th, CustomerType.PrePaid_3G, " RD1202 ").getPackageName());
        // The padded " RD1202 " above still matched, so surrounding spaces in the key do not
        // prevent a match. A prepaid lookup by packid finds nothing, yet returns an object with a
        // null name rather than null. The same packid does find the package for a postpaid
        // customer.
        assertNull(cache.findPackage(context, th, CustomerType.PrePaid_3G, "1202").getPackageName());
        assertEquals("5", cache.findPackage(context, th, CustomerType.PostPaid_3G, "1202").getValidity());

        // A country code that was never synced loads an empty list, not null.
        RoamingDetailsList none = cache.loadPackages(context,
                AppUtils.buildXmlFileName(Language.EN, CustomerType.PrePaid_3G, ServiceType.Data, "78"), "78");
        assertTrue(none.getRoamingDetails().isEmpty());
    }

    @Test
    public void eachCountryKeepsItsOwnThaiPrepaid2gCache() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        PackageCacheController cache = new PackageCacheController();
        // India and then Japan are synced for the same type and language. The Japan sync must not
        // replace India's entries, so each country keeps its own file.
        assertTrue(cache.syncPackages(context, "India", ServiceType.Data, CustomerType.PrePaid_2G, "0", "1", "40"));
        assertTrue(cache.syncPackages(context, "Japan", ServiceType.Data, CustomerType.PrePaid_2G, "0", "1", "45"));

        List<RoamingDetails> japan = cache.loadPackages(context,
                AppUtils.buildXmlFileName(Language.TH, CustomerType.PrePaid_2G, ServiceType.Data, "45"), "45")
                .getRoamingDetails();
        assertEquals(1, japan.size());
        assertEquals("ญี่ปุ่น", japan.get(0).getCountry());
        assertEquals("อินเดีย", cache.loadPackages(context,
                AppUtils.buildXmlFileName(Language.TH, CustomerType.PrePaid_2G, ServiceType.Data, "40"), "40")
                .getRoamingDetails().get(0).getCountry());
    }

    // ---- service rates (TariffRepository, against the stand-in's "upTariff") ----

    @Test
    public void aRatesUpdateWithoutNetworkEndsInTheErrorStatus() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        RoamingResponse rates = new RoamingResponse();
        // updateTariff reports its outcome through the message of the RoamingResponse passed in,
        // not through a return value.
        TariffRepository.updateTariff(context, "Japan", "1", "0", "45", rates);
        assertEquals("statusSuccess", rates.getMessage());

        RoamingResponse lost = new RoamingResponse();
        // The finally turns connections back on even if the call throws, so later tests still
        // reach the server.
        Stub.down(true);
        try {
            TariffRepository.updateTariff(context, "Japan", "1", "0", "45", lost);
        } finally {
            Stub.down(false);
        }
        // The caller then shows the saved rates.
        assertEquals("statusError", lost.getMessage());
    }

    // ---- validity periods: "effective date|time|start date|time|expire date|time", the device in Japan ----

    private static String validity(String country, String received, String pack, String days) {
        // Wraps getValidityPeriod with empty strings in two argument places and true as the last
        // argument. received is day, month, year, hour and minute run together, so "010320261200"
        // is 12:00 on 1 March 2026, device time.
        return RoamingDateUtils.getValidityPeriod(RuntimeEnvironment.getApplication(), country, "", received, "",
                pack, days, true);
    }

    /**
     * The start field is midnight of the Thai date. Three days counting the first are 28 February,
     * 1 March and 2 March, so the package expires on 2 March at 23:59. In the second case, 12:00
     * in Tokyo is 10:00 in Thailand, and ten days from 01/03 at 10:00 end one minute before 10:00
     * on 11/03.
     */
    @Test
    public void aPackageStartsAtTheChosenTimeInThaiTimeAndCountsItsFirstDay() {
        // 01:00 on 1 March in Japan is 23:00 on 28 February in Thailand; three days end on 2 March.
        assertEquals("28/02/2026|23:00|28/02/2026|00:00|02/03/2026|23:59",
                validity("45", "010320260100", "Data Roaming 1GB 3 Days", "3"));
        // A SuperValue package runs exactly its days, to the minute.
        assertEquals("01/03/2026|10:00|01/03/2026|10:00|11/03/2026|09:59",
                validity("97", "010320261200", "Call Roaming SuperValue 100 Min 10 Days", "10"));
    }

    /**
     * For unlimited packages the start field is midnight of the destination's date. A two-day
     * package counts 30 November and 1 December, so it ends at 23:59 on the second day.
     */
    @Test
    public void anUnlimitedPackageRunsByTheDestinationsClock() {
        // 12:00 in Japan is 03:00 GMT: 08:30 in India (GMT+5.30) ...
        assertEquals("01/03/2026|08:30|01/03/2026|00:00|01/03/2026|23:59",
                validity("40", "010320261200", "Data Roaming Unlimited 1 Day", "1"));
        // ... and 22:00 the day before in the USA, whose time is that of its state New York (GMT-5) in winter.
        assertEquals("30/11/2026|22:00|30/11/2026|00:00|01/12/2026|23:59",
                validity("97", "011220261200", "Data Roaming Unlimited 2 Days", "2"));
    }

    @Test
    public void withoutAStateTheCountrysStatesAreListed() {
        // The empty state as a screen builds it at runtime, not the literal "".
        List<ContactDetails> states = RoamingDateUtils.getStates(RuntimeEnvironment.getApplication(), "97",
                new String()).getContacts();
        // "97" lists exactly two states, in this order.
        assertEquals(2, states.size());
        assertEquals("New York", states.get(0).getStateName());
        assertEquals("California", states.get(1).getStateName());
    }

    @Test
    public void datesConvertBetweenTheShownFormsAndTheBuddhistEra() {
        Context context = RuntimeEnvironment.getApplication();
        // Buddhist-era years are Gregorian years plus 543, so 2569 is 2026. formatDate turns
        // either language's short form into ddMMyyyy with the Gregorian year.
        assertEquals("05032026", RoamingDateUtils.formatDate(context, "5 มี.ค. 2569", Language.TH));
        assertEquals("05032026", RoamingDateUtils.formatDate(context, "5 Mar 2026", Language.EN));
        // A yyyyMMddHHmmss stamp becomes a full month name followed by the time. A dd/MM/yyyy date
        // gives the short Thai month and no time.
        assertEquals("5 มีนาคม 2569 14:30", RoamingDateUtils.formatDisplayDate(context, "20260305143000", Language.TH));
        assertEquals("5 March 2026 14:30", RoamingDateUtils.formatDisplayDate(context, "20260305143000", Language.EN));
        assertEquals("5 มี.ค. 2569", RoamingDateUtils.formatDisplayDate(context, "05/03/2026", Language.TH));
    }

    // ---- the reply to a purchase ----

    @Test
    public void aBrokenSubscribeReplyGivesAnEmptyResultInsteadOfFailing() {
        PackageInfo done = AppUtils.parseSubscriberXml(
                "<?xml version=\"1.0\"?><AIS><STATUS>000</STATUS><DETAIL>Done</DETAIL></AIS>");
        // The reply's STATUS lands in getName and its DETAIL in getCode.
        assertEquals("000", done.getName());
        assertEquals("Done", done.getCode());
        PackageInfo broken = AppUtils.parseSubscriberXml("<?xml version=\"1.0\"?><AIS><STATUS>000");
        // Truncated XML gives a PackageInfo whose fields stay null instead of throwing.
        assertNull(broken.getName());
        assertNull(broken.getCode());
    }

    // ---- the service client ----

    @Test
    public void aRequestThatFailsBeforeItsClientExistsReportsTheTimeout() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        ApiRequest request = new ApiRequest(context);
        request.addParam("cmd", "chkPack");
        // A static flag, so it is reset in finally for the tests that follow.
        ServiceClient.productionMode = true; // its pinned certificate, an asset, is not in this build
        try {
            new ServiceClient().sendRequest(HttpMethod.POST, request);
        } finally {
            ServiceClient.productionMode = false;
        }
        // The alert appears from queued work, so the test waits for a dialog before reading its
        // text.
        Stub.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(context.getString(R.string.restclient_alert_hasnetwork_overtime), ((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.alertText_login)).getText().toString());
        // No response body is stored after the failure.
        assertNull(request.getResponseBody());
    }
}
