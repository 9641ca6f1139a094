/*
 * Shows a user's orders in a RecyclerView, using one of three row layouts for each list entry: a
 * section header, an ongoing-order card or a past-order card. getItemViewType derives the type
 * from each Order's isVisible flag and status string. createOrderViewHolder inflates the matching
 * layout, and bindOrderViewHolder casts the holder and fills it from the same list entry. Both
 * order cards rebuild an item list and a bill breakdown inside their items container on every
 * bind. The holders' handlers read the shared orders list through getAdapterPosition to request
 * tracking through the listener, re-place a stored order through MainActivity, open support
 * conversations, or open feedback once questions are fetched.
 */
package com.dorveza.dravevan.order.review;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.OrderStatusQuestion;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.feedback.FeedbackActivity;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HotlineHelper;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.models.orders.Item;
import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.order.PastOrderAdapter;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.utils.AnimUtils;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ralrolor.hotline.Hotline;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter over the caller's Order list. The constructor stores the list reference itself, so every
 * lookup here reads whatever that list holds at the time of the call.
 */
public class MyOrdersAdapterNew extends RecyclerView.Adapter {

    private static final String TAG = MyOrdersAdapterNew.class.getSimpleName();

    /**
     * context and activity hold the same MainActivity passed to the constructor. context serves
     * inflation, resources and starting screens, while activity is used for handleOrderPlaced when
     * re-ordering.
     */
    private Context context;
    private MainActivity activity;
    /**
     * Corner radius in pixels for vendor images, converted from 4 dp once in the constructor and
     * reused on every bind.
     */
    private int imageSize;
    private LayoutInflater inflater;
    private List<Order> orders;
    /**
     * Receives the order id when the track button on an ongoing card is pressed.
     */
    private OnTrackClickedListener trackListener;

    /**
     * Day and short month pattern for past-order dates, for example "05 Mar". No locale is given,
     * so month names follow the device default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");

    /**
     * Prints at most two decimals and drops trailing zeros: 120.0 gives "120", 99.5 gives "99.5"
     * and 10.456 gives "10.46".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.##");

    public MyOrdersAdapterNew(MainActivity mainActivity, List<Order> orders, OnTrackClickedListener listener) {
        this.trackListener = listener;
        this.context = mainActivity;
        this.activity = mainActivity;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
        imageSize = AppUtils.dpToPixels(4, this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands back a holder created for this position's view type, so the cast to
        // the base holder holds. The cast to the specific holder type happens in
        // bindOrderViewHolder.
        bindOrderViewHolder((MyOrdersViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    // View types: 1 = ongoing order, 2 = past order, 3 = section header
    public MyOrdersViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View view = inflater.inflate(R.layout.section_header_past_order_item, parent, false);
            return new MyOrdersSectionHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.ongoing_order_item, parent, false);
            return new OngoingOrderViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.past_order_item, parent, false);
            return new PastOrderViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Recomputes the view type from the list entry instead of asking the holder. The casts below
     * therefore rely on the entry at this position giving the same type it had when RecyclerView
     * chose the holder.
     */
    public void bindOrderViewHolder(MyOrdersViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 3) {
            // The header receives only its position, because its text depends on where it sits and
            // not on the order it wraps.
            bindSectionHeader((MyOrdersSectionHeaderViewHolder)holder, position);
        } else if (viewType == 1) {
            bindOngoingOrder((OngoingOrderViewHolder) holder, orders.get(position));
        } else if (viewType == 2) {
            bindPastOrder((PastOrderViewHolder) holder, orders.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Order model = orders.get(position);
        if (model.isVisible()) {
            type = 3;
        } else {
            // Non-header entries need a non-null status, since equalsIgnoreCase is called on it
            // directly.
            if (model.getOrderStatus().equalsIgnoreCase("DELIVERED") || model.getOrderStatus().equalsIgnoreCase("CANCELLED") || model.getOrderStatus().equalsIgnoreCase("FAILED")) {
                type = 2;
            } else{
                type = 1;
            }
        }
        return type;
    }

    private void bindSectionHeader(MyOrdersSectionHeaderViewHolder holder, int position) {
        // The text is chosen by position alone. A header at index 0 reads "No live orders" and a
        // header at any later index reads "Past orders". For example, in [header, past, header,
        // past] the first header reads "No live orders" and the second reads "Past orders".
        if (position == 0) {
            holder.headerText.setText("No live orders");
        } else if (position > 0) {
            holder.headerText.setText("Past orders");
        }
    }

    private void bindOngoingOrder(OngoingOrderViewHolder holder, Order order) {
        if (order != null) {
            // The ETA text and container are reset before the checks below. Otherwise a recycled
            // holder that last showed a driver's ETA would keep it for an order without one.
            holder.etaText.setText("");
            if(holder.etaContainer.getVisibility() == View.VISIBLE){
                holder.etaContainer.setVisibility(View.GONE);
            }

            // The status line shows the fulfillment state's title. It is blanked when there is no
            // state, so text from a previous order is cleared.
            if(order.getFulfillmentState()!=null)
                holder.statusText.setText(order.getFulfillmentState().getTitle());
            else
                holder.statusText.setText("");

            // The ETA is shown only when a fulfillment state exists, its showMiniMap is exactly
            // TRUE and a driver is attached. Through Boolean.TRUE.equals, a null showMiniMap
            // counts as false without unboxing.
            if (order.getFulfillmentState() != null &&
                    Boolean.TRUE.equals(order.getFulfillmentState().getShowMiniMap()) && order.getDriver()!=null) {
                holder.etaContainer.setVisibility(View.VISIBLE);
                // The driver ETA is in seconds and is truncated to whole minutes: 150 gives "2 min
                // left" and 59 gives "0 min left". A null or negative ETA shows "-- min left".
                holder.etaText.setText(order.getDriver().getEta() != null && order.getDriver().getEta() >= 0 ? TimeUnit.SECONDS.toMinutes(order.getDriver().getEta()) + " min left" : "-- min left");
            } else {
                holder.etaText.setText(" ");
            }
            // The restaurant must be present: its name, locality and image are read without a null
            // check.
            holder.vendorName.setText(order.getRestaurant().getName());

            // "COD" in any case shows COD in the accent colour. Any other payment status shows
            // PAID in the colours saved from the layout when the holder was built, which undoes
            // the accent colour on a recycled holder.
            if (order.getPaymentStatus().equalsIgnoreCase("COD")) {
                holder.paymentText.setText("COD");
                holder.paymentText.setTextColor(context.getResources().getColor(R.color.accent));
            } else {
                holder.paymentText.setText("PAID");
                holder.paymentText.setTextColor(holder.paymentTextColors);
            }
            // The OTP line is visible only when the order carries an OTP, and is hidden again for
            // orders without one.
            if (order.getOtp()!=null) {
                holder.otpText.setVisibility(View.VISIBLE);
                holder.otpText.setText("OTP: "+order.getOtp());
            } else {
                holder.otpText.setVisibility(View.GONE);
            }
            holder.vendorAddress.setText(order.getRestaurant().getLocality());
            // A missing image URL becomes an empty string, so the builder always gets a string,
            // with the placeholder resource and the 4 dp corner radius set on every bind.
            String restaurantImage = order.getRestaurant().getImageUrl() != null ? order.getRestaurant().getImageUrl() : "";
            ImageHelper.createBuilder(restaurantImage)
                    .setPlaceholderResId(R.drawable.restaurant_default_image)
                    .setCornerRadius(imageSize)
                    .into(holder.vendorImage);

            holder.itemsContainer.removeAllViews();
            // The first-item label and its diet icon are cleared before the item check. An order
            // with no items therefore shows no name or icon left over from an earlier bind.
            holder.firstItemName.setText("");
            holder.firstItemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Item rows and the bill are built only for a non-empty item list. The bill is also
            // added only when payment data exists, so an order with payment data but no items
            // shows no bill at all.
            if (order.getItems() != null && order.getItems().size() > 0) {
                // The first item's name and diet icon summarise the order in the collapsed card.
                holder.firstItemName.setText(order.getItems().get(0).getName());
                setDietIcon(order.getItems().get(0).getVegType(), holder.firstItemName);
                for (Item item : order.getItems()) {
                    // The row is inflated without a parent, so its XML root layout params are not
                    // applied. They are built next: full width, 12 dp left and right margins and
                    // an 8 dp top margin.
                    View itemView = inflater.inflate(R.layout.order_item_row, null, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int leftrightMargin = AppUtils.dpToPixels(12, context);
                    params.setMargins(leftrightMargin, AppUtils.dpToPixels(8, context), leftrightMargin, 0);
                    itemView.setLayoutParams(params);
                    CustomTextView nameView = (CustomTextView)itemView.findViewById(R.id.item_name);
                    CustomTextView priceView = (CustomTextView)itemView.findViewById(R.id.item_price);
                    // Row text reads quantity, a multiplication sign and the name, for example "2
                    // ×   Soup". A null quantity shows as 1.
                    nameView.setText(String.format("%s \u00d7   %s", item.getQuantity()!=null?item.getQuantity():1, item.getName()));
                    setDietIcon(item.getVegType(), nameView);
                    // The row price is the unit price times the quantity (null quantity counts as
                    // 1): 120.5 × 2 = 241.0, printed after the currency symbol as "241".
                    priceView.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(item.getPrice() * (item.getQuantity() != null ? item.getQuantity() : 1))));
                    holder.itemsContainer.addView(itemView);
                }

                // A fresh bill row is inflated on each bind and appended after the item rows, so
                // it sits at the bottom of the items container.
                View billView = inflater.inflate(R.layout.order_bill_row, null, false);

                CustomTextView grandTotal = (CustomTextView) billView.findViewById(R.id.grand_total_value);
                CustomTextView deliveryCharges = (CustomTextView) billView.findViewById(R.id.delivery_charges_value);
                CustomTextView tax = (CustomTextView) billView.findViewById(R.id.tax_value);
                CustomTextView discount = (CustomTextView) billView.findViewById(R.id.discount_value);
                CustomTextView paymentValue = (CustomTextView) billView.findViewById(R.id.payment_value);
                CustomTextView cancellationCharges = (CustomTextView) billView.findViewById(R.id.cancellation_charges_value);
                CustomTextView cancellationChargesLabel = (CustomTextView) billView.findViewById(R.id.cancellation_charges_label);
                CustomTextView deliveryChargesLabel = (CustomTextView) billView.findViewById(R.id.delivery_charges_label);
                CustomTextView payDiscountLabel = (CustomTextView) billView.findViewById(R.id.pay_discount_label);
                CustomTextView taxLabel = (CustomTextView) billView.findViewById(R.id.tax_label);

                // Each optional charge shows its value and label only when it is non-null and
                // above zero. Null or zero hides both, so the bill lists only charges that apply.
                if (order.getPayment() != null) {
                    if (order.getPayment().getDiscount() != null && order.getPayment().getDiscount() > 0) {
                        discount.setVisibility(View.VISIBLE);
                        payDiscountLabel.setVisibility(View.VISIBLE);
                        // Discount, cancellation, delivery, tax and grand total use a fixed "Rs."
                        // prefix, while item prices and the payable amount use
                        // AppUtils.getCurrencySymbol().
                        discount.setText(String.format("Rs. %s", priceFormat.format(order.getPayment().getDiscount())));
                    } else {
                        discount.setVisibility(View.GONE);
                        payDiscountLabel.setVisibility(View.GONE);
                    }

                    if (order.getPayment().getCancellationCharges() != null && order.getPayment().getCancellationCharges() > 0) {
                        cancellationCharges.setVisibility(View.VISIBLE);
                        cancellationChargesLabel.setVisibility(View.VISIBLE);
                        cancellationCharges.setText(String.format("Rs. %s", order.getPayment().getCancellationCharges() != null ? priceFormat.format(order.getPayment().getCancellationCharges()) : 0));
                    } else {
                        cancellationCharges.setVisibility(View.GONE);
                        cancellationChargesLabel.setVisibility(View.GONE);
                    }

                    // The payable amount appears twice: on the card's total line and in the bill's
                    // payment row.
                    holder.totalText.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(order.getPayment().getPayableAmount())));
                    paymentValue.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(order.getPayment().getPayableAmount())));
                    // A null grand total is replaced by the integer 0 before formatting, so it
                    // prints as "Rs. 0".
                    grandTotal.setText(String.format("Rs. %s", order.getPayment().getTotalAmount() != null ? priceFormat.format(order.getPayment().getTotalAmount()) : 0));

                    if (order.getPayment().getDeliveryCharges() != null && order.getPayment().getDeliveryCharges() > 0) {
                        deliveryCharges.setVisibility(View.VISIBLE);
                        deliveryChargesLabel.setVisibility(View.VISIBLE);
                        deliveryCharges.setText(String.format("Rs. %s", order.getPayment().getDeliveryCharges() != null ? priceFormat.format(order.getPayment().getDeliveryCharges()) : 0));
                    } else {
                        deliveryCharges.setVisibility(View.GONE);
                        deliveryChargesLabel.setVisibility(View.GONE);
                    }

                    if (order.getPayment().getTax() != null && order.getPayment().getTax() > 0) {
                        tax.setVisibility(View.VISIBLE);
                        taxLabel.setVisibility(View.VISIBLE);
                        tax.setText(String.format("Rs. %s", order.getPayment().getTax() != null ? priceFormat.format(order.getPayment().getTax()) : 0));

                    } else {
                        tax.setVisibility(View.GONE);
                        taxLabel.setVisibility(View.GONE);
                    }
                    // Added last so the bill follows every item row in the container.
                    holder.itemsContainer.addView(billView);
                }
            }
        }
    }

    /**
     * Unlike the ongoing binder, this one does not check the order for null, and it needs a
     * non-null creation time, status and restaurant.
     */
    private void bindPastOrder(PastOrderViewHolder holder, Order order) {

        holder.vendorName.setText(order.getRestaurant().getName());
        // getCreatedAt is treated as Unix seconds. Multiplying by 1000L gives the milliseconds
        // Date expects and keeps the product in long: 1,500,000,000 s becomes 1,500,000,000,000
        // ms.
        Date orderDate = new Date(order.getCreatedAt().longValue() * 1000L);
        holder.dateText.setText(dateFormat.format(orderDate));
        // The status label is hidden first. It is shown again below only for cancelled or failed
        // orders that still require a rating.
        if(holder.statusText.getVisibility() == View.VISIBLE){
            holder.statusText.setVisibility(View.GONE);
        }
        // When no rating is required, the read-only bar shows the stored rating (null counts as 0
        // stars) and the feedback bar is hidden. When a rating is required, the read-only bar is
        // hidden. Cancelled or failed orders then show their status in place of the feedback bar,
        // and any other status shows the feedback bar.
        if (!order.isRatingRequired()) {
            holder.feedbackRatingBar.setVisibility(View.GONE);
            if (holder.ratingBar.getVisibility() == View.GONE) {
                holder.ratingBar.setVisibility(View.VISIBLE);
            }
            holder.ratingBar.setRating(order.getRating() != null ? order.getRating().floatValue() : 0.0F);
        } else {
            if (order.getOrderStatus().equalsIgnoreCase("CANCELLED")) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("CANCELLED");
                holder.feedbackRatingBar.setVisibility(View.GONE);
            }else if (order.getOrderStatus().equalsIgnoreCase("FAILED")) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("FAILED");
                holder.feedbackRatingBar.setVisibility(View.GONE);
            }
            else {
                holder.statusText.setVisibility(View.GONE);
                holder.feedbackRatingBar.setVisibility(View.VISIBLE);
            }
            holder.ratingBar.setVisibility(View.GONE);
        }
        // Re-ordering is offered only for delivered orders. The button is hidden again for other
        // statuses on recycled holders.
        if (order.getOrderStatus().equalsIgnoreCase("DELIVERED")) {
            holder.reorderButton.setVisibility(View.VISIBLE);
        } else {
            holder.reorderButton.setVisibility(View.GONE);
        }

        holder.vendorAddress.setText(order.getRestaurant().getLocality());
        String restaurantImage = order.getRestaurant().getImageUrl() != null ? order.getRestaurant().getImageUrl() : "";
        ImageHelper.createBuilder(restaurantImage)
                .setPlaceholderResId(R.drawable.restaurant_default_image)
                .setCornerRadius(imageSize)
                .into(holder.vendorImage);

        // Same rebuild as for ongoing orders: the container is cleared so recycled holders do
        // not accumulate rows, or keep them for an order without items.
        holder.itemsContainer.removeAllViews();
        holder.firstItemName.setText("");
        holder.firstItemName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (order.getItems() != null && order.getItems().size() > 0) {
            holder.firstItemName.setText(order.getItems().get(0).getName());
            setDietIcon(order.getItems().get(0).getVegType(), holder.firstItemName);
            for (Item item : order.getItems()) {
                View itemView = inflater.inflate(R.layout.order_item_row, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int leftrightMargin = AppUtils.dpToPixels(12, context);
                params.setMargins(leftrightMargin, AppUtils.dpToPixels(8, context), leftrightMargin, 0);
                itemView.setLayoutParams(params);
                CustomTextView nameView = (CustomTextView)itemView.findViewById(R.id.item_name);
                CustomTextView priceView = (CustomTextView)itemView.findViewById(R.id.item_price);
                nameView.setText(String.format("%s \u00d7   %s", item.getQuantity()!=null?item.getQuantity():1, item.getName()));
                setDietIcon(item.getVegType(), nameView);
                priceView.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(item.getPrice() * (item.getQuantity() != null ? item.getQuantity() : 1))));
                holder.itemsContainer.addView(itemView);
            }

            View billView = inflater.inflate(R.layout.order_bill_row, null, false);

            CustomTextView grandTotal = (CustomTextView) billView.findViewById(R.id.grand_total_value);
            CustomTextView deliveryCharges = (CustomTextView) billView.findViewById(R.id.delivery_charges_value);
            CustomTextView tax = (CustomTextView) billView.findViewById(R.id.tax_value);
            CustomTextView discount = (CustomTextView) billView.findViewById(R.id.discount_value);
            CustomTextView paymentValue = (CustomTextView) billView.findViewById(R.id.payment_value);
            CustomTextView cancellationCharges = (CustomTextView) billView.findViewById(R.id.cancellation_charges_value);
            CustomTextView cancellationChargesLabel = (CustomTextView) billView.findViewById(R.id.cancellation_charges_label);
            CustomTextView deliveryChargesLabel = (CustomTextView) billView.findViewById(R.id.delivery_charges_label);
            CustomTextView payDiscountLabel = (CustomTextView) billView.findViewById(R.id.pay_discount_label);
            CustomTextView taxLabel = (CustomTextView) billView.findViewById(R.id.tax_label);

            if (order.getPayment() != null) {
                if (order.getPayment().getDiscount() != null && order.getPayment().getDiscount() > 0) {
                    discount.setVisibility(View.VISIBLE);
                    payDiscountLabel.setVisibility(View.VISIBLE);
                    discount.setText(String.format("Rs. %s", priceFormat.format(order.getPayment().getDiscount())));
                } else {
                    discount.setVisibility(View.GONE);
                    payDiscountLabel.setVisibility(View.GONE);
                }

                if (order.getPayment().getCancellationCharges() != null && order.getPayment().getCancellationCharges() > 0) {
                    cancellationCharges.setVisibility(View.VISIBLE);
                    cancellationChargesLabel.setVisibility(View.VISIBLE);
                    cancellationCharges.setText(String.format("Rs. %s", order.getPayment().getCancellationCharges() != null ? priceFormat.format(order.getPayment().getCancellationCharges()) : 0));
                } else {
                    cancellationCharges.setVisibility(View.GONE);
                    cancellationChargesLabel.setVisibility(View.GONE);
                }

                holder.totalText.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(order.getPayment().getPayableAmount())));
                paymentValue.setText(String.format("%s %s", AppUtils.getCurrencySymbol(), priceFormat.format(order.getPayment().getPayableAmount())));
                // Here the total is unboxed to a double with a 0.0 fallback before formatting. A
                // null total prints "Rs. 0", the same as on ongoing cards.
                double value = order.getPayment().getTotalAmount() != null ? order.getPayment().getTotalAmount().doubleValue() : 0.0;
                grandTotal.setText(String.format("Rs. %s", priceFormat.format(value)));

                if (order.getPayment().getDeliveryCharges() != null && order.getPayment().getDeliveryCharges() > 0) {
                    deliveryCharges.setVisibility(View.VISIBLE);
                    deliveryChargesLabel.setVisibility(View.VISIBLE);
                    deliveryCharges.setText(String.format("Rs. %s", order.getPayment().getDeliveryCharges() != null ? priceFormat.format(order.getPayment().getDeliveryCharges()) : 0));
                } else {
                    deliveryCharges.setVisibility(View.GONE);
                    deliveryChargesLabel.setVisibility(View.GONE);
                }

                if (order.getPayment().getTax() != null && order.getPayment().getTax() > 0) {
                    tax.setVisibility(View.VISIBLE);
                    taxLabel.setVisibility(View.VISIBLE);
                    tax.setText(String.format("Rs. %s", order.getPayment().getTax() != null ? priceFormat.format(order.getPayment().getTax()) : 0));

                } else {
                    tax.setVisibility(View.GONE);
                    taxLabel.setVisibility(View.GONE);
                }
                holder.itemsContainer.addView(billView);
            }
        }
    }

    /**
     * Common base type so that creation and binding can return and accept one holder type. It
     * holds no views of its own.
     */
    class MyOrdersViewHolder extends RecyclerView.ViewHolder {

        public MyOrdersViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its views once, saves the payment label's original colours, starts the animated
     * progress image and registers itself as the click handler for the track, help and details
     * buttons.
     */
    class OngoingOrderViewHolder extends MyOrdersViewHolder implements View.OnClickListener {

        private CustomTextView statusText;
        private CustomTextView etaText;
        private CustomTextView vendorName;
        private CustomTextView vendorAddress;
        private CustomTextView firstItemName;
        private CustomTextView totalText;
        private CustomTextView paymentText;
        private CustomTextView toggleDetailsButton;
        private CustomTextView otpText;
        private ColorStateList paymentTextColors;

        private CustomButton trackButton;
        private CustomButton helpButton;
        private ImageView progressImage;
        private ImageView vendorImage;
        private LinearLayout itemsContainer;
        private LinearLayout billContainer;
        private LinearLayout etaContainer;

        public OngoingOrderViewHolder(View itemView) {
            super(itemView);
            statusText = (CustomTextView) itemView.findViewById(R.id.item_status);
            etaText = (CustomTextView) itemView.findViewById(R.id.eta);
            vendorName = (CustomTextView) itemView.findViewById(R.id.vendor_name);
            vendorAddress = (CustomTextView) itemView.findViewById(R.id.vendor_address);
            firstItemName = (CustomTextView) itemView.findViewById(R.id.items);
            totalText = (CustomTextView) itemView.findViewById(R.id.total);
            paymentText = (CustomTextView) itemView.findViewById(R.id.payment_status);
            // Captured before any bind recolours the label, so bindOngoingOrder can restore the
            // layout's colours after a COD order.
            paymentTextColors = paymentText.getTextColors();
            toggleDetailsButton = (CustomTextView) itemView.findViewById(R.id.toggle_details_button);
            otpText = (CustomTextView) itemView.findViewById(R.id.order_otp);
            trackButton = (CustomButton) itemView.findViewById(R.id.track_button);
            helpButton = (CustomButton) itemView.findViewById(R.id.help_button);
            progressImage = (ImageView) itemView.findViewById(R.id.progress_image);
            // The animated image is loaded once per holder at creation, not on each bind.
            loadPlaceholder(progressImage);
            vendorImage = (ImageView) itemView.findViewById(R.id.item_image);
            itemsContainer = (LinearLayout) itemView.findViewById(R.id.items_container);
            billContainer = (LinearLayout) itemView.findViewById(R.id.details_container);
            etaContainer = (LinearLayout) itemView.findViewById(R.id.eta_container);
            setClickListeners();
        }

        private void setClickListeners() {
            trackButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            toggleDetailsButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.track_button:
                    // The click is ignored when the holder no longer maps to a list position, for
                    // example while it is being removed. Otherwise orders.get would receive
                    // NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    trackListener.onTrackClicked(orders.get(getAdapterPosition()).getOrderId());
                    break;
                case R.id.help_button:
                    contactSupport();
                    break;
                case R.id.toggle_details_button:
                    // The items container's visibility is the toggle state. Expanding hides the
                    // details container and shows "View less" with an up chevron. Collapsing shows
                    // the details container again with "View more" and a down chevron.
                    if (itemsContainer.getVisibility() == View.GONE) {
                        billContainer.setVisibility(View.GONE);
                        toggleDetailsButton.setText("View less");
                        toggleDetailsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_up, 0);
                        AnimUtils.expandView(itemsContainer);
                    } else {
                        billContainer.setVisibility(View.VISIBLE);
                        toggleDetailsButton.setText("View more");
                        toggleDetailsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_down, 0);
                        AnimUtils.collapseView(itemsContainer);
                    }
                    break;
            }

        }
        /**
         * Needs both a signed-in user and a valid position. HotlineHelper receives the order
         * before the Hotline conversations screen opens. If either is missing, nothing happens.
         */
        private void contactSupport() {
            User user = SessionManager.getInstance().getCurrentUser();
            if(user!=null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                HotlineHelper.updateHotlineWithOrder(context,user,orders.get(getAdapterPosition()));
                Hotline.showConversations(context);
            }
        }
    }

    /**
     * Past-order card holder. It handles clicks on the reorder, details and menu buttons, touches
     * on the feedback bar, and items picked from its popup menu.
     */
    class PastOrderViewHolder extends MyOrdersViewHolder implements View.OnClickListener, View.OnTouchListener, PopupMenu.OnMenuItemClickListener {

        private CustomTextView vendorName;
        private CustomTextView vendorAddress;
        private CustomTextView firstItemName;
        private CustomTextView totalText;
        private CustomTextView summaryText;
        private CustomTextView dateText;
        private CustomTextView statusText;
        private CustomTextView toggleDetailsButton;
        private CustomButton reorderButton;
        private ImageView vendorImage;
        private ImageView menuButton;
        private LinearLayout itemsContainer;
        private LinearLayout detailsContainer;
        private RatingBar feedbackRatingBar;
        private AppCompatRatingBar ratingBar;

        public PastOrderViewHolder(View itemView) {
            super(itemView);
            vendorName = (CustomTextView) itemView.findViewById(R.id.vendor_name);
            vendorAddress = (CustomTextView) itemView.findViewById(R.id.vendor_address);
            firstItemName = (CustomTextView) itemView.findViewById(R.id.items);
            totalText = (CustomTextView) itemView.findViewById(R.id.total);
            summaryText = (CustomTextView) itemView.findViewById(R.id.payment_status);
            toggleDetailsButton = (CustomTextView) itemView.findViewById(R.id.toggle_details_button);
            vendorImage = (ImageView) itemView.findViewById(R.id.item_image);
            menuButton = (ImageView) itemView.findViewById(R.id.items_menu_button);
            itemsContainer = (LinearLayout) itemView.findViewById(R.id.items_container);
            detailsContainer = (LinearLayout) itemView.findViewById(R.id.details_container);
            reorderButton = (CustomButton) itemView.findViewById(R.id.re_order_button);
            feedbackRatingBar = (RatingBar) itemView.findViewById(R.id.feedback_rating_bar);
            ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.rating_bar);
            dateText = (CustomTextView) itemView.findViewById(R.id.date);
            statusText = (CustomTextView) itemView.findViewById(R.id.order_status);
            setClickListeners();
        }

        private void setClickListeners() {
            reorderButton.setOnClickListener(this);
            toggleDetailsButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            // The feedback bar gets a touch listener rather than a click listener, so onTouch
            // decides when feedback starts.
            feedbackRatingBar.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.toggle_details_button:
                    if (itemsContainer.getVisibility() == View.GONE) {
                        detailsContainer.setVisibility(View.GONE);
                        toggleDetailsButton.setText("View less");
                        toggleDetailsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_up, 0);
                        AnimUtils.expandView(itemsContainer);
                    } else {
                        toggleDetailsButton.setText("View more");
                        toggleDetailsButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chevron_down, 0);
                        detailsContainer.setVisibility(View.VISIBLE);
                        AnimUtils.collapseView(itemsContainer);
                    }
                    break;
                case R.id.re_order_button:
                    // Re-order flow: loads every stored order, takes the first whose id matches
                    // this row's id ignoring case, resets promos on a copy and passes it to
                    // MainActivity.handleOrderPlaced. If no stored order matches, the click does
                    // nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    com.dorveza.dravevan.dao.Order dbOrder = null;
                    List<com.dorveza.dravevan.dao.Order> dbOrders = DatabaseManager.getSession().getOrderDao().loadAll();
                    Order pastOrder = orders.get(getAdapterPosition());
                    String orderId = pastOrder.getOrderId();
                    // Find the stored order matching this past order
                    if (dbOrders != null && dbOrders.size() > 0) {
                        Iterator<com.dorveza.dravevan.dao.Order> iterator = dbOrders.iterator();
                        while (iterator.hasNext()) {
                            com.dorveza.dravevan.dao.Order candidate = iterator.next();
                            // Each stored order needs a non-null id, since equalsIgnoreCase is
                            // called on it.
                            if (candidate.getOrderId().equalsIgnoreCase(orderId)) {
                                dbOrder = candidate;
                                break;
                            }
                        }
                    }
                    if (dbOrder != null) {
                        // resetPromos is called on the object returned by copy(), not on the
                        // stored record that was looked up.
                        com.dorveza.dravevan.dao.Order reorderable = dbOrder.copy();
                        reorderable.resetPromos();
                        activity.handleOrderPlaced(reorderable);
                    }
                    break;
                case R.id.items_menu_button:
                    // The popup is anchored to the menu button, and this holder receives the
                    // chosen item through onMenuItemClick.
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    popup.setOnMenuItemClickListener(this);
                    popup.getMenuInflater().inflate(R.menu.menu_past_order, popup.getMenu());
                    popup.show();
                    break;


                case R.id.feedback_rating_bar:
                    fetchQuestions(getAdapterPosition());
                    break;
            }
        }

        /**
         * Looks up the stored order for the row's id and asks QuestionManager for its questions.
         * When they arrive, the feedback screen opens for that order. Any exception is caught and
         * printed, including an index error when position is NO_POSITION, and no stored match
         * means no request is made.
         */
        private void fetchQuestions(final int position) {
            try {
                String orderId = orders.get(position).getOrderId();
                final com.dorveza.dravevan.dao.Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
                if (order != null) {
                    QuestionManager.fetchQuestions(context, order, new PastOrderAdapter.FetchQuestionListener() {
                        @Override
                        public void onQuestionsFetched(List<OrderStatusQuestion> questions) {
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openFeedback(order.getOrderId());
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the contact-support item is handled and reported as consumed. Any other item
            // returns false.
            boolean status = false;
            switch (menuItem.getItemId()) {
                case R.id.contact_support:
                    contactSupport();
                    status = true;
                    break;
                default:
                    break;
            }
            return status;
        }

        /**
         * Same support flow as on ongoing cards: a signed-in user and a valid position are
         * required, otherwise the tap is ignored.
         */
        private void contactSupport() {
            User user = SessionManager.getInstance().getCurrentUser();
            if (user != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                HotlineHelper.updateHotlineWithOrder(context, user, orders.get(getAdapterPosition()));
                Hotline.showConversations(context);
            }
        }

        /**
         * Starts FeedbackActivity with the order id under the "order_id" extra. A failure to start
         * is printed rather than thrown.
         */
        public void openFeedback(String orderId) {
            try {
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Only a finger lift starts the feedback request. Returning true for every event consumes
         * the touches, so the rating bar never handles them itself and its stars do not change
         * from this touch.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    fetchQuestions(getAdapterPosition());
                    break;
            }
            return true;
        }
    }

    class MyOrdersSectionHeaderViewHolder extends MyOrdersViewHolder {

        private CustomTextView headerText;

        public MyOrdersSectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (CustomTextView) itemView.findViewById(R.id.section_header);
        }
    }
    /**
     * Implemented by the owner of the adapter. It receives the id of the ongoing order whose track
     * button was pressed.
     */
    public interface OnTrackClickedListener {
        void onTrackClicked(String orderId);
    }

    /**
     * Sets the left drawable for EGG, VEG or NON_VEG, ignoring case. Any other value leaves the
     * current drawables untouched, which is why firstItemName is cleared before this is called.
     * diet must be non-null.
     */
    private void setDietIcon(String diet, CustomTextView textView) {
        if (diet.equalsIgnoreCase("EGG")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_egg, 0, 0, 0);
        } else if (diet.equalsIgnoreCase("VEG")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_veg, 0, 0, 0);
        } else if (diet.equalsIgnoreCase("NON_VEG")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_non_veg, 0, 0, 0);
        }
    }

    /**
     * Loads a raw GIF resource through Glide as an animated GIF with a cross-fade, using the
     * adapter's context.
     */
    private void loadPlaceholder(ImageView imageView) {
        Glide.with(context)
                .load(Integer.valueOf(R.raw.ic_delivery_box))
                .asGif()
                .crossFade()
                .into(imageView);
    }
}
