/*
 * Dialog in which the user ticks any of three preset delivery options or types free text, then
 * submits the result to an OnDeliveryOptionSelected listener. instructionsText holds the current
 * instruction. rebuildInstructions fills it from the labels of the checked options, the
 * TextWatcher replaces it with typed text, and tapping the text field clears both the options and
 * the buffer. Views are looked up and wired in onCreate, and the window width is set whenever
 * content is set.
 */
package com.dorveza.dravevan.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.interfaces.OnDeliveryOptionSelected;

import java.util.Map;

public class InstructionsDialog extends Dialog implements TextWatcher, View.OnClickListener {
  private CustomCheckedTextView optionCheckbox1;
  private CustomCheckedTextView optionCheckbox2;
  private CustomCheckedTextView optionCheckbox3;
  private CustomEditText instructionEditText;
  private CustomButton submitButton;
  /**
   * Maps each checkbox id to its view so the handlers can look options up by id and iterate over
   * all three.
   */
  private ArrayMap<Integer, View> optionViews = new ArrayMap<>();
  /**
   * The text sent on submit; it is rewritten on every option toggle or text change.
   */
  private StringBuilder instructionsText = new StringBuilder();
  private OnDeliveryOptionSelected listener;

  private Context context;

  public InstructionsDialog(Context context, OnDeliveryOptionSelected listener) {
    super(context, R.style.InstructionsDialogStyle);
    this.context = context;
    // No title bar; back and outside touches both cancel the dialog.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_instructions);

    findViews();
    setListeners();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The size is set after the content so it applies to the inflated layout.
    updateWindowSize();
  }

  private void findViews() {
    this.optionCheckbox1 = (CustomCheckedTextView) findViewById(R.id.option_checkbox_1);
    this.optionCheckbox2 = (CustomCheckedTextView) findViewById(R.id.option_checkbox_2);
    this.optionCheckbox3 = (CustomCheckedTextView) findViewById(R.id.option_checkbox_3);
    this.instructionEditText = (CustomEditText) findViewById(R.id.instruction_edit_text);
    this.instructionEditText.addTextChangedListener(this);
    this.submitButton = (CustomButton) findViewById(R.id.instruction_submit_button);
    optionViews.put(R.id.option_checkbox_1, optionCheckbox1);
    optionViews.put(R.id.option_checkbox_2, optionCheckbox2);
    optionViews.put(R.id.option_checkbox_3, optionCheckbox3);
  }

  private void setListeners() {
    this.optionCheckbox1.setOnClickListener(this);
    this.optionCheckbox2.setOnClickListener(this);
    this.optionCheckbox3.setOnClickListener(this);
    this.instructionEditText.setOnClickListener(this);
    this.submitButton.setOnClickListener(this);
  }

  private void updateWindowSize() {
    // Screens whose smallest width exceeds 320dp get the screen width minus the margin dimension;
    // smaller screens use the full width.
    if (context.getResources().getConfiguration().smallestScreenWidthDp > 320) {
      // On larger screens
      getWindow().setLayout(
      (int) (context.getResources().getDisplayMetrics().widthPixels -
              context.getResources().getDimension(R.dimen.instructions_dialog_margin)), ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      // Full width dialog
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.option_checkbox_1:
        // Unchecking only needs a rebuild from the remaining options. Checking goes through
        // selectOption, which also clears typed text.
        if (((CustomCheckedTextView) optionViews.get(R.id.option_checkbox_1)).isChecked()) {
          deselectOption(R.id.option_checkbox_1);
          rebuildInstructions();
        } else {
          selectOption(R.id.option_checkbox_1);
        }
        break;
      case R.id.option_checkbox_2:
        if (((CustomCheckedTextView) optionViews.get(R.id.option_checkbox_2)).isChecked()) {
          deselectOption(R.id.option_checkbox_2);
          rebuildInstructions();
        } else {
          selectOption(R.id.option_checkbox_2);
        }
        break;
      case R.id.option_checkbox_3:
        if (((CustomCheckedTextView) optionViews.get(R.id.option_checkbox_3)).isChecked()) {
          deselectOption(R.id.option_checkbox_3);
          rebuildInstructions();
        } else {
          selectOption(R.id.option_checkbox_3);
        }
        break;
      case R.id.instruction_edit_text:
        // Tapping the text field switches to free text by dropping every checked option and the
        // buffer.
        clearSelections();
        break;
      case R.id.instruction_submit_button:
        // Empty instructions are not submitted. The dialog stays open either way.
        if (instructionsText != null && instructionsText.length() > 0) {
          listener.onDeliveryOptionSelected(instructionsText.toString());
        }
        break;
    }
  }

  private void selectOption(int id) {
    // The text must be cleared first. The watcher rebuilds from the options on empty text, and the
    // rebuild below then replaces the buffer with the option labels.
    if (instructionEditText.getText().length() > 0) {
      instructionEditText.setText("");
    }
    ((CustomCheckedTextView)optionViews.get(id)).setChecked(true);
    rebuildInstructions();
  }

  private void deselectOption(int id) {
    ((CustomCheckedTextView)optionViews.get(id)).setChecked(false);
  }

  private void clearSelections() {
    // The checkboxes are unchecked without a rebuild, so the buffer stays empty until text is
    // typed or an option is checked.
    instructionsText.setLength(0);
    for (Map.Entry<Integer, View> entry : optionViews.entrySet()) {
      ((CustomCheckedTextView)entry.getValue()).setChecked(false);
    }
  }

  private void rebuildInstructions() {
    instructionsText.setLength(0);
    for (Map.Entry<Integer, View> entry : optionViews.entrySet()) {
      CustomCheckedTextView option = (CustomCheckedTextView) entry.getValue();
      if (option.isChecked()) {
        // Labels are appended in the map's iteration order, which for an ArrayMap follows the
        // keys' hash codes rather than insertion order.
        instructionsText.append(option.getText()).append(", ");
      }
    }
    if (instructionsText.length() > 0) {
      // Only the last comma is removed, so checked labels "A" and "B" yield "A, B " from "A, B, ".
      instructionsText = instructionsText.replace(instructionsText.toString().lastIndexOf(","), instructionsText.toString().lastIndexOf(",") + 1, "");
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Non-empty typed text replaces the buffer. Empty text falls back to the checked options.
    if (s.length() > 0) {
      instructionsText.setLength(0);
      instructionsText.append(s.toString());
    } else {
      rebuildInstructions();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
