/*
 * Fragment that only inflates the order-placing pop-up layout, always reports itself cancelable
 * and gives a null screen name.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;

public class PlacingOrderPopUpFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_placing_pop_up,container,false);
    }


    public boolean isCancelable() {
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
