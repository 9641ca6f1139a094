/*
 * Shows the rate-us prompt as a transparent, untitled activity and records every step in
 * analytics. Showing the prompt sends one MIXPANEL, one KALEIDOSCOPE and one MOENGAGE event. Each
 * button sends a MIXPANEL event plus a "Clicked Button" event naming the button to KALEIDOSCOPE
 * and MOENGAGE, then closes. No thanks and rate us store false through
 * SharedPreferencesManager.setRateUs, while remind later leaves the stored value as it was.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

public class RateUsDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requesting a feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_rate_us_dialog);


        {
            AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Rate Us Dialog Shown", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData event1 = new AnalyticsHelper.AnalyticsData("Showed Rate Us Dialog", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(getApplicationContext(), event);
            AnalyticsHelper.dispatchEvent(getApplicationContext(),event1);
            {
                AnalyticsHelper.AnalyticsData aData = new AnalyticsHelper.AnalyticsData("Showed Rate Us Dialog", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(getApplicationContext(),aData);
            }
        }
        // Runs after setContentView, since the buttons must already be in the layout before their
        // listeners can be set.
        ButterKnife.inject(this);
    }

    public void noThanksClicked() {
        {
            AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("No Thanks Button Tapped", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            // Both the KALEIDOSCOPE and the MOENGAGE event receive this map, so both carry the
            // name "no thanks".
            Map<String, Object> kaleidoscopeClickButtonEventAttributes = new HashMap<>();
            kaleidoscopeClickButtonEventAttributes.put("name","no thanks");
            AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(getApplicationContext(), event);
            AnalyticsHelper.dispatchEvent(getApplicationContext(),kaleidoscopeEvent);
            {
                AnalyticsHelper.AnalyticsData aData = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(getApplicationContext(),aData);
            }
        }
        // Storing false here, as rateUsClicked also does, is what sets this apart from
        // remindLaterClicked, which writes nothing.
        SharedPreferencesManager.setRateUs(false, getApplicationContext());
        finish();
    }

    public void remindLaterClicked() {
        {
            AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Remind Later Button Tapped", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            Map<String, Object> kaleidoscopeClickButtonEventAttributes = new HashMap<>();
            kaleidoscopeClickButtonEventAttributes.put("name","remind later");
            AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(getApplicationContext(), event);
            AnalyticsHelper.dispatchEvent(getApplicationContext(),kaleidoscopeEvent);
            {
                AnalyticsHelper.AnalyticsData aData = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(getApplicationContext(),aData);
            }
        }
        // Closes without touching the stored rate-us value.
        finish();
    }

    public void rateUsClicked() {
        {
            AnalyticsHelper.AnalyticsData event = new AnalyticsHelper.AnalyticsData("Rate Us Button Tapped", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            Map<String, Object> kaleidoscopeClickButtonEventAttributes = new HashMap<>();
            kaleidoscopeClickButtonEventAttributes.put("name","rate us");
            AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(getApplicationContext(), event);
            AnalyticsHelper.dispatchEvent(getApplicationContext(),kaleidoscopeEvent);
            {
                AnalyticsHelper.AnalyticsData aData = new AnalyticsHelper.AnalyticsData("Clicked Button", kaleidoscopeClickButtonEventAttributes, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(getApplicationContext(),aData);
            }
        }
        // The market: scheme opens the store app for this package. If no app handles it,
        // ActivityNotFoundException is caught and the store's web page for the same package opens
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // The value is cleared once the store has been opened, whichever of the two links was
        // used.
        SharedPreferencesManager.setRateUs(false, getApplicationContext());
        finish();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this prompt from a context that is not an
     * activity, such as the application context.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, RateUsDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
