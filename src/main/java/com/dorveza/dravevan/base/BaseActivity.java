/*
 * Base activity whose only added behaviour is swapping fragments, reusing an existing back stack
 * entry for the same fragment class instead of adding another.
 */
package com.dorveza.dravevan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity{

	@SuppressWarnings("unused")
	private static final String TAG = BaseActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void replaceFragment(int contentId, Fragment fragment) {
        String fname = fragment.getClass().getName();
        // Entries are named after the fragment class, and with flag 0 the pop stops at that entry:
        // with A, B, C stacked and B requested, C is popped, the existing B shows and the passed
        // instance is dropped.
        boolean isInBackStack = getSupportFragmentManager().popBackStackImmediate(fname, 0);
        if (!isInBackStack) {
            getSupportFragmentManager().beginTransaction().replace(contentId, fragment).addToBackStack(fname).commit();
        }
    }
}
