/*
 * Shows a splash advertisement before the main screen. onCreate logs an analytics view, opens the
 * shared SQLite file and makes sure adsTable exists, and decides whether the device is online. It
 * then builds a Retrofit service over an OkHttp client with a certificate pinner and loads the
 * newest stored ad row into fields. When online it requests a fresh ad through AdsCallback and
 * sets click listeners that are handed this activity; when offline it finishes at once and opens
 * MainActivity with a showDialog extra. Back press also leads to MainActivity, with no transition
 * animation.
 */
package com.veltavel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AdsActivity extends ActionBarActivity{
	ImageView adsImage;
	ImageView exitAdsImage;
	ProgressBar progressBar;
	String adsPictureUrl;
	ZawgyiToast alertToast;
	SQLiteDatabase database;
	/**
	 * Public and static, so the last result of the online check in onCreate can be read without an
	 * instance.
	 */
	public static boolean connected=false;
	String storedAdsId="0";
	String fetchedAdsType;
	byte[] imageBytes;
	Cursor cursor;
	String adsTargetUrl;
	String adsStatus;
	String adsName;
	String storedAdsType;
	String fetchedAdsId;
	String adsClickUrl;
	int screenHeight;
	int screenWidth;
	OkHttpClient httpClient;
	SyncPostService postService;
	/**
	 * Returns null when the URL has no extension that the platform map knows; for example, a URL
	 * ending in a.png gives the extension png and the type image/png.
	 */
	public static String getMimeTypeFromUrl(String fileUrl) 
	     {
		    String mimeName=null;
			String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
	        if (null != extension) {
	                MimeTypeMap mime = MimeTypeMap.getSingleton();
	                mimeName = mime.getMimeTypeFromExtension(extension);
	                
	        }
	        return mimeName;
	       
	     }
	@Override
	public void onBackPressed()
	{
		// The superclass finishes this activity first, then MainActivity is started, and the two
		// zero resources turn off the enter and exit animations.
		super.onBackPressed();
		startActivity(new Intent(AdsActivity.this,MainActivity.class));
		overridePendingTransition(0, 0);
	}
	/**
	 * The suppression covers the deprecated Display.getWidth and getHeight calls below, which give
	 * the screen size in pixels.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_ads);
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
	    adsImage=(ImageView)findViewById(R.id.ads_img);
	    exitAdsImage=(ImageView)findViewById(R.id.exit_ads);
	    progressBar=(ProgressBar)findViewById(R.id.progressBarForAds);
	    Tracker t = ((PhoThuTaw) getApplication()).getTracker(TrackerType.APP_TRACKER);
	    t.send(new HitBuilders.AppViewBuilder().build());
	    // MainActivity and PushReceiver open the same relative path, so all three share one
	    // database file, which is created on first open.
	    database=SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		database.execSQL("create table if not exists adsTable(id integer PRIMARY KEY AUTOINCREMENT,name text,adsID text,image BLOB,targetUrl text,type text)");
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Either the mobile or the wifi network being connected counts as online.
	    // Devices without a mobile or wifi radio return no network info for it.
	    if( (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) )
	    {
		   AdsActivity.connected=true;
	    }
	    else 
	    { 
		   AdsActivity.connected=false;
	    }
	    httpClient=new OkHttpClient();
		CertificatePinner certificatePinner=new CertificatePinner.Builder().add("https://www.newsapp.example/").build();
		httpClient.setCertificatePinner(certificatePinner);
		postService=new RestAdapter.Builder().setEndpoint("https://www.newsapp.example/apistable22596").setClient(new OkClient(httpClient)).setLogLevel(RestAdapter.LogLevel.NONE).build().create(SyncPostService.class);
		
		// Only the newest row by id is read, so the loop runs at most once; on an empty table
		// storedAdsId stays "0" and storedAdsType and imageBytes stay null.
		cursor=database.rawQuery("select * from adsTable order by id desc limit 1", null);
		if(cursor.getCount()>0)
		{
			while(cursor.moveToNext())
			{
				storedAdsId=cursor.getString(cursor.getColumnIndex("adsID"));
				storedAdsType=cursor.getString(cursor.getColumnIndex("type"));
				imageBytes=cursor.getBlob(cursor.getColumnIndex("image"));
			}
		}
		cursor.close();
		if(AdsActivity.connected==true)
		{
			// The response arrives later in AdsCallback; adsPictureUrl stays null until then.
			postService.getMobileAd(new AdsCallback(AdsActivity.this));
		}else
		{
			// finish comes before starting MainActivity, so this screen does not remain on the
			// back stack.
			AdsActivity.this.finish();
			startActivity(new Intent(AdsActivity.this,MainActivity.class).putExtra("showDialog", true));
			overridePendingTransition(0, 0);
		}
		// Both listeners are set on either path, including the one that has just called finish.
		adsImage.setOnClickListener(new AdsImageClickListener(AdsActivity.this));
		exitAdsImage.setOnClickListener(new AdsExitClickListener(AdsActivity.this));
	}
	
}
