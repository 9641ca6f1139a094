/*
 * Feeds a list view with the banks whose names match the text typed into a search box. Each text
 * change trims the text and runs the Filter, which picks matching banks from the full list on a
 * worker thread and records the query. publishResults then swaps the adapter's items on the UI
 * thread and reports SUCCESS or NO_ITEMS to the OnTextNotMatchingListener. Each row is a
 * NetBankingPayment view that receives its BankInfo, its selected state and the payment listener.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.OnPaymentSelected;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BankSearchAdapter extends ArrayAdapter<BankInfo> implements TextWatcher, Filterable {

    /**
     * Each instance keeps its own inflater, set by the constructor.
     * getView falls back to the activity's inflater when it is null.
     */
    private LayoutInflater layoutInflater = null;
    private Filter filter;
    private MainActivity activity;
    /**
     * The full list that the filter searches. The adapter's own items are only the current
     * matches, a subset of this list.
     */
    private List<BankInfo> banks;
    private Object lock = new Object();
    private OnTextNotMatchingListener textNotMatchingListener;
    /**
     * Trimmed text of the latest filtering run. It is written on the filter thread and compared in
     * publishResults to drop stale results.
     */
    private String query = "";
    /**
     * True while the latest query is empty, so an empty result in that case raises no NO_ITEMS
     * error.
     */
    private boolean showingAll = false;
    private OnPaymentSelected paymentListener;

    public BankSearchAdapter(MainActivity context, int textViewResourceId, List<BankInfo> banks, OnPaymentSelected paymentListener) {
        super(context, textViewResourceId);
        this.activity = context;
        this.banks = banks;
        this.paymentListener = paymentListener;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs the empty query so that all banks are listed once the first results are published.
        getFilter().filter("");
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and then reused for every query.
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new Filter.FilterResults();
                    if (constraint != null) {
                        String trimmedQuery = constraint.toString().trim();
                        query = trimmedQuery;
                        List<BankInfo> matchingBanks = new ArrayList<>();
                        if (trimmedQuery.length() == 0) {
                            showingAll = true;

                            // performFiltering runs on the Filter's worker thread, so the clear is
                            // posted to the UI thread instead of running here.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BankSearchAdapter.this.clear();
                                }
                            });
                            for (BankInfo bankInfo : banks) {
                                matchingBanks.add(bankInfo);
                            }
                        } else {
                            showingAll = false;
                            for (BankInfo bankInfo : banks) {
                                // A bank is kept when StringUtils.containsWord(trimmedQuery, bank
                                // name) returns true.
                                if (StringUtils.containsWord(trimmedQuery, bankInfo
                                        .getBankName())) {
                                    matchingBanks.add(bankInfo);
                                }
                            }
                        }

                        // For a null constraint nothing is set here, so results stay empty with a
                        // count of 0.
                        results.values = new ArrayList<>(matchingBanks);
                        results.count = matchingBanks.size();
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(
                        CharSequence constraint,
                        FilterResults results) {
                    // Results from an older run are dropped. For example, typing sb and then sbi
                    // sets query to sbi, so results for sb that arrive later fail this check.
                    String theQuery = constraint.toString().trim();
                    if (theQuery.equals(query)) {
                        synchronized (lock) {
                            // With no matches, the list is invalidated and NO_ITEMS is reported
                            // unless the query was empty. textNotMatchingListener must already be
                            // set at this point.
                            if (results == null || results.count <= 0) {
                                notifyDataSetInvalidated();
                                LogHelper.verbose("called", "not matching");
                                if (!showingAll) {
                                    textNotMatchingListener.onResult(LoadResult.NO_ITEMS);
                                }
                                if (results != null && results.count > 0) {
                                    textNotMatchingListener.onResult(LoadResult.SUCCESS);
                                }
                            } else {
                                // Replaces the shown items with a copy of the matches and then
                                // reports SUCCESS.
                                clear();
                                ArrayList<BankInfo> mylist = new
                                        ArrayList<BankInfo>((ArrayList<BankInfo>)
                                        results.values);
                                addAll(mylist);
                                if (results != null && results.count > 0) {
                                    textNotMatchingListener.onResult(LoadResult
                                            .SUCCESS);
                                }
                            }
                        }
                    }
                }
            };
        }
        return filter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogHelper.verbose("called", "on text changed");
        // This local query shadows the field; only performFiltering sets the field.
        String query = s.toString().trim();
        getFilter().filter(query);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public enum LoadResult {
        SUCCESS, NO_INTERNET, NO_ITEMS, UNKNOWN
    }

    public interface OnTextNotMatchingListener {
        void onResult(LoadResult loadResult);
    }

    public void setOnTextNotMatchingListener(OnTextNotMatchingListener textNotMatchingListener) {
        this.textNotMatchingListener = textNotMatchingListener;
    }

    /**
     * Declared as an inner class, not static, so it can pass the adapter's paymentListener to each
     * row view.
     */
    class ViewHolder {
        NetBankingPayment bankView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            bankView.setPaymentSelectedListener(paymentListener);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of the full list yields a null view.
        if (banks != null && position >= banks.size()) {
            convertView = null;
        } else {
            BankInfo bankInfo = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                if (layoutInflater == null) {
                    layoutInflater = this.activity.getLayoutInflater();
                }
                // Inflated without a parent. The holder is stored as the view's tag so that a
                // recycled view reuses it.
                convertView = layoutInflater.inflate(R.layout.bank_list_layout, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BankInfo bank = getItem(position);

            holder.bankView.setText(bankInfo.getBankName());
            holder.bankView.setBankInfo(bank);
            // Both branches are needed because a recycled view still carries the previous row's
            // selected state.
            if (bank.selected) {
                holder.bankView.setSelected(true);
            } else {
                holder.bankView.setSelected(false);
            }

        }
        return convertView;
    }
}
