/*
 * Backs a list of saved payment cards with one extra footer row after the last card. Card rows
 * bind number, logo, billing state and expiry through a cached ViewHolder. The footer is either a
 * loading row or an error row whose buttons call the fragment's `fetchCards` and `showAddCard`,
 * chosen by the message mode the fragment sets. `setMessageMode` only stores the mode; the footer
 * changes when the list next asks for that row's view.
 */
package com.dorveza.dravevan.payment.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.utils.StringUtils;
import com.dorveza.dravevan.utils.UIUtils;

import java.util.List;

public class PaymentCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Card> cards;
    private boolean isSmallScreen;
    /**
     * The default mode makes the footer a loading row.
     */
    private CardPaymentModeFragment.MessageMode messageMode = CardPaymentModeFragment.MessageMode.MODE_NONE;
    private CardPaymentModeFragment fragment;

    public PaymentCardAdapter(Context context, List<Card> cards, CardPaymentModeFragment fragment) {
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;

        float screenHeight = UIUtils.pxToDp(context.getResources().getDisplayMetrics().heightPixels, context);
        float smallestWidth = context.getResources().getConfiguration().smallestScreenWidthDp;

        isSmallScreen = (screenHeight <= 480 || smallestWidth == 320);
    }

    public void setMessageMode(CardPaymentModeFragment.MessageMode messageMode) {
        this.messageMode = messageMode;
    }

    public CardPaymentModeFragment.MessageMode getMessageMode() {
        return messageMode;
    }

    @Override
    public int getCount() {
        // One extra slot for the footer, so an empty card list still gives a count of 1.
        return cards.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The footer position has no card behind it and yields null.
        if(i < cards.size()) {
            return cards.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // `getViewTypeCount` reports three types, so a recycled `view` passed in always came from
        // a row of the same type. That makes the tag cast and the skipped inflation valid.
        int type = getItemViewType(i);
        ViewHolder holder;
        switch (type) {
            case 0:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_payment_cards, viewGroup, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                Card card = cards.get(i);
                holder.nameText.setText(card.getBillingState());
                holder.cardLogoImage.setImageResource(card.getCardIconResource());
                holder.cardNumberText.setText(StringUtils.insertSeparatorEvery(card.getCardNumber(), " ", 4));
                // Visibility is set in both branches because a recycled row may still carry the
                // other card's state. INVISIBLE keeps the row's layout space.
                if (card.isMaestro()) {
                    holder.expiryDateText.setVisibility(View.INVISIBLE);
                    holder.expiryDateLabelText.setVisibility(View.INVISIBLE);
                } else {
                    holder.expiryDateText.setVisibility(View.VISIBLE);
                    holder.expiryDateLabelText.setVisibility(View.VISIBLE);
                    // Plain concatenation with no padding, so month and year appear exactly as the
                    // Card returns them.
                    holder.expiryDateText.setText(card.getExpiryMonth() + "/" + card.getExpiryYear());
                }
                break;

            case 1:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_loading_cards, viewGroup, false);
                }
                break;

            case 2:
                // Listeners are attached only when the error row is first inflated. A recycled
                // error row keeps them, and they still reach the same fragment.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_fetch_cards_error, viewGroup, false);
                    view.findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.fetchCards();
                        }
                    });
                    view.findViewById(R.id.addCardButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.showAddCard();
                        }
                    });
                }
                break;
        }
        return view;
    }

    // The last row is a footer: loading indicator, or an error row when cards failed to load
    @Override
    public int getItemViewType(int position) {
        // Any mode other than `MODE_FAILED_TO_LOAD_CARDS`, `MODE_NONE` included, gives the loading
        // row.
        if (position == cards.size()) {
            if (messageMode == CardPaymentModeFragment.MessageMode.MODE_FAILED_TO_LOAD_CARDS) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values `getItemViewType` returns (0, 1 and 2), or row recycling
        // would mix layouts.
        return 3;
    }

    /**
     * Caches a card row's views in the row's tag so rebinding skips id lookups. Its fields are
     * filled by `PaymentCardAdapter$ViewHolder$$ViewInjector`.
     */
    static class ViewHolder {
        TextView nameText;

        TextView cardNumberText;

        TextView expiryDateText;

        TextView expiryDateLabelText;

        ImageView cardLogoImage;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
