/*
 * Start-up screen that plays the bundled intro video with the action bar hidden. Before playing,
 * it wipes the "MyPref" preferences and stores an empty "nwtype", which SavingPackage later reads.
 * VideoCompletionListener handles what happens when playback ends.
 */
package com.zaltefen.aisroamingapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.VideoView;

import co.th.mimotech.R;

public class VideoAisRoamingApp extends Activity {

    /**
     * Reads the "data" flag from the "video" preferences and returns false when it has never been
     * stored.
     */
    final boolean isVideoSeen() {
        SharedPreferences prefs = getSharedPreferences("video", MODE_PRIVATE);
        return prefs.getBoolean("data", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The action-bar feature must be requested before setContentView, and requesting it here
        // gives getActionBar an action bar to hide.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.video_roamingapp);

        //Clear shared preference
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The clear is applied at this first commit, before "nwtype" is put, so only that one key
        // remains afterwards.
        editor.clear();
        editor.commit();

        editor.putString("nwtype", "");
        editor.commit();


        VideoView videoView =(VideoView)findViewById(R.id.videoView1);
        // An android.resource URI built from the package name and raw resource id lets VideoView
        // play the bundled video.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_video);
        videoView.setVideoURI(uri);
        videoView.start();


        // The listener is attached after start; it is given this activity.
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

    }
}
