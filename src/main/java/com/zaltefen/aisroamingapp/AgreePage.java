/*
 * Shows a multi-page agreement text in a ViewFlipper that the user steps through with Back and
 * Next buttons. onCreate reads the app version and the isfirst extra, sets the layout and calls
 * bindViews, which loads the two asset fonts and builds only page 1. The remaining pages are
 * inflated into their empty containers on the first Next press that reaches them. Every page
 * reuses one layout, the shared fonts and appVersion, so those must be set before any build method
 * runs. refreshLayout sets pageTotal to 5 or 6 from the inherited isThai flag and re-runs
 * onCreate, which resets the screen to a fresh layout with only page 1 built.
 */
package com.zaltefen.aisroamingapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.TextViewEx;

/**
 * Listens to the Back, Next and main-back buttons of every page; onClick tells them apart by view
 * id, which works because all pages inflate the same layout and share those ids.
 */
public class AgreePage extends CustomTitleBar implements View.OnClickListener {

	/**
	 * Page N sits at displayed-child index N-1, and onClick uses the current index to decide which
	 * page to build next.
	 */
	ViewFlipper flipper;
	/**
	 * Each container stays empty until its page is built; onClick treats a child count of 0 as not
	 * built yet, so a page is inflated at most once per layout.
	 */
	LinearLayout page1Container;
	LinearLayout page2Container;
	LinearLayout page3Container;
	LinearLayout page4Container;
	LinearLayout page5Container;
	LinearLayout page6Container;
	View page1View;
	View page2View;
	View page3View;
	View page4View;
	View page5View;
	View page6View;

	/**
	 * Created once in bindViews and shared by every page: the header font goes on titles, buttons
	 * and page counters, and the body font goes on the detail texts.
	 */
	Typeface headerFont;
	Typeface bodyFont;
	/**
	 * Read from the isfirst intent extra, false when absent; when true, the main-back button opens
	 * MainDashboard before finishing.
	 */
	boolean isFirstLaunch;

	/**
	 * The package's versionName, appended after a space to the intro text of every page.
	 */
	String appVersion;

	/**
	 * True only until the first onCreate run; it keeps super.onCreate from being called again when
	 * refreshLayout re-enters onCreate directly.
	 */
	boolean needsSuperCreate = true;
	/**
	 * Denominator of the page counter, 5 until refreshLayout sets it from isThai; it does not
	 * limit navigation, which onClick caps separately at index 5.
	 */
	int pageTotal = 5;

	/**
	 * Must run after setContentView(R.layout.activity_agreepage), because every lookup here
	 * searches that layout.
	 */
	private void bindViews() {
		flipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
		page1Container = (LinearLayout) findViewById(R.id.linear_view1);
		page2Container = (LinearLayout) findViewById(R.id.linear_view2);
		page3Container = (LinearLayout) findViewById(R.id.linear_view3);
		page4Container = (LinearLayout) findViewById(R.id.linear_view4);
		page5Container = (LinearLayout) findViewById(R.id.linear_view5);
		page6Container = (LinearLayout) findViewById(R.id.linear_view6);

		// The fonts are created before buildPage1 because the builder applies them to its views.
		headerFont = Typeface.createFromAsset(getAssets(),
				"HelvethaicaMon.ttf");
		bodyFont = Typeface.createFromAsset(getAssets(), "TAHOMA.TTF");

		// Only page 1 is built eagerly; later pages wait for a Next press.
		buildPage1();
	}

	/**
	 * Page 1 differs from the rest in two ways: its Back button is hidden, and its detail text is
	 * justified as TH or EN according to the inherited currentLanguage, while pages 2 to 6 always
	 * pass TH.
	 */
	@SuppressLint("NewApi")
	private void buildPage1()
	{
		// Inflated without a parent and attached only by addView at the end; the ids below are
		// looked up inside this page's own view tree, which keeps the identical ids of different
		// pages apart.
		page1View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page1View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page1View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page1View.findViewById(R.id.pagenumber);
		TextView intro_header_text= (TextView) page1View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page1View.findViewById(R.id.detail_intro_text);

		Button button_back = (Button) page1View.findViewById(R.id.button_back);
		Button button_next = (Button) page1View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page1View.findViewById(R.id.mainback_btn);
		// All three buttons share this activity as listener; onClick dispatches on the view id,
		// not on which page the button belongs to.
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		// Hidden because showPrevious on index 0 would wrap to the last child, as ViewAnimator
		// does when stepping before its first child.
		button_back.setVisibility(View.INVISIBLE);
		// Example: with the default pageTotal of 5 this reads 1/5; after refreshLayout with isThai
		// false the rebuilt page reads 1/6.
		pageNum_text.setText("1/"+String.valueOf(pageTotal));
		header_text.setText(this.getResources().getString(R.string.agreement_title));
		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));

		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		// getDimension already returns pixels for the current density, so the size is passed as
		// COMPLEX_UNIT_PX to avoid scaling it a second time.
		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

		String text = this.getResources().getString(R.string.agreement_page1);
    // currentLanguage comes from CustomTitleBar; any value other than Language.TH selects EN
    // justification.
    if (currentLanguage == Language.TH)
			detail_text.setTextJustified(text, true, "TH");
    else
			detail_text.setTextJustified(text, true, "EN");
		// Asks for a fresh measure and layout pass after the justified text has been set.
		detail_text.requestLayout();

		// Attaching the page is what makes page1Container's child count non-zero.
		page1Container.addView(page1View);
	}

	/**
	 * Does the same steps as buildPage1 but uses the agreement_page2 text, keeps Back visible and
	 * sets the counter to 2/ plus pageTotal; onClick calls it when Next is pressed on index 0 and
	 * page2Container is still empty.
	 */
	private void buildPage2()
	{
		page2View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page2View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page2View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page2View.findViewById(R.id.pagenumber);

		TextView intro_header_text= (TextView) page2View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page2View.findViewById(R.id.detail_intro_text);


		Button button_back = (Button) page2View.findViewById(R.id.button_back);
		Button button_next = (Button) page2View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page2View.findViewById(R.id.mainback_btn);
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		pageNum_text.setText("2/"+String.valueOf(pageTotal));
		header_text.setText(this.getResources().getString(R.string.agreement_title));
		detail_text.setTextJustified(this.getResources().getString(R.string.agreement_page2), true, "TH");

		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));
		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

		page2Container.addView(page2View);
	}

	/**
	 * Page 3 builder, called when Next is pressed on index 1 and page3Container is still empty;
	 * only the text, the counter and the target container differ from buildPage2.
	 */
	private void buildPage3()
	{
		page3View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page3View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page3View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page3View.findViewById(R.id.pagenumber);

		TextView intro_header_text= (TextView) page3View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page3View.findViewById(R.id.detail_intro_text);

		Button button_back = (Button) page3View.findViewById(R.id.button_back);
		Button button_next = (Button) page3View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page3View.findViewById(R.id.mainback_btn);
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		pageNum_text.setText("3/"+String.valueOf(pageTotal));
		header_text.setText(this.getResources().getString(R.string.agreement_title));
		detail_text.setTextJustified(this.getResources().getString(R.string.agreement_page3), true, "TH");

		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));
		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

		page3Container.addView(page3View);
	}

	/**
	 * Page 4 builder, called when Next is pressed on index 2 and page4Container is still empty.
	 */
	private void buildPage4()
	{
		page4View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page4View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page4View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page4View.findViewById(R.id.pagenumber);

		TextView intro_header_text= (TextView) page4View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page4View.findViewById(R.id.detail_intro_text);

		Button button_back = (Button) page4View.findViewById(R.id.button_back);
		Button button_next = (Button) page4View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page4View.findViewById(R.id.mainback_btn);
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		pageNum_text.setText("4/"+String.valueOf(pageTotal));
		header_text.setText(this.getResources().getString(R.string.agreement_title));
		detail_text.setTextJustified(this.getResources().getString(R.string.agreement_page4), true, "TH");

		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));
		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

		page4Container.addView(page4View);
	}

	/**
	 * Page 5 builder, called when Next is pressed on index 3 and page5Container is still empty; it
	 * is the last page when isThai is true.
	 */
	private void buildPage5()
	{
		page5View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page5View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page5View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page5View.findViewById(R.id.pagenumber);

		TextView intro_header_text= (TextView) page5View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page5View.findViewById(R.id.detail_intro_text);

		Button button_back = (Button) page5View.findViewById(R.id.button_back);
		Button button_next = (Button) page5View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page5View.findViewById(R.id.mainback_btn);
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		pageNum_text.setText("5/"+String.valueOf(pageTotal));
		// isThai is read when the page is built; refreshLayout discards built pages, so a language
		// change reaches this button through the rebuild. With Thai, page 5 ends the agreement and
		// Next is hidden; otherwise Next leads to page 6.
		if( isThai )
			button_next.setVisibility(View.INVISIBLE);
		else
			button_next.setVisibility(View.VISIBLE);

		header_text.setText(this.getResources().getString(R.string.agreement_title));
		detail_text.setTextJustified(this.getResources().getString(R.string.agreement_page5), true, "TH");

		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));
		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

		page5Container.addView(page5View);
	}

	/**
	 * Built only when isThai is false and Next is pressed on index 4 while page6Container is
	 * empty.
	 */
	private void buildPage6()
	{
		page6View = getLayoutInflater().inflate(R.layout.layout_agreetext, null);
		TextView header_text = (TextView) page6View.findViewById(R.id.header_text);
		TextViewEx detail_text = (TextViewEx) page6View.findViewById(R.id.detail_text);
		TextView pageNum_text = (TextView) page6View.findViewById(R.id.pagenumber);

		TextView intro_header_text= (TextView) page6View.findViewById(R.id.title_intro_text);
		TextViewEx intro_detail_text = (TextViewEx) page6View.findViewById(R.id.detail_intro_text);

		Button button_back = (Button) page6View.findViewById(R.id.button_back);
		Button button_next = (Button) page6View.findViewById(R.id.button_next);
		Button mainback_button = (Button) page6View.findViewById(R.id.mainback_btn);
		mainback_button.setOnClickListener(this);

		button_back.setOnClickListener(this);
		button_next.setOnClickListener(this);

		pageNum_text.setText("6/"+String.valueOf(pageTotal));
		header_text.setText(this.getResources().getString(R.string.agreement_title));
		detail_text.setTextJustified(this.getResources().getString(R.string.agreement_page6), true, "TH");

		intro_header_text.setText(this.getResources().getString(R.string.agreement_introdue));
		intro_detail_text.setTextJustified(this.getResources().getString(R.string.agreement_introdue_detail) + " " + appVersion, true, "TH");

		header_text.setTypeface(headerFont);
		detail_text.setTypeface(bodyFont);
		intro_detail_text.setTypeface(bodyFont);
		intro_header_text.setTypeface(headerFont);
		button_back.setTypeface(headerFont);
		button_next.setTypeface(headerFont);
		pageNum_text.setTypeface(headerFont);
		mainback_button.setTypeface(headerFont);

		header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
		detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_detail));
		intro_detail_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_agree_intodetail));
		intro_header_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		pageNum_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mainback_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		button_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		
		// Page 6 is the final page in every case, so Next is hidden here without a condition.
		button_next.setVisibility(View.INVISIBLE);

		page6Container.addView(page6View);
	}

	/**
	 * Rebuilds the screen for the current language: pageTotal becomes 5 for Thai and 6 otherwise,
	 * and onCreate(null) re-inflates the layout, so pages built earlier are dropped and the user
	 * is back on page 1. Setting needsSuperCreate to false first keeps onCreate from calling
	 * super.onCreate again.
	 */
	@Override
	void refreshLayout() {
		needsSuperCreate = false;

		if(isThai)
			pageTotal = 5;
		else
			pageTotal = 6;

		onCreate(null);
	}

	/**
	 * Empty override, so state changes passed in through CustomTitleBar have no effect on this
	 * screen.
	 */
	@Override
	void onStateChanged(int stateChanged, int lastState) {
	}

	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
			case R.id.button_back:
			{
				// Previous pages slide in from the left while the current one leaves to the right,
				// the reverse of the Next animations; they are set before showPrevious so this
				// switch uses them.
				flipper.setInAnimation(this,
						R.drawable.in_from_left);
				flipper.setOutAnimation(this,
						R.drawable.out_to_right);
				flipper.showPrevious();
				break;
			}
			case R.id.button_next:
			{
				// The index of the page being left. It picks which page to build and which one to
				// show. Example: on index 3 with page5Container empty, buildPage5 runs and
				// setDisplayedChild(4) shows it; a later press on index 3 finds the container
				// filled and only switches pages. With isThai true, index 4 builds nothing, and
				// Next is hidden on page 5 then.
				int pageNumber = flipper.getDisplayedChild();

				// pages after the first are built lazily on first visit
				if( pageNumber == 0 && page2Container.getChildCount() == 0)
					buildPage2();
				else if( pageNumber == 1 && page3Container.getChildCount() == 0)
					buildPage3();
				else if( pageNumber == 2 && page4Container.getChildCount() == 0)
					buildPage4();
				else if( pageNumber == 3 && page5Container.getChildCount() == 0)
					buildPage5();
				else if( pageNumber == 4 && page6Container.getChildCount() == 0 && !isThai)
					buildPage6();

				// The Next animations are set on every press because Back may have replaced them
				// with its own pair.
				flipper.setInAnimation(this,
						R.drawable.in_from_right);
				flipper.setOutAnimation(this,
						R.drawable.out_to_left);

				// Caps the index at 5, the sixth page; a press on index 5 skips setDisplayedChild,
				// so the display never wraps from the last page back to the first.
				if(pageNumber < 5)
					flipper.setDisplayedChild(++pageNumber);

				break;
			}
			// Leaves the agreement. On a first launch MainDashboard is started first, so the user
			// lands there; otherwise finish returns to the screen that opened this one.
			case R.id.mainback_btn:
				if(this.isFirstLaunch)
					this.startActivity(new Intent(this, MainDashboard.class));
				finish();
				break;
		}
		
	}

	/**
	 * Entered in two ways: by the framework with needsSuperCreate true, and from refreshLayout
	 * with a null bundle and needsSuperCreate false, in which case super.onCreate is skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(needsSuperCreate)
			super.onCreate(savedInstanceState);

		// If the package lookup fails, the exception is only printed and appVersion keeps its
		// previous value, which is null on the first run.
		try {
			appVersion =
					this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Read again on every run, including re-runs from refreshLayout, from the intent that
		// started the activity.
		Intent intent = this.getIntent();
		isFirstLaunch = intent.getBooleanExtra("isfirst", false);

		// Cleared here as well, so any later direct call to onCreate also skips super.onCreate.
		needsSuperCreate = false;
		// setContentView must come before bindViews, which looks up the flipper and containers in
		// this layout; a fresh layout also brings fresh, empty containers, so every page except
		// page 1 is built again on demand.
		setContentView(R.layout.activity_agreepage);
		bindViews();

	}
}
