/*
 * Binds each view of the payment layout to a field of a PaymentFragment, wires four click handlers
 * to fragment methods, and clears those fields again. inject looks up every view by resource id
 * through the ButterKnife finder, casts it to the field's type, and for four of the views also
 * installs a debouncing click listener. reset nulls every view field so the fragment stops holding
 * the old hierarchy. inject must run after the layout is inflated and before the fragment reads
 * any of these fields; PaymentFragment.onCreateView reaches it through ButterKnife.inject.
 */
package com.dorveza.dravevan.payment.v2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomCheckBox;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;

public class PaymentFragment$$ViewInjector {
  /**
   * findRequiredView raises an error carrying the quoted description when an id is missing from
   * the layout, so a layout lacking any of these views fails at bind time rather than later. Each
   * cast also fails at once if the layout declares a different view type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final PaymentFragment target, Object source) {
    target.orderPayableAmount = (TextView) finder.findRequiredView(source, R.id.mOrderPayableAmount, "field 'mOrderPayableAmount'");
    target.orderTotalAmount = (CustomTextView) finder.findRequiredView(source, R.id.mOrderTotalAmount, "field 'mOrderTotalAmount'");
    // One local view is reused for each clickable view, so the same object is both stored in the
    // field and given the listener.
    View view = finder.findRequiredView(source, R.id.mPlaceOrderButton, "field 'mPlaceOrderButton' and method 'onClickPlaceOrder'");
    target.placeOrderButton = (CustomButton) view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap on the place-order button runs onWishSubmitted only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWishSubmitted();
      }
    });
    target.whiteScreenView = finder.findRequiredView(source, R.id.mWhiteScreenView, "field 'mWhiteScreenView'");
    target.orderPayableLayout = finder.findRequiredView(source, R.id.mOrderPayableLayout, "field 'mOrderPayableLayout'");
    target.placeOrderLayout = finder.findRequiredView(source, R.id.mPlaceOrderLayout, "field 'mPlaceOrderLayout'");
    target.tabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.mTabPageIndicator, "field 'mTabPageIndicator'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mPromoCodeLayout, "field 'mPromoCodeLayout' and method 'onClickPromoCodeStrip'");
    target.promoCodeLayout = view;
    // Tapping the promo code strip runs findViews, which starts the promo code entry flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.findViews();
      }
    });
    target.promoCodeText = (TextView) finder.findRequiredView(source, R.id.mPromoCodeText, "field 'mPromoCodeText'");
    target.promoCodeStatusImage = (ImageView) finder.findRequiredView(source, R.id.mPromoCodeStatusImage, "field 'mPromoCodeStatusImage'");
    target.openPromoCodeImage = (ImageView) finder.findRequiredView(source, R.id.mOpenPromoCodeDialog, "field 'mOpenPromoCodeDialog'");
    view = finder.findRequiredView(source, R.id.mRemovePromoCode, "field 'mRemovePromoCode' and method 'removeOfferOnClick'");
    target.removePromoCodeImage = (ImageView) view;
    // The remove icon clears the applied promo code through removePromoCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.removePromoCode();
      }
    });
    target.creditsCheckBox = (CustomCheckBox) finder.findRequiredView(source, R.id.mCheckBoxCredits, "field 'mCheckBoxCredits'");
    target.creditsDisabledText = (TextView) finder.findRequiredView(source, R.id.mCreditsDisabledText, "field 'mCreditsDisabledText'");
    target.creditsText = (TextView) finder.findRequiredView(source, R.id.mCreditsText, "field 'mCreditsText'");
    target.applyCreditsLayout = finder.findRequiredView(source, R.id.mAppplyCreditsLayout, "field 'mAppplyCreditsLayout'");
    target.creditsProgress = (CustomProgressBar) finder.findRequiredView(source, R.id.mCreditsProgress, "field 'mCreditsProgress'");
    target.getCartProgress = (CustomProgressBar) finder.findRequiredView(source, R.id.mGetCartProgress, "field 'mGetCartProgress'");
    target.creditsProgressText = (TextView) finder.findRequiredView(source, R.id.mCreditsProgressText, "field 'mCreditsProgressText'");
    target.retryCreditsButton = (CustomButton) finder.findRequiredView(source, R.id.mRetryCreditsButton, "field 'mRetryCreditsButton'");
    target.freeOrderLayout = finder.findRequiredView(source, R.id.mFreeOrderLayout, "field 'mFreeOrderLayout'");
    target.tabIndicatorOverlay = finder.findRequiredView(source, R.id.mPaymentTabIndicatorOverlay, "field 'mPaymentTabIndicatorOverlay'");
    target.rewardInformationStrip = finder.findRequiredView(source, R.id.mRewardInformationStrip, "field 'mRewardInformationStrip'");
    target.rewardInformationText = (TextView) finder.findRequiredView(source, R.id.mRewardInformationText, "field 'mRewardInformationText'");
    target.orderDetailsFrame = (FrameLayout) finder.findRequiredView(source, R.id.mOrderDetailsFL, "field 'mOrderDetailsFL'");
    target.orderDetailsLayout = (RelativeLayout) finder.findRequiredView(source, R.id.mOrderDetailsLayout, "field 'mOrderDetailsLayout'");
    target.actionBarLayout = (RelativeLayout) finder.findRequiredView(source, R.id.mActionBarRL, "field 'mActionBarRL'");
    view = finder.findRequiredView(source, R.id.mDravevanMoneyInfo, "field 'mDravevanMoneyInfo' and method 'onToMoneyInfoClick'");
    target.dravevanMoneyInfo = (ImageView) view;
    // The info icon passes the clicked view on to onMoneyInfoClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMoneyInfoClick(v);
      }
    });
  }

  /**
   * Clears the same 29 view fields that inject assigns, in the same order; listeners already set
   * on the views are left in place.
   */
  public static void reset(PaymentFragment target) {
    target.orderPayableAmount = null;
    target.orderTotalAmount = null;
    target.placeOrderButton = null;
    target.whiteScreenView = null;
    target.orderPayableLayout = null;
    target.placeOrderLayout = null;
    target.tabStrip = null;
    target.viewPager = null;
    target.promoCodeLayout = null;
    target.promoCodeText = null;
    target.promoCodeStatusImage = null;
    target.openPromoCodeImage = null;
    target.removePromoCodeImage = null;
    target.creditsCheckBox = null;
    target.creditsDisabledText = null;
    target.creditsText = null;
    target.applyCreditsLayout = null;
    target.creditsProgress = null;
    target.getCartProgress = null;
    target.creditsProgressText = null;
    target.retryCreditsButton = null;
    target.freeOrderLayout = null;
    target.tabIndicatorOverlay = null;
    target.rewardInformationStrip = null;
    target.rewardInformationText = null;
    target.orderDetailsFrame = null;
    target.orderDetailsLayout = null;
    target.actionBarLayout = null;
    target.dravevanMoneyInfo = null;
  }
}
