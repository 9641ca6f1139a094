/*
 * Shows an empty placeholder screen by inflating the mk_frag_blank layout and clearing the shared
 * header text when the fragment is created. The host activity is captured in onAttach so that
 * onCreate can read its launch intent and pass it to Utils.setHeaderText.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.utils.Utils;

public class BlankFragment extends Fragment {

    private Activity activity;

    Intent intent = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (intent == null) intent = activity.getIntent();

        // Passing an empty string clears whatever title an earlier screen put in the header.
        Utils.setHeaderText(activity, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mk_frag_blank, container, false);
    }

}
