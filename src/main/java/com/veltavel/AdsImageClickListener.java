/*
 * A tap on the ad image opens AdWebViewActivity at the ad's click URL and closes the ad screen,
 * but only while the static connected flag is true. Offline, it shows the no-internet toast and
 * the ad screen stays.
 */
package com.veltavel;

import android.content.Intent;
import android.view.View;

class AdsImageClickListener implements View.OnClickListener {
    final AdsActivity activity;

    AdsImageClickListener(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AdsActivity.connected) {
            final Intent webForAdsIntent = new Intent(activity,
                    AdWebViewActivity.class);
            webForAdsIntent.putExtra("url", activity.adsClickUrl);
            // The click URL is null until AdsCallback handles a response, so a tap before then
            // does nothing.
            if (activity.adsClickUrl != null) {
                activity.finish();
                activity.startActivity(webForAdsIntent);
            }
        } else {
            activity.alertToast = new ZawgyiToast(activity);
            activity.alertToast.refreshPadding();
            activity.alertToast
                    .setMessageText(activity.getString(R.string.no_internet_alert));
            activity.alertToast.show();
        }
    }

}
