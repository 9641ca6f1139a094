package com.dorveza.dravevan.menu;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one item size row, kept in the row's tag.
 */
public class ItemSizeRadioListItem {
    CheckBox checkBox;
    TextView sizeView;
    TextView priceView;
}
