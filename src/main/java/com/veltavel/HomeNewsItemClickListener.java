/*
 * Opens DetailsActivity for a tapped row, passing that row's NewsItem as a serializable extra
 * under "extra_news". The item is looked up through the list view's current adapter, so the
 * position indexes the same newsItems list that the fragment fills.
 */
package com.veltavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltavel.model.NewsItem;

class HomeNewsItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment fragment;

    HomeNewsItemClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsAdapter adapter = (NewsAdapter) this.fragment.listView.getAdapter();
        NewsItem item = adapter.getItem(position);
        Intent intent = new Intent(this.fragment.getActivity(), DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_news", item);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
