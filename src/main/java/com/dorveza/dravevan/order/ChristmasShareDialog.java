/*
 * Shows an alert dialog with the user's wish, read from the wish argument, and a share button.
 * Clicking the button starts ShareDeliveryFeedbackActivity with share texts, a link, an image name
 * and a list of app names, then dismisses the dialog. The view is bound with ButterKnife inside
 * onCreateDialog, so shareButton and its click handler exist only after that has run.
 */
package com.dorveza.dravevan.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

import java.util.ArrayList;
import java.util.List;

public class ChristmasShareDialog extends DialogFragment {

    protected TextView wishText;
    protected Button shareButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_order_christmas_share, null);
        builder.setView(view);
        // Binding has to come before the next line, because wishText stays null until inject
        // assigns it.
        ButterKnife.inject(this, view);
        wishText.setText(getArguments().getString("wish"));


        return builder.create();
    }

    protected void shareWish(){

        Intent intent = new Intent(getActivity(), ShareDeliveryFeedbackActivity.class);
        intent.putExtra("share_message", getString(R.string.christmas_share_message));
        intent.putExtra("share_message_twitter", getString(R.string.christmas_share_message_twitter));
        intent.putExtra("share_url", "http://link.example/christmas");
        intent.putExtra("share_image", "christmas");
        // The app labels travel as a String array under filter_apps. What the receiving activity
        // does with them is decided there.
        intent.putExtra("filter_apps", getShareApps());
        startActivity(intent);
        // dismiss after startActivity closes the dialog, so it is not still showing when the user
        // returns from sharing.
        dismiss();
    }

    private String[] getShareApps() {

        List<String> appsList = new ArrayList<>();
        appsList.add("Messaging");
        appsList.add("Hangouts");
        appsList.add("Copy Code");
        appsList.add("Facebook");
        appsList.add("Skype");
        appsList.add("Messenger");
        appsList.add("Viber");
        appsList.add("Slack");
        appsList.add("Evernote");
        appsList.add("hike");
        appsList.add("Google+");

        // A fresh array of eleven labels is built on each call, in the order they were added.
        return appsList.toArray(new String[appsList.size()]);
    }
}
