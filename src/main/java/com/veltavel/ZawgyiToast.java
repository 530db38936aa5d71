/*
 * A long-duration Toast whose view is a centered ZawgyiTextView with 16 dp of padding on every
 * side. Callers create it, may call refreshPadding, set the text with setMessageText and then call
 * show.
 */
package com.veltavel;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ZawgyiToast extends Toast {
    private ZawgyiTextView textView;
    private Context context;

    public ZawgyiToast(Context context) {
        super(context);
        this.context = context;
        this.textView = new ZawgyiTextView(context);
        setDuration(LENGTH_LONG);
        this.textView.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dpToPx(context, 16);
        this.textView.setPadding(padding, padding, padding, padding);
        setView(textView);
    }

    /**
     * Reapplies the same 16 dp padding the constructor set; the callers in this code call it right
     * after construction.
     */
    public void refreshPadding() {
        int padding = DisplayUtil.dpToPx(context, 16);
        this.textView.setPadding(padding, padding, padding, padding);
    }

    public void setMessageText(String message) {
        this.textView.setText(message);
    }

}
