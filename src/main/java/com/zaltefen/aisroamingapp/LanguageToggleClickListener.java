/*
 * Click counterpart of the language switch listener. On tap it reads languageSwitch.isChecked(),
 * applies the Thai or English locale to the title bar's resources, stores isThai through the
 * editor, sets the CustomTitleBar and AppState language, and then calls refreshLayout.
 */
package com.zaltefen.aisroamingapp;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.Language;

import java.util.Locale;

class LanguageToggleClickListener implements View.OnClickListener {

	final CustomTitleBar titleBar;
	private final SharedPreferences.Editor editor;

	LanguageToggleClickListener(CustomTitleBar titleBar, SharedPreferences.Editor editor) {
		this.titleBar = titleBar;
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		if (titleBar.languageSwitch.isChecked()) {

			Configuration thai = new Configuration();
			thai.locale = new Locale("th");
			// The locale is applied before refreshLayout so the redrawn views pick up strings in
			// the new language.
			titleBar.getResources().updateConfiguration(thai, null);

			editor.putBoolean("isThai", true);
			// commit stores the flag synchronously before the layout refresh.
			editor.commit();

			CustomTitleBar.isThai = true;
			CustomTitleBar.currentLanguage = Language.TH;
			AppState.setLanguage("th");
			titleBar.refreshLayout();
		} else {
			Configuration ENGLISH = new Configuration();
			ENGLISH.locale = Locale.ENGLISH;
			titleBar.getResources().updateConfiguration(ENGLISH, null);

			editor.putBoolean("isThai", false);
			editor.commit();
			CustomTitleBar.currentLanguage = Language.EN;
			AppState.setLanguage("en");
			CustomTitleBar.isThai = false;
			titleBar.refreshLayout();
		}
	}
}
