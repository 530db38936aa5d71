/*
 * Shows a single push notification as a dialog-style activity. It reads the title, url, long text,
 * image url and download entry from the launching intent's extras. Each optional part is shown
 * only when its extra is a non-empty string, and the text views use the bundled Zawgyi font.
 * Clicks go to three listeners, each given this activity: PopUpOkListener opens url,
 * PopUpCancelListener closes the dialog, and ShowPopUpClickListener handles the download view.
 */
package com.veltavel;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowPopUp extends Activity {
	
	String alertText;
	String longMessage;
	String url;
	/**
	 * The initial "null" text is always overwritten in onCreate by the image_url extra.
	 */
	String imageUrl = "null";
	String downloadUrl;
	
	Typeface typeface;
	
	ZawgyiTextView downloadView;
	
	boolean isActive = true;
	
	TextView titleView;
	TextView messageView;
	TextView urlView;
	Button okButton;
	Button cancelButton;
	ImageView customImage;
	
	ZawgyiToast alertToast;
	
	DownloadManager downloadManager;
	
	/**
	 * Same check as ShowNotiMsgActivity.isMarketInstalled: true when either store package name is
	 * installed.
	 */
	final boolean isMarketInstalled() {
		final PackageManager pm = this.getPackageManager();
		final List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (final PackageInfo packageInfo : packages) {
			final String name = packageInfo.packageName;
			if (name.equals("com.google.market") || name.equals("com.android.vending"))
				return true;
		}

		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);  
        
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ZawgyiOne2008.ttf");
		TextView alertTitle = (TextView) findViewById(android.R.id.title);
		alertTitle.setTypeface(typeface);
		alertTitle.setText(R.string.app_name);

        setContentView(R.layout.popupdialog);
        int dimen = DisplayUtil.dpToPx(getApplicationContext(), 240);
        // These five extras match the ones ShowNotiMsgActivity copies into its popup intent.
        Bundle bundle = getIntent().getExtras();
        alertText = bundle.getString("Alert");
        url = bundle.getString("url");
        longMessage = bundle.getString("long_message");
        imageUrl = bundle.getString("image_url");
        downloadUrl = bundle.getString("download");
        
        titleView = (TextView) findViewById(R.id.notiTitle);
        titleView.setTypeface(typeface);
        // An empty Alert leaves the layout's own title text in place.
        if(!alertText.equals(""))
        {
        	titleView.setText(alertText);
        }
        
        urlView = (TextView) findViewById(R.id.url);
        urlView.setTypeface(typeface);
        if(!url.equals(""))
        {
        	urlView.setText(url);
        	urlView.setVisibility(View.VISIBLE);
        }
        else
        {
        	urlView.setVisibility(View.GONE);
        }
        
        messageView = (TextView) findViewById(R.id.message);
        messageView.setTypeface(typeface);
        if(!longMessage.equals(""))
        {
        	messageView.setText(longMessage);
        	messageView.setVisibility(View.VISIBLE);
        }
        else
        {
        	messageView.setVisibility(View.GONE);
        }
        
        customImage = (ImageView) findViewById(R.id.custom_image);
        // The image is scaled to a 240 dp square, matching the message list rows; with an empty
        // image url the view is removed from the layout.
        if(!imageUrl.equalsIgnoreCase(""))
        {
        	customImage.setVisibility(View.VISIBLE);
        	Picasso.with(getApplicationContext()).load(imageUrl).resize(dimen, dimen).into(customImage);
        }
        else
        {
        	Log.i("img url .equals()", "");
        	customImage.setVisibility(View.GONE);
        }
        
        okButton = (Button) findViewById(R.id.popOkB);
        okButton.setOnClickListener(new PopUpOkListener(ShowPopUp.this));
        
        cancelButton = (Button) findViewById(R.id.popCancelB);
        cancelButton.setOnClickListener(new PopUpCancelListener(ShowPopUp.this));
        
        downloadView = (ZawgyiTextView) findViewById(R.id.popDownload);
        // The download view is hidden for an empty entry but always gets its listener.
        if(downloadUrl.equals(""))
        {
        	downloadView.setVisibility(View.GONE);
        }
        else
        {
        	downloadView.setVisibility(View.VISIBLE);
        }
        
        downloadView.setOnClickListener(new ShowPopUpClickListener(ShowPopUp.this));
    }
}
