/*
 * Background task that loads one feed URL for ConnectedFragment. onPreExecute shows a fresh
 * progress dialog, and doInBackground calls fetchNews through fetchInBackground. onPostExecute
 * passes the result to showResults, which hides the dialog. On success it refills the fragment's
 * list and refreshes the static adapter; on null it toasts the HTTP response message.
 */
package com.veltavel;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import com.veltavel.model.NewsItem;

class FetchNewsTask extends AsyncTask<Void, Void, List<NewsItem>> {
    final ConnectedFragment fragment;
    private String url;

    public FetchNewsTask(ConnectedFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
        // A dialog still showing from an earlier task is closed as soon as the next task is
        // created, for example on a quick second load-more click.
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
    }

    protected List<NewsItem> fetchInBackground(Void... params) {
        return fragment.fetchNews(url);
    }

    protected void showResults(List<NewsItem> newsItems) {
        super.onPostExecute(newsItems);
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if(newsItems!=null){
            // The list is cleared before adding because each request returns the feed from its
            // first item; appending would duplicate rows.
            fragment.newsItems.clear();
            fragment.newsItems.addAll(newsItems);
            ConnectedFragment.adapter.notifyDataSetChanged();
        }else{
            // On null, the toast shows the status message of the connection that fetchNews stored,
            // or the message of an IOException thrown while reading it.
            try {
                Toast.makeText(this.fragment.getActivity(),
                        this.fragment.connection.getResponseMessage(),
                        Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.getActivity(), e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected List<NewsItem> doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(List<NewsItem> newsItems) {
        showResults(newsItems);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Each task makes its own dialog and stores it in the fragment, so the constructor and
        // showResults close whichever dialog is current.
        fragment.progressDialog = new FontProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(Html.fromHtml(fragment.getString(R.string.progress_txt)));
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
}
