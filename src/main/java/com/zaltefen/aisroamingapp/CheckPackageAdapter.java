/*
 * Feeds a list view with one row per subscribed package, where each item is a map of string fields
 * such as names, start date, expiry and remaining amount. Each row comes from a single layout
 * whose header and footer sections are shown or hidden according to the row's position type. The
 * row's text is then filled in English or Thai according to the flag given to the constructor. The
 * expiry string is split into an end date and a location, and two fonts are loaded from the app's
 * assets each time a row is bound.
 */
package com.zaltefen.aisroamingapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;

import java.util.ArrayList;
import java.util.HashMap;

// Custom adapter for list view
public class CheckPackageAdapter extends BaseAdapter 
{

	/**
	 * Row data; getView casts each element to HashMap<String, String>, so an element of any other
	 * type fails there.
	 */
	private ArrayList items;
	/**
	 * Static, so it is shared by all instances and replaced each time an adapter is constructed.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * Static like the inflater: constructing a second adapter also changes the language used by
	 * rows that the first adapter binds afterwards.
	 */
	private static boolean isThai;
	private Context context;
	
	public CheckPackageAdapter(Activity a, ArrayList d, boolean isThai, Context c) 
	{
		items = d;
		activity = a;
		this.isThai = isThai;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = c;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the row map; to get the row data, read items directly.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	
	/**
	 * getItemViewType below returns only header, item or foot, so TYPE_TOTAL is counted in
	 * getViewTypeCount but no row in this class is given it.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOT = 2;
	private static final int TYPE_TOTAL = 3;
	 
	@Override
	public int getViewTypeCount() 
	{
		return 4;
	}
	
	@Override
    public int getItemViewType(int position) {
    	int type = -1;
       
    	// Position 0 is the header unless it is also the last row, and the last row is the foot,
    	// so a one-row list gets TYPE_FOOT. Example with 3 items: 0 is header, 1 is item, 2 is
    	// foot.
    	if(position == 0 && position != items.size()-1)
    		type = TYPE_HEADER;
        else if(position == items.size() - 1)
        	type = TYPE_FOOT;
        else
        	type = TYPE_ITEM;
    	
    	return type;
    }
	

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int type = getItemViewType(position);
		
		// Header and footer visibility is set only when a view is newly inflated; a recycled view
		// keeps the visibility of the row it was first built for.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.custom_listview_checkpackage_header, parent, false);
            if (type == TYPE_HEADER) 
            {
            	LinearLayout headerTB = (LinearLayout) convertView.findViewById(R.id.headerTB);
                LinearLayout footerTB = (LinearLayout) convertView.findViewById(R.id.footerSubscribed);
                headerTB.setVisibility(View.GONE);
                footerTB.setVisibility(View.GONE);
            }
            if (type == TYPE_ITEM) 
        	{
                LinearLayout headerTB = (LinearLayout) convertView.findViewById(R.id.headerTB);
                LinearLayout footerTB = (LinearLayout) convertView.findViewById(R.id.footerSubscribed);
                headerTB.setVisibility(View.GONE);
                footerTB.setVisibility(View.GONE);
        	}
    		if (type == TYPE_FOOT) 
        	{
    			//setFooter
    			LinearLayout headerTB = (LinearLayout) convertView.findViewById(R.id.headerTB);
    			LinearLayout footerTB = (LinearLayout) convertView.findViewById(R.id.footerSubscribed);
                headerTB.setVisibility(View.GONE);
                footerTB.setVisibility(View.VISIBLE);
        	}
    		if(type==TYPE_TOTAL)
    		{
    			LinearLayout headerTB = (LinearLayout) convertView.findViewById(R.id.headerTB);
                LinearLayout footerTB = (LinearLayout) convertView.findViewById(R.id.footerSubscribed);
                headerTB.setVisibility(View.VISIBLE);
                footerTB.setVisibility(View.VISIBLE);
                
    		}
		}
		TextView no = (TextView) convertView.findViewById(R.id.no);
		TextView pn = (TextView) convertView.findViewById(R.id.package_name);
		TextView loc = (TextView) convertView.findViewById(R.id.location);
		TextView sd = (TextView) convertView.findViewById(R.id.start_date);
		TextView ed = (TextView) convertView.findViewById(R.id.end_date);
		TextView rm = (TextView) convertView.findViewById(R.id.remaining);
		TextView footerText = (TextView) convertView.findViewById(R.id.textView5);
		TextView remainingLabel = (TextView) convertView.findViewById(R.id.textView4);

		

		HashMap < String, String > packagelist = new HashMap < String, String >();
		// packagelist and the lookups below by index refer to the same map.
		packagelist = (HashMap < String, String >) items.get(position);
		String expire = null;
		
		// Setting all values in listview
		if (!isThai) { 
			// English rows read EXPIRE and Thai rows read EXPIRE_TH; the parsing below expects the
			// end date followed by the location in either one.
			expire = ((HashMap < String, String >) items.get(position)).get("EXPIRE");
		}
		else{
			expire = ((HashMap < String, String >) items.get(position)).get("EXPIRE_TH");
		}
	
		String remain = ((HashMap < String, String >) items.get(position)).get("REMAIN");
		String colRemain = "";
		
		// A missing or empty REMAIN shows "-" in both languages; otherwise the Thai path reads
		// REMAIN_TH, which is not itself checked for null or empty.
		if(remain != null && !remain.equals("")){
			if (!isThai) { 
				colRemain = ((HashMap < String, String >) items.get(position)).get("REMAIN");
			}
			else{
				colRemain = ((HashMap < String, String >) items.get(position)).get("REMAIN_TH");
			}	
		}else{
			colRemain = "-";
		}
		
		
		String location = "";
		String endDate = "";
		
		try{
			
			// An expiry containing a dash (spaces ignored) means no date: the end date is "-" and
			// there is no location. Otherwise the first 16 characters are the end date and the
			// rest is the location, so a 20-character value gives a 16-character date and a
			// 4-character location. A null expiry, or one shorter than 16 characters, throws; the
			// exception is printed and both values stay empty.
			if(expire.replace(" ", "").contains("-")){
				endDate = "-";
				location = "";
			}else{
				endDate = expire.substring(0, 16);
				location = expire.substring(16);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Row numbers are 1-based: position 0 shows 1.
		no.setText(""+(position+1));
		
		if (!isThai) { 
			pn.setText(packagelist.get("NAME_EN"));
		}else{
			pn.setText(packagelist.get("NAME_TH"));
		}
		loc.setText(location);
		
		// Tablets use a different string resource for the remaining-column label.
		if(AppState.isTablet())
        	remainingLabel.setText(context.getResources().getString(R.string.checkpackage_remaining_tablet));
        else
        	remainingLabel.setText(context.getResources().getString(R.string.checkpackage_remaining));
						
		// Both typefaces are created from assets on every getView call.
		Typeface helvethaicaTF = Typeface.createFromAsset(context.getAssets(), "HelvethaicaMon.ttf");
		Typeface dbHelvethaicaXTF = Typeface.createFromAsset(context.getAssets(), "db_helvethaicamon_x.ttf");
      
		// Only the start date depends on the language (START or START_TH), because the end date
		// comes from the already parsed expiry. The footer font also changes: bold X font for
		// English, normal font for Thai.
		if (!isThai) 
		{ 
			sd.setText(context.getResources().getString(R.string.checkpackage_start_pack) + packagelist.get("START"));
			ed.setText(context.getResources().getString(R.string.checkpackage_end_pack) + endDate);
				
		    footerText.setTypeface(dbHelvethaicaXTF,Typeface.BOLD);
		}
		else
		{
			sd.setText(context.getResources().getString(R.string.checkpackage_start_pack) + packagelist.get("START_TH"));
			ed.setText(context.getResources().getString(R.string.checkpackage_end_pack) + endDate );
			 footerText.setTypeface(helvethaicaTF, Typeface.NORMAL);
		}
		
		// A trailing newline is appended to the remaining text.
		rm.setText(colRemain + "\n");
		
		return convertView;
	}

}
