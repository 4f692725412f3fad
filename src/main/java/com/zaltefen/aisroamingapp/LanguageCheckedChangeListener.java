/*
 * Reacts to the language switch changing. It applies Thai or English to the title bar's resources,
 * stores the choice as isThai, updates the static language fields of CustomTitleBar and AppState,
 * and redraws through refreshLayout. The branch follows languageSwitch.isChecked(), not the status
 * argument.
 */
package com.zaltefen.aisroamingapp;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.CompoundButton;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.Language;

import java.util.Locale;

class LanguageCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CustomTitleBar titleBar;
	private final SharedPreferences.Editor editor;

	LanguageCheckedChangeListener(CustomTitleBar titleBar, SharedPreferences.Editor editor) {
		this.titleBar = titleBar;
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean status) {
		if (titleBar.languageSwitch.isChecked()) {

			Configuration THAI = new Configuration();
			THAI.locale = new Locale("th");
			// Passing null metrics keeps the current display metrics; the locale must be applied
			// before refreshLayout so the redrawn views load strings in the new language.
			titleBar.getResources().updateConfiguration(THAI, null);

			editor.putBoolean("isThai", true);
			// commit writes synchronously, so the flag is stored before the layout is refreshed.
			editor.commit();

			CustomTitleBar.currentLanguage = Language.TH;
			AppState.setLanguage("th");
			CustomTitleBar.isThai = true;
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
