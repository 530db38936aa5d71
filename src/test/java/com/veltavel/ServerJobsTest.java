/*
 * Drives the app against the test server: the ad shown at launch, the ad's target page, the main
 * feed with paging, a feed error, and the category listings. Each test starts from the base server
 * data and adds records with serverData. Ad records give on or off, an id, an image file name, a
 * target URL and a text, and a down record makes calls to the named host fail. Ads the app keeps
 * are counted in adsTable of the app's database.
 */
package com.veltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.veltavel.model.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends HostSupport {

    /**
     * Counts rows in adsTable, reading the database file straight from its Robolectric path.
     */
    static long storedAds() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, 0);
        try {
            return DatabaseUtils.queryNumEntries(db, "adsTable");
        } finally {
            db.close();
        }
    }

    static String storedTargetUrl() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.veltavel/noti_msg_db", null, 0);
        try {
            // Reads the target URL stored for ad 7; the first test sends ad 7 again with a new URL
            // and expects the row updated, not added.
            return DatabaseUtils.stringForQuery(db, "select targetUrl from adsTable where adsID = '7'", null);
        } finally {
            db.close();
        }
    }

    static AdsActivity launch() {
        // Starts AdsActivity through the package's launcher intent, the way the home screen would.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage("com.veltavel");
        return (AdsActivity) Robolectric.buildActivity(AdsActivity.class, launcher).setup().get();
    }

    static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The short class name of the next started activity, such as .MainActivity, or null when
        // none was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void launcherShowsTheAdOrGoesOnToMain() throws Exception {
        wifiOnly();
        AdsActivity ads = launch();
        waitFor("the ad to be stored", () -> storedAds() == 1);
        System.out.println("The app landed on " + ads.getLocalClassName() + " showing ad " + ads.fetchedAdsId);
        // The exit button is expected to show once an ad is being shown.
        assertEquals(View.VISIBLE, ads.exitAdsImage.getVisibility());
        waitFor("the ad image", () -> ads.adsImage.getDrawable() instanceof GlideBitmapDrawable);

        // Ad 7 again with another target: the count stays 1 and the stored URL is replaced.
        serverData("ad\ton\t7\tad.png\thttp://www.newsapp.example/offers/summer.html\tSummer offer");
        AdsActivity again = launch();
        waitFor("the stored ad image", () -> again.adsImage.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(1, storedAds());
        assertEquals("http://www.newsapp.example/offers/summer.html", storedTargetUrl());

        // A gif image and an image with no extension each add a row, and a later launch still
        // shows a stored ad.
        serverData("ad\ton\t9\tad.gif\thttp://www.newsapp.example/offers/gif.html\tMoving offer");
        launch();
        waitFor("the gif ad to be stored", () -> storedAds() == 2);

        serverData("ad\ton\t10\tbanner\thttp://www.newsapp.example/offers/plain.html\tNo extension");
        launch();
        waitFor("the ad with no known type to be stored", () -> storedAds() == 3);
        AdsActivity stored = launch();
        waitFor("that stored ad's image", () -> stored.adsImage.getDrawable() instanceof GlideBitmapDrawable);

        // An ad marked off sends the launch straight on to MainActivity, as does a failed call to
        // the app's server.
        serverData("ad\toff\t8\tad.png\thttp://www.newsapp.example/offers/none.html\tNo offer");
        AdsActivity off = launch();
        waitFor("main after an ad that is off", () -> off.isFinishing());
        assertEquals(".MainActivity", started(off));

        serverData("down\twww.newsapp.example");
        AdsActivity failed = launch();
        waitFor("main after a failed call", () -> failed.isFinishing());
        assertEquals(".MainActivity", started(failed));
    }

    @Test
    public void exitButtonAndBackLeaveTheAdForMain() {
        AdsActivity ads = launch();
        // Both the exit button and back leave the ad for MainActivity.
        waitFor("the exit button", () -> ads.exitAdsImage.getVisibility() == View.VISIBLE);
        ads.exitAdsImage.performClick();
        assertEquals(".MainActivity", started(ads));
        AdsActivity back = launch();
        back.onBackPressed();
        assertEquals(".MainActivity", started(back));
    }

    @Test
    public void adImageOpensTheTargetPageOnlineAndWarnsOffline() {
        AdsActivity ads = launch();
        // adsClickUrl is set once the ad arrives; clicking the image then opens AdWebViewActivity
        // with the target URL.
        waitFor("the ad", () -> ads.adsClickUrl != null);
        ads.adsImage.performClick();
        Intent web = shadowOf(ads).getNextStartedActivity();
        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, web).setup().get();
        assertEquals("http://www.newsapp.example/offers/spring.html",
                shadowOf((WebView) page.findViewById(R.id.adWebView)).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(".MainActivity", started(page));

        goOffline();
        AdsActivity offline = launch();
        // Offline, clicking the ad shows the no-internet toast instead.
        offline.adsImage.performClick();
        assertEquals(app().getString(R.string.no_internet_alert),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void mainListShowsTheNewestPostsAndLoadsMore() {
        wifiOnly();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page has 20 posts, newest first, and the second post has no picture, so its
        // thumbnail is NoImage and its row shows the launcher icon.
        waitFor("20 posts", () -> ConnectedFragment.adapter.getCount() == 20);
        NewsItem newest = ConnectedFragment.adapter.getItem(0);
        assertEquals("Story number 25", newest.getTitle());
        NewsItem noPicture = ConnectedFragment.adapter.getItem(1);
        assertEquals("NoImage", noPicture.getThumbnail());
        View row = ConnectedFragment.adapter.getView(1, null, null);
        assertEquals(R.drawable.ic_launcher, shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgThumbnail))
                .getDrawable()).getCreatedFromResId());

        // Load more fetches the remaining 5 for 25 in all, and the order stays newest first, so
        // position 0 opens story 25's link.
        main.findViewById(R.id.loadmore).performClick();
        waitFor("all 25 posts", () -> ConnectedFragment.adapter.getCount() == 25);
        ListView list = (ListView) main.findViewById(R.id.lstview);
        shadowOf(list).performItemClick(0);
        NewsItem opened = (NewsItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("extra_news");
        assertEquals("http://www.newsportal.example/2026/11/story-number-25.html", opened.getLink());
    }

    @Test
    public void feedErrorShowsTheResponseMessage() throws Exception {
        // With the feed host down, the toast shows the HTTP reason phrase of the answer.
        serverData("down\twww.newsportal.example");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Service Unavailable", ShadowToast.getTextOfLatestToast());
    }

    static HomeFragment openCategory(MainActivity main, String category) {
        // Picks a category by its drawer label and idles the looper so the fragment transaction
        // completes. It then checks the fragment's category, which is news for the popular label
        // and the label itself otherwise.
        int position = Arrays.asList(main.categories).indexOf(category);
        shadowOf(main.drawerList).performItemClick(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeFragment fragment = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.container);
        assertEquals(category.equals(main.getString(R.string.popular_news)) ? "news" : category, fragment.category);
        return fragment;
    }

    @Test
    public void categoriesShowTheirFeedsAndPropertyPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment sports = openCategory(main, "Sports");
        waitFor("10 sports posts", () -> sports.newsItems.size() == 10);
        assertEquals("Story number 23", sports.newsItems.get(0).getTitle());

        HomeFragment popular = openCategory(main, main.getString(R.string.popular_news));
        // Opening another category replaces the sports fragment, which is then no longer added.
        assertFalse(sports.isAdded());
        waitFor("15 posts labelled news", () -> popular.newsItems.size() == 15);

        // Expected post counts for the two listings after page 1 and page 2: both have 5 on page
        // 1, then the first reaches 7 and the second 6.
        int[][] pages = {{5, 7}, {5, 6}};
        for (int kind = 0; kind < 2; kind++) {
            // Drawer positions 1 and 2 hold the two listings tested here.
            HomeFragment property = openCategory(main, main.categories[1 + kind]);
            waitFor("page 1", () -> property.newsItems.size() == 5);
            int twoPages = pages[kind][1];
            property.getView().findViewById(R.id.loadmore).performClick();
            waitFor("page 2", () -> property.newsItems.size() == twoPages);
            property.getView().findViewById(R.id.loadmore).performClick();
            // A third load more gets an error answer, shown as the toast There are no more posts.
            waitFor("the last page's error", () -> property.alertToast != null);
            assertEquals("There are no more posts",
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        }
        HomeFragment news = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.container);
        // The last fragment shown lists a post without a picture at position 1.
        assertEquals("NoImage", news.newsItems.get(1).getThumbnail());
    }
}
