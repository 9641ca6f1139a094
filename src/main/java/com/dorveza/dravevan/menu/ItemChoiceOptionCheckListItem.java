package com.dorveza.dravevan.menu;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one choice option row, kept in the row's tag.
 */
public class ItemChoiceOptionCheckListItem {
    CheckBox checkBox;
    TextView optionText;
    TextView priceText;
}
