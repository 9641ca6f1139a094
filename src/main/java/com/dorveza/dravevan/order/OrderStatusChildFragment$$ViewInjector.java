/*
 * Binds OrderStatusChildFragment's view fields to the children of an inflated layout and releases
 * them again. inject looks up each view by resource id through the ButterKnife finder, casts it to
 * the field's type, and wires the track-order view's click to target.trackOrder(). reset nulls the
 * same fields. inject must run before the fragment reads any of these fields, which is why the
 * fragment calls ButterKnife.inject right after inflating its layout.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomRelativeLayout;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.TimerWidget;

public class OrderStatusChildFragment$$ViewInjector {
  /**
   * findRequiredView requires each id to be present under source. The quoted text only describes
   * the binding in the error raised when an id is missing. Those quoted names differ from the
   * target field names, so retarget a binding by changing the id, not the text.
   */
  public static void inject(ButterKnife.Finder finder, final OrderStatusChildFragment target, Object source) {
    target.mainStatusLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_status_layout, "field 'mMainOrderStatusLayout'");
    target.orderDateTextView = (TextView) finder.findRequiredView(source, R.id.order_date, "field 'mOrderDate'");
    target.restaurantNameTextView = (TextView) finder.findRequiredView(source, R.id.order_restaurant_name, "field 'mRestaurantNameTextView'");
    target.restaurantLocalityTextView = (TextView) finder.findRequiredView(source, R.id.order_restaurant_locality, "field 'mRestaurantLocalityTextView'");
    target.deliveryAddressTextView = (TextView) finder.findRequiredView(source, R.id.order_restaurant_address, "field 'mDeliveryAddressTextView'");
    target.deliveryLocalityTextView = (TextView) finder.findRequiredView(source, R.id.order_restaurant_address_locality, "field 'mDeliveryLocalityTextView'");
    target.itemListView = (ListView) finder.findRequiredView(source, R.id.item_list, "field 'mItemListView'");
    target.itemCountText = (CustomTextView) finder.findRequiredView(source, R.id.item_count, "field 'mItemCount'");
    target.totalAmountText = (CustomTextView) finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'");
    target.discountAmountText = (CustomTextView) finder.findRequiredView(source, R.id.discount_amount, "field 'mDiscountAmount'");
    target.subTotalAmountText = (CustomTextView) finder.findRequiredView(source, R.id.subtotal_amount, "field 'mSubTotalAmount'");
    target.taxAndChargesAmountText = (CustomTextView) finder.findRequiredView(source, R.id.tax_and_charges_amount, "field 'mTaxAndChargesAmount'");
    // There is no cast here because these two fields are plain View. Any layout type with these
    // ids therefore fits.
    target.taxAndChargesLayout = finder.findRequiredView(source, R.id.tax_and_charges, "field 'mTaxAndChargesLayout'");
    target.discountLayout = finder.findRequiredView(source, R.id.discount_layout, "field 'mDiscountLayout'");
    target.footerZigzagLayout = (CustomRelativeLayout) finder.findRequiredView(source, R.id.footer_jagged_layout, "field 'mFooterZigzagLayout'");
    target.timerWidget = (TimerWidget) finder.findRequiredView(source, R.id.timer_widget, "field 'mTimerWidget'");
    // One lookup serves both the field binding and the click binding, so the stored view and the
    // clickable view are always the same object.
    View view = finder.findRequiredView(source, R.id.track_order_layout, "field 'mTrackOrderLayout' and method 'onClickTrackOrder'");
    target.trackOrderLayout = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has run
    // once after the first. A quick double tap therefore calls trackOrder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.trackOrder();
      }
    });
    target.trackOrderText = (CustomTextView) finder.findRequiredView(source, R.id.track_order_text_view, "field 'mTrackOrderText'");
    target.trackOrderProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progressbar_track_order, "field 'mOnTrackOrderApiCallProgressBar'");
    target.afterTrackOrderImage = (ImageView) finder.findRequiredView(source, R.id.after_api_call, "field 'mAfterTrackOrderApiCallProgressBarImage'");
    target.headerCardLayout = (RelativeLayout) finder.findRequiredView(source, R.id.cardview_top, "field 'headerCardLayout'");
    target.midCardViewFlipper = (ViewFlipper) finder.findRequiredView(source, R.id.mid_card_layout, "field 'midCardViewFlipper'");
  }

  /**
   * Nulls every field that inject set, so the fragment no longer holds views once its view is torn
   * down. The click listener attached to the track-order view is not removed here.
   */
  public static void reset(OrderStatusChildFragment target) {
    target.mainStatusLayout = null;
    target.orderDateTextView = null;
    target.restaurantNameTextView = null;
    target.restaurantLocalityTextView = null;
    target.deliveryAddressTextView = null;
    target.deliveryLocalityTextView = null;
    target.itemListView = null;
    target.itemCountText = null;
    target.totalAmountText = null;
    target.discountAmountText = null;
    target.subTotalAmountText = null;
    target.taxAndChargesAmountText = null;
    target.taxAndChargesLayout = null;
    target.discountLayout = null;
    target.footerZigzagLayout = null;
    target.timerWidget = null;
    target.trackOrderLayout = null;
    target.trackOrderText = null;
    target.trackOrderProgressBar = null;
    target.afterTrackOrderImage = null;
    target.headerCardLayout = null;
    target.midCardViewFlipper = null;
  }
}
