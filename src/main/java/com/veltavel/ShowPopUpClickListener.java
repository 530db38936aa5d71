/*
 * Click handler for the ShowPopUp activity. It first checks for a connected mobile or wifi network
 * and shows the no-internet toast when neither is connected. Online, a downloadUrl of "apk" opens
 * this app's store listing, through the market app when isMarketInstalled reports it and through
 * the web page otherwise. Any other downloadUrl is treated as a URL and queued with
 * DownloadManager into the public Downloads folder. The pop-up finishes after every click.
 */
package com.veltavel;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

class ShowPopUpClickListener implements View.OnClickListener {
    final ShowPopUp popUp;

    ShowPopUpClickListener(ShowPopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onClick(View v) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) popUp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio return no network info for it
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            // "apk" is a marker value, not a URL; downloadUrl must be non-null here.
            if (popUp.downloadUrl.equals("apk")) {
                if (popUp.isMarketInstalled()) {
                    try {
                        // If no activity handles the market URI despite the check, the catch opens
                        // the web listing instead.
                        popUp.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.veltavel")));
                    } catch (ActivityNotFoundException e) {
                        popUp.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.veltavel")));
                    }
                } else {
                    final Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.veltavel");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    popUp.startActivity(intent);
                }
            } else {
                popUp.downloadManager = (DownloadManager) popUp.getSystemService(Context.DOWNLOAD_SERVICE);
                final Uri uri = Uri.parse(popUp.downloadUrl);
                final DownloadManager.Request request = new DownloadManager.Request(uri);
                // Either network type may be used, but roaming is refused.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                        DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                // The saved file name is the URL's last path segment; for example, a URL ending in
                // /files/guide.pdf is saved as guide.pdf in Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        uri.getLastPathSegment());
                // The notification is shown while the file downloads and stays after it completes.
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // enqueue returns at once, and the system service carries on with the download
                // after the pop-up finishes.
                popUp.downloadManager.enqueue(request);
            }
        } else {
            popUp.alertToast = new ZawgyiToast(popUp.getApplicationContext());
            popUp.alertToast.refreshPadding();
            popUp.alertToast.setMessageText(popUp.getResources().getString(R.string.no_internet_alert));
            popUp.alertToast.show();
        }
        // Runs on every path, including offline, so the pop-up closes after any click.
        popUp.finish();
    }
}
