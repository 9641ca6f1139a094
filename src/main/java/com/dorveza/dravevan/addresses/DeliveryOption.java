/*
 * Holds one delivery choice filled in by DeliveryOptionResponse and renders it as a row view.
 * inflateMultiple builds one row among several inside a container: its holder's constructor styles
 * the row from visible, enabled and selectable and notifies the listener at once for the
 * selectable option, and later taps go through selectOption, which updates the button images of
 * every sibling row. inflateSingle renders a lone option and reports it as selected immediately.
 * The listener is stored before any holder is built because the holder constructor may call it.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;

import org.json.JSONObject;

public class DeliveryOption {

    private static String DELIVERY_CHARGES_KEY = "delivery_charges";
    boolean enabled;
    boolean visible;
    boolean isDefault;
    String eta, text, subText;

    public String[] getPaymentModes() {
        return paymentModes;
    }

    /**
     * Set from the default flag by the parser; marks the option that is preselected when rows are
     * built.
     */
    boolean selectable;

    public void setPaymentModes(String[] paymentModes) {
        this.paymentModes = paymentModes;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    double charge;
    JSONObject metaData;
    String[] paymentModes;

    /**
     * Replaced on every inflate call and read by the holders, including from MultipleOptionVH's
     * constructor.
     */
    OnDeliveryTypeSelectedListener listener;

    public void setMetaData(JSONObject metaData) {
        this.metaData = metaData;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public View inflateMultiple(Context context, OnDeliveryTypeSelectedListener listener, LinearLayout container, int index) {
        // Must be assigned before the holder is created, because the holder constructor may notify
        // it.
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater)
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller has to add the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.row_item_delivery_type, null);
        // index is this row's position among the container's children; selectOption uses it to
        // skip its own row.
        MultipleOptionVH holder = new MultipleOptionVH(view, container, index, context);
        // The tag carries the option, so code holding only the row view can get back to it.
        view.setTag(this);

        // A charge of 20.0 gives the currency symbol followed by "20.0"; zero, a negative value or
        // NaN from a missing charge gives "Free".
        String deliveryChargeText = getCharge() > 0 ? AppUtils.getCurrencySymbol()+String.valueOf(getCharge()) : "Free";
        // Disabled rows show no charge at all.
        holder.deliveryCharge.setText(isEnabled() == false ? "": deliveryChargeText);
        // Text "Express" with eta "30" shows "Express | 30 min" when enabled and just "Express"
        // when disabled.
        holder.deliveryText.setText(getText() + (isEnabled() ? " | "+getEta() + " min" : ""));
        holder.deliverySubText.setText(getSubText());
        // The sub-text line is collapsed when the text is null or empty.
        holder.deliverySubText.setVisibility(TextUtils.isEmpty(getSubText()) == true ? View.GONE : View.VISIBLE);
        // Runs after the holder constructor, so it has the last word: only the selectable option's
        // info button stays enabled.
        holder.infoButton.setEnabled(isSelectable());
        return view;
    }


    public View inflateSingle(Context context, OnDeliveryTypeSelectedListener listener) {
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_item_delivery_type_single, null);
        SingleOptionVH holder = new SingleOptionVH(view);

        // Unlike the multiple-row form, the charge is shown whether or not the option is enabled.
        String deliveryChargeText = getCharge() > 0 ? AppUtils.getCurrencySymbol()+String.valueOf(getCharge()) : "Free";
        holder.deliveryCharge.setText(deliveryChargeText);
        holder.deliveryText.setText(getText());
        holder.deliverySubText.setText(getSubText());
        holder.deliverySubText.setVisibility(TextUtils.isEmpty(getSubText()) == true ? View.GONE : View.VISIBLE);

        // A lone option is reported as chosen as soon as it is rendered, with no tap needed.
        if (listener != null) {
            listener.onDeliveryTypeSelected(this);
        }
        return view;
    }
    interface OnDeliveryTypeSelectedListener {
        void onDeliveryTypeSelected(DeliveryOption option);
    }

    /**
     * Holder for one row among several; it keeps the container and its own index so it can restyle
     * the sibling rows.
     */
    public class MultipleOptionVH {

        public TextView deliveryText;

        public TextView deliverySubText;


        public TextView deliveryCharge;

        public ImageButton infoButton;

        public RelativeLayout parentView;

        private LinearLayout container;
        private int index;
        private Context context;

        /**
         * Marks this row's button as selected and resets every other row's button to default. Rows
         * showing the disabled drawable keep it. The listener is notified last.
         */
        void selectOption() {
            infoButton.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.bg_priority_order_selected));
            // Every child of the container is treated as a row that has an info button with the
            // infoIB id.
            int itemCount = container.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                if (i != index) {
                    View itemView = container.getChildAt(i);
                    ImageButton imgBtn = (ImageButton) itemView.findViewById(R.id.infoIB);
                    // Drawables are compared by constant state because each getDrawable call
                    // returns a new instance, so comparing the objects themselves would never
                    // match.
                    if (!imgBtn.getDrawable().getConstantState().equals(ContextCompat
                            .getDrawable(context, R.drawable.bg_priority_order_disabled)
                            .getConstantState())) {
                        imgBtn.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.bg_priority_order_default));
                    }
                }
            }
            if (DeliveryOption.this.listener != null) {
                DeliveryOption.this.listener.onDeliveryTypeSelected(DeliveryOption.this);
            }
        }

        public MultipleOptionVH(View view, LinearLayout container, int index, Context context) {
            ButterKnife.inject(this, view);
            this.container = container;
            this.index = index;
            this.context = context;

            // Hidden rows are only collapsed; they still count as children, so the indices of the
            // rows after them are unchanged.
            if (!isVisible()) {
                parentView.setVisibility(View.GONE);
            } else if (isEnabled()) {
                // The selectable option is shown as selected and the listener is told during
                // construction, before inflateMultiple returns.
                if (isSelectable()) {
                    infoButton.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.bg_priority_order_selected));
                    listener.onDeliveryTypeSelected(DeliveryOption.this);
                } else {
                    infoButton.setSelected(false);
                    infoButton.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.bg_priority_order_default));
                }
            } else { // Not enabled
                // The injector's setOnClickListener has already made the parent clickable, so
                // clearing it here is what stops taps on a disabled row from reaching
                // selectOption; the text gets a fixed color.
                deliveryText.setTextColor(Color.parseColor("#dbdbdb"));
                parentView.setClickable(false);
                infoButton.setEnabled(false);
                infoButton.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.bg_priority_order_disabled));
            }
        }
    }

    /**
     * Holder for a lone option row; it only binds views and handles no taps.
     */
    public class SingleOptionVH {
        public TextView deliveryText;

        TextView deliveryCharge;

        public TextView deliverySubText;

        ImageButton infoButton;

        LinearLayout parentView;

        public SingleOptionVH(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
