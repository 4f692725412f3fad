/*
 * Lists one country's roaming packages, one custom_table row per RoamingDetails in the repository.
 * getView builds or reuses rows through a ViewHolder, fills the texts, price and a
 * discount-coloured name, and wires per-row click listeners that call back into setRowExpanded,
 * openPackageDetail and openSubscribe. Which row shows its inline confirm panel is kept in the
 * static AppState, not in the adapter, so getView collapses every row and re-expands only the
 * recorded one. The last row is a separate view type that shows the footer.
 */
package com.zaltefen.aisroamingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.MessageDialog;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.list.RoamingDetailsList;

import java.text.DecimalFormat;

public class PackageListAdapter extends BaseAdapter {
	/**
	 * Shared by the row listeners to report exceptions caught in their click handlers.
	 */
	final MessageDialog errorHandler = new MessageDialog();
    Activity activity;
    /**
     * Static, so all adapter instances share it; each constructor call replaces it with an
     * inflater from its own activity.
     */
    private static LayoutInflater inflater = null;
	private RoamingDetailsList packageRepo;
	private Context context; 
	Language language;
	CustomerType networkType;
	ServiceType packageType;
	/**
	 * Passed to PackageDetail as "CountryID" and by the row listener to openSubscribe as the
	 * country code.
	 */
	String countryId;
	private String langCode;
	
	

	public PackageListAdapter(Activity activity, String langCode, String countryID, CustomerType network, ServiceType packageType, RoamingDetailsList packageData, Language language, Context context) {
		this.activity = activity;
		this.packageRepo = packageData;
		this.context = context;
		this.countryId = countryID;
		this.langCode = langCode;
		this.language = language;
		this.networkType = network;
		this.packageType = packageType;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


    //This method is for expand list view
    void setRowExpanded(LinearLayout alertView, TextView networkView, TextView detailNetView, Boolean isExpand) {

        // An expanded row swaps the network and coverage texts for the confirm panel; a collapsed
        // row hides the panel and shows them again, so the two are never visible together.
        if (isExpand) {
        	alertView.setVisibility(View.VISIBLE);
            networkView.setVisibility(View.GONE);
            detailNetView.setVisibility(View.GONE);
        } else {
        	alertView.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
            detailNetView.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * Uses the adapter's own countryId rather than a parameter, so every row opens details for the
     * same country.
     */
    void openPackageDetail(CustomerType sysType, ServiceType packageType, RoamingDetails packageData, Language lang){
    	Intent intent = new Intent(this.activity, PackageDetail.class); 
        intent.putExtra("SysType", sysType);
        intent.putExtra("PackageType", packageType);
        intent.putExtra("PackageData", packageData);
        intent.putExtra("CountryID", countryId);
        intent.putExtra("Lang", lang);
        activity.startActivity(intent);
    }
    
    /**
     * With prepaidDateMode 1 every customer type goes to date selection; otherwise prepaid goes to
     * confirmation and all others to date selection.
     */
    final void openSubscribe(CustomerType sysType, ServiceType packageType, RoamingDetails packageData, Language lang, String countryCode){
    	Intent intent;
    	// Example: PrePaid_3G with prepaidDateMode 0 ends at ConfirmSubscribe, while PostPaid_3G
    	// ends at ChooseDateTimeSubscribe in either mode.
    	if( ConfigFlags.prepaidDateMode == 1 ){
    		intent = new Intent(this.activity, ChooseDateTimeSubscribe.class);
    	}
    	else if( (sysType == CustomerType.PrePaid_2G || sysType == CustomerType.PrePaid_3G) ){
    		intent = new Intent(this.activity, ConfirmSubscribe.class);
    	}
    	else {
    		intent = new Intent(this.activity, ChooseDateTimeSubscribe.class);
    	}

        intent.putExtra("SysType", sysType);
        intent.putExtra("PackageType", packageType);
        intent.putExtra("PackageData", packageData);
        intent.putExtra("Lang", lang);
        intent.putExtra("CountryCode", countryCode);
        intent.putExtra("StartDate", "");
        activity.startActivity(intent);
    }
    
	@Override
	public int getViewTypeCount() {
		// Two types: 0 for ordinary rows and 1 for the last row with the footer. getItemViewType
		// must stay within 0..1 to match this count.
		return 2;
	}
			
	@Override  
    public int getCount() {
		// Size of the backing list. An empty list gives zero rows, so getView never reaches its
		// get(0) call.
		return packageRepo.getRoamingDetails().size();
	}
	
	@Override  
    public Object getItem(int pos) {
		// Returns the position itself, not the RoamingDetails; the package must be looked up in
		// the repository by index.
		return pos;
	}
	
	@Override  
    public long getItemId(int pos) {
		return pos;
    }
	
	@Override
    public int getItemViewType(int position) {
        // Example: with 5 packages only position 4 gets type 1; with a single package, that one
        // row is both first and footer row.
        if (position == packageRepo.getRoamingDetails().size()-1)
            return 1;
        else
            return 0;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		int type = getItemViewType(position);
		
		// A fresh row inflates custom_table and caches its views in a ViewHolder tag, and a
		// recycled row reuses them. Footer visibility is set only here, which holds because
		// ListView hands back convertViews only of the same view type.
		if(convertView == null){
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.custom_table, parent, false);
			holder.updateDateView = (TextView)convertView.findViewById(R.id.timeUpdate);
			holder.packageIdView = (TextView)convertView.findViewById(R.id.packageId);
			holder.priceView = (TextView)convertView.findViewById(R.id.rate);
			holder.detailView = (TextView)convertView.findViewById(R.id.detail);
			holder.amountView = (TextView)convertView.findViewById(R.id.amount);

			if( type == 1){
				holder.footerLayout = ((LinearLayout)convertView.findViewById(R.id.table_footer));
				holder.footerLayout.setVisibility( View.VISIBLE );
			}
			else {
				holder.footerLayout = ((LinearLayout)convertView.findViewById(R.id.table_footer));
				holder.footerLayout.setVisibility( View.GONE );
			}
			
			holder.descView = (TextView)convertView.findViewById(R.id.txtPackageID);
			holder.validView = (TextView)convertView.findViewById(R.id.txtPackageCode);
			holder.networkView = (TextView) convertView.findViewById(R.id.network);
            holder.detailNetView = (TextView) convertView.findViewById(R.id.detail_net);
            
            holder.alertLayout = (LinearLayout) convertView.findViewById(R.id.loAlertTopup);
            holder.topupCancelButton = (Button) convertView.findViewById(R.id.btnTopupCancel);
            holder.topupOkButton = (Button) convertView.findViewById(R.id.btnTopupOK);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.lay2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		
        // A recycled row may still show a panel expanded at its previous position, so every row
        // starts collapsed and is re-expanded below only if it is the recorded row.
        setRowExpanded(holder.alertLayout, holder.networkView, holder.detailNetView, false);
		// Looked up on each bind rather than cached in the holder; its image and listener are
		// reset every time.
		ImageButton btn = (ImageButton) convertView.findViewById(R.id.imageButton1);

        RoamingDetails packageData = packageRepo.getRoamingDetails().get(position);
        // The footer's update time comes from the first package for every row, so all rows show
        // the same date.
        RoamingDetails firstPackage = packageRepo.getRoamingDetails().get(0);
		
		String updateDate = this.context.getResources().getString(R.string.choosepackage_txttime_footer);
		
		// Only the button image and the date language differ between English and Thai. The label
		// is the same in both, for example position 0 shows package_id followed by " 1".
		if(language == Language.EN){
			holder.packageIdView.setText(this.context.getResources().getString(R.string.package_id)+" "+ (position+1));
			btn.setImageResource(R.drawable.btn_listpacken);
			
			updateDate = String.format(updateDate, RoamingDateUtils.formatDisplayDate(this.context, firstPackage.getLastUpdate(), Language.EN));
			holder.updateDateView.setText(updateDate);
		}
		else {
			holder.packageIdView.setText(this.context.getResources().getString(R.string.package_id)+" "+ (position+1));
			btn.setImageResource(R.drawable.btn_listpack);
			
			updateDate = String.format(updateDate, RoamingDateUtils.formatDisplayDate(this.context, firstPackage.getLastUpdate(), Language.TH));
			holder.updateDateView.setText(updateDate);
		}
		
		String detailStr = "";
		// Thousands separators are stripped before parsing, so "1,299" becomes 1299.0 and shows as
		// "1,299". "#,###" has no fraction digits, so 99.6 shows as "100". A non-numeric rate
		// throws NumberFormatException out of getView.
		double op = Double.parseDouble(packageData.getRate().replace(",", ""));
		DecimalFormat myFormatter = new DecimalFormat("#,###");
		String output = myFormatter.format(op);
		holder.amountView.setText(output);
		
		packageData.getPackageName();
		// When a discount exists, the text is built as "package @@discount@@" and split into
		// segments so the discount part can get its own colour.
		if(!packageData.getDiscount().equalsIgnoreCase("")){
			// Example: name "Asia 3GB" and discount "10%" give "Asia 3GB @@10%@@".
			detailStr =  packageData.getPackageName()+" @@" + packageData.getDiscount()+"@@" ; 
			SpannableStringBuilder sb = new SpannableStringBuilder();
			
			// The split gives ["package ", "discount"], because trailing empty strings are dropped,
			// so result[1] always exists here.
			String[] result = detailStr.split("@@");
			for (int x=0; x<result.length; x++)
	        {
				// Segments are compared by text, so a package segment equal to the discount text
				// would also get the discount colour.
				if(result[x].equals(result[1])){
		            String word = result[x];
		            SpannableString redSpannable= new SpannableString(word);
		            redSpannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.textDiscount)), 0, word.length(), 0);
		            sb.append(redSpannable);
		            // The text view is reset after each segment, and the last call leaves the full
		            // two-colour text.
		            holder.detailView.setText(sb, TextView.BufferType.SPANNABLE);

				}
				else {
		            String word = result[x];
		            SpannableString redSpannable= new SpannableString(word);
		            redSpannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.textHeader)), 0, word.length(), 0);
		            sb.append(redSpannable);
		            holder.detailView.setText(sb, TextView.BufferType.SPANNABLE);
				}
	        }
			
			
		} else {
			holder.detailView.setText(packageData.getPackageName());			
		}
		holder.detailNetView.setText(packageData.getCoverage());
		holder.descView.setText(packageData.getPackId());
		holder.validView.setText(packageData.getPackCode());

        LinearLayout alertView = holder.alertLayout;
        TextView networkView = holder.networkView;
        TextView detailNetView = holder.detailNetView;


        // New listeners are built on every bind, replacing those from the row's previous position,
        // so a recycled row acts on this position's package.
        btn.setOnClickListener(new PackageDetailClickListener(this, packageData));

		LinearLayout rowLayout = holder.rowLayout;
        rowLayout.setOnClickListener(new PackageRowClickListener(this, position, packageData, alertView, networkView, detailNetView));

		// The network and coverage texts get their own listeners, built from the same views and
		// row data as the row click.
		holder.networkView.setOnClickListener(new PackageListNetworkClickListener(this, alertView, networkView, detailNetView, position, packageData));
        holder.detailNetView.setOnClickListener(new PackageListDetailNetClickListener(this, alertView, networkView, detailNetView, position, packageData));
        holder.topupCancelButton.setOnClickListener(new CollapseClickListener(this, alertView, networkView, detailNetView));
        holder.topupOkButton.setOnClickListener(new ConfirmClickListener(this, packageData));


        // AppState's expanded row holds the index of the open row. The row expands again only
        // while the row-expanded flag is set.
        if (AppState.getExpandedRow() == position) {
            if (AppState.isRowExpanded()) {
                setRowExpanded(alertView, networkView, detailNetView, true);
                AppState.setRowExpanded(true);
                AppState.setExpandedRow(position);
            }
        }
		return convertView;
	}

}
