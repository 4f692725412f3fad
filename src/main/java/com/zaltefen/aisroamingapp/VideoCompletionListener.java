package com.zaltefen.aisroamingapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Listener for video completion that navigates to next activity.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoAisRoamingApp app;

    VideoCompletionListener(VideoAisRoamingApp app) {
        this.app = app;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The "video" preference "data" records whether the intro has been seen before.
        if (app.isVideoSeen()) {
            // Video was already seen - go to MainDashboard
            Intent intent = new Intent(app, MainDashboard.class);
            app.finish();
            app.startActivity(intent);
        } else {
            // Video seen for first time - mark as seen and go to AgreePage
            SharedPreferences prefs = app.getSharedPreferences("video", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("data", true);
            // commit writes synchronously, so the flag is saved before the next screen starts.
            editor.commit();

            Intent intent = new Intent(app, AgreePage.class);
            // Marks the agreement page as the first-run path.
            intent.putExtra("isfirst", true);
            app.startActivity(intent);
            app.finish();
        }
    }
}
