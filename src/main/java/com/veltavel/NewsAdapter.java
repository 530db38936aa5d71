/*
 * Binds NewsItem objects to list_item_news rows, showing each title in the bundled font. The
 * thumbnail is loaded through Picasso, or the launcher icon is shown when the thumbnail is the
 * "NoImage" marker.
 */
package com.veltavel;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.veltavel.model.NewsItem;

public class NewsAdapter extends ArrayAdapter<NewsItem> {
    private Activity activity;
    private ArrayList<NewsItem> items;
    Typeface typeface;

    public NewsAdapter(Activity activity, int resource, List<NewsItem> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        // The cast requires an ArrayList; any other List type throws ClassCastException.
        // ArrayAdapter keeps the list it was given, so this field and the superclass share
        // storage, and changes made through either are seen by getView.
        this.items = (ArrayList<NewsItem>) objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // The font is loaded from assets again for every row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ZawgyiOne2008.ttf");
        // A new row is inflated on every call and convertView is ignored.
        itemView = activity.getLayoutInflater().inflate(
                R.layout.list_item_news, null);
        ImageView imageView = (ImageView) itemView
                .findViewById(R.id.imgThumbnail);
        TextView textView = (TextView) itemView.findViewById(R.id.newsTitle);
        // The thumbnail must be non-null; fetchNews always sets either the url attribute or
        // "NoImage".
        if (items.get(position).getThumbnail().equalsIgnoreCase("NoImage")) {
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            // Picasso loads the image asynchronously and sets it on the view when it arrives.
            com.squareup.picasso.Picasso.with(activity).load(items.get(position).getThumbnail()).into(imageView);
        }
        textView.setText(items.get(position).getTitle());
        textView.setTypeface(typeface);
        return itemView;
    }
}
