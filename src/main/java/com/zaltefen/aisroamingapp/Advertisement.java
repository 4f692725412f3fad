/*
 * Shows the advertising screen, then leaves it at once or after a delay, depending on a fixed
 * expiry date. onCreate resets the MyPref preferences and compares today with that date. It then
 * either starts MainDashboard directly or posts an AdvertisementLauncher runnable to run 10
 * seconds later; onStop cancels that pending runnable.
 */
package com.zaltefen.aisroamingapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import co.th.mimotech.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Advertisement extends Activity {
  private ArrayList itemList = new ArrayList();
  private SharedPreferences.Editor prefsEditor;
  Handler handler;
  Runnable skipRunnable;
  private ImageView skipButton;
    Date currentDate, expiryDate;

    @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView adds content, so this call comes
      // first.
      this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	// remove action bar
		this.getActionBar().hide();

		// set advertising layout
	  setContentView(R.layout.advertising);

	  // Removes every key in MyPref and then writes an empty nwtype, so each start of this screen
	  // resets the stored preferences.
	  prefsEditor = getApplicationContext().getSharedPreferences("MyPref",
	      MODE_PRIVATE).edit();
	  prefsEditor.clear();
	  prefsEditor.commit();
	  prefsEditor.putString("nwtype", "");
		/* Keep preference in shared preference. */
	  prefsEditor.commit();

	  skipButton = (ImageView) findViewById(R.id.btn_skip);
	  handler = new Handler();


      // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so currentDate
      // is today's midnight and compares with expiryDate by day.
      Date c = new Date();
	  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	  String formattedDate = df.format(c);

      SimpleDateFormat sdfo
	  = new SimpleDateFormat("yyyy-MM-dd");
      try {
          currentDate = sdfo.parse(formattedDate);
          expiryDate = sdfo.parse("2015-05-31");

      } catch (ParseException e) {
          e.printStackTrace();
      }

      // Example: on the expiry day itself both dates are the same midnight, so before() is false
      // and the advertisement still shows with its 10-second timer; from the next day
      // MainDashboard starts at once.
      if (expiryDate.before(currentDate)) {

          Intent mainIntent = new Intent(Advertisement.this, MainDashboard.class);
          startActivity(mainIntent);

      }else {

        handler.postDelayed(skipRunnable = new AdvertisementLauncher(
            Advertisement.this), 10000);
      }


	  /* Listener for btn SKIP advertising on click */
	  skipButton.setOnClickListener(new AdvertisementContinueListener(this));

  }

  @Override protected void onStop() {
    super.onStop();
    // Drops the posted runnable so it does not fire after the screen has stopped.
    handler.removeCallbacks(skipRunnable);

  }
}
