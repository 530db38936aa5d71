/*
 * Starts a new MainActivity and then finishes the fragment's host activity, replacing the
 * no-connection screen.
 */
package com.veltavel;

import android.content.Intent;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NoConnectionFragment fragment;

    RetryClickListener(NoConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        fragment.startActivity(intent);
        // The host is finished after the start call, so the new MainActivity takes its place.
        fragment.getActivity().finish();
    }
}
