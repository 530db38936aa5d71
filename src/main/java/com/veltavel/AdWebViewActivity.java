/*
 * Loads the intent's URL in a WebView with JavaScript on, showing a progress dialog over the load
 * and posting a task to run 15000 ms later; back both finishes and starts MainActivity with no
 * transition animation.
 */
package com.veltavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the ad's target page, given as the "url" extra; back goes on to MainActivity.
 */
public class AdWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web_view);
		WebView webView = (WebView) findViewById(R.id.adWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		FontProgressDialog progressDialog = new FontProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progress_txt));
		progressDialog.show();
		new Handler().postDelayed(new DismissDialogTask(this, progressDialog), 15000);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(AdWebViewActivity.this, MainActivity.class));
		overridePendingTransition(0, 0);
	}
}
