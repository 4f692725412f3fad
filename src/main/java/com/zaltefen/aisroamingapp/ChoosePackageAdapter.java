/*
 * Binds a list of roaming packages to rows that show the name, rate and coverage, with a detail
 * link, a subscribe button and a radio button for choosing one package. Every row comes from one
 * tablet layout that has a terms header and a footer, shown or hidden by the row's position. The
 * header text is refilled from row 0's data on every bind. The adapter holds the selection state
 * (position, radio and package): PackageSelectListener writes it and the subscribe listener reads
 * it, checking hasSelectedPackage before openSubscribeScreen. The navigation methods start
 * activities and pass the package and customer context as intent extras.
 */
package com.zaltefen.aisroamingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.http.ConfigFlags;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.MessageDialog;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.controller.utils.TextViewEx;

// Custom adapter for list view
public class ChoosePackageAdapter extends BaseAdapter 
{
	/**
	 * Source of rows; getCount, getView and bindHeader all read its getRoamingDetails() list.
	 */
	private com.zaltefen.model.list.RoamingDetailsList packageCollection;
	private LayoutInflater inflater = null;
	private TextView termTitle;
	private TextViewEx detailTerm1;
	private TextViewEx detailTerm2;
	Activity activity;
	/**
	 * -1 means no row has been chosen. PackageSelectListener sets it, and getView compares it with
	 * each position to restore the radio state on recycled views.
	 */
	int selectedPosition = -1;
	/**
	 * The radio button clicked last, kept so PackageSelectListener can uncheck it when another row
	 * is chosen.
	 */
	RadioButton selectedRadio;
	com.zaltefen.model.RoamingDetails defaultPackage;
	/**
	 * Stays null until a radio is clicked; hasSelectedPackage uses null to decide whether to show
	 * the alert.
	 */
	com.zaltefen.model.RoamingDetails selectedPackage;
	/**
	 * Used by the click listeners to show an error message when navigation throws.
	 */
	final MessageDialog alertHelper = new MessageDialog();
	/**
	 * countryCode, systemType, packageType and language are copied into intents by the navigation
	 * methods, and the listeners in this package read them directly.
	 */
	String countryCode;
	CustomerType systemType;
	ServiceType packageType;
	Language language;
	private String portalId;
	
	public ChoosePackageAdapter(Activity a, String portalId, String ccode, CustomerType sType, 
			ServiceType pkgType, com.zaltefen.model.list.RoamingDetailsList d, Language lang) 
	{
		activity = a;
		packageCollection = d;
		defaultPackage = new com.zaltefen.model.RoamingDetails();
		countryCode = ccode; 
		this.portalId = portalId; 
		language = lang;
		systemType = sType;
		packageType = pkgType;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return packageCollection.getRoamingDetails().size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOT = 2;
	private static final int TYPE_TOTAL = 3; // HEADER AND FOOT
	@Override
	public int getViewTypeCount() 
	{
		return 4;
	}
	
	@Override
    public int getItemViewType(int position) {
    	int type = -1;
       
    	// Example: one package gives TYPE_TOTAL (header and footer both shown); three packages
    	// give header, item, foot.
    	if(position == 0 && position != packageCollection.getRoamingDetails().size()-1)
    		type = TYPE_HEADER;
        else if(position == 0 && position == packageCollection.getRoamingDetails().size() - 1)
        	type = TYPE_TOTAL;
        else if(position == packageCollection.getRoamingDetails().size() - 1)
        	type = TYPE_FOOT;
        else
        	type = TYPE_ITEM;
    	
    	return type;
    }
  
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        // A view is reused when one is offered; visibility and listeners are reset on every call
        // below, so a recycled row takes on its new position.
        if(convertView == null)
        	convertView = inflater.inflate(R.layout.activity_choosepakage_tablet_list, parent, false);
        
        // Runs for every row and reads row 0, so an empty collection would throw here if a row
        // were ever bound.
        bindHeader(convertView);
        
        int type = getItemViewType(position);
        MyTextView name = (MyTextView) convertView.findViewById(R.id.txtPackageName);
        MyTextView rate = (MyTextView) convertView.findViewById(R.id.txtRate);
        MyTextView coverageText = (MyTextView) convertView.findViewById(R.id.txtDetail1);
        MyTextView detailLink = (MyTextView) convertView.findViewById(R.id.txtDetail2);
        Button button = (Button) convertView.findViewById(R.id.nextActivity);
        // The font is created from assets on each bind.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "db_helvethaicamon_x.ttf");
        button.setTypeface(tf);
        
        ImageView image = (ImageView) convertView.findViewById(R.id.btnMore);
        
        LinearLayout headerTB = (LinearLayout) convertView.findViewById(R.id.headerTB);
        LinearLayout footerTB = (LinearLayout) convertView.findViewById(R.id.footerSubscribed);
        
        // Both sections are set on every bind, so a recycled row's header and footer match its
        // current position.
        if (type == TYPE_HEADER) 
        {
        	//setHeader
            headerTB.setVisibility(View.VISIBLE);
            footerTB.setVisibility(View.GONE);

    	}
        
        if (type == TYPE_ITEM) 
    	{
            headerTB.setVisibility(View.GONE);
            footerTB.setVisibility(View.GONE);

    	}
    	
        if (type == TYPE_FOOT) 
		{
        	//setFooter
            headerTB.setVisibility(View.GONE);
            footerTB.setVisibility(View.VISIBLE);
	
		}
		
		if(type == TYPE_TOTAL)
		{
		
			headerTB.setVisibility(View.VISIBLE);
            footerTB.setVisibility(View.VISIBLE);

		}

        
        com.zaltefen.model.RoamingDetails item = packageCollection.getRoamingDetails().get(position);
        
        String packageName = item.getPackageName(); 
        
        
        // getDiscount must not return null; an empty string means no discount, and the plain name
        // is shown.
        if(!item.getDiscount().equalsIgnoreCase(""))
        {
	        // the discount between the "@@" markers is shown in the discount colour
	        String plainText = packageName + " @@" + item.getDiscount() + "@@";
	        SpannableStringBuilder cs = new SpannableStringBuilder();
	        // Example: name "Asia Pack" with discount "20% off" gives "Asia Pack @@20% off@@",
	        // which splits into "Asia Pack " and "20% off" because the trailing empty string is
	        // dropped, so contents[1] is the discount. If the name itself contains "@@",
	        // contents[1] is a piece of the name instead.
	        String[] contents = plainText.split("@@");
	
	 
	        for(int i = 0; i < contents.length; i++) {
	            // The match is by text, not by index: any segment equal to the discount text is
	            // coloured as a discount, even the package name.
	            if(contents[i].equals(contents[1])) {
	                String tmpStr = contents[i];
	                SpannableString str = new SpannableString(tmpStr);
	                str.setSpan( new ForegroundColorSpan(activity.getResources().getColor(R.color.textDiscount)),0, tmpStr.length(), 0 );
	                cs.append(str);
	            	// setText runs after each segment, so the text left showing comes from the
	            	// last call, which has the full builder.
	            	name.setText(cs, TextView.BufferType.SPANNABLE);
	            } else {
	                String tmpStr = contents[i];
	                SpannableString str = new SpannableString(tmpStr);
	                str.setSpan( new ForegroundColorSpan(activity.getResources().getColor(R.color.textBlack)),0, tmpStr.length(), 0 );
	                cs.append(str);
	            	name.setText(cs, TextView.BufferType.SPANNABLE);
	            }
	        }
        }
        else
        {
        	name.setText(item.getPackageName());
        }
        
       
        
        rate.setText(item.getRate());
        coverageText.setText(item.getCoverage());
        // New listeners are attached on every bind, so a recycled view acts on its current item
        // and position.
        detailLink.setOnClickListener(new PackageDetailListener(this, item));
        button.setOnClickListener(new ChoosePackageSubscribeClickListener(this));
        image.setOnClickListener(new PackageMoreClickListener(this, item));
        // A new holder is made on each bind; only its radioButton is filled in, and its tag is set
        // to an empty string.
        PackageViewHolder holder = new PackageViewHolder(this);
        holder.tag = "";
        holder.radioButton = (RadioButton) convertView.findViewById(R.id.rdoSel);
        convertView.setTag(holder);
        
		holder.radioButton.setOnClickListener(new PackageSelectListener(this, item, position));
        
        // The checked state is restored from selectedPosition because a recycled radio may still
        // show another row's state. For the selected row, selectedRadio moves to this view's radio
        // only if it was already non-null, so the listener later unchecks the radio that is
        // actually on screen.
        if (selectedPosition != position) 
        {
    		holder.radioButton.setChecked(false);
    	} 
    	else 
    	{
    		holder.radioButton.setChecked(true);
    		if(selectedRadio != null)
    			if(holder.radioButton != selectedRadio)
    				selectedRadio = holder.radioButton;	
    	}
    

        return convertView;
	}
	
	/**
	 * Fills the terms header and the information date for every row, even when the header is
	 * hidden. The header views are stored in fields, so they refer to the views of the most
	 * recently bound row.
	 */
	private void bindHeader(View convertView) 
	{
		termTitle = (TextView) convertView.findViewById(R.id.textView6);
        detailTerm1 = (TextViewEx) convertView.findViewById(R.id.textView7);
        detailTerm2 = (TextViewEx) convertView.findViewById(R.id.textView10);
        MyTextView inforDate = (MyTextView) convertView.findViewById(R.id.textview_infor_date);
        
        Typeface dbHelvethaicaXTF = Typeface.createFromAsset(activity.getAssets(), "db_helvethaicamon_x.ttf");
        detailTerm1.setTypeface(dbHelvethaicaXTF, Typeface.BOLD);
        detailTerm2.setTypeface(dbHelvethaicaXTF, Typeface.BOLD);
        
        com.zaltefen.model.RoamingDetails item = packageCollection.getRoamingDetails().get(0);
        
        // The date shown is formatted from row 0's last update.
        inforDate.setText(String.format(
        	activity.getResources().getString(R.string.choose_pack_tablet_package_information_date), 
        		RoamingDateUtils.formatDisplayDate(activity, item.getLastUpdate(), language)));
    	
		termTitle.setText(activity.getResources().getString(
				 R.string.termTxtSavingpackage));
		// Both term texts are justified with "TH" whatever the adapter's language is.
		detailTerm1.setTextJustified(activity.getResources().getString(
				R.string.detailterm1Savingpackage), true,"TH"); 
		detailTerm2.setTextJustified(activity.getResources().getString(
				R.string.detailterm2Savingpackage),true,"TH");
	}
	
	/**
	 * Starts PackageDetail for one package; this method sends the country under "CountryID", while
	 * openSubscribeScreen uses "CountryCode".
	 */
	final void openPackageDetail(CustomerType sysType, ServiceType packType, com.zaltefen.model.RoamingDetails data, Language lang, String countryCode)
	{
		Intent selectedIntent = new Intent(activity, PackageDetail.class);
		selectedIntent.putExtra("SysType", sysType);
		selectedIntent.putExtra("PackageType", packType);
		selectedIntent.putExtra("PackageData", data);
		selectedIntent.putExtra("CountryID", countryCode);
		selectedIntent.putExtra("Lang", lang);
		
		activity.startActivity(selectedIntent);
	}
	
	final void setSelectedPackage(com.zaltefen.model.RoamingDetails data)
	{
		selectedPackage = data;
	}
	
	/**
	 * Returns true once a package has been chosen. Otherwise it shows a one-button alert, which
	 * AlertDismissListener closes, and returns false so the caller does not navigate.
	 */
	final boolean hasSelectedPackage()
	{
		if(selectedPackage == null)
		{
			final Dialog dialog = new Dialog(activity);
			dialog.setCanceledOnTouchOutside(false);
			// Fully transparent window background, so only the custom layout's own drawing is
			// visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			
			// The platform requires window features to be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_alert_login);
			
			TextView txt = (TextView) dialog.findViewById(R.id.alertText_login);
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "db_helvethaicamon_x.ttf");
			txt.setTypeface(font);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_alert));
			txt.setText(activity.getResources().getString(R.string.savingpackage_alert));
			
			Button btn = (Button) dialog.findViewById(R.id.acceptBtn_login);
			btn.setText(activity.getResources().getString(R.string.btn_accept));
			btn.setOnClickListener(new AlertDismissListener(this, dialog));
			
			dialog.show();
			
			return false;
		}	
		
		return true;
	}
	
	final void openSubscribeScreen(CustomerType sysType, ServiceType packType, com.zaltefen.model.RoamingDetails data, Language lang, String countryCode)
	{
		Intent selectedIntent = null;
		// When prepaidDateMode is 1, every customer type goes to ChooseDateTimeSubscribe. Otherwise
		// only prepaid 2G and 3G go to ConfirmSubscribe.
		if(ConfigFlags.prepaidDateMode == 1){
			selectedIntent = new Intent(activity, ChooseDateTimeSubscribe.class);
		}
		else{
			if(sysType == CustomerType.PrePaid_2G || sysType == CustomerType.PrePaid_3G)
				selectedIntent = new Intent(activity, ConfirmSubscribe.class);
			else
				selectedIntent = new Intent(activity, ChooseDateTimeSubscribe.class);
			
		}
		
		// The same extras go to either target screen.
		selectedIntent.putExtra("SysType", sysType);
		selectedIntent.putExtra("PackageType", packType);
		selectedIntent.putExtra("PackageData", data);
		selectedIntent.putExtra("Lang", lang);
		selectedIntent.putExtra("CountryCode", countryCode);
		
		activity.startActivity(selectedIntent);
	}
	
}
