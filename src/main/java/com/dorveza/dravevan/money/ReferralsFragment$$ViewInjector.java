/*
 * Binds the views of the referrals screen into ReferralsFragment and clears them again, one
 * assignment per field. Each view is looked up by resource id in the given source and cast to the
 * widget type of its field, so the field names and types here must match those declared in the
 * fragment.
 */
package com.dorveza.dravevan.money;

import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class ReferralsFragment$$ViewInjector {
  /**
   * Looks up each id through the finder, which fails with the quoted field name when an id is
   * absent from the source, so the inflated layout must contain all twelve ids. A view whose class
   * differs from its field type throws at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.money.ReferralsFragment target, Object source) {
    target.mInviteFriendsTextView = (TextView) finder.findRequiredView(source, R.id.invite_friends_tv, "field 'mInviteFriendsTextView'");
    target.mReferralCodeTextView = (TextView) finder.findRequiredView(source, R.id.referral_code_tv, "field 'mReferralCodeTextView'");
    target.mShareReferralGridView = (GridView) finder.findRequiredView(source, R.id.share_reward_referral_gv, "field 'mShareReferralGridView'");
    target.mSignInLayout = (RelativeLayout) finder.findRequiredView(source, R.id.sign_in_layout, "field 'mSignInLayout'");
    target.mSignInButton = (Button) finder.findRequiredView(source, R.id.sign_in_bt, "field 'mSignInButton'");
    target.mShareReferralScrollView = (ScrollView) finder.findRequiredView(source, R.id.share_reward_referral_sv, "field 'mShareReferralScrollView'");
    target.mMainProgressLayout = (LinearLayout) finder.findRequiredView(source, R.id.main_progress_layout, "field 'mMainProgressLayout'");
    target.mErrorRelativeLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.error_rl, "field 'mErrorRelativeLayout'");
    target.mRetryButton = (Button) finder.findRequiredView(source, R.id.retry_button, "field 'mRetryButton'");
    target.mSeeMoreLayout = (RelativeLayout) finder.findRequiredView(source, R.id.see_more_layout, "field 'mSeeMoreLayout'");
    target.mShareGridProgressLayout = (RelativeLayout) finder.findRequiredView(source, R.id.share_grid_progress_layout, "field 'mShareGridProgressLayout'");
    target.mShareGridLayout = (RelativeLayout) finder.findRequiredView(source, R.id.share_grid_layout, "field 'mShareGridLayout'");
  }

  /**
   * Sets all twelve bound fields back to null so the fragment keeps no references to views after
   * its layout is gone.
   */
  public static void reset(com.dorveza.dravevan.money.ReferralsFragment target) {
    target.mInviteFriendsTextView = null;
    target.mReferralCodeTextView = null;
    target.mShareReferralGridView = null;
    target.mSignInLayout = null;
    target.mSignInButton = null;
    target.mShareReferralScrollView = null;
    target.mMainProgressLayout = null;
    target.mErrorRelativeLayout = null;
    target.mRetryButton = null;
    target.mSeeMoreLayout = null;
    target.mShareGridProgressLayout = null;
    target.mShareGridLayout = null;
  }
}
