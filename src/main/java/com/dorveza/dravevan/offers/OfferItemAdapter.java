/*
 * Supplies a list view with one card per order item in an offer, showing name, size, price and a
 * veg-type icon, and optionally a discounted price computed from a Reward. Cards are recycled: a
 * ViewHolder is built once per inflated card, kept in the view's tag and refilled on each getView
 * call. Whether a holder shows the discounted-price field is fixed when the holder is created,
 * from the adapter's hasDiscount flag.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.List;

public class OfferItemAdapter extends BaseAdapter {

  private List<OrderItem> items;
  private Activity activity;
  private LayoutInflater inflater;
  private Condition condition;
  private Reward reward;
  private boolean hasDiscount;

  public OfferItemAdapter(final List<OrderItem> items, final Condition condition,
                          Activity activity) {
    this.items = items;
    this.activity = activity;
    this.condition = condition;
    this.hasDiscount = reward != null;
    this.inflater = LayoutInflater.from(activity);
  }

  /**
   * Only this constructor stores a reward; a non-null reward turns on the discounted-price display
   * for every card.
   */
  public OfferItemAdapter(final List<OrderItem> items, final Reward reward, Activity activity) {
    this.items = items;
    this.activity = activity;
    this.reward = reward;
    this.hasDiscount = this.reward != null;
    this.inflater = LayoutInflater.from(activity);
  }

  /**
   * notifyDataSetChanged makes the list ask for counts and views again, so the new list appears
   * right away.
   */
  public void setItems(final List<OrderItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list shows no cards instead of failing.
    return items == null ? 0 : items.size();
  }

  public OrderItem getOrderItem(final int position) {
    // Returns null for a negative index, an index at or past the end, or a null list; for example,
    // position 3 in a three-item list gives null.
    if (position >= 0 && items != null && position < items.size()) {
      return items.get(position);
    } else {
      return null;
    }
  }

  @Override
  public Object getItem(final int position) {
    return getOrderItem(position);
  }

  @Override
  public long getItemId(final int position) {
    // The position doubles as the id, so ids only identify an item until the list changes.
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    ViewHolder holder;
    // A null view means nothing can be reused: the card is inflated without attaching it to the
    // parent, and its holder is kept in the tag for later calls.
    if(view == null) {
      view = inflater.inflate(R.layout.offer_item_card, parent, false);
      holder = new ViewHolder(view, hasDiscount, activity);
      view.setTag(holder);
    } else {
      holder = (ViewHolder)view.getTag();
    }

    OrderItem item = getOrderItem(position);
    holder.name.setText(item.getSizeName());
    holder.size.setText(item.getSize());
    holder.price.setText(ModelUtils.formatRoundedPrice(item.getTotalPrice()));
    holder.vegTypeIcon.setImageResource(item.getVegType().getIconResId());

    // With a discount, the full price is struck through and the price after the reward's discount
    // for this item is shown; a total of 250 with a discount of 50 shows 200 through
    // formatRoundedPrice.
    if(hasDiscount) {
      AppUtils.setStrikeThrough(holder.price);
      holder.discountedPrice
          .setText(ModelUtils.formatRoundedPrice(item.getTotalPrice() - reward.getDiscount(item)));
    }
    return view;
  }

  static class ViewHolder {
    protected TextView name;
    protected TextView size;
    protected TextView price;
    protected TextView discountedPrice;
    protected ImageView vegTypeIcon;

    /**
     * ButterKnife.inject fills the fields before they are used; with a discount, the
     * hidden-by-default discounted price is made visible, the full price is greyed and the new
     * price uses the theme text colour.
     */
    public ViewHolder(final View view, boolean hasDiscount, Context context) {
      ButterKnife.inject(this, view);
      if(hasDiscount) {
        this.discountedPrice.setVisibility(View.VISIBLE);
        this.price.setTextColor(context.getResources().getColor(R.color.dravevan_grey));
        this.discountedPrice.setTextColor(context.getResources().getColor(R.color.app_theme_text));
      }
    }
  }
}
