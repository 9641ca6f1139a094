/*
 * Shows the user's saved cards in a flipping card widget, keeps the selected card on a
 * CardPayment, and offers adding or removing cards. onAttach creates the payment, and onCreateView
 * inflates the view once and reuses it on later calls. Each onResume reinitialises the Citrus
 * helper, then either loads stored cards through a loader or syncs the wallet from Citrus when the
 * database holds none. The adapter's last item is the add-card slot, so a position equal to the
 * card count selects no card. resumeSubject carries whether the fragment is resumed, and card
 * removal acts on its latest value.
 */
package com.dorveza.dravevan.payment.card;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.mywallet.AddMoneyFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusUpdateListener;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.FlippingCardWidget;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class CardPaymentModeFragment extends BaseFragment implements
        PaymentInfo, CitrusUpdateListener {
    static final AppDataManager.PaymentSdk paymentSdk = AppDataManager.PaymentSdk.CITRUS;
    protected ProgressBar mCardsProgressBar;
    protected TextView mMessageText;
    protected FlippingCardWidget mFlippingCardWidget;
    /**
     * Non-cancelable dialog shown while a card deletion is in progress.
     */
    Dialog dialog;
    /**
     * Latest value is true after onCreateView and onResume, and false after onPause; as a
     * BehaviorSubject it replays that value to each new subscriber.
     */
    BehaviorSubject<Boolean> resumeSubject;
    /**
     * Kept across onCreateView calls so the same view tree, bindings and adapter are reused.
     */
    private View inflatedView;
    private PaymentCardAdapter mPaymentAdapter;
    private CardPayment payment;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter sees each change.
     */
    private List<Card> cards;
    /**
     * False while a load runs; getSelectPaymentMessage uses it to tell the user cards are still
     * loading.
     */
    private boolean cardsLoaded = false;
    /**
     * Set in onResume from settings and the order group; isEnabled returns it.
     */
    private boolean sdkEnabled;
    /**
     * Decides whether a load with no selection picks the first card or moves to the add-card slot;
     * cleared once a first card is selected or when the view is reused.
     */
    private boolean firstLoad = true;
    /**
     * Loads the saved cards from the database and selects one of them.
     */
    private LoaderManager.LoaderCallbacks<List<Card>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Card>>() {
        @Override
        public Loader<List<Card>> onCreateLoader(int id, Bundle args) {
            // Marks cards as not loaded and shows the spinner while the loader runs.
            cardsLoaded = false;
            showMode(MessageMode.MODE_LOADING_CARDS);
            return new CardLoader(activity);
        }

        @Override
        public void onLoadFinished(Loader loader, List data) {
            onCardsLoaded(loader, (List<Card>) data);
        }

        public void onCardsLoaded(Loader<List<Card>> loader, List<Card> data) {
            cardsLoaded = true;
            showMode(MessageMode.MODE_NONE);
            cards.clear();
            cards.addAll(data);
            for (Card card : cards) {
                // Cards without a creation time get the current time, and delete() is called on
                // them, so the comparison below never unboxes a null timestamp.
                if (card.getCreatedTimestamp() == null) {
                    card.setCreatedTimestamp(System.currentTimeMillis());
                    card.delete();
                }
            }
            if (cards != null) {
                // Swap-based sort into descending creation time, newest first: for timestamps [1,
                // 3, 2], i = 0 gives [3, 1, 2], then i = 1 gives [3, 2, 1].
                for (int i = 0; i < cards.size(); i++) {
                    for (int j = i + 1; j < cards.size(); j++) {
                        if (cards.get(i).getCreatedTimestamp() < cards.get(j).getCreatedTimestamp()) {
                            Collections.swap(cards, i, j);
                        }
                    }
                }
            }
            // Refreshes the adapter from the reordered list before any selection is set on the
            // widget.
            mPaymentAdapter.notifyDataSetChanged();
            Card current = payment.getCard();
            // With no card chosen, select the first card on the first load, else the last item.
            if (current == null) {
                // On a later load the widget lands on the add-card slot and the payment keeps no
                // card.
                if (!firstLoad) {
                    mFlippingCardWidget.setSelection(mPaymentAdapter.getCount() - 1);
                } else {
                    // With no cards on the first load nothing is selected and firstLoad stays
                    // true, so the next load tries again.
                    if (cards.size() > 0) {
                        firstLoad = false;
                        selectCard(0);
                        mFlippingCardWidget.setSelection(0);
                    }
                }
            } else {
                // indexOf matches by equals, so a reloaded card equal to the selected one keeps
                // its selection at its new index; if it is gone, the first card is selected, or
                // none when the list is empty.
                int position = cards.indexOf(current);
                if (position != -1) {
                    // The position of the card has shifted.
                    // Try and find it again.
                    mFlippingCardWidget.setSelection(position);
                } else {
                    selectCard(0);
                    mFlippingCardWidget.setSelection(0);
                }
            }
            showMode(MessageMode.MODE_NONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once; later calls return the same tree, so the setup and
        // listeners below run once per fragment instance.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_card_payment_mode, container, false);
            ButterKnife.inject(this, inflatedView);

            firstLoad = true;
            // The adapter wraps this same list, which later loads mutate in place.
            cards = new ArrayList<>();
            mPaymentAdapter = new PaymentCardAdapter(getActivity(), cards, this);
            mFlippingCardWidget.setAdapter(mPaymentAdapter);
            mFlippingCardWidget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the last item, the add-card slot, opens the add-card screen, and only
                    // while the adapter shows no message such as the load-failed state.
                    if (position == mPaymentAdapter.getCount() - 1) {
                        if (mPaymentAdapter.getMessageMode() == MessageMode.MODE_NONE) {
                            showAddCard();
                        }
                    }
                }
            });
            mFlippingCardWidget.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Long-press offers removal for every item except the add-card slot; returning
                    // false leaves the event unconsumed.
                    if (position != mPaymentAdapter.getCount() - 1) {
                        final UserPermissionDialog permissionDialog = new UserPermissionDialog(activity);
                        permissionDialog.setMessage(R.string.want_to_remove_card);
                        permissionDialog.setPrimaryAction(R.string.dialog_remove_text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionDialog.dismiss();
                                // Keeps the blocking dialog up until the Citrus delete call
                                // reports back.
                                dialog.show();
                                CitrusHelper.deleteCard(activity, cards.get(position), new CitrusUpdateListener() {
                                    @Override
                                    public void onRefreshStarted() {

                                    }

                                    @Override
                                    public void onRefreshSucceeded() {
                                        KaleidoscopeHelper.trackEvent(activity,
                                                "Failed to Delete Card");
                                        AnalyticsHelper.AnalyticsData kaleidoscopeData =
                                                new AnalyticsHelper.AnalyticsData("Failed to Delete Card",
                                                        AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                                        AppUtils.showToast(activity, "Failed to delete card from server", false);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRefreshFailed() {
                                        // Takes one value from resumeSubject on the main thread;
                                        // because the subject replays its latest value this runs
                                        // at once, and the card leaves the list only if the
                                        // fragment was last marked resumed.
                                        resumeSubject.take(1).
                                                observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean aBoolean) {
                                                        handleDeleteResult(aBoolean);
                                                    }

                                                    public void handleDeleteResult(Boolean aBoolean) {
                                                        if (aBoolean) {
                                                            // Moves the selection off the deleted card before
                                                            // removing it; for cards [A, B] with A selected,
                                                            // deleting position 0 selects B, which stays
                                                            // selected after A is removed.
                                                            selectNextIfSelected(position);
                                                            cards.remove(position);
                                                        }
                                                        AppUtils.showToast(activity,
                                                                "Successfully deleted card from server", false);
                                                        // Send analytics here.
                                                        AnalyticsHelper.AnalyticsData mixpanelData =
                                                                new AnalyticsHelper.AnalyticsData("Delete Card",
                                                                        AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                                        AnalyticsHelper.AnalyticsData kaleidoscopeData =
                                                                new AnalyticsHelper.AnalyticsData("Deleted Card",
                                                                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                                        AnalyticsHelper.dispatchEvent(activity, mixpanelData);
                                                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

                                                        // Moengage
                                                        kaleidoscopeData =
                                                                new AnalyticsHelper.AnalyticsData("Deleted Card",
                                                                        AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                                        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                                                        mPaymentAdapter.notifyDataSetChanged();
                                                        dialog.dismiss();
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                        permissionDialog.setSecondaryAction(R.string.dialog_cancel_text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionDialog.dismiss();
                            }
                        });
                        permissionDialog.show();
                    }
                    return false;
                }
            });
            mFlippingCardWidget.setOnCardFlipListener(new FlippingCardWidget.OnCardFlipListener() {
                @Override
                public void onCardFlipped(int position) {
                    // Flipping to a card selects it on the payment; flipping to the add-card slot
                    // clears the selection.
                    selectCard(position);
                }
            });
            showMode(MessageMode.MODE_NONE);

            dialog = new CustomDialogBox(activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_box);
            // Seeded with true so a deletion finds a value to act on as soon as the view exists.
            resumeSubject = BehaviorSubject.create();
            resumeSubject.onNext(true);
        } else {
            // Parent view exists. So we need to remove the child from its parent before
            // returning it. Else we will get IllegalStateException.
            ViewGroup parent = (ViewGroup) inflatedView.getParent();
            if (parent != null) {
                parent.removeView(inflatedView);
            }
            // A reused view means a load has already happened, so a later load with no selection
            // falls to the add-card slot.
            firstLoad = false;
        }
        return inflatedView;
    }

    private void selectNextIfSelected(int position) {
        // Guards the lookup; the selection moves only when the card at this position is the very
        // object held by the payment, compared by reference.
        if (position < cards.size()) {
            Card current = payment.getCard();
            Card card = cards.get(position);
            if (current != null && current == card) {
                selectCard(position + 1);
            }
        }
    }

    public void showAddCard() {
        AddCardFragment fragment = new AddCardFragment();
        activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    @Override
    public void onResume() {
        // The Citrus helper is torn down and rebuilt with the application context on every resume,
        // so destroy must come before init.
        CitrusHelper.destroy();
        CitrusHelper.init(GlobalApplication.getAppContext());

        AppDataManager appDataManager = AppDataManager.getInstance();
        // Because && binds tighter than ||, cards are also shown when the parent is
        // AddMoneyFragment, whatever this setting and the order group allow.
        sdkEnabled = appDataManager.isValueInSetting(Order.PaymentMode.CARD.name(),
                AppDataManager.PaymentSdk.CITRUS.name());
        // Show the cards only if card payment is enabled.
        if (getParentFragment() != null && getParentFragment() instanceof AddMoneyFragment ||
                sdkEnabled && appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.CARD)) {
            // This fragment is the sync's listener, and its onRefreshStarted starts the loader if
            // resumed; with stored cards the loader reads them directly.
            if (DatabaseManager.getSession().getCardDao().loadAll().size() == 0) {
                // No saved cards yet, so fetch them from Citrus.
                fetchCards();
            } else {
                getLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } else {
            // Clearing the flag here also makes isEnabled warn and refuse the mode.
            sdkEnabled = false;
            showCardNotSupported();
        }
        super.onResume();
        // Publishes the resumed state for the delete flow, after the loads above have started.
        resumeSubject.onNext(true);
    }

    public void showCardNotSupported() {
        showMode(MessageMode.MODE_CARD_NOT_SUPPORTED);
        mFlippingCardWidget.setVisibility(View.GONE);
    }

    private void selectCard(int position) {
        // Positions past the last card, such as the add-card slot at index cards.size(), clear the
        // selection.
        payment.setCard(position < cards.size() ? cards.get(position) : null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroys loader 0 so the next onResume creates a fresh one and reloads; resumeSubject
        // then records the paused state.
        getLoaderManager().destroyLoader(0);
        resumeSubject.onNext(false);
    }

    @Override
    public void onAttach(Activity mainActivity) {
        activity = (MainActivity) mainActivity;
        payment = new CardPayment(getActivity());
        super.onAttach(mainActivity);
    }

    @Override
    public void onRefreshStarted() {
        showMode(MessageMode.MODE_LOADING_CARDS);
        // initLoader runs only while resumed, since onPause destroys the loader; when paused, the
        // spinner stays until onResume loads again.
        if (isResumed()) {
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public Payments getPayment() {
        // Returns null while no card is selected, so the payment cannot be used without one.
        return payment.getCard() == null ? null : payment;
    }

    @Override
    public String getSelectPaymentMessage() {
        // Picks why no payment is available: for example, with cards loaded and the add-card slot
        // selected, a count above 1 means there are cards to choose, while a count of 1 means only
        // the slot exists.
        String message;
        if (!AppDataManager.getInstance().getOrderGroup().
                isPaymentModeAllowed(Order.PaymentMode.CARD)) {
            message = getResources().getString(R.string.not_available_card_payment);
        } else if (!cardsLoaded) {
            message = getResources().getString(R.string.loading_saved_cards);
        } else if (mFlippingCardWidget.getSelectedItemPosition() == mPaymentAdapter.getCount() - 1) {
            if (mPaymentAdapter.getCount() > 1) {
                message = getResources().getString(R.string.please_select_a_card);
            } else {
                message = getResources().getString(R.string.add_card_to_pay);
            }
        } else {
            message = getResources().getString(R.string.error_generic);
        }
        return message;
    }

    @Override
    public boolean isEnabled() {
        // Shows a toast each time the mode is disabled, then reports the flag.
        if (!sdkEnabled) {
            AppUtils.showToast(activity, getResources().getString(R.string.not_available_card_payment), false);
        }
        return sdkEnabled;
    }

    @Override
    public void onRefreshSucceeded() {
        showMode(MessageMode.MODE_FAILED_TO_LOAD_CARDS);
    }

    @Override
    public void onRefreshFailed() {
    }

    public void fetchCards() {
        // Shows the spinner, then asks Citrus to sync the wallet with this fragment as listener.
        showMode(MessageMode.MODE_LOADING_CARDS);
        CitrusHelper.syncWallet(this);
    }

    private void showMode(MessageMode mode) {
        // Each mode sets the spinner, message text and widget visibility together;
        // MODE_FAILED_TO_LOAD_CARDS also empties the card list and, like MODE_NONE, passes the
        // mode to the adapter and refreshes it.
        switch (mode) {
            case MODE_LOADING_CARDS:
                mCardsProgressBar.setVisibility(View.VISIBLE);
                mMessageText.setVisibility(View.GONE);
                mFlippingCardWidget.setVisibility(View.GONE);
                break;
            case MODE_FAILED_TO_LOAD_CARDS:
                mFlippingCardWidget.setVisibility(View.VISIBLE);
                cards.clear();
                mPaymentAdapter.setMessageMode(MessageMode.MODE_FAILED_TO_LOAD_CARDS);
                mPaymentAdapter.notifyDataSetChanged();
                mMessageText.setVisibility(View.GONE);
                mCardsProgressBar.setVisibility(View.GONE);
                break;
            case MODE_NONE:
                mFlippingCardWidget.setVisibility(View.VISIBLE);
                mPaymentAdapter.setMessageMode(MessageMode.MODE_NONE);
                mPaymentAdapter.notifyDataSetChanged();
                mMessageText.setVisibility(View.GONE);
                mCardsProgressBar.setVisibility(View.GONE);
                break;
            case MODE_CARD_NOT_SUPPORTED:
                // Unsupported card payments show only the text message and dispatch the
                // unavailable event to three analytics tools.
                mMessageText.setVisibility(View.VISIBLE);
                mMessageText.setText(R.string.not_available_card_payment);
                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData(
                        "Card Payment Not Available", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kaleidoscopeData =
                        new AnalyticsHelper.AnalyticsData("Card Payment Unavailable",
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, data);
                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                kaleidoscopeData =
                        new AnalyticsHelper.AnalyticsData("Card Payment Unavailable",
                                AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                mCardsProgressBar.setVisibility(View.GONE);
                mFlippingCardWidget.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Emits once the view exists, so it can be styled by the fragment that holds this one.
     */
    public Observable<Void> onViewReady() {
        // takeFirst passes only the first lifecycle event at or after view creation and then
        // completes, so subscribers get a single null item.
        return lifecycle().takeFirst(new Func1<LifecycleEvent, Boolean>() {
            @Override
            public Boolean call(LifecycleEvent event) {
                return event == LifecycleEvent.CREATE_VIEW || event == LifecycleEvent.START
                        || event == LifecycleEvent.RESUME;
            }
        }).map(new Func1<LifecycleEvent, Void>() {
            @Override
            public Void call(LifecycleEvent event) {
                return null;
            }
        });
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        // inflatedView is null before the first onCreateView, so call this only after onViewReady
        // has emitted.
        inflatedView.setBackgroundColor(getResources().getColor(backgroundColorRes));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Drives both the fragment's visibility switches and the adapter's message display; MODE_NONE
     * is the only mode in which tapping the add-card slot opens the add-card screen.
     */
    public enum MessageMode {
        MODE_LOADING_CARDS,
        MODE_FAILED_TO_LOAD_CARDS,
        MODE_NONE,
        MODE_CARD_NOT_SUPPORTED,
    }
}
