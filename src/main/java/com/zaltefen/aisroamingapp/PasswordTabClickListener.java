/*
 * Switches ChangeProfile to its password form. The password tab gets the editbtn background and
 * the email tab gets editbtn2. The changePass section and the footer are shown, and the
 * changeEmail section is hidden, so the footer appears only on this tab.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.th.mimotech.R;

/**
 * Listener for password tab button in ChangeProfile.
 */
class PasswordTabClickListener implements View.OnClickListener {
    final ChangeProfile profile;

    private final Button passwordTab;
    private final Button emailTab;

    PasswordTabClickListener(ChangeProfile profile, Button passwordTab, Button emailTab) {
        this.profile = profile;
        this.passwordTab = passwordTab;
        this.emailTab = emailTab;
    }

    @Override
    public void onClick(View v) {
        // Set tab backgrounds
        passwordTab.setBackgroundResource(R.drawable.editbtn);
        emailTab.setBackgroundResource(R.drawable.editbtn2);

        // Get layouts
        LinearLayout changeEmail = (LinearLayout) profile.findViewById(R.id.changeEmail);
        // The layouts are looked up again on every click; a missing id gives null and the
        // setVisibility call below fails.
        LinearLayout changePass = (LinearLayout) profile.findViewById(R.id.changePass);
        LinearLayout footer = (LinearLayout) profile.findViewById(R.id.footer);

        // Show/hide appropriate sections
        changeEmail.setVisibility(View.GONE);
        changePass.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
    }
}
