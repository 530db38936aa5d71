/*
 * Shows one news item's link in a WebView with JavaScript enabled. newInstance stores the item in
 * the fragment arguments, and setupViews, called from onCreateView, reads it back and loads its
 * URL. When a mobile or wifi network is connected, it also shows a progress dialog that
 * DismissProgressTask closes 15 seconds later, whether or not the page has finished. Offline, it
 * shows a toast and still attempts the load.
 */
package com.veltavel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veltavel.model.NewsItem;

public class NewsDetailsFragment extends Fragment {
    FontProgressDialog progressDialog;
    WebView webView;
    NewsItem newsItem;

    public NewsDetailsFragment() {

    }

    /**
     * Keeping the item in the arguments, not in a field, lets it survive fragment re-creation,
     * since setupViews reads it from getArguments.
     */
    public static NewsDetailsFragment newInstance(NewsItem newsItem) {
        NewsDetailsFragment nFragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsItem", newsItem);
        nFragment.setArguments(bundle);
        return nFragment;
    }

    private void setupViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Downloads started from the page are passed to WebDownloadListener.
        webView.setDownloadListener(new WebDownloadListener(this));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio return no network info for it
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            progressDialog = new FontProgressDialog(getActivity());
            progressDialog.setMessage(Html.fromHtml(getString(R.string.progress_txt)));
            progressDialog.show();
            // The dialog is closed after 15000 ms, not when the page finishes loading.
            new Handler().postDelayed(new DismissProgressTask(this), 15000);
        } else {
            Toast.makeText(getActivity(), "Please check your interent connection!", Toast.LENGTH_SHORT).show();
        }
        // getArguments is null when the fragment was built with the constructor rather than
        // newInstance, so this read relies on newInstance.
        newsItem = (NewsItem) getArguments().getSerializable("newsItem");
        webView.loadUrl(newsItem.getLink());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container,
                false);
        setupViews(view);
        return view;
    }
}
