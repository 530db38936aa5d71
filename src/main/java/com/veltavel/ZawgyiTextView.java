/*
 * A TextView that sets the bundled font asset as its typeface in both constructors, for views made
 * in code and from layouts alike, loading the asset again for each view.
 */
package com.veltavel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZawgyiTextView extends TextView {

    public ZawgyiTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ZawgyiOne2008.ttf"));
    }

    public ZawgyiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ZawgyiOne2008.ttf"));
    }
}
