/*
 * Handles a tap on a message row's download button. It uses the row position to read the hosting
 * activity's downloadUrls list through the adapter. With a connected mobile or wifi network, the
 * marker entry "apk" opens the app's store page, and any other entry is queued with the system
 * DownloadManager. With neither network connected it shows a ZawgyiToast with the no-internet
 * string instead. It writes the activity's downloadManager and alertToast fields as it goes.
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

class DownloadButtonListener implements View.OnClickListener {
		final MessageListAdapter adapter;
		final int position;
		
		DownloadButtonListener(MessageListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		
        @Override
        public void onClick(View v) {
        	ConnectivityManager cm = (ConnectivityManager) adapter.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    		
    		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		NetworkInfo wifi= cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		
			// Devices without a mobile or wifi radio return no network info for it
			if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
					|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
				// A download entry equal to "apk", in any letter case, is a marker and not a URL,
				// so it opens the store listing instead of downloading.
				if(adapter.activity.downloadUrls.get(position).equalsIgnoreCase("apk") )
				{
					if(adapter.activity.isMarketInstalled())
					{
						// The market scheme can still fail to resolve even when a store package
						// was found, so the exception falls back to the web listing.
						try {
						   adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.veltavel")));
						} 
						catch (ActivityNotFoundException anfe) {
						   Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.veltavel"));
						   adapter.activity.startActivity(i);
						}
					}
					else
					{
						Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.veltavel");
						 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						 adapter.activity.startActivity(intent);
					}
				    
				}else
				{
					adapter.activity.downloadManager = (DownloadManager) adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
					
					Uri uri = Uri.parse(adapter.activity.downloadUrls.get(position));
					
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// The file is saved to the public Downloads folder under the URL's last path
					// segment, so a link ending in /files/guide.pdf becomes Downloads/guide.pdf.
					// Roaming is excluded, and the notification stays after the download
					// completes.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
					request.setAllowedOverRoaming(false);
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					
					adapter.activity.downloadManager.enqueue(request);
				}
			}
			else
			{
				adapter.activity.alertToast = new ZawgyiToast(adapter.activity.getApplicationContext());
				adapter.activity.alertToast.refreshPadding();
				adapter.activity.alertToast.setMessageText(adapter.activity.getResources().getString(R.string.no_internet_alert));
				adapter.activity.alertToast.show();
			}
        }
    }
