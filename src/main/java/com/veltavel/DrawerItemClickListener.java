/*
 * Handles taps in MainActivity's navigation drawer. While the static connected flag is set, the
 * tapped label chooses the action. Two fixed entries open DetailsActivity with a hand-built
 * NewsItem for a fixed partner page. The popular news entry loads HomeFragment for "news", and any
 * other entry loads HomeFragment under its own label. Labels are compared with string resources,
 * so the drawer entries must match those resources exactly. The drawer closes after every tap,
 * online or not.
 */
package com.veltavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltavel.model.NewsItem;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final ZawgyiTextView titleView;

    DrawerItemClickListener(MainActivity activity, ZawgyiTextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MainActivity.connected) {
            // Matching is by label text, not by position, so reordering the categories array keeps
            // each action.
            if (activity.categories[position].equals(activity.getString(R.string.sct))) {
                // The item is built here so that DetailsActivity receives the same "extra_news"
                // extra that a list tap gives it.
                NewsItem newsItem = new NewsItem();
                newsItem.setTitle(activity.getString(R.string.sct));
                newsItem.setLink("http://www.partner-one.example/p/partner-one-mobile-app.html");
                Intent detailsIntent = new Intent(activity, DetailsActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("extra_news", newsItem);
                detailsIntent.putExtras(extras);
                activity.startActivity(detailsIntent);
            } else if (activity.categories[position].equals(activity.getString(R.string.imh))) {
                NewsItem newsItem = new NewsItem();
                newsItem.setTitle(activity.getString(R.string.imh));
                newsItem.setLink("http://www.partner-two.example/partner-two-mobile-app");
                Intent detailsIntent = new Intent(activity, DetailsActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("extra_news", newsItem);
                detailsIntent.putExtras(extras);
                activity.startActivity(detailsIntent);
            } else if (activity.categories[position].equals(activity.getString(R.string.popular_news))) {
                // The title is updated even when the fragment swap below is skipped.
                titleView.setText(activity.categories[position]);
                // Fragments are swapped only when the activity was created without saved state.
                // After a restore, a tap changes the title and closes the drawer but keeps the
                // current fragment.
                if (activity.savedInstanceState == null) {
                    if (ConnectedFragment.adapter != null) {
                        // Both static adapters are emptied before the replace; each is null until
                        // its fragment has been shown, hence the checks.
                        ConnectedFragment.adapter.clear();
                    }
                    if (HomeFragment.adapter != null) {
                        HomeFragment.adapter.clear();
                    }
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, HomeFragment.newInstance("news"))
                            .commit();
                }
            } else {
                titleView.setText(activity.categories[position]);
                if (activity.savedInstanceState == null) {
                    if (ConnectedFragment.adapter != null) {
                        ConnectedFragment.adapter.clear();
                    }
                    if (HomeFragment.adapter != null) {
                        HomeFragment.adapter.clear();
                    }
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, HomeFragment.newInstance(activity.categories[position]))
                            .commit();
                }
            }
        }
        // Runs for every tap, including offline, when nothing else happens.
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }
}
