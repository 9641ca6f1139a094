/*
 * Shows a dialog-like screen with no title and a transparent window, built from the JSON string
 * passed as the "feedback" extra. parseFeedback fills the title, text, share fields and an ordered
 * map from option type to name and url, and starts a background download of the popup image.
 * onCreate then adds one clickable view per option. A click stores that option's url in
 * FeedbackSharingApi.endpointPath, opens ShareDeliveryFeedbackActivity only for "YES", starts a
 * PostFeedback call and closes the screen. The static imageHandler links the download thread to
 * the main thread, and onDestroy drops it so late results are discarded.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.FeedbackSharingApi;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDeliveryResultActivity extends Activity implements View.OnClickListener {

    protected LinearLayout mShareOptions;
    protected TextView mTitle;
    protected ImageView mImage;
    protected TextView mMessage;

    /**
     * Static, so it is shared across instances; the download thread copies it to a local before
     * the null check, so a null set by onDestroy between the check and the send cannot throw.
     */
    private static Handler imageHandler;

    /**
     * Maps option type to {name, url}. A LinkedHashMap keeps JSON order, so views appear in that
     * order; a repeated type replaces the earlier value but keeps its first position.
     */
    private Map<String, String[]> popupOptions;
    private JSONObject feedback;
    private String shareMessage, shareUrl, shareImage;
    private String popupTitle, popupText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_share_delivery_result);
        ButterKnife.inject(this);

        // Created before parseFeedback because parseFeedback starts the download that posts to
        // this handler.
        imageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // After a failed download the message carries no obj, so this sets a null bitmap
                // and the view shows no image.
                Bitmap image = (Bitmap) msg.obj;
                mImage.setImageBitmap(image);
            }
        };

        parseFeedback();
        // The map stays null when parsing fails before "popup_options" is read, and the screen
        // closes unseen. A failure later in parsing leaves the map set but later fields null, and
        // the screen still shows.
        if (popupOptions == null) {
            finish();
            return;
        }

        for (Map.Entry<String, String[]> entry : popupOptions.entrySet()) {
            LinearLayout.LayoutParams lp;
            // Only the "YES" option becomes a button with no margin; every other type becomes a
            // text view with a top margin.
            if (entry.getKey().equals("YES")) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                CustomButton button = new CustomButton(new ContextThemeWrapper(this, R.style.ShareOptionButton), null, 0);
                button.setText(entry.getValue()[0]);
                // The tag carries the option type; onClick reads it to pick the url.
                button.setTag(entry.getKey());
                button.setOnClickListener(this);
                button.setGravity(Gravity.CENTER);
                mShareOptions.addView(button, lp);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels as a float, and the cast truncates it.
                lp.setMargins(0, (int) getResources().getDimension(R.dimen.share_option_margin_top), 0, 0);
                CustomTextView textView = new CustomTextView(new ContextThemeWrapper(this, R.style.ShareOptionText), null, 0);
                textView.setText(entry.getValue()[0]);
                textView.setTag(entry.getKey());
                textView.setOnClickListener(this);
                textView.setGravity(Gravity.CENTER);
                mShareOptions.addView(textView, lp);
            }
        }

        mTitle.setText(popupTitle);
        mMessage.setText(popupText);

    }

    @Override
    protected void onDestroy() {
        // Removing pending messages and nulling the static field stops a still-running download
        // from touching this destroyed activity's views.
        if (imageHandler != null) {
            imageHandler.removeCallbacksAndMessages(null);
            imageHandler = null;
        }
        super.onDestroy();
    }

    private void loadPopupImage(final String url) {
        // Runs on its own thread because network I/O on Android's main thread is not allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = (InputStream) new URL(url).getContent();
                    Bitmap image;
                    try {
                        image = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing happens in finally so the stream is released even if decoding
                        // throws; close errors are ignored.
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    Message message = new Message();
                    message.obj = image;
                    Handler handler = imageHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an I/O failure an empty message with what 0 is sent, so the handler
                    // clears the image.
                    Handler handler = imageHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }

    /**
     * Keys are read in order, and the first missing key throws and skips the rest. Because the
     * image download starts before the share fields are read, the image still loads when those
     * fields are missing.
     */
    private void parseFeedback() {
        try {
            feedback = new JSONObject(getIntent().getStringExtra("feedback"));
            JSONArray popupOptionArr = feedback.getJSONArray("popup_options");
            popupOptions = new LinkedHashMap<>();
            for (int i = 0; i < popupOptionArr.length(); i++) {
                JSONObject optionObj = popupOptionArr.getJSONObject(i);
                String type = optionObj.getString("type");
                String name = optionObj.getString("name");
                String url = optionObj.getString("url");
                popupOptions.put(type, new String[] {name, url});
            }
            popupTitle = feedback.getString("popup_title");
            popupText = feedback.getString("popup_text");

            loadPopupImage(feedback.getString("popup_image"));
            shareMessage = feedback.getString("share_message");
            shareUrl = feedback.getString("share_url");
            shareImage = feedback.getString("share_image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Built on every click but started only for "YES".
        Intent i = new Intent(this, ShareDeliveryFeedbackActivity.class);
        i.putExtra("share_message", shareMessage);
        i.putExtra("share_url", shareUrl);
        i.putExtra("share_image", shareImage);
        i.putExtra("filter_apps", getFilterApps());

        // The tag checks do not depend on j and each branch breaks, so the first pass decides. A
        // tag other than the three leaves endpointPath at its previous value.
        for (int j = 0; j < popupOptions.size(); j++) {
            if (v.getTag().toString().equals("YES")) {

                // endpointPath is static, so it keeps this url after the screen closes.
                FeedbackSharingApi.endpointPath = popupOptions.get("YES")[1];
                startActivity(i);
                overridePendingTransition(R.anim.share_result_enter, 0);
                break;
            } else if (v.getTag().toString().equals("LATER")) {

                FeedbackSharingApi.endpointPath = popupOptions.get("LATER")[1];
                break;
            } else if (v.getTag().toString().equals("NO")){

                FeedbackSharingApi.endpointPath = popupOptions.get("NO")[1];
                break;
            }
        }

        // Asynchronous with an empty listener, so the result is ignored and finish runs without
        // waiting for it.
        ApiClient
            .createAsync(
                getApplicationContext(), new ApiClient.OnApiCallCompleteListener() {
                        @Override
                        public void onComplete(ApiClient.ApiCallResult apiCallResult) {

                        }
                    })
                    .execute(ApiClient.ApiType.PostFeedback);

        finish();
    }

    /**
     * Passed to ShareDeliveryFeedbackActivity as the "filter_apps" extra.
     */
    private String[] getFilterApps() {
        return new String[] {"Gmail", "Copy Code"};
    }
}
