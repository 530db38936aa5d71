/*
 * Hosts the main screen: a toolbar with a navigation drawer of categories, and a container that
 * shows either a connected or a no-connection fragment. onCreate starts Pushy listening, asks for
 * storage permission, makes sure noti_msg_table exists in the shared database and builds the
 * drawer. It also checks connectivity and, when online, may start push registration based on the
 * stored app version. onResume maps the font size preference to a theme and refreshes the static
 * list adapters of other screens. onStart and onStop report the activity to Google Analytics.
 */
package com.veltavel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.pushy.sdk.Pushy;

public class MainActivity extends ActionBarActivity 
{
	DrawerLayout drawerLayout;
	ListView drawerList;
	ActionBarDrawerToggle drawerToggle;
	SQLiteDatabase database;
	String[] categories;
	/**
	 * Static, so each new instance's onCreate replaces it, and it can be reached without an
	 * instance.
	 */
	static CategoryAdapter drawerAdapter;
	SharedPrefs sharedPrefs;
	/**
	 * Static and set again on every onCreate by the same mobile-or-wifi test that AdsActivity
	 * uses.
	 */
	static boolean connected=false;
	Bundle savedInstanceState;
	int fontStyle;
	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer; only when the drawer is closed does the default
		// handling finish the activity.
		if(drawerLayout.isDrawerOpen(Gravity.START|Gravity.LEFT))
		{
			drawerLayout.closeDrawers();
		}
		else
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// The toggle must also receive configuration changes, or its icon can fall out of step
		// with the drawer after rotation.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Pushy.listen(this);
		// Only the write permission is checked, but read and write are requested together, with
		// request code 0.
		if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
		{
			 ActivityCompat.requestPermissions(MainActivity.this,
	                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    0);
	       
		}
		sharedPrefs=new SharedPrefs(this);
		
		this.savedInstanceState=savedInstanceState;
		// The database is opened only to create noti_msg_table if it is missing, then closed at
		// once; PushReceiver inserts into this table.
		database=SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		database.execSQL("create table if not exists noti_msg_table(id integer PRIMARY KEY AUTOINCREMENT,msg text,url text,long_message text,imageURL text,download text)");
		database.close();
		Tracker t = ((PhoThuTaw) getApplication()).getTracker(TrackerType.APP_TRACKER);
	    t.send(new HitBuilders.AppViewBuilder().build());
		setContentView(R.layout.activity_main);
		categories = getResources().getStringArray(R.array.category_array);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ZawgyiTextView toolbarTitle=(ZawgyiTextView)toolbar.findViewById(R.id.toolbarTitle);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList=(ListView)findViewById(R.id.list_slidermenu);
		// The adapter is built on the application context rather than on the activity.
		drawerAdapter=new CategoryAdapter(this.getApplicationContext(),categories);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(MainActivity.this, toolbarTitle));
		if (toolbar != null) 
		{
	        setSupportActionBar(toolbar);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeButtonEnabled(true);
	    }
		
		 //Set the drawer toggle as the DrawerListener
	    drawerToggle =new ActionBarDrawerToggle(this,drawerLayout, toolbar,R.string.app_name,R.string.app_name);
	    drawerLayout.setDrawerListener(drawerToggle);
	    ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Either the mobile or the wifi network being connected counts as online.
	    // Devices without a mobile or wifi radio return no network info for it.
	    if( (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) )
	    {
		   MainActivity.connected=true;
	    }
	    else 
	    { 
		   MainActivity.connected=false;
	    }
	    if(!MainActivity.connected)
	    {
	    	// On recreation the fragment manager restores the fragment that was already added, so
	    	// adding only when savedInstanceState is null avoids stacking a second one.
	    	if(savedInstanceState==null)
		    {
		    getSupportFragmentManager().beginTransaction().add(R.id.container, new NoConnectionFragment()).commit();
		    }
	    }
	    else
	    {
	    	if(savedInstanceState==null)
		    {
		    getSupportFragmentManager().beginTransaction().add(R.id.container, new ConnectedFragment()).commit();
		    }
	    }
	    if(MainActivity.connected)
	    {
	    	// Registration runs when the stored app_version is empty or differs from 1.0.4,
	    	// ignoring case; only a match skips it, and nothing runs while offline.
	    	if(!sharedPrefs.getString("app_version").equals(""))
		    {
		    	if(!sharedPrefs.getString("app_version").equalsIgnoreCase("1.0.4"))
		    	{
		    		new PushyRegisterTask().execute();
		    	}
		    }else
		    	new PushyRegisterTask().execute();
	    }
	}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
	    // true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item)) 
		{
		   return true;
		}
		int id=item.getItemId();
		// Each handled item returns true so the event stops here; any other id goes to the
		// superclass.
		if(id==R.id.showNotiMsgmenu)
		{
			startActivity(new Intent(MainActivity.this,ShowNotiMsgActivity.class));
			return true;
		}
		if(id==R.id.action_settings)
		{
			// Settings are opened for a result, with request code 0.
			startActivityForResult(new Intent(MainActivity.this,PreferenceClass.class),0);
			return true;
		}
		 return super.onOptionsItemSelected(item);
	}

	   
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
	     super.onPostCreate(savedInstanceState);
	     // Sync the toggle state after onRestoreInstanceState has occurred.
	     drawerToggle.syncState();
	     
	 }
	@Override
	protected void onResume() 
	{
		super.onResume();
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		// The default of a single space matches none of the four names, so fontStyle keeps its
		// previous value, which is 0 until a name has matched.
		String fontSize=sharedPreferences.getString("fontsize", " ");
		if(fontSize.equalsIgnoreCase("Normal"))
		{
			fontStyle=R.style.FontSizeMedium;
		}
		else if(fontSize.equalsIgnoreCase("Large"))
		{
			fontStyle=R.style.FontSizeLarge;
		}
		else if(fontSize.equalsIgnoreCase("Small"))
		{
			fontStyle=R.style.FontSizeSmall;
		}
		else if(fontSize.equalsIgnoreCase("Huge"))
		{
			fontStyle=R.style.FontSizeHuge;
		}
		// The layout was already set in onCreate, so this theme applies to views inflated from now
		// on rather than to those already on screen.
		setTheme(fontStyle);
		
		// Each static adapter belongs to another screen and stays null until that screen has
		// created it, hence the null checks; notifying makes those lists redraw after a preference
		// change.
		if(HomeFragment.adapter!=null)
		{
			HomeFragment.adapter.notifyDataSetChanged();
		}
		if(ShowNotiMsgActivity.messageAdapter!=null)
		{
			ShowNotiMsgActivity.messageAdapter.notifyDataSetChanged();
		}
		if(ConnectedFragment.adapter!=null)
		{
			ConnectedFragment.adapter.notifyDataSetChanged();
		}
	}
	

	
	 @Override
	  protected void onStart()
	  {
		 super.onStart();
		 // This is paired with reportActivityStop in onStop, so analytics sees the span during
		 // which the activity is started.
		 GoogleAnalytics.getInstance(MainActivity.this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() 
	  {
	    super.onStop();
	    GoogleAnalytics.getInstance(MainActivity.this).reportActivityStop(this);
	  }
	

}
