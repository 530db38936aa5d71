/*
 * A ProgressDialog whose message is drawn in the bundled font asset. The typeface is applied in
 * onCreate, once the dialog's layout exists.
 */
package com.veltavel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FontProgressDialog extends ProgressDialog {

    public FontProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View message = this.findViewById(android.R.id.message);
        // If the layout has no view with the platform message id, the default font is kept.
        if (message != null) {
            ((TextView) message).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ZawgyiOne2008.ttf"));
        }
    }
}
