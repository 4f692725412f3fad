/*
 * Runs the app's main dashboard screen: it builds the menu views and their click listeners, then
 * on every resume asks for the latest store version and starts downloading five country XML files
 * in a fixed chain. Each download's response handler calls back into handleXmlResponse, which
 * parses that file and requests the next one; the last step merges the data, persists it and hides
 * the spinner. The countryData map and appContext are static, so code outside this activity can
 * reach them. A single progressDialog field holds whichever spinner or error dialog is showing, so
 * either can be closed the same way. Login results are written to and read from the MyPref shared
 * preferences.
 */
package com.zaltefen.aisroamingapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.loopj.android.http.AsyncHttpClient;
import com.zaltefen.config.Constants;
import com.zaltefen.config.XmlDataParser;
import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MainDashboard extends CustomTitleBar {

    private ImageView savingPackButton;
    private ImageView checkPackButton;
    private ImageView changePassButton;
    private ImageButton agreeButton;
    private ImageView serviceRateButton;
    String loginStatus;
    private TextView welcomeText;
    public int currentVersionCode;
    /**
     * Starts as STATE_OFFLINE and is replaced by each onStateChanged call.
     */
    int connectionState=STATE_OFFLINE;
    private Dialog progressDialog;
    boolean loginSuccess;
    String alertText;
    /**
     * Cleared by refreshLayout once the layout has been rebuilt.
     */
    boolean isFirstRun = true;
    boolean isChecking = false;
    public String packageName = "co.th.mimotech";
    public static Context appContext;

    /**
     * Keyed by section name. It counts as complete once it holds at least 36 keys (see
     * isCountryDataLoaded), and saveCountryData persists it as JSON.
     */
    public static HashMap<String, String[]> countryData = new HashMap<String, String[]>();

    /**
     * Used as the connect, response and retry timeout for both the XML downloads and the version
     * query. Retries are set to zero, so a single failure reaches the handler.
     */
    private int timeoutMillis = 10000;

    public static String token = null;

    private XmlDataParser xmlParser = new XmlDataParser();

    /**
     * Starts an asynchronous GET of the base URL plus the file name and returns at once with the
     * base URL, not the content. The handler receives both parts so that handleXmlResponse can
     * route the response by file name.
     */
    private String downloadXml(final String xmlUrl, final String fileName) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(timeoutMillis);
        client.setResponseTimeout(timeoutMillis);
        client.setMaxRetriesAndTimeout(0, timeoutMillis);

        client.get(xmlUrl+fileName, null, new DashboardResponseHandler(this, xmlUrl, fileName));
        return xmlUrl;
    }

    /**
     * Replaces any open dialog with an alert stored in the same progressDialog field, so a later
     * dismissProgressDialog closes it too. Status 0 or 403 gives the no-connection text and any
     * other code the generic text; handleXmlResponse passes 200 after a parse failure, so that
     * case shows the generic text.
     */
    void showErrorDialog(int statusCode){
        dismissProgressDialog();
        String errorMsg = "";
        if(statusCode==0 || statusCode==403){
            errorMsg = appContext.getResources().getString(R.string.alert_noconnection);
        }else{
            errorMsg = appContext.getResources().getString(R.string.status_049);
        }
        progressDialog = new Dialog(appContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(R.layout.custom_alert_login);
        TextView alertText = (TextView) progressDialog.findViewById(R.id.alertText_login);
        Typeface myTypeface = Typeface.createFromAsset(appContext.getAssets(), "db_helvethaicamon_x.ttf");
        alertText.setTypeface(myTypeface);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext.getResources().getDimension(R.dimen.text_size_alert));
        alertText.setText(errorMsg);

        Button acceptBtn = (Button) progressDialog.findViewById(R.id.acceptBtn_login);
        acceptBtn.setTypeface(myTypeface);
        acceptBtn.setOnClickListener(new DashboardErrorDismissListener(this));

        progressDialog.show();
    }

    /**
     * Each file's handler parses its sections and then requests the next file. The order is
     * CountryList, Country_State, Country_GMT, Daylight_Saving, Daylight_Saving_State. If parsing
     * throws in any of the first four steps, the chain stops there and, as for a failed download,
     * the error dialog replaces the progress dialog while no country data is loaded.
     */
    final void handleXmlResponse(final String xmlUrl,final String fileName,String xmlString){
        if(fileName.contains("CountryList.xml")) {
            try {
                xmlParser.parseXml("CountryList.xml", "countryNameTH", xmlString);
                xmlParser.parseXml("CountryList.xml", "countryCodesTH", xmlString);
                xmlParser.parseXml("CountryList.xml", "countryNameEN", xmlString);
                xmlParser.parseXml("CountryList.xml", "countryCodesEN", xmlString);

                downloadXml("https://roaming-service.example/apps/esr5/xml/", "Country_State.xml");

            } catch (Exception e) {
                e.printStackTrace();
                // The error appears only while the map has fewer than 36 keys. If an earlier
                // complete set was loaded, the failure is only logged and the old data stays in
                // use.
                if(!isCountryDataLoaded()) showErrorDialog(HttpStatus.SC_OK);
            }
        }else if(fileName.contains("Country_State.xml")) {
            try {
                xmlParser.parseXml("Country_State.xml", "stateNames", xmlString);
                xmlParser.parseXml("Country_State.xml", "stateValues", xmlString);
                xmlParser.parseXml("Country_State.xml", "countryCodes", xmlString);
                xmlParser.parseXml("Country_State.xml", "StateCodes", xmlString);
                xmlParser.parseXml("Country_State.xml", "GMTTimes", xmlString);

                downloadXml("https://roaming-service.example/apps/esr5/xml/", "Country_GMT.xml");

            } catch (Exception e) {
                e.printStackTrace();
                if(!isCountryDataLoaded()) showErrorDialog(HttpStatus.SC_OK);
            }

        }else if(fileName.contains("Country_GMT.xml")){
            try {
                xmlParser.parseXml("Country_GMT.xml", "gmtTimes", xmlString);
                xmlParser.parseXml("Country_GMT.xml", "countryCodes", xmlString);

                downloadXml("https://roaming-service.example/apps/esr5/xml/", "Daylight_Saving.xml");

            } catch (Exception e) {
                e.printStackTrace();
                if(!isCountryDataLoaded()) showErrorDialog(HttpStatus.SC_OK);
            }

        }else if(fileName.contains("Daylight_Saving.xml")){
            try {
                xmlParser.parseXml("Daylight_Saving.xml", "countryCodes", xmlString);
                xmlParser.parseXml("Daylight_Saving.xml", "start_date", xmlString);
                xmlParser.parseXml("Daylight_Saving.xml", "end_date", xmlString);

                downloadXml("https://roaming-service.example/apps/esr5/xml/", "Daylight_Saving_State.xml");

            } catch (Exception e) {
                e.printStackTrace();
                if(!isCountryDataLoaded()) showErrorDialog(HttpStatus.SC_OK);
            }

        }else if(fileName.contains("Daylight_Saving_State.xml")){
            try {
                xmlParser.parseXml("Daylight_Saving_State.xml", "countryCodes", xmlString);
                xmlParser.parseXml("Daylight_Saving_State.xml", "StateCodes", xmlString);
                xmlParser.parseXml("Daylight_Saving_State.xml", "stateNames", xmlString);
                xmlParser.parseXml("Daylight_Saving_State.xml", "stateValues", xmlString);
                xmlParser.parseXml("Daylight_Saving_State.xml", "start_date", xmlString);
                xmlParser.parseXml("Daylight_Saving_State.xml", "end_date", xmlString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the earlier steps, a parse failure here does not stop the chain: whatever was
            // parsed is still merged and saved, and the spinner is closed.
            mergeCountryData();
            saveCountryData();
            noop();

            dismissProgressDialog();
        }
    }



    /**
     * Returns true only for the exact string "000", the same success code fetchMsisdn checks. A
     * null status throws.
     */
    final boolean isStatusOk(String status){
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        if(status.equals("000")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The content view must be set before bindViews and setClickListeners look up their views.
     * refreshLayout calls this again, which rebuilds the layout and all its listeners.
     */
    private void initViews(){
        playEnterAnimation();
        setContentView(R.layout.activity_main_dashboard);

        loadLoginStatus();
        logPhoneNumber();
        bindViews();
        setClickListeners();
    }

    /**
     * Slides the content root in from the left over 200 ms and hides the back button on this
     * screen.
     */
    private void playEnterAnimation(){
        View v = findViewById(android.R.id.content);
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        a.setDuration(200);
        v.startAnimation(a);
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.INVISIBLE);
    }

    private void bindViews(){
        welcomeText = (TextView) findViewById(R.id.welcomeEng);
        agreeButton = (ImageButton) findViewById(R.id.agree_imagebtn);
        // The English welcome text is shown only when isThai is false.
        if (isThai) {
            welcomeText.setVisibility(View.GONE);
        }else {
            welcomeText.setVisibility(View.VISIBLE);
        }
        if(android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        savingPackButton = (ImageView) findViewById(R.id.savingpackBtn);
        serviceRateButton = (ImageView) findViewById(R.id.servicerateBtn);
        checkPackButton = (ImageView) findViewById(R.id.checkpackBtn);
        changePassButton = (ImageView) findViewById(R.id.changepassBtn);
    }

    private void setClickListeners(){
        savingPackButton.setOnClickListener(new SavingPackageClickListener(this));

        serviceRateButton.setOnClickListener(new ServiceRateClickListener(this));

        agreeButton.setOnClickListener(new AgreePageClickListener(this));

        checkPackButton.setOnClickListener(new CheckPackageButtonListener(this));

        changePassButton.setOnClickListener(new ChangeProfileButtonListener(this));
    }

    /**
     * status_login is written by fetchMsisdn on success. If it has never been stored, loginStatus
     * falls back to "error".
     */
    private void loadLoginStatus(){
        alertText = getResources().getString(R.string.alert_text);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        if(prefs.getString("status_login", null)!=null){
            loginStatus = prefs.getString("status_login",null);
        }else{
            loginStatus = "error";
        }
    }

    private void logPhoneNumber(){
        Log.d("test", "String = " + AppState.getPhoneNumber());
    }

    /**
     * Posts the channel and credentials to the MSISDN service and reads the response body right
     * after sendRequest returns; a send failure is only logged. The result is an empty map when
     * AppUtils.openHtmlLink returns true or the body has no XML declaration. It is null when
     * parsing yields no document, and otherwise it holds the six AIS fields.
     */
    final HashMap fetchMsisdn() {

        ServiceClient client = new ServiceClient();
        ApiRequest apiRequest = new ApiRequest(this);

        apiRequest.setUrl("https://roaming-service.example/services/msisdn/index.aspx");
        apiRequest.addParam("channel", "RoamingAPP");
        apiRequest.addParam("u", "YOUR_USERNAME");
        apiRequest.addParam("p", "YOUR_PASSWORD");

        try {
            client.sendRequest(HttpMethod.POST, apiRequest);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "error : " + e.getMessage());
        }

        HashMap resultMap = new HashMap();
        if(!AppUtils.openHtmlLink(this, apiRequest.getResponseBody())){
            String resultStr = apiRequest.getResponseBody();
            // Looks for an XML declaration anywhere in the trimmed, lower-cased body. A body
            // without one sets loginSuccess to false and returns the empty map.
            if (resultStr.toLowerCase().trim().indexOf("<?xml") == -1) {
                loginSuccess = false;
            } else {
                Document document = client.parseXml(resultStr);
                if (document == null) {
                    resultMap = null;
                } else {
                    Element docElement = (Element) document.getElementsByTagName("AIS").item(0);
                    resultMap.put("STATUS", client.getElementText(docElement, "STATUS"));
                    resultMap.put("DETAIL", client.getElementText(docElement, "DETAIL"));
                    resultMap.put("NWTYPE", client.getElementText(docElement, "NWTYPE"));
                    resultMap.put("MSISDN", client.getElementText(docElement, "MSISDN"));
                    resultMap.put("PORTALTID", client.getElementText(docElement, "PORTALTID"));
                    resultMap.put("EMAIL", client.getElementText(docElement, "EMAIL"));

                    if (((String) resultMap.get("STATUS")).equals("000")) {
                        String mobileNumber = (String) resultMap.get("MSISDN");
                        String msisdn = mobileNumber;
                        // A leading "66" is swapped for "0", so "66123" becomes "0123". A value of
                        // just "66" is kept unchanged because its length must exceed 2.
                        if (mobileNumber.length() > 2 && mobileNumber.substring(0, 2).equalsIgnoreCase("66"))
                            msisdn = '0' + mobileNumber.substring(2, mobileNumber.length());
                        String nwtype = (String) resultMap.get("NWTYPE");
                        if (nwtype.equals("3PE")) {}
                        else if (nwtype.equals("3PO")) {}

                        // Only a "000" status reaches this point. It commits the status, the
                        // normalised number, the network type and the email, and loadLoginStatus
                        // later reads status_login from the same file.
                        SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        preferences.putString("status_login", (String)resultMap.get("STATUS"));
                        preferences.putString("mobileUser", msisdn);
                        preferences.putString("nwtype", (String) resultMap.get("NWTYPE"));
                        preferences.putString("emailUser", (String) resultMap.get("EMAIL"));
                        preferences.commit();
                        loginSuccess = true;

                    } else {
                        loginSuccess = false;
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * Runs only when Constants.countryDataMode is 1. The spinner is shown only while the cached data is
     * incomplete, but the download chain starts every time.
     */
    final void loadCountryList(){
        if(Constants.countryDataMode==1){
            if(!isCountryDataLoaded()){
                showProgressDialog();
            }

            downloadXml("https://roaming-service.example/apps/esr5/xml/","CountryList.xml");
        }
    }

    /**
     * Closes any existing dialog first so that progressDialog refers to only one dialog. It builds
     * on appContext, which onCreate sets, so it must run after onCreate.
     */
    private void showProgressDialog(){
        dismissProgressDialog();
        progressDialog = new Dialog(appContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(R.layout.custom_process_dialog);
        ProgressBar progressBar = (ProgressBar)progressDialog.findViewById(R.id.progressBar1);

        progressDialog.show();

    }

    /**
     * The catch also covers the first call, when progressDialog is still null and dismiss throws a
     * NullPointerException.
     */
    final void dismissProgressDialog(){
        try{
            progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // stores every entry also under its key without the "tmp_" prefix
    private void mergeCountryData(){
        HashMap<String, String[]> tmpCountryData = new HashMap<String, String[]>();

        // For example, "tmp_GMTTimes" is kept and also stored as "GMTTimes" with the same array,
        // while a key without the prefix is simply put twice. If both "tmp_x" and "x" exist, the
        // value left under "x" depends on HashMap iteration order.
        for ( Map.Entry<String, String[]> entry : countryData.entrySet() ) {
            String key = entry.getKey();
            String[] val = entry.getValue();
            tmpCountryData.put(key, val);
            tmpCountryData.put(key.replace("tmp_",""), val);
        }
        // Copies back into the same static map object rather than reassigning it, so any reference
        // to countryData held elsewhere sees the merged keys.
        countryData.clear();
        countryData.putAll(tmpCountryData);
        tmpCountryData.clear();

        Log.d("","test mapCountryList:"+countryData.size());
    }

    /**
     * Serialises the whole map to JSON with Gson and commits it synchronously under the key
     * "configXmlModel", in the preferences file of the same name.
     */
    private void saveCountryData(){
        String gsonData = null;
        gsonData = new com.google.gson.Gson().toJson(countryData);
        SharedPreferences.Editor configData = appContext.getSharedPreferences("configXmlModel", MODE_PRIVATE).edit();
        configData.putString("configXmlModel", gsonData);
        configData.commit();
    }

    private void noop(){

    }

    /**
     * Returns true once the map holds at least 36 keys, counting both the tmp_ keys and the merged
     * keys; 35 keys reports not loaded. The result decides whether the spinner and the error
     * dialog appear.
     */
    final boolean isCountryDataLoaded(){
        noop();
        if(countryData!=null && countryData.size() >=36){
            return true;
        }
        return false;
    }

    //////////////////////////////////////////////// UPDATE VERSION ////////////////////////////////////////////////////

    public int parseVersionCode(String vName){
        // Weights the first dotted part by 10000 and the second by 100; later parts are parsed but
        // weighted 0, so "2.3.1" gives 20000 + 300 + 0 = 20300. An empty or null name gives 0. A
        // non-numeric part stops the loop with the sum so far, so "1.2.beta" gives 10200.
        int iVersion = 0;
        try{
            if(!vName.equals("")){
                String[] vNames = vName.split("\\.");
                Log.d("", "vNames count:"+vNames.length);

                if(vNames.length>0){
                    for(int i=0;i<vNames.length;i++){
                        int nameSizeMultiply = 0;
                        if(i==0){
                            nameSizeMultiply = 10000;
                        }else if(i==1){
                            nameSizeMultiply = 100;
                        }else{
                            nameSizeMultiply = 0;
                        }
                        iVersion += (nameSizeMultiply*Integer.parseInt(vNames[i]));
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        Log.d("", "test vNames iVersion:"+iVersion);
        return iVersion;
    }

    @Override
    void refreshLayout() {
        // Reloads the alert text and rebuilds the whole layout through initViews, marking that the
        // first run has passed.
        alertText = getResources().getString(R.string.alert_text);
        isFirstRun = false;
        initViews();
    }

    @Override
    void onStateChanged(int stateChanged, int lastState){
        // Only the new state is kept; lastState is ignored.
        this.connectionState = stateChanged;
    }

    /**
     * Reuses the shared AlertDialogs views. The accept button gets the skip label and
     * DismissAlertListener, while the cancel button gets the update label and RateAppListener.
     */
    public void showUpdateDialog(){
        String updateTitle = getResources().getString(R.string.msg_update_title);
        String txt_req_update = getResources().getString(R.string.msg_update_btn_update);
        String txt_skip_update = getResources().getString(R.string.msg_update_btn_skip);

        AlertDialogs.initAlertViews(MainDashboard.this, alertText, null);

        AlertDialogs.acceptButton.setText(txt_skip_update);
        AlertDialogs.cancelButton.setText(txt_req_update);
        AlertDialogs.alertText.setText(updateTitle);
        AlertDialogs.cancelButton.setOnClickListener(new RateAppListener(this));
        AlertDialogs.acceptButton.setOnClickListener(new DismissAlertListener(this));
        AlertDialogs.alertDialog.show();
    }

    /**
     * Runs only after MyApplication.onCreate has set isAppReady. currentVersionCode is computed
     * before the query starts and stays 0 if the package lookup fails. The store lookup for
     * packageName is answered asynchronously in VersionCheckHandler.
     */
    public void checkForUpdate(){

        if(MyApplication.isAppReady){

            currentVersionCode = 0;
            try {
                currentVersionCode = parseVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String marketApiUrl = "https://androidquery.appspot.com/api/market?app=";
            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(timeoutMillis);
            client.setResponseTimeout(timeoutMillis);
            client.setMaxRetriesAndTimeout(0, timeoutMillis);
            client.get(marketApiUrl + packageName, new VersionCheckHandler(this));
        }
    }


    @SuppressLint("NewApi") @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before appContext is assigned. Nothing in initViews reads appContext,
        // while the dialogs opened later from onResume do.
        initViews();
        this.appContext = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens an exit confirmation instead of closing the activity. ExitButtonListener goes
        // on the accept button, and the cancel button's listener receives this dialog instance.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Dialog dialog = new Dialog(MainDashboard.this);
            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert);
            TextView exitText = (TextView)dialog.findViewById(R.id.alertText);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
            exitText.setText(getResources().getString(R.string.exit_app));
            exitText.setTypeface(myTypeface);
            exitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

            Button acceptBtn = (Button)dialog.findViewById(R.id.acceptBtn);
            Button cancelBtn = (Button)dialog.findViewById(R.id.cancelBtn);
            cancelBtn.setTypeface(myTypeface);
            acceptBtn.setTypeface(myTypeface);
            acceptBtn.setOnClickListener(new ExitButtonListener(this));
            cancelBtn.setOnClickListener(new DashboardDismissListener(this, dialog));
            dialog.show();
            // consume the key so the activity stays open while the exit dialog is shown
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
        // hide keeps the shared dialog instance alive; onResume hides it again before the update
        // check runs.
        if(AlertDialogs.alertDialog!=null){
            AlertDialogs.alertDialog.hide();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(AlertDialogs.alertDialog!=null){
            AlertDialogs.alertDialog.hide();
        }

        // Both network steps restart on every resume, so returning to this screen repeats the
        // version query and the full XML download chain.
        checkForUpdate();
        loadCountryList();
    }

}
