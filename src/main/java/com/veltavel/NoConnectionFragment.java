/*
 * Shows the check-connection layout with a retry button whose RetryClickListener restarts
 * MainActivity. The layout must contain a button with the tryagain id; otherwise setupRetryButton
 * fails on a null view.
 */
package com.veltavel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoConnectionFragment extends Fragment {
    private void setupRetryButton(View rootView) {
        Button retryButton = (Button) rootView.findViewById(R.id.tryagain);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_internet_conneciton, container, false);
        setupRetryButton(v);
        return v;
    }
}
