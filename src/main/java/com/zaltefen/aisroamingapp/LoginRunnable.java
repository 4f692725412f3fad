/*
 * Background login step: after a 100 ms pause it calls the activity's login, then routes on
 * loggedIn and checkMenu. The change-profile and check-package cases start their screens, the
 * subscribe case finishes Login, and any other outcome posts LoginErrorDialog to the UI thread.
 * The progress dialog is dismissed at the end even when an exception is caught.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;

class LoginRunnable implements Runnable {
	final LoginClickListener clickListener;
	private final Dialog dialog;
	
	LoginRunnable(LoginClickListener clickListener, Dialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try 
		{
			Thread.sleep(100);
			
			clickListener.login.login();
			
			if(clickListener.login.loggedIn && clickListener.login.checkMenu.equals("changeprofile"))
	    	{
	    		Intent intent = new Intent(clickListener.login, ChangeProfile.class);
	    		clickListener.login.startActivity(intent);
	    	}
	    	else if(clickListener.login.loggedIn && clickListener.login.checkMenu.equals("checkpackage"))
	    	{
	    		Intent intent = new Intent(clickListener.login,CheckSubscribed.class);
	    		clickListener.login.startActivity(intent);
	    	}
	    	else if(clickListener.login.loggedIn && clickListener.login.checkMenu.equals("subscribe"))
	    	{
	    		clickListener.login.finish();
	    	}
	   		else
	   		{
	   			clickListener.login.runOnUiThread(new LoginErrorDialog(this));
	   			dialog.dismiss();
	   		}
		} 
		catch (Exception e) 
		{
			
		}
		
		dialog.dismiss();
	}
}
