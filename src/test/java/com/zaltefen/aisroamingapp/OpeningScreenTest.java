/*
 * Tests the first screens a user sees: the intro video, the advertisement screen, the paged terms,
 * the dashboard's language switch and the title bar's back button. The intro and advertisement
 * screens both leave MyPref with only an empty nwtype entry, and each then starts either the terms
 * or the dashboard. The terms pager is driven through the buttons on its current page, and its
 * page count and back behaviour depend on the language and the isfirst extra.
 */
package com.zaltefen.aisroamingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Opening screen, Advertisement, terms pages, title bar. */
@RunWith(RobolectricTestRunner.class)
public class OpeningScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Intent playIntro() {
        // playIntro plays the video to its end and returns the screen it launched.
        VideoAisRoamingApp launcher = Robolectric.buildActivity(VideoAisRoamingApp.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) launcher.findViewById(R.id.videoView1));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The video URI points at a packaged resource by numeric id; the first test checks that
        // this id is of raw type.
        assertEquals("android.resource://co.th.mimotech/2130968576", video.getVideoURIString());
        // Completion is simulated by calling the listener directly; it is passed a null player.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void introOpensTermsOnFirstRunAndDashboardLater() {
        // Sign-in values are seeded first, so the check below shows that the intro removes them.
        prefs().edit().putString("status_login", "000").putString("mobileUser", "0812345678").commit();
        Intent first = playIntro();
        // Afterwards MyPref holds only nwtype set to an empty string.
        assertEquals(Collections.singletonMap("nwtype", ""), prefs().getAll());
        assertEquals("raw", app.getResources().getResourceTypeName(2130968576));
        assertEquals(AgreePage.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("isfirst", false));

        // Played a second time in the same test, the intro opens the dashboard with no isfirst
        // extra.
        Intent later = playIntro();
        assertEquals(MainDashboard.class.getName(), later.getComponent().getClassName());
        assertFalse(later.hasExtra("isfirst"));
    }

    @Test
    public void expiredAdvertisementGoesStraightToDashboard() {
        prefs().edit().putString("status_login", "000").commit();
        Advertisement ad = Robolectric.buildActivity(Advertisement.class).setup().get();
        // The advertisement screen clears MyPref the same way and starts the dashboard at once.
        assertEquals(Collections.singletonMap("nwtype", ""), prefs().getAll());
        assertEquals(MainDashboard.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // past its end date no delayed launch is queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(ad).getNextStartedActivity());
        // Skip still opens the dashboard.
        ad.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainDashboard.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thaiTermsHaveFivePagesAndFirstRunBackOpensDashboard() {
        // With no language preference the terms are in Thai and have five pages; isfirst makes the
        // back button open the dashboard.
        AgreePage page = Robolectric.buildActivity(AgreePage.class,
                new Intent(app, AgreePage.class).putExtra("isfirst", true)).setup().get();
        for (int n = 1; n < 5; n++) {
            assertEquals(n + "/5", counter(page));
            click(page, R.id.button_next);
        }
        assertEquals("5/5", counter(page));
        // On the last page the next button is invisible.
        assertEquals(View.INVISIBLE, current(page).findViewById(R.id.button_next).getVisibility());
        click(page, R.id.button_back);
        assertEquals("4/5", counter(page));
        click(page, R.id.mainback_btn);
        assertEquals(MainDashboard.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void englishTermsHaveSixPagesAndBackOnlyCloses() {
        // English terms have six pages, and without isfirst back only finishes the page.
        prefs().edit().putString("language", "Has Value").putBoolean("isThai", false).commit();
        AgreePage page = Robolectric.buildActivity(AgreePage.class).setup().get();
        for (int n = 1; n < 6; n++) {
            assertEquals(n + "/6", counter(page));
            click(page, R.id.button_next);
        }
        assertEquals("6/6", counter(page));
        assertEquals(View.INVISIBLE, current(page).findViewById(R.id.button_next).getVisibility());
        click(page, R.id.mainback_btn);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void languageSwitchRedrawsScreenAndSetsAppLanguage() {
        MainDashboard dashboard = Robolectric.buildActivity(MainDashboard.class).setup().get();
        // The English welcome view is hidden under the default Thai.
        assertEquals(View.GONE, dashboard.findViewById(R.id.welcomeEng).getVisibility());
        ((Switch) dashboard.findViewById(R.id.switch1)).performClick();
        // One click updates CustomTitleBar.isThai, the isThai preference, AppState's language and
        // the resource locale, and redraws the welcome view.
        assertFalse(CustomTitleBar.isThai);
        assertFalse(prefs().getBoolean("isThai", true));
        assertEquals("en", AppState.getLanguage());
        assertEquals("en", dashboard.getResources().getConfiguration().locale.getLanguage());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.welcomeEng).getVisibility());

        ((Switch) dashboard.findViewById(R.id.switch1)).performClick();
        assertTrue(CustomTitleBar.isThai);
        assertEquals("th", AppState.getLanguage());
        assertEquals(View.GONE, dashboard.findViewById(R.id.welcomeEng).getVisibility());
    }

    @Test
    public void titleBackClosesScreen() {
        AgreePage page = Robolectric.buildActivity(AgreePage.class).setup().get();
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPref", 0);
    }

    private static View current(AgreePage page) {
        // Reads the package-visible flipper field directly.
        return page.flipper.getCurrentView();
    }

    private static String counter(AgreePage page) {
        return ((TextView) current(page).findViewById(R.id.pagenumber)).getText().toString();
    }

    private static void click(AgreePage page, int id) {
        // Each page has its own buttons, so they are looked up within the current page.
        current(page).findViewById(id).performClick();
    }
}
