/*
 * Switches ChangeProfile to its email form. The email tab gets the editbtn background and the
 * password tab gets editbtn2. The changeEmail section is shown, while the changePass section and
 * the footer are hidden.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.th.mimotech.R;

/**
 * Listener for email tab button in ChangeProfile.
 */
class EmailTabClickListener implements View.OnClickListener {
    final ChangeProfile profile;

    private final Button passwordTab;
    private final Button emailTab;

    EmailTabClickListener(ChangeProfile profile, Button passwordTab, Button emailTab) {
        this.profile = profile;
        this.passwordTab = passwordTab;
        this.emailTab = emailTab;
    }

    @Override
    public void onClick(View v) {
        // Set tab backgrounds (opposite of password tab)
        passwordTab.setBackgroundResource(R.drawable.editbtn2);
        emailTab.setBackgroundResource(R.drawable.editbtn);

        // Get layouts
        LinearLayout changePass = (LinearLayout) profile.findViewById(R.id.changePass);
        LinearLayout changeEmail = (LinearLayout) profile.findViewById(R.id.changeEmail);
        LinearLayout footer = (LinearLayout) profile.findViewById(R.id.footer);

        // Show/hide appropriate sections (opposite of password tab)
        changePass.setVisibility(View.GONE);
        changeEmail.setVisibility(View.VISIBLE);
        footer.setVisibility(View.GONE);
    }
}
