/*
 * Collects delivery instructions from three toggleable option views and a free-text value.
 * onOptionClick flips a view's selected state and records or clears its label in a fixed slot.
 * getInstructions joins the selected labels in slot order, followed by the custom text, separated
 * by commas.
 */
package com.dorveza.dravevan.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class DeliveryInstructionsViewModel implements ViewModel {

    public BehaviorSubject<String> customInstruction = BehaviorSubject.create("");
    public PublishSubject<Void> clearTrigger = PublishSubject.create();
    /**
     * Slot 0 holds meet at door, slot 1 outside door and slot 2 lobby. A null slot means that
     * option is unselected.
     */
    String[] selectedOptions = new String[3];

    public void onOptionClick(View view) {
        TextView textView = (TextView) view;
        boolean isSelected = textView.isSelected();
        textView.setSelected(!isSelected);
        // isSelected is the state before the toggle, so false here means the option was just
        // turned on. A view with any other id is still toggled but never recorded.
        if(!isSelected){

            switch (textView.getId()) {
                case R.id.instruction_option_meet_at_door:
                    selectedOptions[0] = textView.getText().toString();
                    break;
                case R.id.instruction_option_outside_door:
                    selectedOptions[1] = textView.getText().toString();
                    break;
                case R.id.instruction_option_lobby:
                    selectedOptions[2] = textView.getText().toString();
                    break;
            }

        } else {


            switch (textView.getId()) {
                case R.id.instruction_option_meet_at_door:
                    selectedOptions[0] = null;
                    break;
                case R.id.instruction_option_outside_door:
                    selectedOptions[1] = null;
                    break;
                case R.id.instruction_option_lobby:
                    selectedOptions[2] = null;
                    break;
            }
        }
    }



    @Override
    public void dispose() {

    }

    public String getInstructions(){

        String result = "";
        for(String selectedOption: selectedOptions){

            if(selectedOption != null){
                if(TextUtils.isEmpty(result))
                    result += selectedOption;
                else
                    result += ", "+ selectedOption;
            }
        }

        // For example, slots 0 and 2 holding A and C with custom text x give "A, C, x". With no
        // options and x the result is "x". With options only, the empty custom value is appended,
        // leaving "A, C".
        if(!TextUtils.isEmpty(result) && !TextUtils.isEmpty(customInstruction.getValue())){
            result += ", "+ customInstruction.getValue();
        } else {
            result += customInstruction.getValue();
        }


        return result;
    }
}
