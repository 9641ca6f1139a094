/*
 * Turns a list of BankInfo into grid cells, each a NetBankingPayment view showing the bank name
 * with an icon above it. Cells are recycled through a ViewHolder kept in the view tag, and the
 * holder links the cell to the payment listener and handles taps. A tap marks that bank as the
 * selected one, redraws the grid so it shows the selected icon, and tells the host to reset its
 * bank-row selection.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.payment.OnPaymentSelected;

import java.util.List;

public class SelectBanksGridAdapter extends ArrayAdapter<BankInfo> {

    /**
     * The bank whose selected flag was last set by a tap; null until the first tap.
     */
    private BankInfo selectedBank;

    private OnPaymentSelected paymentListener;

    private BankSelectedFromGrid bankSelectionListener;

    private LayoutInflater inflater;

    public SelectBanksGridAdapter(Activity activity, List<BankInfo> banks, OnPaymentSelected listener, BankSelectedFromGrid bankSelectionListener) {
        super(activity, R.layout.layout_bank_grid_view, banks);

        this.paymentListener = listener;

        this.bankSelectionListener = bankSelectionListener;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new cell is inflated only when no recycled view is offered; storing the holder in the
        // tag lets recycled cells skip the view lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_bank_grid_view, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankInfo bank = getItem(position);

        holder.bankView.setText(bank.bankName);
        holder.bankView.setBankInfo(bank);
        // Text, bank and listener are bound on every call, because a recycled cell may have shown
        // a different bank; the holder reads the bank at click time, so a tap reports the one
        // currently bound.
        holder.bankView.setOnClickListener(holder);

        // The top drawable follows the bank's selected flag, so a redraw after a tap swaps that
        // bank's icon for its selected version.
        if (bank.selected) {
            holder.bankView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(bank.selectedIconResId), null, null);

        } else {
            holder.bankView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(bank.iconResId), null, null);
        }

        return convertView;
    }

    public class ViewHolder implements View.OnClickListener {
        NetBankingPayment bankView;

        public ViewHolder(View root) {
            ButterKnife.inject(this, root);

            bankView.setPaymentSelectedListener(paymentListener);
        }

        @Override
        public void onClick(View v) {
            // The previous bank's flag is cleared first so only one bank is flagged: tapping ICICI
            // after HDFC leaves only ICICI selected.
            if (selectedBank != null) {
                selectedBank.selected = false;
            }

            BankInfo bank = bankView.getBankInfo();

            bank.selected = true;

            // The data-set change makes the grid call getView again for its cells, which redraws
            // every icon from the updated flags.
            notifyDataSetChanged();

            selectedBank = bank;

            bankSelectionListener.resetBankSelection();
        }
    }

    /**
     * Implemented by the host fragment, which clears its own bank-row selection when a bank is
     * tapped in the grid.
     */
    public interface BankSelectedFromGrid {
        public void resetBankSelection();
    }
}
