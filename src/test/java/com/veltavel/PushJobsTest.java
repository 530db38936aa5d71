/*
 * Exercises push registration and the handling of received pushes. TestPhoThuTaw is created
 * lazily, so a test's first app() call starts it after the base setup has reset the server data.
 * At start the application registers and records the outcome as yes or no in the isPushyRegister
 * preference. The test server writes each accepted registration to registrations.txt as
 * tab-separated host, a non-empty second field and version. Push tests broadcast intents with the
 * push action to the app's package, then read the stored rows straight from the SQLite file and
 * from the shadowed notification manager.
 */
package com.veltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPhoThuTaw.class)
@LazyApplication(LazyLoad.ON)
public class PushJobsTest extends HostSupport {
    /**
     * Each test starts with this file absent, so registeredAt can tell whether a registration was
     * accepted.
     */
    static final Path REGISTRATIONS = SERVER_DATA.resolveSibling("registrations.txt");

    @Before
    public void clearRegistrations() throws IOException {
        Files.deleteIfExists(REGISTRATIONS);
    }

    static void waitForRegistration(String state) {
        // Touching the application makes the lazy application start, which begins registration,
        // before its preference is polled.
        app();
        waitFor("isPushyRegister " + state, () -> PhoThuTaw.sharedPrefs.getString("isPushyRegister").equals(state));
    }

    static String registeredAt() throws IOException {
        // The first tab-separated field, the host that accepted the registration, or null if none
        // did.
        return Files.exists(REGISTRATIONS) ? Files.readString(REGISTRATIONS).split("\t")[0] : null;
    }

    @Test
    public void startRegistersWithPushyAndTheAppServer() throws IOException {
        waitForRegistration("yes");
        assertEquals("1.0.4", PhoThuTaw.sharedPrefs.getString("app_version"));
        String[] registration = Files.readString(REGISTRATIONS).trim().split("\t");
        assertEquals("www.newsapp.example", registration[0]);
        assertFalse(registration[1].isEmpty());
        assertEquals("1.0.4", registration[2]);

        // Lowering the stored version and opening MainActivity must trigger a fresh registration
        // that stores the current version again.
        PhoThuTaw.sharedPrefs.putString("app_version", "1.0.3");
        Files.delete(REGISTRATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("a new registration", () -> PhoThuTaw.sharedPrefs.getString("app_version").equals("1.0.4"));
        assertEquals("www.newsapp.example", registeredAt());
    }

    @Test
    public void failedRegistrationRetriesAtTheFallbackServer() throws IOException {
        // A down record makes the test server fail calls to that host, so registration has to
        // succeed at the second host.
        serverData("down\twww.newsapp.example");
        waitForRegistration("yes");
        assertEquals("www.push-service.example", registeredAt());
    }

    @Test
    public void connectivityChangeRegistersWhenStartFailed() throws IOException {
        // With both hosts down, start-up registration ends as no; after the data is restored, a
        // connectivity-change broadcast to the package must register again.
        serverData("down\twww.newsapp.example", "down\twww.push-service.example");
        waitForRegistration("no");
        resetServerData();
        app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage("com.veltavel"));
        waitForRegistration("yes");
        assertEquals("www.push-service.example", registeredAt());
    }

    @Test
    public void errorAnswersMarkTheDeviceUnregistered() {
        waitForRegistration("yes");
        PushyRegisterTask task = new PushyRegisterTask();
        // A registration with an empty id is expected to draw an error answer, which must end with
        // the flag set to no.
        PhoThuTaw.postService.sendPushyRegID("", "1.0.4", "device", 1, new PushyRegisterCallback(task, "", "device"));
        waitForRegistration("no");

        PhoThuTaw.sharedPrefs.putString("isPushyRegister", "yes");
        // An answer with success 0 and error 1, fed to both fallback callbacks directly, without
        // the network.
        JsonObject error = new JsonParser().parse("{\"success\":0,\"error\":1,\"error_msg\":\"No device id was sent\"}").getAsJsonObject();
        // A null parent is enough for this callback's error path.
        new PushyFallbackCallback(null).success(error, null);
        assertEquals("no", PhoThuTaw.sharedPrefs.getString("isPushyRegister"));

        PhoThuTaw.sharedPrefs.putString("isPushyRegister", "yes");
        PushReceiver receiver = new PushReceiver();
        // The receiver's context and prefs fields are set by hand because onReceive is not run
        // here.
        receiver.context = app();
        receiver.sharedPrefs = new SharedPrefs(app());
        PushReceiverRegisterCallback parent = new PushReceiverRegisterCallback(new PushReceiverRegisterTask(receiver), "", "device");
        new PushReceiverFallbackCallback(parent).success(error, null);
        assertEquals("no", PhoThuTaw.sharedPrefs.getString("isPushyRegister"));
        // The receiver-side fallback also shows the answer's error_msg as a toast.
        assertEquals("No device id was sent", ShadowToast.getTextOfLatestToast());
    }

    static Intent push(String... extras) {
        // The push action and explicit package direct the broadcast to the app; extras come as
        // name, value pairs, so the array needs an even length.
        Intent push = new Intent("pushy.me").setPackage("com.veltavel");
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        return push;
    }

    static void receive(Intent push) {
        app().sendBroadcast(push);
        // Idling the main looper runs the receiver, and what it posts, before the test reads
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored rows, newest first, as msg|url|long_message|imageURL|download. */
    static String storedMessages() {
        // Opens the app's database file directly at its Robolectric path, with flag 0 meaning
        // read-write.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, 0);
        StringBuilder rows = new StringBuilder();
        // Ordered by id descending so the newest row comes first; a null column prints as null
        // through StringBuilder.append.
        try (Cursor cursor = db.rawQuery("select msg, url, long_message, imageURL, download from noti_msg_table order by id desc", null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < 5; i++) {
                    rows.append(i > 0 ? "|" : "").append(cursor.getString(i));
                }
                rows.append("\n");
            }
        } finally {
            db.close();
        }
        return rows.toString();
    }

    static MainActivity offlineMain() {
        app();
        goOffline();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pushIsStoredAndNotified() {
        offlineMain();
        receive(push("message", "Hello", "url", "http://www.newsapp.example/a", "img",
                "http://www.newsportal.example/images/thumb.png").putExtra("insertid", 5));
        // The missing lmessage and download extras are stored as SQL null.
        assertEquals("Hello|http://www.newsapp.example/a|null|http://www.newsportal.example/images/thumb.png|null\n",
                storedMessages());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(5);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowNotiMsgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("true", open.getStringExtra("isNoti"));
        assertEquals("Hello", open.getStringExtra("Alert"));
        assertEquals("http://www.newsportal.example/images/thumb.png", open.getStringExtra("image_url"));
        // The notification's intent carries download as an empty string, not null, when the push
        // had none.
        assertEquals("", open.getStringExtra("download"));

        // Pushes without insertid both show under notification id 0, so the second replaces the
        // first there.
        receive(push("message", "No id"));
        receive(push("message", "No id either"));
        Intent newest = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("No id either", newest.getStringExtra("Alert"));
    }

    @Test
    public void insertChainStoresOnlyWhatCame() {
        offlineMain();
        // The six pushes send different subsets of the optional extras, and each row must hold
        // values only in the columns whose extras came.
        receive(push("message", "m1", "url", "u", "lmessage", "l", "img", "i", "download", "d"));
        receive(push("message", "m2", "lmessage", "l", "download", "d"));
        receive(push("message", "m3", "img", "i", "download", "d"));
        receive(push("message", "m4", "url", "u", "lmessage", "l"));
        receive(push("message", "m5", "lmessage", "l", "img", "i"));
        receive(push("message", "m6"));
        assertEquals("m6|null|null|null|null\n"
                + "m5|null|l|i|null\n"
                + "m4|u|l|null|null\n"
                + "m3|null|null|i|d\n"
                + "m2|null|l|null|d\n"
                + "m1|u|l|i|d\n", storedMessages());
    }

    /**
     * Shown means VISIBLE and hidden means GONE, so an INVISIBLE view fails both ways.
     */
    static void assertShown(View row, int id, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
    }

    @Test
    public void messageListShowsStoredMessagesNewestFirst() {
        MainActivity main = offlineMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.showNotiMsgmenu));
        Intent list = shadowOf(main).getNextStartedActivity();
        ShowNotiMsgActivity empty = Robolectric.buildActivity(ShowNotiMsgActivity.class, list).setup().get();
        // With no stored messages, the list holds one placeholder row reading No Message.
        assertEquals(1, ShowNotiMsgActivity.messageAdapter.getCount());
        assertEquals("No Message", ((TextView) ShowNotiMsgActivity.messageAdapter.getView(0, null, null).findViewById(R.id.msgtxt)).getText().toString());

        receive(push("message", "First", "lmessage", "Long text", "download", "http://www.newsapp.example/files/guide.pdf")
                .putExtra("insertid", 1));
        receive(push("message", "Second", "url", "http://www.newsapp.example/b", "img",
                "http://www.newsportal.example/images/thumb.png").putExtra("insertid", 2));
        // Building a new activity reloads the list after the two pushes, and the static adapter is
        // read after that.
        ShowNotiMsgActivity messages = Robolectric.buildActivity(ShowNotiMsgActivity.class, list).setup().get();
        View second = ShowNotiMsgActivity.messageAdapter.getView(0, null, null);
        assertEquals("Second", ((TextView) second.findViewById(R.id.msgtxt)).getText().toString());
        // A row shows only the parts its push carried: the second has url and image, the first has
        // long text and a download.
        assertShown(second, R.id.long_msg, false);
        assertShown(second, R.id.urltxt, true);
        assertShown(second, R.id.imagefromNoti, true);
        assertShown(second, R.id.btnDownload, false);
        View first = ShowNotiMsgActivity.messageAdapter.getView(1, null, null);
        assertEquals("Long text", ((TextView) first.findViewById(R.id.long_msg)).getText().toString());
        assertShown(first, R.id.urltxt, false);
        assertShown(first, R.id.imagefromNoti, false);
        assertShown(first, R.id.btnDownload, true);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the list from a notification's intent goes straight on to the pop-up for that
        // message, with its title and url.
        Intent fromNotification = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        ShowNotiMsgActivity opened = Robolectric.buildActivity(ShowNotiMsgActivity.class, fromNotification).setup().get();
        Intent popUp = shadowOf(opened).getNextStartedActivity();
        assertEquals(ShowPopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals("Second", popUp.getStringExtra("Alert"));
        assertEquals("http://www.newsapp.example/b", popUp.getStringExtra("url"));
    }

    /**
     * Builds a ShowPopUp intent titled Title with the four optional parts, where an empty string
     * means absent.
     */
    static Intent popUpIntent(String url, String longMessage, String image, String download) {
        return new Intent(app(), ShowPopUp.class).putExtra("Alert", "Title").putExtra("url", url)
                .putExtra("long_message", longMessage).putExtra("image_url", image).putExtra("download", download);
    }

    @Test
    public void popUpShowsWhatCameAndItsButtonsWork() {
        app();
        ShowPopUp popUp = Robolectric.buildActivity(ShowPopUp.class,
                popUpIntent("http://www.newsapp.example/c", "", "http://www.newsportal.example/images/thumb.png", "")).setup().get();
        assertEquals("Title", popUp.titleView.getText().toString());
        assertEquals(View.VISIBLE, popUp.urlView.getVisibility());
        assertEquals(View.GONE, popUp.messageView.getVisibility());
        assertEquals(View.VISIBLE, popUp.customImage.getVisibility());
        assertEquals(View.GONE, popUp.downloadView.getVisibility());
        // OK opens the url with ACTION_VIEW and closes the pop-up.
        popUp.okButton.performClick();
        Intent view = shadowOf(popUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.newsapp.example/c", view.getDataString());
        assertTrue(popUp.isFinishing());

        // Here the url is empty, so its view is hidden, and Cancel only finishes without starting
        // anything.
        ShowPopUp other = Robolectric.buildActivity(ShowPopUp.class, popUpIntent("", "Long", "", "apk")).setup().get();
        assertEquals(View.GONE, other.urlView.getVisibility());
        assertEquals(View.VISIBLE, other.messageView.getVisibility());
        assertEquals(View.GONE, other.customImage.getVisibility());
        other.cancelButton.performClick();
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void downloadButtonsOpenTheStoreOrQueueTheFile() {
        offlineMain();
        receive(push("message", "File", "download", "http://www.newsapp.example/files/guide.pdf"));
        // The download value apk opens the app's store page instead of queuing a file.
        receive(push("message", "App", "download", "apk"));
        ShowNotiMsgActivity messages = Robolectric.buildActivity(ShowNotiMsgActivity.class).setup().get();
        // Position 1 is the older push, the pdf; offline, its button only shows the no-internet
        // toast.
        ShowNotiMsgActivity.messageAdapter.getView(1, null, null).findViewById(R.id.btnDownload).performClick();
        assertEquals(app().getString(R.string.no_internet_alert),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        goOnline();
        // After goOnline, mobile is connected; position 0 is the newest push, the apk entry.
        ShowNotiMsgActivity.messageAdapter.getView(0, null, null).findViewById(R.id.btnDownload).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.veltavel",
                shadowOf(messages).getNextStartedActivity().getDataString());
        ShowNotiMsgActivity.messageAdapter.getView(1, null, null).findViewById(R.id.btnDownload).performClick();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString().endsWith("/Download/guide.pdf"));

        // With mobile removed and only wifi connected, the pop-up's download must still count as
        // online and queue a second request.
        wifiOnly();
        ShowPopUp popUp = Robolectric.buildActivity(ShowPopUp.class,
                popUpIntent("", "", "", "http://www.newsapp.example/files/map.pdf")).setup().get();
        popUp.downloadView.performClick();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertTrue(popUp.isFinishing());
    }
}
