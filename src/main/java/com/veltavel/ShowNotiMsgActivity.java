/*
 * Shows the stored notification messages newest first and, when launched from a notification,
 * opens the ShowPopUp dialog on top. onCreate copies each row of noti_msg_table into five parallel
 * lists: short text, url, long text, image url and download entry. MessageListAdapter and
 * DownloadButtonListener read these lists by the same index, so they must be filled together. The
 * static messageAdapter lets onResume refresh this list, together with the HomeFragment and
 * ConnectedFragment adapters, after applying the font size setting.
 */
package com.veltavel;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShowNotiMsgActivity extends ActionBarActivity{
	
	Toolbar toolbar;
	ListView msgList;
	Cursor cursor;
	/**
	 * Index i in each of these five lists belongs to the same database row; with an empty table
	 * only messages gets an entry.
	 */
	List<String> messages = new ArrayList<String>();
	List<String> urls = new ArrayList<String>();
	List<String> longMessages = new ArrayList<String>();
	List<String> imageUrls = new ArrayList<String>();
	List<String> downloadUrls = new ArrayList<String>();
	SQLiteDatabase database;
	
	SharedPrefs sharedPrefs;
	
	/**
	 * Static and reassigned by each onCreate; onResume refreshes it only when it is non-null.
	 */
	static MessageListAdapter messageAdapter;

	DownloadManager downloadManager;
	
	ZawgyiToast alertToast;
	
	/**
	 * Returns true when either of the two store package names appears among the installed
	 * packages, including packages uninstalled with their data kept. DownloadButtonListener uses
	 * it to choose between the market link and the web link.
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
	
	/**
	 * Font size style chosen in onResume from the fontsize preference.
	 */
	int themeResId;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_messages);
        
        sharedPrefs = new SharedPrefs(ShowNotiMsgActivity.this);
        
        database = SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null,
		        SQLiteDatabase.CREATE_IF_NECESSARY);
        
        cursor = database.rawQuery("select * from noti_msg_table order by id desc", null);
		// With no rows, only a placeholder text is added, so the list shows one row with every
		// optional view hidden.
		if(cursor.getCount()>0)
		{
			while(cursor.moveToNext())
			{
				messages.add(cursor.getString(cursor.getColumnIndex("msg")));
				urls.add(cursor.getString(cursor.getColumnIndex("url")));
				longMessages.add(cursor.getString(cursor.getColumnIndex("long_message")));
				imageUrls.add(cursor.getString(cursor.getColumnIndex("imageURL")));
				downloadUrls.add(cursor.getString(cursor.getColumnIndex("download")));
			}
		}
		else
		{
			messages.add("No Message");
		}
		
		// All needed values are copied into the lists above, so the cursor and database can close
		// before the views are built.
		cursor.close();
		database.close();
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		msgList = (ListView) findViewById(R.id.msgList);
		
		//Custom Title for ToolBar
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setText(getString(R.string.msg));
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		messageAdapter = new MessageListAdapter(ShowNotiMsgActivity.this, this);
		msgList.setAdapter(messageAdapter);
		
		// The popup starts only when the launching intent carries isNoti set to "true". Its Alert,
		// url, download, image_url and long_message extras are copied unchanged into the ShowPopUp
		// intent.
		Intent isNotiIntent = getIntent();
		if(isNotiIntent.hasExtra("isNoti"))
		{
			Log.i("intent.getAction", isNotiIntent.getAction());
			if(isNotiIntent.getStringExtra("isNoti").equals("true"))
			{
				Log.i("isNoti", "true");
				Intent popUp = new Intent(ShowNotiMsgActivity.this, ShowPopUp.class);
				Log.i("alert thirdact", isNotiIntent.getStringExtra("Alert"));
				popUp.putExtra("Alert", isNotiIntent.getStringExtra("Alert"));
				Log.i("url from thridact", isNotiIntent.getStringExtra("url"));
				popUp.putExtra("url", isNotiIntent.getStringExtra("url"));
				Log.i("download from thirdact", isNotiIntent.getStringExtra("download"));
				popUp.putExtra("download", isNotiIntent.getStringExtra("download"));
				Log.i("image_url from thirdact", isNotiIntent.getStringExtra("image_url"));
				popUp.putExtra("image_url", isNotiIntent.getStringExtra("image_url"));
				Log.i("long_msg from thirdact", isNotiIntent.getStringExtra("long_message"));
				popUp.putExtra("long_message", isNotiIntent.getStringExtra("long_message"));
				popUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(popUp);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.details, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 
        // The settings screen is started for a result, and returning from it runs onResume, which
        // reapplies the font size.
        switch (item.getItemId()) {            
         
            case R.id.action_settings:	
            	Intent setting = new Intent(ShowNotiMsgActivity.this, PreferenceClass.class);
        	    startActivityForResult(setting, 0);
        	    return true;
        	    
            case android.R.id.home:
                onBackPressed();
                return true;
        }
 
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("OnResume", "MainActivity");
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference defaults to a single space, which matches none of the four names,
		// so themeResId keeps its previous value. Names match in any letter case; for example,
		// "large" selects FontSizeLarge.
		String result = preference.getString("fontsize", " ");
		if(result.equalsIgnoreCase("Normal"))
		{
			Log.i("Normal", result);
			themeResId = R.style.FontSizeMedium;
		}
		else if(result.equalsIgnoreCase("Large"))
		{
			Log.i("Large", result);
			themeResId = R.style.FontSizeLarge;
		}
		else if(result.equalsIgnoreCase("Small"))
		{
			Log.i("Small", result);
			themeResId = R.style.FontSizeSmall;
		}
		else if(result.equalsIgnoreCase("Huge"))
		{
			themeResId = R.style.FontSizeHuge;
		}
		setTheme(themeResId);
		
		// Each adapter is refreshed only when its static reference is set, so its rows are rebuilt
		// after the theme is applied.
		if(HomeFragment.adapter!=null)
		{
			HomeFragment.adapter.notifyDataSetChanged();
		}
		if(messageAdapter!=null)
		{
			messageAdapter.notifyDataSetChanged();
		}
		if(ConnectedFragment.adapter!=null)
		{
			ConnectedFragment.adapter.notifyDataSetChanged();
		}
	}
}
