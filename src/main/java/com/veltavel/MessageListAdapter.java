/*
 * Builds one list row per stored notification message for ShowNotiMsgActivity. Every value comes
 * from the activity's parallel lists by position, not from the ArrayAdapter's own item array. Each
 * row always shows the short text. It shows the long text, picture, link and download button only
 * when the matching entry exists. The download button gets a DownloadButtonListener bound to the
 * same position.
 */
package com.veltavel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MessageListAdapter extends ArrayAdapter<String> {
	final ShowNotiMsgActivity activity;

	public MessageListAdapter(ShowNotiMsgActivity activity, Context context) {
		super(context, R.layout.msg_layout);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The superclass is never given items, so the count must come from the activity's messages
		// list.
		return activity.messages.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so no view state carries over
		// between rows.
		View rowView = activity.getLayoutInflater().inflate(
				R.layout.msg_layout, null);
		TextView msg = (TextView) rowView.findViewById(R.id.msgtxt);
		msg.setText(activity.messages.get(position));
		Typeface myTypeface = Typeface
				.createFromAsset(
						activity.getAssets(),
						"fonts/ZawgyiOne2008.ttf");
		msg.setTypeface(myTypeface);

		TextView long_msg = (TextView) rowView.findViewById(R.id.long_msg);
		long_msg.setTypeface(Typeface.createFromAsset(
				activity.getAssets(),
				"fonts/ZawgyiOne2008.ttf"));

		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.imagefromNoti);

		Button download = (Button) rowView.findViewById(R.id.btnDownload);

		TextView urltxt = (TextView) rowView.findViewById(R.id.urltxt);

		// When the table is empty, the activity holds only the single "No Message" entry and the
		// other lists stay empty. These size checks keep position 0 from indexing an empty list.
		if (activity.longMessages.size() <= 0) {
			long_msg.setVisibility(View.GONE);
		} else {
			if (activity.longMessages.get(position) == null) {
				long_msg.setVisibility(View.GONE);
			} else {
				long_msg.setVisibility(View.VISIBLE);
				long_msg.setText(activity.longMessages.get(position));
			}
		}
		int dimen = DisplayUtil.dpToPx(activity.getApplicationContext(),
				240);
		if (activity.imageUrls.size() <= 0) {
			imageView.setVisibility(View.GONE);
		} else {
			if (activity.imageUrls.get(position) == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);

				// The picture is scaled to a 240 dp square, the same size ShowPopUp uses.
				Picasso.with(
						activity.getApplicationContext())
						.load(activity.imageUrls.get(position)).resize(dimen, dimen)
						.into(imageView);
			}
		}

		if (activity.urls.size() <= 0) {
			urltxt.setVisibility(View.GONE);
		} else {
			if (activity.urls.get(position) == null) {
				urltxt.setVisibility(View.GONE);
			} else {
				urltxt.setVisibility(View.VISIBLE);
				urltxt.setText(activity.urls.get(position));
			}
		}

		if (activity.downloadUrls.size() <= 0) {
			download.setVisibility(View.GONE);
		} else {
			if (activity.downloadUrls.get(position) == null) {
				download.setVisibility(View.GONE);
			} else {
				download.setVisibility(View.VISIBLE);
			}
		}

		download.setOnClickListener(new DownloadButtonListener(this, position));

		return rowView;
	}
}
