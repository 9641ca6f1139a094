package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Views of one quick-cart row, injected from the row view.
 */
public class QuickCartItemViewHolder {
    TextView itemName;
    TextView itemSummary;
    TextView itemPrice;
    TextView itemQuantity;
    View incrementLayout;
    View decrementLayout;
    View addItemOverlay;
    ImageView vegType;
    Button customizeButton;

    public QuickCartItemViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
