/*
 * Handles a dialog button click by dismissing the dialog; used for the OK button of error dialogs.
 */
package com.cyvotia.app390133.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private Callback callback = null;
        

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
