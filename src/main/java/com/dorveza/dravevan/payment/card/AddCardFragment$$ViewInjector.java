/*
 * Connects AddCardFragment to its layout: inject looks up seven views in the given source, stores
 * them in the fragment's fields and routes the editor actions of the four text fields to the
 * fragment's handlers, while reset sets those fields back to null. AddCardFragment reaches inject
 * through ButterKnife.inject in onCreateView, and every handler and watcher in the fragment uses
 * the fields this fills, so it has to run first.
 */
package com.dorveza.dravevan.payment.card;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;

public class AddCardFragment$$ViewInjector {

  /**
   * findRequiredView does not hand back null: a missing view makes ButterKnife fail, and the
   * string passed with each id is the description it reports in that case.
   */
  public static void inject(ButterKnife.Finder finder, final AddCardFragment target, Object source) {
    View cardNumberView = finder.findRequiredView(source, R.id.card_number_et, "field \'mCardNumber\' and method \'onCardNumberAction\'");
    target.cardNumber = (CustomEditText)cardNumberView;
    ((TextView)cardNumberView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // The listener returns the handler's result unchanged, so true consumes the IME action and
      // false lets the default behaviour for that action go on.
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onCardNumberAction(view, actionId, event);
      }
    });
    View expiryMonthView = finder.findRequiredView(source, R.id.expiry_month, "field \'mExpiryMonth\' and method \'onExpiryMonthAction\'");
    target.expiryMonth = (CustomEditText)expiryMonthView;
    ((TextView)expiryMonthView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onExpiryMonthAction(view, actionId, event);
      }
    });
    View expiryYearView = finder.findRequiredView(source, R.id.expiry_year, "field \'mExpiryYear\' and method \'onExpiryYearAction\'");
    target.expiryYear = (CustomEditText)expiryYearView;
    ((TextView)expiryYearView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onExpiryYearAction(view, actionId, event);
      }
    });
    View nickNameView = finder.findRequiredView(source, R.id.card_nick_name, "field \'mcardNickName\' and method \'onCardNicknameAction\'");
    target.nickName = (CustomEditText)nickNameView;
    ((TextView)nickNameView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onCardNicknameAction(view, actionId, event);
      }
    });
    // These three views are only stored; unlike the text fields, no listener is attached to them
    // here.
    target.expiryDateLayout = finder.findRequiredView(source, R.id.expiry_date_layout, "field \'mExpiryDateLayout\'");
    target.expiryDateIcon = (ImageView)finder.findRequiredView(source, R.id.expiry_date_icon, "field \'mExpiryDateIV\'");
    target.cardTypeGroup = (RadioGroup)finder.findRequiredView(source, R.id.card_type_radio_group, "field \'mCardTypeRadioGroup\'");
  }

  /**
   * Clears every field that inject sets, so the fragment holds no view references afterwards; the
   * editor action listeners remain on the views themselves.
   */
  public static void reset(AddCardFragment target) {
    target.cardNumber = null;
    target.expiryMonth = null;
    target.expiryYear = null;
    target.nickName = null;
    target.expiryDateLayout = null;
    target.expiryDateIcon = null;
    target.cardTypeGroup = null;
  }
}
