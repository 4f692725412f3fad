/*
 * Registration screen that looks up the subscriber's details, checks a password and email each
 * entered twice, and starts registration. When onStateChanged first receives a network state it
 * stores it and, only on that first call, runs a RegisterLookupTask if online or shows a
 * connection alert otherwise. requestMobileInfo posts a request, parses the XML reply into a
 * status map and, on status "000", saves the status, local-form number and email to the "MyPref"
 * preferences. validateInput reads the form and alerts on the first failed check, and
 * startRegister shows a progress dialog while a RegisterTask runs on a new thread.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Register extends CustomTitleBar {
   /**
    * Static, so the last reported network state is shared by every instance of this screen;
    * startMobileLookup compares it with STATE_ONLINE.
    */
   private static int networkType;
   /**
    * Package-private like mobileText, email, password and mobileInfo, so classes in this package
    * that are handed this activity can read them.
    */
   String mobile;
   String password;
   private String confirmPassword;
   String email;
   private String confirmEmail;
   private TextView headerText;
   TextView mobileText;
   private TextView secondHeaderText;
   private TextView mobileTitleText;
   private TextView passwordLabel;
   private TextView repasswordLabel;
   private TextView emailLabel;
   private TextView reemailLabel;
   private TextView footerText;
   private Button registerButton;
   private EditText passwordEdit;
   private EditText repasswordEdit;
   private EditText emailEdit;
   private EditText reemailEdit;
   /**
    * Holds the string map in the shape requestMobileInfo builds; isSuccess reads its "STATUS"
    * entry, so it must be set and contain that key before isSuccess is called.
    */
   HashMap mobileInfo = null;
   /**
    * Per instance, so each new screen runs its own first lookup even though networkType is static.
    */
   private boolean firstLookup = true;

   // Converts a number with the international "66" prefix to the local "0" form.
   String normalizeMsisdn(String msisdn) {
      String prefix;
      // The length check leaves "66" itself unchanged; "66812345678" becomes "0812345678", and a
      // number without the prefix is returned as is.
      if (msisdn.length() > 2) {
         prefix = msisdn.substring(0, 2);
         if (prefix.equalsIgnoreCase("66")) {
            msisdn = "0" + msisdn.substring(2, msisdn.length());
         }
      }

      return msisdn;
   }

   void showAlert(String message, boolean finishOnAccept) {
      Dialog dialog = new Dialog(this);
      dialog.setCanceledOnTouchOutside(false);
      ColorDrawable background = new ColorDrawable(Color.argb(0, 0, 0, 0));
      // A fully transparent background lets the custom alert layout supply the dialog's visible
      // shape.
      dialog.getWindow().setBackgroundDrawable(background);
      // FEATURE_NO_TITLE must be requested before setContentView or the dialog throws.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.custom_alert_login);
      TextView alertText = (TextView)dialog.findViewById(R.id.alertText_login);
      alertText.setTypeface(Typeface.createFromAsset(this.getAssets(), "db_helvethaicamon_x.ttf"));
      alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size_alert));
      alertText.setText(message);
      Button acceptButton = (Button)dialog.findViewById(R.id.acceptBtn_login);
      // With neither back nor outside touches able to cancel, the accept button is the only way
      // out, and its listener receives finishOnAccept and the dialog.
      dialog.setCancelable(false);
      acceptButton.setOnClickListener(new RegisterDialogClickListener(this, finishOnAccept, dialog));
      dialog.show();
   }

   private void startMobileLookup() {
      // Relies on onStateChanged having stored the state first; the offline branch only alerts and
      // does not finish the screen.
      if(networkType == STATE_ONLINE) {
         (new RegisterLookupTask(this)).execute(new Void[0]);
      } else {
         String message = this.getResources().getString(R.string.register_error_wificonnection);
         this.showAlert(message, false);
      }

   }

   private boolean isValidEmail(String address) {
      boolean valid;
      if(Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(address).matches()) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   private void findViews() {
      this.headerText = (TextView)this.findViewById(R.id.text_header);
      this.secondHeaderText = (TextView)this.findViewById(R.id.text_second_header);
      this.mobileText = (TextView)this.findViewById(R.id.text_mobile);
      this.mobileTitleText = (TextView)this.findViewById(R.id.text_titlemobile);
      this.passwordLabel = (TextView)this.findViewById(R.id.text_password);
      this.repasswordLabel = (TextView)this.findViewById(R.id.text_repassword);
      this.emailLabel = (TextView)this.findViewById(R.id.text_email);
      this.reemailLabel = (TextView)this.findViewById(R.id.text_reemail);
      this.registerButton = (Button)this.findViewById(R.id.register_btn);
      this.passwordEdit = (EditText)this.findViewById(R.id.edit_password);
      this.repasswordEdit = (EditText)this.findViewById(R.id.edit_repassword);
      this.emailEdit = (EditText)this.findViewById(R.id.edit_email);
      this.reemailEdit = (EditText)this.findViewById(R.id.edit_reemail);
      // The footer gets neither the typeface nor a size here, and the four edit fields get the
      // typeface but keep their layout text size.
      this.footerText = (TextView)this.findViewById(R.id.footer_condition);
      Typeface typeface = Typeface.createFromAsset(this.getAssets(), "db_helvethaicamon_x.ttf");
      this.headerText.setTypeface(typeface);
      this.secondHeaderText.setTypeface(typeface);
      this.mobileText.setTypeface(typeface);
      this.mobileTitleText.setTypeface(typeface);
      this.passwordLabel.setTypeface(typeface);
      this.repasswordLabel.setTypeface(typeface);
      this.emailLabel.setTypeface(typeface);
      this.reemailLabel.setTypeface(typeface);
      this.registerButton.setTypeface(typeface);
      this.passwordEdit.setTypeface(typeface);
      this.repasswordEdit.setTypeface(typeface);
      this.emailEdit.setTypeface(typeface);
      this.reemailEdit.setTypeface(typeface);
      // COMPLEX_UNIT_PX matches getDimension, which returns pixels.
      this.headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size_header));
      this.secondHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.mobileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.mobileTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.repasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.reemailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
      this.registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size));
   }

   final void showFinishAlert(String message) {
      Dialog dialog = new Dialog(this);
      dialog.setCanceledOnTouchOutside(false);
      ColorDrawable background = new ColorDrawable(Color.argb(0, 0, 0, 0));
      dialog.getWindow().setBackgroundDrawable(background);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.custom_alert_login);
      TextView alertText = (TextView)dialog.findViewById(R.id.alertText_login);
      alertText.setTypeface(Typeface.createFromAsset(this.getAssets(), "db_helvethaicamon_x.ttf"));
      alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_size_alert));
      alertText.setText(message);
      Button acceptButton = (Button)dialog.findViewById(R.id.acceptBtn_login);
      dialog.setCanceledOnTouchOutside(false);
      // Unlike showAlert, the accept button always gets a listener that receives the dialog and
      // this activity, with no flag choosing whether to finish.
      acceptButton.setOnClickListener(new DismissAndFinishListener(this, dialog));
      dialog.show();
   }

   final HashMap requestMobileInfo() {
      ServiceClient serviceClient = new ServiceClient();
      ApiRequest apiRequest = new ApiRequest(this);
      apiRequest.setUrl("https://services.example/services/msisdn/index.aspx");
      apiRequest.addParam("channel", "RoamingAPP");
      apiRequest.addParam("u", "YOUR_USERNAME");
      apiRequest.addParam("p", "YOUR_PASSWORD");
      // A failed send is only logged; the code below still reads whatever response body the
      // request holds.
      try {
         serviceClient.sendRequest(HttpMethod.POST, apiRequest);
      } catch (Exception exception) {
         exception.printStackTrace();
         Log.e(this.getClass().getName(), "error : " + exception.getMessage());
      }

      // Three outcomes reach callers: this empty map when openHtmlLink returns true, null when the
      // body does not parse as XML, or a six-key map otherwise.
      HashMap result = new HashMap();
      if (!AppUtils.openHtmlLink(this, apiRequest.getResponseBody())) {
         String response = apiRequest.getResponseBody();
         Log.d(this.getClass().getName(), "requestGetMobileWS : " + response);
         Document document = serviceClient.parseXml(response);
         if (document == null) {
            result = null;
         } else {
            // All six values come from the first element with this tag name in the parsed reply.
            Element root = (Element)document.getElementsByTagName("AIS").item(0);
            result.put("STATUS", serviceClient.getElementText(root, "STATUS"));
            result.put("DETAIL", serviceClient.getElementText(root, "DETAIL"));
            result.put("NWTYPE", serviceClient.getElementText(root, "NWTYPE"));
            result.put("MSISDN", serviceClient.getElementText(root, "MSISDN"));
            result.put("PORTALTID", serviceClient.getElementText(root, "PORTALTID"));
            result.put("EMAIL", serviceClient.getElementText(root, "EMAIL"));
            // Only status "000" writes preferences; any other status still returns the filled map
            // without saving.
            if (((String)result.get("STATUS")).equals("000")) {
               String msisdn = (String)result.get("MSISDN");
               String prefix;
               // Same rule as normalizeMsisdn, so "mobileUser" is stored in the local "0" form.
               if (msisdn.length() > 2) {
                  prefix = msisdn.substring(0, 2);
                  if (prefix.equalsIgnoreCase("66")) {
                     msisdn = "0" + msisdn.substring(2, msisdn.length());
                  }
               }

               String nwType = (String)result.get("NWTYPE");
               if (!nwType.equals("3PE")) {
                  nwType.equals("3PO");
               }

               SharedPreferences.Editor editor = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
               editor.putString("status_login", (String)result.get("STATUS"));
               editor.putString("mobileUser", msisdn);
               editor.putString("emailUser", (String)result.get("EMAIL"));
               // commit writes the preferences synchronously before the map is returned.
               editor.commit();
            }
         }
      }

      return result;
   }

   final void startRegister() {
      // The dialog is shown before the thread starts, and RegisterTask receives it along with this
      // activity.
      Dialog dialog = new Dialog(this);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.custom_process_dialog);
      ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.progressBar1);
      dialog.show();
      (new Thread(new RegisterTask(this, dialog))).start();
   }

   final boolean isSuccess() {
      boolean success;
      // "000" is the same status requestMobileInfo treats as success before saving preferences.
      if(((String)this.mobileInfo.get("STATUS")).equals("000")) {
         success = true;
      } else {
         success = false;
      }

      return success;
   }

   /**
    * Checks run in a fixed order and stop at the first failure, which shows one alert and returns
    * false: passwords must match, then length must be 6 to 15 inclusive, then emails must match,
    * then the email pattern must pass.
    */
   final boolean validateInput() {
      boolean valid = false;
      // Only the mobile number is trimmed; the other fields are used exactly as typed, so spaces
      // count toward password length and equality.
      this.mobile = this.mobileText.getText().toString().trim();
      this.password = this.passwordEdit.getText().toString();
      this.confirmPassword = this.repasswordEdit.getText().toString();
      this.email = this.emailEdit.getText().toString();
      this.confirmEmail = this.reemailEdit.getText().toString();
      if(!this.password.equals(this.confirmPassword)) {
         String message = this.getResources().getString(R.string.change_profile_error_newpassword);
         this.showAlert(message, false);
      } else if(this.password.length() >= 6 && this.password.length() <= 15) {
         if(!this.email.equals(this.confirmEmail)) {
            String message = this.getResources().getString(R.string.change_profile_error_confirmemail);
            this.showAlert(message, false);
         } else if(!this.isValidEmail(this.email)) {
            String message = this.getResources().getString(R.string.change_profile_error_emailpattern);
            this.showAlert(message, false);
         } else {
            valid = true;
         }
      } else {
         String message = this.getResources().getString(R.string.change_profile_morethan_lessthan);
         this.showAlert(message, false);
      }

      return valid;
   }

   @Override
   void refreshLayout() {
      // Sets all label, button, hint and footer text from resources; mobileText is not set here.
      this.headerText.setText(this.getResources().getString(R.string.register_header));
      this.secondHeaderText.setText(this.getResources().getString(R.string.register_header2));
      this.mobileTitleText.setText(this.getResources().getString(R.string.register_mobile));
      this.passwordLabel.setText(this.getResources().getString(R.string.register_password));
      this.repasswordLabel.setText(this.getResources().getString(R.string.register_repassword));
      this.emailLabel.setText(this.getResources().getString(R.string.register_email));
      this.reemailLabel.setText(this.getResources().getString(R.string.register_reemail));
      this.registerButton.setText(this.getResources().getString(R.string.register_regis_btn));
      this.passwordEdit.setHint(this.getResources().getString(R.string.change_profile_passwordhint));
      this.repasswordEdit.setHint(this.getResources().getString(R.string.change_profile_confirmnewpasswordhint));
      this.emailEdit.setHint(this.getResources().getString(R.string.change_profile_confirmnewemailhint));
      this.reemailEdit.setHint(this.getResources().getString(R.string.change_profile_confirmnewemailhint));
      this.footerText.setText(this.getResources().getString(R.string.change_profile_detailfooter));
   }

   @Override
   void onStateChanged(int stateChanged, int lastState) {
      // Stored before the lookup starts because startMobileLookup reads networkType; later calls
      // only update the stored state.
      networkType = stateChanged;
      if(this.firstLookup) {
         this.startMobileLookup();
         // Cleared after the first call, so a later change from offline to online does not retry
         // the lookup on this screen.
         this.firstLookup = false;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before findViews, since every findViewById there looks in it.
      this.setContentView(R.layout.activity_register);
      ((ImageView)this.findViewById(R.id.btnBack)).setVisibility(View.VISIBLE);
      this.findViews();
      // Must follow findViews, which assigns registerButton.
      this.registerButton.setOnClickListener(new RegisterClickListener(this));
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // FLAG_ACTIVITY_CLEAR_TOP returns to an existing dashboard and clears screens above it.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         // Back always goes to the dashboard instead of the previous screen, and finish removes
         // this screen from the stack.
         Intent intent = new Intent(this, MainDashboard.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivity(intent);
         this.finish();
      }

      // Every key, back included, is still passed on to the default handling.
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
