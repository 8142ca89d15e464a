/*
 * Keeps at most one non-cancelable progress dialog in a static field. setProgressBar first
 * dismisses any current dialog and then shows a new one on the given context. dismissDialog hides
 * the dialog if it is still showing and clears the reference.
 */
package com.pelrovo.hmchealth.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    static ProgressDialog progressDialog;

    public static void setProgressBar(String message, Context context) {
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
