/*
 * Shows a modal error alert with a fixed title, an error icon and an OK button that dismisses it.
 */
package com.cyvotia.app390133.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.error.ErrorReporter;

public final class Dialogs {
        
    public static final void showErrorDialog(Context context, CharSequence message) {
        // Any exception from building or showing the dialog is logged and swallowed, so callers
        // never see a failure.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // setCancelable(false) means the back key cannot close the dialog; only the OK button
            // does.
            builder.setMessage(message)
                    .setTitle("Error")
                    .setIcon(R.drawable.error)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DismissClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch(Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
