/*
 * Adapts a fixed array of category names to a list, giving one menu_layout row per name with its
 * text set in the bundled font. getCount, getItem and getItemId all index straight into the array,
 * so a row's id is its position.
 */
package com.veltavel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    Typeface typeface;

    public CategoryAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no views are
        // recycled. With a null parent, layout params from the root of menu_layout are not
        // applied.
        View menuItem = inflater.inflate(R.layout.menu_layout, null);
        // The typeface is loaded from assets again on every getView; the field only keeps the last
        // one loaded.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts" +
                "/ZawgyiOne2008.ttf");
        TextView menuTextView = (TextView) menuItem.findViewById(R.id.menu_text);
        menuTextView.setTypeface(typeface);
        menuTextView.setText(items[position]);
        return menuItem;
    }
}
