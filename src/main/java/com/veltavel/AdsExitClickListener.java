/*
 * When the exit control is clicked, it closes the ad screen and opens MainActivity with no
 * transition animation.
 */
package com.veltavel;

import android.content.Intent;
import android.view.View;

class AdsExitClickListener implements View.OnClickListener {
    final AdsActivity activity;

    AdsExitClickListener(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        final Intent mainIntent = new Intent(activity,
                MainActivity.class);
        activity.startActivity(mainIntent);
        // Passing 0 for both arguments turns off the enter and exit animations for this switch.
        activity.overridePendingTransition(0, 0);
    }
}
