/*
 * Handles two broadcasts. For the pushy.me action it reads the message, url, download, img and
 * lmessage extras, stores them as a row in noti_msg_table, and posts a notification that opens
 * ShowNotiMsgActivity with the same values. For a connectivity change it closes the database and,
 * when the stored isPushyRegister value is "no" or empty, starts PushReceiverRegisterTask with
 * this receiver. The fields carry the context, preferences, database and notification id between
 * the steps of one onReceive call.
 */
package com.veltavel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

public class PushReceiver extends BroadcastReceiver
{
	Context context;
	SharedPrefs sharedPrefs;
	SQLiteDatabase database;
	/**
	 * The certificate pinner is added to this client only on the connectivity path.
	 */
	OkHttpClient httpClient=new OkHttpClient();
	int insertId;
	@Override
	public void onReceive(Context incomingContext, Intent intent) 
	{
		this.context=incomingContext;
		sharedPrefs=new SharedPrefs(context);
		// This is opened on every broadcast and closed on each of its two paths.
		database=SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		if(intent.getAction().equalsIgnoreCase("pushy.me"))
		{
			String appName=context.getResources().getString(R.string.app_name);
			// Each extra starts as an empty string, so a missing one counts as empty in the insert
			// checks and is passed to the notification intent as "".
			String msg="";
			String url="";
			String download="";
			String image_url="";
			String long_message="";
			  // A missing insertid gives 0, which becomes both the notification id and part of the
			  // intent action below.
			  insertId=intent.getIntExtra("insertid", 0);
			 if(intent.getStringExtra("message")!=null)
			 {
			  msg=intent.getStringExtra("message");
			  Log.i("title", msg);
			 }
			 if(intent.getStringExtra("url")!=null)
			 {
				url=intent.getStringExtra("url");
				Log.i("url", url);
			 }
			 if(intent.getStringExtra("download")!=null)
			 {
				download=intent.getStringExtra("download");
				Log.i("download", download);
			 }
			if(intent.getStringExtra("img")!=null)
			{
				image_url=intent.getStringExtra("img");
				Log.i("image url", image_url);
			}
			if(intent.getStringExtra("lmessage")!=null)
			{
				long_message=intent.getStringExtra("lmessage");
				Log.i("long_message", long_message);
			}
			
			
				// Store only the columns that were sent with the push message
				if(!url.equals("") && !long_message.equals("") && !image_url.equals("") && !download.equals(""))
				{
					// Branches that need download are tested first, then those without it, each
					// going from the most fields to the fewest; columns left out are stored as
					// NULL. For example, with url and img present and download and lmessage empty,
					// every download branch fails, as do the url-lmessage-img and url-lmessage
					// branches, so the url-and-img insert runs.
					database.execSQL("insert into noti_msg_table(msg,url,long_message,imageURL,download) values(?,?,?,?,?)", new Object[]{msg,url,long_message,image_url,download});
				}else if(!url.equals("") && !long_message.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url,long_message,download) values(?,?,?,?)", new Object[]{msg,url,long_message,download});
				}else if(!url.equals("") && !image_url.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url,imageURL,download) values(?,?,?,?)", new Object[]{msg,url,image_url,download});
				}else if(!long_message.equals("") && !image_url.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,long_message,imageURL,download) values(?,?,?,?)", new Object[]{msg,long_message,image_url,download});	
				}else if(!url.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url,download) values(?,?,?)", new Object[]{msg,url,download});
				}else if(!long_message.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,long_message,download) values(?,?,?)", new Object[]{msg,long_message,download});
				}else if(!image_url.equals("") && !download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,imageURL,download) values(?,?,?)", new Object[]{msg,image_url,download});
				}else if(!download.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,download) values(?,?)", new Object[]{msg,download});
				}
				else if(!url.equals("") && !long_message.equals("") && !image_url.equals(""))
				{
					Log.i("true", "Insert to db with url and alert");
					database.execSQL("insert into noti_msg_table(msg,url,long_message,imageURL) values(?,?,?,?)", new Object[]{msg,url,long_message,image_url});
				}
				else if(!url.equals("") && !long_message.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url,long_message) values(?,?,?)", new Object[]{msg,url,long_message});
				}
				else if(!url.equals("") && !image_url.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url,imageURL) values(?,?,?)", new Object[]{msg,url,image_url});
				}
				else if(!long_message.equals("") && !image_url.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,long_message,imageURL) values(?,?,?)", new Object[]{msg,long_message,image_url});
				}else if(!url.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,url) values(?,?)", new Object[]{msg,url});
				}else if(!long_message.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,long_message) values(?,?)", new Object[]{msg,long_message});
				}else if(!image_url.equals(""))
				{
					database.execSQL("insert into noti_msg_table(msg,imageURL) values(?,?)", new Object[]{msg,image_url});	
				}else
				{
					Log.i("true", "Insert to db with only alert");
					// With no optional extra set, only msg is stored, and msg itself is "" when
					// the message extra was absent.
					database.execSQL("insert into noti_msg_table(msg) values(?)", new Object[]{msg});
				}
				// The database is closed before the notification is built; the connectivity path
				// closes it separately.
				database.close();
				
				
				Intent notiIntent = new Intent(context, ShowNotiMsgActivity.class);
				notiIntent.putExtra("isNoti", "true");
				Log.i("Alert from notiIntent ",msg);
				notiIntent.putExtra("Alert", msg);
				Log.i("url from notiIntent ", url);
				notiIntent.putExtra("url", url);
				Log.i("downloadFrom notiIntent", download);
				notiIntent.putExtra("download", download);
				Log.i("image urlFromNotiIntent", image_url);
				notiIntent.putExtra("image_url", image_url);
				Log.i("long_msgFromNotiIntent", long_message);
				notiIntent.putExtra("long_message", long_message);
				// NEW_TASK is needed to start an activity from a receiver's context, and
				// CLEAR_TASK makes the opened message screen the only activity in its task.
				notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// A distinct action per message keeps each PendingIntent separate
				notiIntent.setAction("iMHAction-"+insertId);
				
				// All messages share request code 0, and FLAG_UPDATE_CURRENT replaces the extras
				// of a matching PendingIntent. So when insertid is missing, every message uses
				// iMHAction-0 and notification id 0, and the newest message overwrites the earlier
				// one.
				PendingIntent pendingIntent =PendingIntent.getActivity(context, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Log.i("version.sdk", ""+Build.VERSION.SDK_INT);
				Log.i("lollipop", ""+Build.VERSION_CODES.LOLLIPOP);
				// Before Lollipop a ticker line is shown; from Lollipop on, the notification is
				// marked as promo and high priority, with vibration.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
				{
					Log.i("less than lollipop", "true");
					Notification notification =new NotificationCompat.Builder(context).setContentTitle(appName).setTicker(appName+"\n"+msg).setContentText(msg).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
							.setContentIntent(pendingIntent).build();
					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Because insertId is used as the id, a later message with the same id
					// replaces this one in the notification shade.
					notificationManager.notify(insertId,notification);
				}else
				{
					// In the vibrate pattern the first value is the delay before starting and the
					// rest alternate between on and off, so this waits 1 s, vibrates 1 s, pauses 1
					// s, vibrates 1 s and pauses 1 s.
					Notification notification =new NotificationCompat.Builder(context).setCategory(Notification.CATEGORY_PROMO).setContentTitle(appName).setContentText(msg).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
							.setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).build();
					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(insertId,notification);
				}
		}
		else if(intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			// Only the push path writes to the database, so the one opened at the top is closed
			// right away here.
			database.close();
			CertificatePinner certificatePinner=new CertificatePinner.Builder().add("https://www.newsapp.example/").build();
			httpClient.setCertificatePinner(certificatePinner);
			Log.i("isReg", sharedPrefs.getString("isPushyRegister"));
			// This is the same test as in the application's onCreate: an empty stored value or
			// "no" triggers registration on every connectivity change for as long as that value
			// stays.
			if(sharedPrefs.getString("isPushyRegister").equals("no") || sharedPrefs.getString("isPushyRegister").equals(""))
			{
				 new PushReceiverRegisterTask(PushReceiver.this).execute();
			}
		}
	}
}
