/*
 * Checks behaviour that needs no answers from the test server: start-up state, the offline path
 * from the splash screen to the retry screen, the drawer's partner entries, the details page with
 * its download handling, the font-size setting, and the drawer's home and back handling. Most
 * tests go offline first; the details test uses the wifi-only state instead.
 */
package com.veltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import com.veltavel.model.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest extends HostSupport {

    @Test
    public void appStartsOfflineWithPreferencesAndService() {
        goOffline();
        assertNotNull(PhoThuTaw.sharedPrefs);
        assertNotNull(PhoThuTaw.postService);
        PhoThuTaw phoThuTaw = (PhoThuTaw) app();
        // Asking twice for the same tracker type must return the same object.
        assertSame(phoThuTaw.getTracker(TrackerType.APP_TRACKER), phoThuTaw.getTracker(TrackerType.APP_TRACKER));
    }

    @Test
    public void offlineSplashGoesToMainWhichOffersRetry() {
        goOffline();
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // Offline, the splash screen starts MainActivity during setup and finishes itself instead
        // of waiting for an ad.
        Intent next = shadowOf(ads).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ads.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof NoConnectionFragment);
        // Retry starts MainActivity again and finishes the current one.
        main.findViewById(R.id.tryagain).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void partnerDrawerItemsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Positions are looked up by label in the categories array, so the test does not depend on
        // the drawer's order.
        int sct = Arrays.asList(main.categories).indexOf(main.getString(R.string.sct));
        int imh = Arrays.asList(main.categories).indexOf(main.getString(R.string.imh));
        shadowOf(drawer).performItemClick(sct);
        // A partner item opens details with a NewsItem whose link is the partner's page, read from
        // the started intent's extra.
        NewsItem item = (NewsItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("extra_news");
        assertEquals("http://www.partner-one.example/p/partner-one-mobile-app.html", item.getLink());
        shadowOf(drawer).performItemClick(imh);
        item = (NewsItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("extra_news");
        assertEquals("http://www.partner-two.example/partner-two-mobile-app", item.getLink());
    }

    @Test
    public void detailsLoadsTheArticleLinkAndShowsItsTitle() {
        wifiOnly();
        NewsItem item = new NewsItem();
        item.setTitle("An article");
        item.setLink("http://www.newsportal.example/2026/12/an-article.html");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app(), DetailsActivity.class).putExtra("extra_news", item)).setup().get();
        assertEquals("An article", ((TextView) details.findViewById(R.id.toolbarTitle)).getText().toString());
        WebView webView = (WebView) details.findViewById(R.id.webview);
        // The details fragment loads the item's link in its WebView and shows the font progress
        // dialog while it loads.
        assertEquals(item.getLink(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FontProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Calling the listener the fragment registered on the WebView takes the same path a page
        // download would. Exactly one request must then be queued, saved under the last path
        // segment in Downloads.
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "http://www.newsportal.example/files/report.pdf", "", "", "application/pdf", 100);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString().endsWith("/Download/report.pdf"));
    }

    @Test
    public void chosenFontSizeAppliesToRowsDrawnAfterResume() {
        goOffline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListPreference fontSize = (ListPreference) Robolectric.buildActivity(PreferenceClass.class)
                .setup().get().findPreference("fontsize");
        NewsItem item = new NewsItem();
        item.setTitle("Row");
        item.setThumbnail("NoImage");
        NewsAdapter adapter = new NewsAdapter(controller.get(), 0, new java.util.ArrayList<>(Arrays.asList(item)));

        // The value is changed through the settings screen, and the pause/resume cycle makes
        // MainActivity read it again; only rows drawn after the resume use the new size.
        fontSize.setValue("Small");
        controller.pause().resume();
        // getView with a null convertView inflates a new row, so each measurement reflects the
        // current setting.
        float small = ((TextView) adapter.getView(0, null, null).findViewById(R.id.newsTitle)).getTextSize();
        fontSize.setValue("Large");
        controller.pause().resume();
        float large = ((TextView) adapter.getView(0, null, null).findViewById(R.id.newsTitle)).getTextSize();
        assertTrue(small + " < " + large, large > small);
    }

    @Test
    public void homeButtonAndBackOpenAndCloseTheDrawer() {
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenuItem home = new RoboMenuItem(android.R.id.home);
        // The home item toggles the drawer: the first press opens it and the second closes it.
        assertTrue(main.onOptionsItemSelected(home));
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        main.onOptionsItemSelected(home);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));

        main.onOptionsItemSelected(home);
        // With the drawer open, back only closes it and the activity stays.
        main.onBackPressed();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        main.onOptionsItemSelected(home);
        // Picking an item closes the drawer; back then falls through to the default handling and
        // finishes the activity.
        shadowOf(main.drawerList).performItemClick(3);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
