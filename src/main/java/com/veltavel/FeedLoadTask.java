/*
 * Loads one feed URL off the main thread and fills the fragment's shared list with the result.
 * onPreExecute shows a progress dialog, doInBackground calls the fragment's fetchNews through
 * fetchFeed, and onPostExecute hands the result to showFeed, which dismisses the dialog and then
 * either refreshes the list or shows a toast.
 */
package com.veltavel;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import com.veltavel.model.NewsItem;

class FeedLoadTask extends AsyncTask<Void, Void, List<NewsItem>> {
    final HomeFragment fragment;
    private FontProgressDialog progressDialog;
    private String url;

    public FeedLoadTask(HomeFragment homeFragment, String url) {
        super();
        this.fragment = homeFragment;
        // The dialog is built from the fragment's activity here, so the task must be created while
        // the fragment is attached.
        this.progressDialog = new FontProgressDialog(this.fragment.getActivity());
        this.url = url;
    }

    protected List<NewsItem> fetchFeed(Void... params) {
        return this.fragment.fetchNews(this.url);
    }

    protected void showFeed(List<NewsItem> list) {
        super.onPostExecute(list);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A null list means fetchNews failed. On success the list contents are replaced, not
        // appended to, which is why load-more for feeds asks for a larger max-results instead of a
        // next page.
        if (list != null) {
            this.fragment.newsItems.clear();
            this.fragment.newsItems.addAll(list);
            HomeFragment.adapter.notifyDataSetChanged();
        } else {
            try {
                // The toast text is the status message of the connection that fetchNews just
                // opened. Reading it can itself throw an IOException, and then the exception's
                // message is shown instead.
                Toast.makeText(this.fragment.getActivity(), this.fragment.connection.getResponseMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected List<NewsItem> doInBackground(Void... params) {
        return fetchFeed(params);
    }

    @Override
    protected void onPostExecute(List<NewsItem> result) {
        showFeed(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.setMessage(this.fragment.getString(R.string.progress_txt));
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }
}
