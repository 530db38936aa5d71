/*
 * Turns a download started in the WebView into a DownloadManager request, using the fragment's
 * activity to reach the service.
 */
package com.veltavel;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;

/**
 * Queues a download started in the article's page with DownloadManager into public Downloads.
 */
class WebDownloadListener implements DownloadListener {
    final NewsDetailsFragment fragment;

    WebDownloadListener(NewsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // getActivity() must be non-null, so the fragment has to be attached when a download
        // starts.
        DownloadManager downloadManager = (DownloadManager) fragment.getActivity()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wifi and mobile networks are both allowed, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // The file name is the URL's last path segment, so a link ending in files/report.pdf is
        // saved as report.pdf in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                uri.getLastPathSegment());
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }
}
