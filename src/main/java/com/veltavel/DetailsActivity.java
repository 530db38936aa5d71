/*
 * Reads the serialized NewsItem from the intent and puts its title into the toolbar's own title
 * view. It then makes that toolbar the action bar and adds the details fragment for the item.
 */
package com.veltavel;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltavel.model.NewsItem;

/**
 * Shows one news item's page, given as the "extra_news" extra, in NewsDetailsFragment.
 */
public class DetailsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		NewsItem newsItem = (NewsItem) getIntent().getSerializableExtra("extra_news");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(newsItem.getTitle());
		setSupportActionBar(toolbar);
		// On recreation the fragment manager restores the fragment by itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, NewsDetailsFragment.newInstance(newsItem)).commit();
		}
	}
}
