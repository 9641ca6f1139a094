/*
 * Exposes one Timing as a bindable slot row: the text comes from the timing's name and time range,
 * the booked flag reads and writes the timing's enabled flag, and clicks hand that same Timing
 * back to a SlotItemVMEventListener.
 */
package com.dorveza.dravevan.homemade;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.helpers.AppUtils;

public class SlotItemViewModel extends BaseObservable {
    private int visibility;
    private Context context;
    private Timing timing;
    private SlotItemVMEventListener listener;

    /**
     * The row starts hidden (View.GONE) until setVisibility is called.
     */
    public SlotItemViewModel(Context context, Timing timing, SlotItemVMEventListener listener) {
        this.context = context;
        this.timing = timing;
        this.listener = listener;
        visibility = View.GONE;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        notifyPropertyChanged(35);
    }

    public String getTimeText() {
        return AppUtils.getPrintableString(timing.getTimingName());
    }

    public String getSlotName() {
        return timing.getTimeRangeText();
    }

    public boolean isBooked() {
        return timing.isEnabled();
    }

    /**
     * Writes through to the shared Timing, so anything else holding that object sees the new
     * booked state.
     */
    public void setBooked(boolean booked) {
        timing.setEnabled(booked);
        notifyPropertyChanged(31);
    }

    /**
     * Builds a new listener on each call; with no event listener set, clicks do nothing.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSlotClick(v, timing);
            }
        };
    }

    public interface SlotItemVMEventListener {
        void onSlotClick(View view, Timing timing);
    }
}
