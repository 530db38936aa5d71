/*
 * Runnable that dismisses the given progress dialog when run; the stored activity is not read by
 * run.
 */
package com.veltavel;

import android.app.ProgressDialog;

class DismissDialogTask implements Runnable {
    final ProgressDialog dialog;
    final AdWebViewActivity activity;

    DismissDialogTask(AdWebViewActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
