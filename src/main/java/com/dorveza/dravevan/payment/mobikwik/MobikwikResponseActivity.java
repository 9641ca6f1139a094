/*
 * Receives the wallet payment result in its launching intent, passes the intent extras (null if
 * the intent carries none) to the shared wallet controller, and closes itself at once.
 */
package com.dorveza.dravevan.payment.mobikwik;

import android.app.Activity;
import android.os.Bundle;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.payment.wallet.mobikwik.MobikwikController;

public class MobikwikResponseActivity extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobikwik_response);

        MobikwikController.getInstance().handleBundleResponse(getIntent().getExtras());

        finish();
    }
}
