/*
 * Closes the CustomTitleBar screen on tap by starting the platform slide-out-right animation on
 * its content view and then finishing the activity.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.view.animation.AnimationUtils;

class CloseAnimationClickListener implements View.OnClickListener {

	final CustomTitleBar titleBar;

	CloseAnimationClickListener(CustomTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		titleBar.findViewById(android.R.id.content).startAnimation(
				AnimationUtils.loadAnimation(titleBar.getApplicationContext(), android.R.anim.slide_out_right));
		titleBar.finish();
	}
}
