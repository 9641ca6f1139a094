/*
 * Feeds a FloatingGroupExpandableListView of past orders, where each order takes two group
 * positions. One is a header showing the restaurant and its logo. The other is a footer showing
 * the price, an item summary and a collapsible price breakdown that buildFooters assembles from
 * the order's amounts. getGroupView binds into a convertView that already carries its view holder
 * as a tag. The footer's expand state is kept in the text of its label. createOptionsClickListener
 * builds the per-order popup with an optional call entry (through dialRestaurant, which also logs
 * analytics) and a support entry. footerItems and expandAnimation are single fields shared by
 * every row this adapter binds.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.animation.ExpandCollapseAnimation;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HotlineHelper;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.ralrolor.hotline.Hotline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrdersBaseAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Replaced with a fresh list on every footer bind, so it holds only the breakdown of the order
     * bound last. Each row's own adapter keeps the list it was given.
     */
    private LayoutInflater inflater; private List<OrderItemFooter> footerItems = new ArrayList<>();

    private Resources resources;
    /**
     * Half the top_offer_image_size dimension in pixels, used as the logo corner radius. For
     * example, 96 px gives 48, and the int cast truncates, so 95 gives 47.
     */
    private final int logoSize;

    /**
     * One animation slot shared by all footer rows. Each dropdown click replaces it, and the
     * listener set after the branch attaches to whichever animation was created last.
     */
    private ExpandCollapseAnimation expandAnimation;

    /**
     * Kept as passed in. Group position p reads index p/2, so positions 4 and 5 both show
     * orders.get(2).
     */
    private List<Order> orders;

    /**
     * Read by the options popup to tell whether the clicked row is the pinned, floating group.
     */
    private FloatingGroupExpandableListView floatingListView;

    public MyOrdersBaseAdapter(Activity activity, List<Order> orders, FloatingGroupExpandableListView floatingListView) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders = orders;
        this.floatingListView = floatingListView;

        resources = activity.getResources();
        logoSize = (int) (resources.getDimensionPixelSize(R.dimen.top_offer_image_size) * 0.5);
    }

    @Override
    public int getGroupCount() {
        return 0;
    }

    @Override
    public int getChildrenCount(int i) {
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {

        // Integer division pairs positions: 0 and 1 map to order 0, and 7 maps to order 3.
        Order order = orders.get(groupPosition/2);

        // Group type 0 takes the header path; any other type takes the footer path.
        if(getGroupType(groupPosition)==0) {
            // Nothing is inflated here, so convertView must be non-null and tagged with a
            // HeaderViewHolder, or the cast or getTag call fails.
            HeaderViewHolder viewHolder = (HeaderViewHolder) convertView.getTag();

            ((FloatingGroupExpandableListView)viewGroup).expandGroup(groupPosition);

            viewHolder.restaurantNameText.setText(order.getRestaurantName());
            viewHolder.restaurantLocalityText.setText(AppUtils.toTitleCase(order.getRestaurantArea()));

            // With a restaurant code, the logo is requested through ImageHelper with the rounded
            // placeholder and logoSize as the corner radius. Without one, the placeholder is set
            // directly so a recycled row does not keep another order's logo.
            if (order.getRestaurantCode()!=null) {
                ImageHelper.createBuilder(order.getRestaurantCode())
                        .setPlaceholderResId(R.drawable.placeholder_rounded_default).setCornerRadius(logoSize).into(viewHolder.restaurantLogo);
            }
            else
                viewHolder.restaurantLogo.setImageResource(R.drawable.placeholder_rounded_default);
        }
        else {

            // Same rule as the header branch: convertView must already be tagged with a
            // FooterViewHolder.
            final FooterViewHolder viewHolder = (FooterViewHolder) convertView.getTag();

            final ListView itemsList = viewHolder.orderItemsList;
            final TextView label;
            final ImageView dropdownIcon;
            final View viewAllDropdown;

            // A new breakdown list and a new list adapter are made on every bind, so the inner
            // list always shows the order at this position.
            footerItems = buildFooters(order);
            OrderHistoryOrderItemsListViewAdapter adapter = new OrderHistoryOrderItemsListViewAdapter(activity, footerItems, R.layout.order_history_order_item_footer_layout);
            itemsList.setAdapter(adapter);
            // Called after setAdapter so it works on the rows of the new adapter.
            UIUtils.fitListViewToContent(itemsList);

            viewHolder.orderPriceText.setText(ModelUtils.formatRoundedPrice(order.getChargesTotal()));
            viewHolder.itemNamesText.setText(order.getItemsSummary());
            viewAllDropdown = viewHolder.viewAllDropdown;
            dropdownIcon = viewHolder.viewItemsDropdownIcon;
            label = viewHolder.viewAllItemsText;

            List<OrderItem> orderItems = order.getOrderItems();
            Item.VegType vegType = order.getVegType();
            // A null veg type leaves the icon as it is. VEG, NEUTRAL and JAIN share the same icon.
            if (vegType != null) {
                switch (vegType) {
                    case VEG:
                    case NEUTRAL:
                    case JAIN:
                        viewHolder.vegTypeIcon.setImageResource(R.drawable.mveg);
                        break;
                    case NON_VEG:
                        viewHolder.vegTypeIcon.setImageResource(R.drawable.mnon_veg);
                        break;
                    case EGG:
                        viewHolder.vegTypeIcon.setImageResource(R.drawable.egg);
                        break;
                }
            }

            // The label text doubles as the expand state. The view_all_dropdown text means
            // collapsed (list GONE, icon at 360°), and the rotate text means expanded (list
            // VISIBLE, icon at 180°). Re-applying this on bind makes the list match the label; any
            // other label text changes neither.
            if (label.getText().toString().trim().equals(resources.getString(R.string.view_all_dropdown))) {
                dropdownIcon.setRotation(360f);
                itemsList.setVisibility(View.GONE);
            } else if (label.getText().toString().trim().equals(resources.getString(R.string.view_all_rotate_dropdown))) {
                dropdownIcon.setRotation(180f);
                itemsList.setVisibility(View.VISIBLE);
            }

            // Set anew on each bind, replacing the listener from the row's previous order. The
            // final locals give it the views of this holder.
            viewAllDropdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Collapsed to expanded: animate the list open (third argument 0 on this path,
                    // 1 on the collapse path), switch the label to the rotate text, turn the icon,
                    // hide the summary, show the price label and recolor the price.
                    if (label.getText().toString().trim().equals(resources.getString(R.string.view_all_dropdown))) {
                        expandAnimation = new ExpandCollapseAnimation(itemsList, 200, 0);
                        itemsList.startAnimation(expandAnimation);
                        label.setText(resources.getString(R.string.view_all_rotate_dropdown));
                        dropdownIcon.setRotation(180f);

                        viewHolder.itemsSummaryLayout.setVisibility(View.GONE);
                        viewHolder.orderPriceLabel.setVisibility(View.VISIBLE);

                        viewHolder.orderPriceText.setTextColor(activity.getResources().getColor(R.color.order_price_rotate_color));
                    } else if (label.getText().toString().trim().equals(resources.getString(R.string.view_all_rotate_dropdown)) && itemsList.getVisibility() == View.VISIBLE) {
                        dropdownIcon.setRotation(360f);
                        expandAnimation = new ExpandCollapseAnimation(itemsList, 200, 1);
                        itemsList.startAnimation(expandAnimation);
                        label.setText(resources.getString(R.string.view_all_dropdown));

                        viewHolder.itemsSummaryLayout.setVisibility(View.VISIBLE);
                        viewHolder.orderPriceText.setTextColor(activity.getResources().getColor(R.color.order_price_color));
                        viewHolder.orderPriceLabel.setVisibility(View.GONE);
                    }
                    // Disables the clicked dropdown while the animation runs and re-enables it at
                    // the end, so a second tap cannot start an overlapping expand or collapse.
                    expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            view.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }



        // Returns the same view it was given, now bound to this order.
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The "Called
     * Restaurant" event is logged once the dialer is opened.
     */
    public static void dialRestaurant(Context context, String phoneNumber, String source) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The same map, holding only the caller's source tag, is sent with all three events.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);

        AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Called Restaurant", map, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Called Restaurant", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        // The event is dispatched once per analytics tool, three times in all.
        AnalyticsHelper.dispatchEvent(context, data1);
        AnalyticsHelper.dispatchEvent(context, data2);

        AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Called Restaurant", map, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(context, data3);
    }

    /**
     * position is compared with the floating group position to choose how the popup is placed.
     * showSecondaryOption gates the call entry.
     */
    public View.OnClickListener createOptionsClickListener(final Order order, final int position, final boolean showSecondaryOption) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the inflater from the activity if the field was cleared.
                if (inflater == null) { inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }

                // Read at click time, so the placement check uses whichever group is floating now.
                View floatingView = floatingListView.getFloatingGroupView();
                int floatingPos = floatingListView.getFloatingGroupPosition();

                View contentView = inflater.inflate(R.layout.custom_popup_layout, null);
                final CustomPopup popup = new CustomPopup(activity, contentView);

                TextView callButton = (TextView) popup.getContentView().findViewById(R.id.popup_call_button);
                if (showSecondaryOption) {
                    // The call entry stays only when showSecondaryOption is true and
                    // getAllowedPromoCodes returns a non-empty list. Its first entry is what
                    // dialRestaurant dials, with source "option". Otherwise the entry is hidden.
                    final List<String> allowedPromoCodes = order.getAllowedPromoCodes();

                    if (allowedPromoCodes != null && allowedPromoCodes.size() > 0) {
                        callButton.setText(R.string.call_restaurant);
                        callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialRestaurant(activity, allowedPromoCodes.get(0), "option");
                                popup.dismiss();
                            }
                        });
                    }
                    else
                        callButton.setVisibility(View.GONE);
                }
                else
                    callButton.setVisibility(View.GONE);

                TextView reportIssue = (TextView) popup.getContentView().findViewById(R.id.popup_report_issue_button);
                reportIssue.setText(R.string.support_hotline_fallback_text);
                reportIssue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If SessionManager has a user, that user and this order are passed to
                        // HotlineHelper first. The conversations screen opens either way, and the
                        // popup then closes.
                        User user = SessionManager.getInstance().getUser();

                        if (user != null) {
                            HotlineHelper.updateHotlineWithModelOrder(view.getContext(), user, order);
                        }
                        Hotline.showConversations(view.getContext());
                        popup.dismiss();
                    }
                });

                // For the pinned row, the popup is placed by hand. x is v's screen x plus two
                // thirds of its width. y is the list's screen top plus v's top plus a third of its
                // height. For example, with the list at y 200, v.getTop() 10, height 60, v at x
                // 500 and width 90, it shows at (560, 230). Other rows anchor the popup to v.
                if (floatingView != null && floatingPos == position) {
                    int[] windowLoc = new int[2];
                    int[] viewLoc = new int[2];

                    floatingListView.getLocationOnScreen(windowLoc);
                    v.getLocationOnScreen(viewLoc);

                    int viewTop = windowLoc[1] + v.getTop() + v.getMeasuredHeight() / 3;

                    popup.showAtPosition(viewLoc[0] + 2 * v.getMeasuredWidth() / 3, viewTop);
                }
                else
                    popup.showAnchoredTo(v);
            }
        };
    }

    /**
     * Builds the breakdown rows in a fixed order: one row per order item, then cart total,
     * discount, GST plus other charge combined, taxes and extra charge. Each summary row is added
     * only when its amount is non-null and above zero, so an order with no items and no amounts
     * gives an empty list.
     */
    private List<OrderItemFooter> buildFooters(Order order)
    {
        List<OrderItemFooter> footers = new ArrayList<>();
        OrderItemFooter itemFooter = null;

        List<OrderItem> orderItems = order.getOrderItems();
        if (orderItems != null) {
            for (OrderItem items : orderItems) {
                // An item row takes the size name, getTotalPrice as its price, the quantity and
                // the veg type.
                String itemName = items.getSizeName();
                float unitPrice = items.getTotalPrice();
                int quantity = items.getQuantity();
                Item.VegType vegType = items.getVegType();

                itemFooter = new OrderItemFooter(itemName, unitPrice, quantity, vegType);
                footers.add(itemFooter);
            }
        }

        // Cart
        Cart itemCart = order.getCart();
        if (itemCart != null) {
            Float cartTotalAmount = itemCart.getAmount();
            // A null cart, a null amount or an amount of 0 adds no cart row.
            if (null != cartTotalAmount && cartTotalAmount > 0f) {
                itemFooter = new OrderItemFooter(resources.getString(R.string.cart_total), cartTotalAmount);
                footers.add(itemFooter);
            }
        }

        // Get Total Discount Amount
        Float totalDiscountAmount = order.getTotalDiscount();

        if (totalDiscountAmount != null && totalDiscountAmount > 0f) {
            itemFooter = new OrderItemFooter(resources.getString(R.string.order_discount), totalDiscountAmount);
            footers.add(itemFooter);
        }

        // Get GST Amount
        Float gstAmount = order.getGstAmount();
        // Null GST and null other charge count as 0 so the two can be summed.
        float gstAmountValue = gstAmount != null ? gstAmount : 0f;

        // Get Other or Deliver Charges
        Float otherChargeAmount = order.getOtherCharge();
        float otherChargeValue = otherChargeAmount != null ? otherChargeAmount : 0f;

        // Add GST and other charges and display values.
        Float chargesValue = gstAmountValue + otherChargeValue;
        // For example, GST 5.0 with no other charge gives one charges row of 5.0. If both are
        // null, the sum is 0 and no row is added.
        if (chargesValue > 0.0f) {
            itemFooter = new OrderItemFooter(resources.getString(R.string.charges_total_label), chargesValue);
            footers.add(itemFooter);
        }

        // Get Tax Amount
        Float taxAmount = order.getTaxAmount();
        if (taxAmount != null && taxAmount > 0f) {
            itemFooter = new OrderItemFooter(resources.getString(R.string.order_taxes), taxAmount);
            footers.add(itemFooter);
        }

        // Get Extra Amount
        Float extraAmount = order.getExtraCharge();
        if (extraAmount != null && extraAmount > 0f) {
            itemFooter = new OrderItemFooter(resources.getString(R.string.extra_total_text), extraAmount);
            footers.add(itemFooter);
        }

        return footers;
    }

    /**
     * Header row holder. Its constructor fills the annotated fields from the row view through
     * ButterKnife.inject, which uses the matching ViewInjector's lookups by id.
     */
    public class HeaderViewHolder {
        @InjectView(R.id.restaurant_row_name_tv)
        TextView restaurantNameText;

        @InjectView(R.id.restaurant_row_locality_tv)
        TextView restaurantLocalityText;

        @InjectView(R.id.order_restaurant_logo_iv)
        ImageView restaurantLogo;

        @InjectView(R.id.order_options_iv)
        ImageView orderOptionsIcon;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Footer row holder for the price, the summary and the collapsible item list. Its fields are
     * filled from the row view by ButterKnife.inject in the constructor, the same way as the
     * header holder.
     */
    public class FooterViewHolder {
        @InjectView(R.id.ordes_items_items_lv)
        ListView orderItemsList;

        @InjectView(R.id.order_row_price_tv)
        TextView orderPriceText;

        @InjectView(R.id.order_row_items_tv)
        TextView itemNamesText;

        @InjectView(R.id.veg_type_iv)
        ImageView vegTypeIcon;

        @InjectView(R.id.items_summary_ll)
        LinearLayout itemsSummaryLayout;

        @InjectView(R.id.order_price_text_label_tv)
        TextView orderPriceLabel;

        @InjectView(R.id.view_all_dropdown)
        LinearLayout viewAllDropdown;

        @InjectView(R.id.view_items_dropdown_iv)
        ImageView viewItemsDropdownIcon;

        @InjectView(R.id.view_all_items_tv)
        TextView viewAllItemsText;

        public FooterViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
