/*
 * Runnable that dismisses whichever progress dialog the fragment holds when it runs;
 * NewsDetailsFragment posts it 15 seconds after showing one.
 */
package com.veltavel;

class DismissProgressTask implements Runnable {
    final NewsDetailsFragment fragment;

    DismissProgressTask(NewsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressDialog.dismiss();
    }
}
