/*
 * Opens DetailsActivity for the tapped news row, passing that row's NewsItem as the serializable
 * "extra_news" extra.
 */
package com.veltavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veltavel.model.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectedFragment fragment;

    NewsItemClickListener(ConnectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list view's current adapter at the tapped position, so it
        // matches what the row shows after a refresh.
        NewsAdapter adapter = (NewsAdapter) fragment.listView.getAdapter();
        NewsItem item = adapter.getItem(position);
        Intent intent = new Intent(fragment.getActivity(),
                DetailsActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_news", item);
        intent.putExtras(extras);
        fragment.startActivity(intent);
    }
}
