/*
 * Shows a form with three spinners, for roaming country, customer type and package type, labelled
 * in Thai or English, with term text and a next button. onCreate reads the stored network type,
 * binds the views, fills the arrays and row lists through the load methods, builds the spinners,
 * and only then reads CountryCode and CustomerInd from the intent extras. refreshLayout rebuilds
 * all three adapters for the current language and selects the positions that countryCode,
 * customerInd and packageIndex point at, then resets the label text. The load methods must run
 * before the setup methods and refreshLayout, since both build adapters from the arrays the
 * loaders fill. Spinner and button events go to separate listener classes that are given this
 * activity.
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
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.config.Constants;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.controller.utils.TextViewEx;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides refreshLayout and onStateChanged from CustomTitleBar.
 */
public class SavingPackage extends CustomTitleBar {



    /**
     * Bound in onCreate and given their text there and again in refreshLayout.
     */
    TextView headerView;
    TextView roamingCountryLabel;
    TextView customerTypeLabel;
    TextView packageTypeLabel;
    TextView termText;
    /**
     * These TextViewEx fields get bold font and justified text with a "TH" or "EN" tag in
     * onCreate.
     */
    TextViewEx detailTerm1;
    TextViewEx detailTerm2;
    TextViewEx label1;
    TextViewEx label2;
    Button nextButton;


    /**
     * Read from "MyPref" key "nwtype", defaulting to the empty string; it picks the 3G, 2G or full
     * customer-type list and the default customer index.
     */
    String networkType;
    /**
     * Set only by loadResults, from the parsed customer and service strings.
     */
    CustomerType selectedCustomerType;
    ServiceType selectedServiceType;


    /**
     * Each name array lines up by index with its code array, so a spinner position selects the
     * code at the same index.
     */
    String[] countryNamesTh;
    String[] countryCodesTh;
    String[] customerTypesTh;
    String[] customerTypeCodes;
    String[] packageTypesTh;
    String[] packageTypeCodes;
    String[] countryNamesEn;
    String[] countryCodesEn;
    String[] customerTypesEn;
    String[] packageTypesEn;
    /**
     * The 3G and 2G customer lists are only used to build the customer spinner, never to build
     * customerRows.
     */
    String[] customerTypesTh3g;
    String[] customerTypesTh2g;
    String[] customerTypesEn3g;
    String[] customerTypesEn2g;
    String[] customerTypeCodes3g;
    /**
     * Shared by every spinner setup and by refreshLayout; each step overwrites it, so afterwards
     * it holds only the last adapter built.
     */
    ArrayAdapter adapter;

    /**
     * Scratch row used by all three loaders; each loop iteration assigns a new HashMap, so no two
     * stored rows share a map.
     */
    HashMap currentRow = new HashMap();
    /**
     * Filled by loadCountries with one row per index of countryCodesTh, keyed "countryname" and
     * "countrycode"; the Thai and English lists line up by position.
     */
    ArrayList countryRowsTh = new ArrayList();
    ArrayList countryRowsEn = new ArrayList();

    ArrayList customerRows = new ArrayList();
    ArrayList packageRows = new ArrayList();

    String selectedCountryName;
    String selectedCustomerTypeName;
    String selectedPackageTypeName;
    /**
     * "0", like null or the empty string, means no country is chosen, and refreshLayout then
     * selects position 0.
     */
    String countryCode = "0";
    /**
     * Customer position kept as a string; refreshLayout parses it with Integer.parseInt, so it
     * must hold a decimal integer or a NumberFormatException is thrown.
     */
    String customerInd = "0";
    /**
     * Used directly as the package spinner position in refreshLayout after Integer.parseInt.
     */
    String packageIndex = "0";

	/* For showing alert */
    void showAlert(String vString) {
        // Builds a modal-style alert from the custom_alert_login layout; a touch outside does not
        // close it.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // A fully transparent window background means only the custom layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_login);
        TextView t = (TextView) dialog.findViewById(R.id.alertText_login);
        // The font is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
        t.setTypeface(tf);
        // getDimension already returns pixels for the current density, so the pixel unit keeps the
        // size from being scaled a second time.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_alert));
        t.setText(vString);
        Button dialogButton = (Button) dialog.findViewById(R.id.acceptBtn_login);
        dialogButton.setTypeface(tf);
        // The accept button's listener receives the dialog so it can dismiss it.
        dialogButton.setOnClickListener(new SavingPackageDialogDismissListener(this,dialog));
        dialog.show();
    }


    private void loadCountries(){
        //*** loading the countries ***
        ArrayList countryCodesArr = new ArrayList();
        // Local lists that grow alongside the loop index, so get(i) in the loop returns the
        // element just added.
        ArrayList countryNamesArr = new ArrayList();

        // When Constants.countryDataMode is 1, the arrays come from MainDashboard.countryData.
        // Otherwise they come from the bundled string-array resources.
        if (Constants.countryDataMode == 1) {
            countryNamesTh = (String[]) MainDashboard.countryData.get("countrynameth");
            countryCodesTh = (String[]) MainDashboard.countryData.get("countrycodeth");
        }
        else {
            countryNamesTh = getResources().getStringArray(R.array.countrynameth);
            countryCodesTh = getResources().getStringArray(R.array.countrycodeth);
        }
        // Despite their names, these two lists collect the English names and codes in the second
        // loop.
        ArrayList countryCodesThArr = new ArrayList();
        ArrayList countryNamesThArr = new ArrayList();

        if (Constants.countryDataMode == 1) {
            countryNamesEn = (String[]) MainDashboard.countryData.get("countryNameEN");
            countryCodesEn = (String[]) MainDashboard.countryData.get("countryCodesEN");
        }
        else {
            countryNamesEn = getResources().getStringArray(R.array.countryNameEN);
            countryCodesEn = getResources().getStringArray(R.array.countryCodesEN);
        }



        //*** set in Hashmap for the countries ***


        for (int i = 0; i < countryCodesTh.length; i++)

        {
            // Rows are appended, not replaced, so each call adds a full set of rows again;
            // onCreate calls this once.
            currentRow = new HashMap();
            countryNamesArr.add(countryNamesTh[i]);
            countryCodesArr.add(countryCodesTh[i]);
            currentRow.put("countryname",countryNamesArr.get(i));
            currentRow.put("countrycode",countryCodesArr.get(i));
            countryRowsTh.add(currentRow);


        }

        // Builds the English rows with the same indices as the Thai rows, so both row lists hold
        // countryCodesTh.length rows.
        for (int j = 0; j < countryCodesTh.length; j++)

        {
            currentRow = new HashMap();
            countryNamesThArr.add(countryNamesEn[j]);
            countryCodesThArr.add(countryCodesEn[j]);
            currentRow.put("countryname",countryNamesThArr.get(j));
            currentRow.put("countrycode",countryCodesThArr.get(j));
            countryRowsEn.add(currentRow);


        }


    }


    private void loadCustomerTypes(){

        //*** loading customer types ***
        customerTypesTh = getResources().getStringArray(R.array.customerTypeTH);
        // customerRows pairs the Thai names with these base codes by index; the EN, 3G and 2G
        // arrays below are only kept for the spinners.
        customerTypeCodes = getResources().getStringArray(R.array.customerTypeCode);

        //*** loading customer types ***
        ArrayList customerTypeCodesArr = new ArrayList();
        ArrayList customerTypesArr = new ArrayList();

        customerTypesEn3g = getResources().getStringArray(R.array.customerTypeEN3G);
        customerTypesEn2g = getResources().getStringArray(R.array.customerTypeEN2G);
        customerTypesTh3g = getResources().getStringArray(R.array.customerTypeTH3G);
        customerTypesTh2g = getResources().getStringArray(R.array.customerTypeTH2G);
        customerTypeCodes3g = getResources().getStringArray(R.array.customerTypeCode3G);
        customerTypesEn = getResources().getStringArray(R.array.customerTypeEN);



        //*** set in Hashmap for the customer ***

        for (int k = 0; k < customerTypeCodes.length; k++)

        {
            // Example: index 0 produces the row {"customername": customerTypesTh[0],
            // "customercode": customerTypeCodes[0]}.
            currentRow = new HashMap();
            customerTypesArr.add(customerTypesTh[k]);
            customerTypeCodesArr.add(customerTypeCodes[k]);
            currentRow.put("customername",customerTypesArr.get(k));
            currentRow.put("customercode",customerTypeCodesArr.get(k));
            customerRows.add(currentRow);
        }

    }


    private void loadPackageTypes(){
        //*** loading package types ***
        packageTypesTh = getResources().getStringArray(R.array.packageTypeTH);
        // packageTypesTh and packageTypesEn are expected to line up with packageTypeCodes, as the
        // loop below reads packageTypesTh at each code index.
        packageTypeCodes = getResources().getStringArray(R.array.packageTypeCode);

        packageTypesEn = getResources().getStringArray(R.array.packageTypeEN);

        //*** loading package types ***
        ArrayList packageTypeCodesArr = new ArrayList();
        ArrayList packageTypesArr = new ArrayList();

        //*** set in Hashmap for the package ***

        for (int z = 0; z < packageTypeCodes.length; z++)

        {
            // Package rows use the keys "packagename" and "packagecode".
            currentRow = new HashMap();
            packageTypesArr.add(packageTypesTh[z]);
            packageTypeCodesArr.add(packageTypeCodes[z]);
            currentRow.put("packagename",packageTypesArr.get(z));
            currentRow.put("packagecode",packageTypeCodesArr.get(z));
            packageRows.add(currentRow);
        }

    }


    /**
     * Builds the country spinner from the name array of the current language; its position is
     * later matched to countryRowsTh or countryRowsEn by index.
     */
    private void setupCountrySpinner(){
        Spinner spinner = (Spinner) findViewById(R.id.countryBtn);
        //setting adapters (country list box)

        if (SavingPackage.isThai)
            adapter = new ArrayAdapter(this, R.layout.spinner_item , countryNamesTh);


        else adapter = new ArrayAdapter(this, R.layout.spinner_item, countryNamesEn);

        // The closed spinner uses the app's spinner_item layout, while the open list uses the
        // platform's standard dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //setting the above adapter (country list box)
        spinner.setAdapter(adapter);
        // The listener is given both this activity and the spinner.
        spinner.setOnItemSelectedListener(new SavingPackageCountrySpinnerListener(this,spinner));
    }


    /**
     * Network types "3PO" and "3PE" use the 3G lists, and "PO", "PE", "GSM" and "O2C" use the 2G
     * lists. Any other value, including the empty one of no stored network type, uses the full
     * lists.
     */
    private void setupCustomerSpinner(){
        // Called after loadCustomerTypes, since it reads the customer arrays that method fills.
        Spinner spinner = (Spinner) findViewById(R.id.customerBtn);

        // With a null type no adapter or listener is set; onCreate reads the preference with an
        // empty-string default, so the full lists are used instead.
        if (networkType!=null) {

            if (networkType.equalsIgnoreCase("3PO") || networkType.equalsIgnoreCase("3PE")) {
                if (SavingPackage.isThai)
                    adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesTh3g);
                else adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesEn3g);
            } else if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE") || networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {
                if (SavingPackage.isThai) adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesTh2g);
                else adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesEn2g);
            } else {
                if (SavingPackage.isThai) adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesTh);
                else adapter = new ArrayAdapter(this, R.layout.spinner_item, customerTypesEn);
            }

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //setting the above adapter (customer list box)
            spinner.setAdapter(adapter);
            // The selection handler for this spinner is CustomerTypeSpinnerListener.
            spinner.setOnItemSelectedListener(new CustomerTypeSpinnerListener(this, spinner));
        }
    }


    /**
     * The package spinner shows packageTypesTh or packageTypesEn by language, with positions
     * matching packageTypeCodes.
     */
    private void setupPackageSpinner(){
        Spinner spinner = (Spinner) findViewById(R.id.packageBtn);
        if (SavingPackage.isThai)
            adapter = new ArrayAdapter(this, R.layout.spinner_item , packageTypesTh);
        else adapter = new ArrayAdapter(this, R.layout.spinner_item, packageTypesEn);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //setting the above adapter 	(package list box)
        spinner.setAdapter(adapter);
        // The selection handler for this spinner is PackageTypeSpinnerListener.
        spinner.setOnItemSelectedListener(new PackageTypeSpinnerListener(this, spinner));
    }


    private void setupNextButton(){
        // Event handler for next button
        Button nextBtn = (Button) findViewById(R.id.nextActivity);
        // The search listener gets this activity so it can read the chosen values from it.
        nextBtn.setOnClickListener(new SearchClickListener(this));
    }




    /**
     * Rebuilds all three spinners for the current language and restores their selections from
     * countryCode, customerInd and packageIndex, then resets the label text from resources.
     */
    @Override
    void refreshLayout() {

        // Setting a new adapter clears the spinner's old selection, so each spinner is given its
        // position again after its adapter is set.
        Spinner country = (Spinner) findViewById(R.id.countryBtn);

        //if language is THAI
        if (SavingPackage.isThai)
            adapter = new ArrayAdapter(this, R.layout.spinner_item , countryNamesTh);
        else adapter = new ArrayAdapter(this, R.layout.spinner_item , countryNamesEn);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //setting the above adapter (country list box)
        country.setAdapter(adapter);

        // Position 0 is kept when countryCode is unset or matches no row.
        int countryIndexN = 0;

        if(!(countryCode==null || countryCode.equals("") || countryCode.equals("0")))
        {

            // Both row lists hold the same number of rows, so the English size bounds the search
            // in either language.
            for (int i = 0; i < countryRowsEn.size(); i++)
            {
                // The row list is chosen by language; as the lists line up by position, a match at
                // row i selects position i in the spinner, and only the first match counts.
                if (SavingPackage.isThai ? countryCode.equals(((HashMap) countryRowsTh.get(i)).get("countrycode")) :
                        countryCode.equals(((HashMap) countryRowsEn.get(i)).get("countrycode")))
                {
                    countryIndexN = i;
                    break;
                }
            }

        }


        country.setSelection(countryIndexN);

        // Reset customer type
        Spinner customer = (Spinner) findViewById(R.id.customerBtn);

        // As in setupCustomerSpinner, "O2C" also picks the 2G lists here.
        if (networkType.equalsIgnoreCase("3PO") || networkType.equalsIgnoreCase("3PE")) {
            // Uses the same list choice as setupCustomerSpinner, by network type and language;
            // here networkType is dereferenced without a null check.
            if (SavingPackage.isThai)
                adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesTh3g);
            else adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesEn3g);
        }
        else if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE") || networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {
            if (SavingPackage.isThai) adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesTh2g);
            else adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesEn2g);
        }
        else {
            if (SavingPackage.isThai) adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesTh);
            else adapter = new ArrayAdapter(this, R.layout.spinner_item , customerTypesEn);
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //setting the above adapter (customer list box)
        customer.setAdapter(adapter);

        // Position for the customer spinner, worked out from networkType and customerInd below.
        int customerType = 0;

        // Integer.parseInt throws NumberFormatException if customerInd is not a decimal integer.
        int customerInt = Integer.parseInt(customerInd);

        // 2G types shift the index down by two: customerInd "3" gives position 1, while "0" stays
        // at position 0.
        if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE") || networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {
            if(customerInt!=0)
                customerType = customerInt-2;
        }
        else
        {
            // For other types, "3PO" always gives 1 and "3PE" gives 2 whatever customerInd holds;
            // any remaining type, such as the empty one, uses customerInd directly, so "2" gives
            // position 2.
            if (networkType.equalsIgnoreCase("3PO"))
                customerType = 1;
            else if (networkType.equalsIgnoreCase("3PE"))
                customerType = 2;
            else if (networkType.equalsIgnoreCase("GSM"))
                customerType = 3;
            else if (networkType.equalsIgnoreCase("O2C"))
                customerType = 4;
            else
                customerType = Integer.parseInt(customerInd);
        }
        // The position must be within the bounds of the adapter just set, which is the 3G, 2G or
        // full list chosen above.
        customer.setSelection(customerType);

        Spinner packagetype = (Spinner) findViewById(R.id.packageBtn);

        //setting adapter
        //if language is THAI
        if (SavingPackage.isThai)
            adapter = new ArrayAdapter(this, R.layout.spinner_item , packageTypesTh);
        else adapter = new ArrayAdapter(this, R.layout.spinner_item , packageTypesEn);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //setting the above adapter (package list box)
        packagetype.setAdapter(adapter);

        // packageIndex is parsed the same way as customerInd and used as the package position
        // without any change.
        int packindex = Integer.parseInt(packageIndex);


        packagetype.setSelection(packindex);


        // Label text is read from resources again, so the labels show the strings for the current
        // configuration.
        headerView.setText(getResources().getString(R.string.headerSavingpackage));
        roamingCountryLabel.setText(getResources().getString(R.string.roamingCountry));
        customerTypeLabel.setText(getResources().getString(R.string.customerType));
        packageTypeLabel.setText(getResources().getString(R.string.packageType));
        termText.setText(getResources().getString(R.string.termTxtSavingpackage));
        detailTerm1.setText(getResources().getString(R.string.detailterm1Savingpackage));
        detailTerm2.setText(getResources().getString(R.string.detailterm2Savingpackage));
        nextButton.setText(getResources().getString(R.string.nextbtnSavingpack));


    }


    /**
     * Takes no action on state changes for this screen.
     */
    @Override
    void onStateChanged(int stateChanged, int lastState) {
    }

    /**
     * Converts the raw customer and service strings into typed values through AppUtils and keeps
     * them in selectedCustomerType and selectedServiceType.
     */
    public void loadResults(String strCustInd, String strServiceType) {
        selectedCustomerType = AppUtils.parseCustomerType(strCustInd);
        selectedServiceType = AppUtils.parseServiceType(strServiceType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_saving_package);

        Typeface font;

        // Loaded once here and applied to the bold text views and the next button.
        font = Typeface.createFromAsset(getAssets(),"db_helvethaicamon_x.ttf");

        // An absent "nwtype" is read as the empty string, as VideoAisRoamingApp stores it.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        networkType = pref.getString("nwtype", "");

        // The label views are bound here so refreshLayout can later set their text.
        headerView = (TextView) findViewById(R.id.textView1);
        roamingCountryLabel = (TextView) findViewById(R.id.textView2);
        customerTypeLabel = (TextView) findViewById(R.id.textView3);
        packageTypeLabel = (TextView) findViewById(R.id.textView4);
        termText = (TextView) findViewById(R.id.textView6);
        detailTerm1 = (TextViewEx) findViewById(R.id.textView7);
        detailTerm2 = (TextViewEx) findViewById(R.id.textView10);
        nextButton = (Button) findViewById(R.id.nextActivity);
        label1 = (TextViewEx) findViewById(R.id.textView8);
        label2 = (TextViewEx) findViewById(R.id.textView9);



        headerView.setText(getResources().getString(R.string.headerSavingpackage));
        roamingCountryLabel.setText(getResources().getString(R.string.roamingCountry));
        customerTypeLabel.setText(getResources().getString(R.string.customerType));
        packageTypeLabel.setText(getResources().getString(R.string.packageType));
        termText.setText(getResources().getString(R.string.termTxtSavingpackage));
        // Only the TextViewEx fields and the next button get the asset font; the plain labels keep
        // their layout font.
        detailTerm1.setTypeface(font, Typeface.BOLD);

        detailTerm2.setTypeface(font, Typeface.BOLD);
        label1.setTypeface(font, Typeface.BOLD);
        label2.setTypeface(font, Typeface.BOLD);

        // The numbering labels are always justified with the "TH" tag, whatever the language.
        label1.setTextJustified("1)", true,"TH");
        label2.setTextJustified("2)", true,"TH");

        // The term text is justified with "TH" or "EN" to match the current language.
        if (SavingPackage.isThai)
            detailTerm1.setTextJustified(getResources().getString(R.string.detailterm1Savingpackage), true, "TH");
        else detailTerm1.setTextJustified(getResources().getString(R.string.detailterm1Savingpackage), true, "EN");

        if (SavingPackage.isThai)
            detailTerm2.setTextJustified(getResources().getString(R.string.detailterm2Savingpackage), true, "TH");
        else detailTerm2.setTextJustified(getResources().getString(R.string.detailterm2Savingpackage), true, "EN");

        nextButton.setText(getResources().getString(R.string.nextbtnSavingpack));
        nextButton.setTypeface(font);


        // The back arrow in the title bar is shown on this screen.
        ImageView back = (ImageView) findViewById(R.id.btnBack);
        back.setVisibility(View.VISIBLE);

        //To show content based on language
        loadCountries();

        // The loaders must finish before the spinner setup calls that follow, which read the
        // arrays they fill.
        loadCustomerTypes();

        loadPackageTypes();

        // The spinners are built before the extras are read, so their selections from countryCode
        // and customerInd are applied only in refreshLayout.
        setupCountrySpinner();

        setupCustomerSpinner();

        setupPackageSpinner();

        setupNextButton();


        //read the intent extras
        Intent intent = getIntent();
        // The extras bundle and both string keys are read without null checks; an empty string
        // keeps the default "0".
        Bundle savePackageBundle = intent.getExtras();
        String strCountry = savePackageBundle.getString("CountryCode");
        String strCustInd = savePackageBundle.getString("CustomerInd");
        // The comparison ignores case, but it only matters for the empty string, which keeps
        // countryCode at "0".
        if(!(strCountry.equalsIgnoreCase(""))) countryCode = strCountry;

        Log.d("StringstrCustInd",""+strCustInd);
        // An empty CustomerInd is replaced by a default taken from the network type: "3PO" gives
        // "1", "3PE" "2", "GSM" "3" and "O2C" "4", and any other type keeps "0".
        if(!(strCustInd.equalsIgnoreCase(""))) customerInd = strCustInd;
        else
        {
            if(networkType.equalsIgnoreCase("3PO"))
                customerInd = "1";
            else if(networkType.equalsIgnoreCase("3PE"))
                customerInd = "2";
            else if(networkType.equalsIgnoreCase("GSM"))
                customerInd = "3";
            else if(networkType.equalsIgnoreCase("O2C"))
                customerInd = "4";

        }

    }


}
