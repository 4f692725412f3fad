/*
 * Dismisses whichever dialog reports the OK click, not a dialog stored in the listener.
 */
package com.zaltefen.controller.utils;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final MessageDialog owner ;

    MessageDismissListener(MessageDialog dialog) {
           owner=dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
           dialog.dismiss();
    }
    
    
  }
