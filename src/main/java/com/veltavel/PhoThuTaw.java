/*
 * Sets up application-wide state: static handles to the application context, shared preferences,
 * one OkHttp client and a Retrofit SyncPostService, plus a cache of one analytics Tracker per
 * TrackerType. onCreate starts PushyRegisterTask when the stored isPushyRegister value is "no" or
 * empty. That happens before the certificate pinner and postService are set up.
 */
package com.veltavel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class PhoThuTaw extends Application
{

	public static Context appContext;
	public static OkHttpClient httpClient = new OkHttpClient();
	public static SyncPostService postService;
	public static SharedPrefs sharedPrefs;
	
	/**
	 * getTracker fills this lazily; it is never cleared.
	 */
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
	
	/**
	 * Builds each tracker once and returns the cached one afterwards; synchronized stops two
	 * threads from building two trackers for one type, and any type other than app and global
	 * falls through to the ecommerce configuration.
	 */
	synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) 
		{

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);
			Tracker t;
			if (trackerId == TrackerType.APP_TRACKER) {
				t = analytics.newTracker(R.xml.app_tracker);
			} else if (trackerId == TrackerType.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			trackers.put(trackerId, t);

		}
		return trackers.get(trackerId);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext=getApplicationContext();
		sharedPrefs=new SharedPrefs(this);
		
		Log.i("isPushyReg", sharedPrefs.getString("isPushyRegister"));
		if(sharedPrefs.getString("isPushyRegister").equals("no") || sharedPrefs.getString("isPushyRegister").equals(""))
		{
			Log.i("isPushyRegister TinyDB",sharedPrefs.getString("isPushyRegister"));
			new PushyRegisterTask().execute();
		}
		
	    CertificatePinner certificatePinner=new CertificatePinner.Builder().add("https://www.newsapp.example/").build();
		httpClient.setCertificatePinner(certificatePinner);
	
		postService=new RestAdapter.Builder().setEndpoint("https://www.newsapp.example/apipusshy/").setClient(new OkClient(httpClient)).setLogLevel(RestAdapter.LogLevel.NONE).build().create(SyncPostService.class);
		
	}
	
	
}
