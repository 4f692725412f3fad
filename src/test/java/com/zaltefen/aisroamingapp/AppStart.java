/*
 * Launches the app once under Robolectric and prints where the user lands. start builds the
 * launcher and ends its intro video by hand. It then rebuilds whichever screen the launcher
 * started, using that same Intent, drains the main looper and prints the screen's class, its
 * extras and its visible texts. print walks the view tree depth-first.
 */
package com.zaltefen.aisroamingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import co.th.mimotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The start command (not a test: its name keeps it out of the normal test run). Runs the launcher, lets the intro
 * video finish, follows the started screen and prints where the app lands and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        VideoAisRoamingApp launcher = Robolectric.buildActivity(VideoAisRoamingApp.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) launcher.findViewById(R.id.videoView1));
        System.out.println("== Started " + launcher.getClass().getName() + ", playing " + video.getVideoURIString());
        // Ends the intro by calling the video's completion listener directly; the Intent read next
        // is the one the launcher started after that.
        video.getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Turns the started component's class name back into an Activity class, so Robolectric can
        // build that screen with the same Intent and extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity landing = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Landed on " + screen.getName() + (next.getExtras() == null ? "" : " " + next.getExtras()));
        print(landing.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Prints only text views that are shown and non-empty; isShown is also false when an
        // ancestor is hidden.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ");
            String id = view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
            // Runs of whitespace become one space, and text over 160 characters is cut to its
            // first 160 plus an ellipsis, so a 200-character label prints 160 characters and the
            // ellipsis.
            System.out.println("   " + id + (text.length() > 160 ? text.substring(0, 160) + "…" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
