/*
 * Shows the user's saved payment cards as a selectable list and offers the selected card as the
 * payment for checkout. onResume decides whether card payment applies, then either loads cards or
 * shows an unavailable message. Loader results are sorted, wrapped into view models and pushed
 * into cardsSubject, which the adapter renders. onViewCreated subscribes to that subject: a card
 * click selects the card, and a card view emission opens an anchored delete menu. The add-card
 * item opens an overlay whose callback selects the new card, and selectedCardSubject drives each
 * card's selected flag.
 */
package com.dorveza.dravevan.payment.card.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.card.AddCardFragment;
import com.dorveza.dravevan.payment.card.AddNewCardVM;
import com.dorveza.dravevan.payment.card.CardAdapter;
import com.dorveza.dravevan.payment.card.CardComparator;
import com.dorveza.dravevan.payment.card.CardLoader;
import com.dorveza.dravevan.payment.card.CardPayment;
import com.dorveza.dravevan.payment.card.CardViewModel;
import com.dorveza.dravevan.payment.mywallet.AddMoneyFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusUpdateListener;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class CardPaymentModeFragment extends BaseFragment implements PaymentInfo, AddCardFragment.OnNewCardAdded {
    /**
     * Holds the latest card view models followed by the add-card item. As a BehaviorSubject it
     * replays the last list to each new subscriber, so the adapter and the onViewCreated streams
     * start from the current list.
     */
    public BehaviorSubject<List<ViewModel>> cardsSubject = BehaviorSubject.create();
    /**
     * Recreated in onCreateView, true after resume and false after pause; deleteCard reads its
     * current value with take(1) to decide whether to edit the list.
     */
    BehaviorSubject<Boolean> resumedSubject;
    /**
     * Last selected card, or null after a deleted selected card is cleared; buildViewModels
     * compares against it by reference to set each item's selected flag.
     */
    BehaviorSubject<Card> selectedCardSubject = BehaviorSubject.create();
    Dialog progressDialog;
    protected ProgressBar progressBar;
    protected TextView messageText;
    protected Button retryButton;
    protected RecyclerView cardsRecyclerView;
    private View rootView;
    /**
     * Backing list for display and messages: onLoadFinished refills it, deletion removes from it,
     * and the failed-to-load mode empties it.
     */
    private List<Card> cards;
    private CardPayment cardPayment;
    /**
     * Set in each onResume; isEnabled returns it, so the payment screen sees the result of the
     * last resume.
     */
    private boolean cardPaymentAvailable;
    final static AppDataManager.PaymentSdk paymentSdk = AppDataManager.PaymentSdk.CITRUS;
    /**
     * False from loader creation until onLoadFinished; while false, getSelectPaymentMessage
     * returns the loading text.
     */
    private boolean cardsLoaded = false;
    /**
     * Created once in onCreate, so the same add-card item and its clicks stream survive view
     * recreation; it is appended last to every list.
     */
    private AddNewCardVM addNewCardVM;

    /**
     * Target of the retry button wired by the view injector.
     */
    void retryLoadCards() {
        loadCards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addNewCardVM = new AddNewCardVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_money, container, false);
        // Injection must come before any view access, since showMessageMode on the next lines
        // reads the bound views.
        ButterKnife.inject(this, rootView);
        cards = new ArrayList<Card>();
        showMessageMode(MessageMode.MODE_NONE);
        // Non-cancelable dialog shown while a card deletion runs and dismissed from its callbacks.
        progressDialog = new CustomDialogBox(activity);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.fragment_dialog_progress);
        resumedSubject = BehaviorSubject.create();
        resumedSubject.onNext(true);
        // The adapter reads its items from cardsSubject, so lists are published through the
        // subject and not set on the adapter.
        CardAdapter adapter = new CardAdapter(cardsSubject);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cardsRecyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // flatMap merges the click subjects of each emitted list and does not drop the streams of
        // earlier lists; all of them stay subscribed until the view is destroyed.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), cardsSubject.flatMap(new Func1<List<ViewModel>, Observable<Card>>
                () {
            @Override
            public Observable<Card> call(List<ViewModel> viewModels) {
                List<Observable<Card>> cardsList = new ArrayList<>();
                for (ViewModel viewModel : viewModels) {
                    if (viewModel instanceof CardViewModel) {
                        cardsList.add(((CardViewModel) viewModel).clickSubject);
                    }
                }
                return Observable.merge(cardsList);
            }
        }), LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<Card>() {
            @Override
            public void call(Card card) {
                selectCard(card);
            }
        });
        // Clicks on the add-card item open the add screen; an error on that stream shows the
        // card-loading error toast.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), addNewCardVM.clicks, LifecycleEvent.DESTROY_VIEW).subscribe(new
                        Action1<AddNewCardVM>() {
                            @Override
                            public void call(AddNewCardVM addNewCardVM) {
                                showAddCardScreen();
                            }
                        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppUtils.showToast(getContext(), R.string.error_cards_loading, true);
                    }
                });
        // Any CardViewModel whose viewAttachedSubject emits opens the card menu anchored to that
        // model's view; emissions with a null view are ignored.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), cardsSubject.flatMap(new Func1<List<ViewModel>, Observable<CardViewModel>>() {
                    @Override
                    public Observable<CardViewModel> call(List<ViewModel> viewModels) {
                        List<Observable<CardViewModel>> views = new ArrayList<>();
                        for (ViewModel viewModel : viewModels) {
                            if (viewModel instanceof CardViewModel) {
                                views.add(((CardViewModel) viewModel).viewAttachedSubject);
                            }
                        }
                        return Observable.merge(views);
                    }
                }
        ), LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<CardViewModel>() {
            @Override
            public void call(CardViewModel cardVM) {
                if (cardVM.view != null)
                    showCardMenu(cardVM.view, cardVM.card);
            }
        });
    }

    public void showAddCardScreen() {
        AddCardFragment addCardFragment = new AddCardFragment();
        // Registering this fragment as listener routes the new card into onCardAdded, which
        // selects it.
        addCardFragment.setListener(this);
        activity.addFragmentOverlay(addCardFragment, BaseActivity.FragmentTransactionAnimationType
                .FROM_BOTTOM, true);
    }

    @Override
    public void onResume() {
        // The Citrus helper is torn down and initialised again on every resume, before any wallet
        // sync or card deletion can run.
        CitrusHelper.destroy();
        CitrusHelper.init(GlobalApplication.getAppContext());
        AppDataManager appDataManager = AppDataManager.getInstance();
        // True only when the settings list CITRUS for the CARD payment mode.
        cardPaymentAvailable = appDataManager.isValueInSetting(Order.PaymentMode.CARD.name(),
                AppDataManager.PaymentSdk.CITRUS.name());
        // && binds tighter than ||, so cards load when nested in AddMoneyFragment or when card
        // payment is both configured and allowed. Example: inside AddMoneyFragment with the
        // setting absent, cards still load but cardPaymentAvailable stays false, so isEnabled
        // returns false.
        if (getParentFragment() != null && getParentFragment() instanceof AddMoneyFragment
                || (cardPaymentAvailable && appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode
                .CARD))) {
            // An empty local card table triggers a wallet sync first; otherwise loader 0 reads the
            // stored cards directly.
            if (DatabaseManager.getSession().getCardDao().loadAll().size() == 0) {
                loadCards();
            } else {
                getLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } else {
            cardPaymentAvailable = false;
            showCardNotSupported();
        }
        super.onResume();
        // Signals resumed only after super.onResume, so a pending delete result then edits the
        // list.
        resumedSubject.onNext(true);
    }

    public void showCardNotSupported() {
        showMessageMode(MessageMode.MODE_CARD_NOT_SUPPORTED);
    }

    private void selectCard(Card card) {
        // The card is set on the payment before the subject emits, so observers of the selection
        // already find it on cardPayment; null clears the selection.
        cardPayment.setCard(card);
        selectedCardSubject.onNext(card);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying loader 0 makes the next initLoader create a fresh CardLoader, which runs
        // onCreateLoader and resets cardsLoaded.
        getLoaderManager().destroyLoader(0);
        resumedSubject.onNext(false);

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not a MainActivity; cardPayment is
        // created here so it exists before onResume and getPayment use it.
        this.activity = (MainActivity) activity;
        cardPayment = new CardPayment(getActivity());
        super.onAttach(activity);
    }

    @Override
    public Payments getPayment() {
        // Reports no payment until a card is selected, so callers receive null, not a card-less
        // payment.
        return cardPayment.getCard() == null ? null : cardPayment;
    }

    @Override
    public String getSelectPaymentMessage() {
        // Checks run in order: mode not allowed, still loading, then selection state. Example:
        // loaded with three cards and none selected gives the select-card text.
        if (!AppDataManager.getInstance().getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.CARD)) {
            return getResources().getString(R.string.payment_not_available);
        } else if (!cardsLoaded) {
            return getResources().getString(R.string.loading);
        } else {
            if (cardPayment.getCard() == null) {
                if (cards.size() > 0) {
                    return getResources().getString(R.string.select_card);
                } else {
                    return getResources().getString(R.string.mw_no_cards_found);
                }
            } else {
                return getResources().getString(R.string.mw_selected_card);
            }
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Shows a toast as a side effect each time it is asked while card payment is unavailable.
        if (!cardPaymentAvailable)
            AppUtils.showToast(activity, getResources().getString(R.string.payment_not_available),
                    false);
        return cardPaymentAvailable;
    }

    @Override
    public void onCardAdded(Card card) {
        selectCard(card);
    }

    public void loadCards() {
        // The loading state shows at once; when onRefreshStarted runs, the loader starts only
        // while the fragment is resumed.
        showMessageMode(MessageMode.MODE_LOADING_CARDS);
        CitrusHelper.syncWallet(new CitrusUpdateListener() {
            @Override
            public void onRefreshSucceeded() {
                showMessageMode(MessageMode.MODE_FAILED_TO_LOAD_CARDS);
            }

            @Override
            public void onRefreshFailed() {

            }

            @Override
            public void onRefreshStarted() {
                if (isResumed())
                    getLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        });
    }

    /**
     * Every mode sets all four views' visibility, so modes never combine; the bound views must
     * exist before this runs.
     */
    private void showMessageMode(MessageMode messageMode) {
        switch (messageMode) {
            case MODE_CARD_NOT_SUPPORTED:
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.payment_not_available);
                // Showing the unavailable mode dispatches one event to each of three analytics
                // tools every time.
                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData
                        ("Card " +
                                "Payment Not Available", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper
                        .AnalyticsData
                        ("Card Payment Unavailable", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AnalyticsHelper.dispatchEvent(activity, analyticsData2);
                AnalyticsHelper.AnalyticsData analyticsData3 = new AnalyticsHelper
                        .AnalyticsData
                        ("Card Payment Unavailable", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                progressBar.setVisibility(View.GONE);
                cardsRecyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case MODE_LOADING_CARDS:
                progressBar.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                cardsRecyclerView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case MODE_FAILED_TO_LOAD_CARDS:
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.card_menu_failed_to_load_cards);
                retryButton.setVisibility(View.VISIBLE);
                // Emptying the cards list here makes getSelectPaymentMessage report no cards found
                // once cardsLoaded is true and nothing is selected.
                cards.clear();
                progressBar.setVisibility(View.GONE);
                cardsRecyclerView.setVisibility(View.GONE);
                break;
            case MODE_NONE:
                cardsRecyclerView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
        }
    }

    private LoaderManager.LoaderCallbacks<List<Card>> loaderCallbacks = new
            LoaderManager.LoaderCallbacks<List<Card>>() {

                @Override
                public Loader<List<Card>> onCreateLoader(int id, Bundle args) {
                    // Runs only when loader 0 does not exist yet; initLoader reuses an existing
                    // loader without calling this.
                    cardsLoaded = false;
                    showMessageMode(MessageMode.MODE_LOADING_CARDS);
                    return new CardLoader(activity);
                }

                @Override
                public void onLoadFinished(Loader<List<Card>> loader, List<Card> data) {
                    cardsLoaded = true;
                    cards.clear();
                    // addAll throws on a null result, so the loader must deliver a list, possibly
                    // empty.
                    cards.addAll(data);
                    for (Card c : cards) {
                        // Cards lacking a creation time get the current time, written back through
                        // the card DAO so later loads see it.
                        if (c.getCreatedTimestamp() == null) { //add timestamp if it does not exist
                            c.setCreatedTimestamp(System.currentTimeMillis());
                            DatabaseManager.getSession().getCardDao().update(c);
                        }
                    }
                    HashMap<String, Long> cardOrder = SettingsManager.getInstance().getCardPreferences();
                    // Ordering comes from the stored card preferences handed to CardComparator.
                    Collections.sort(cards, new CardComparator(cardOrder));
                    cardsSubject.onNext(buildViewModels(cards));
                    // An existing selection is kept; otherwise the first sorted card is selected.
                    // Example: three cards and no selection selects the card at index 0.
                    Card currentCard = cardPayment.getCard();
                    if (currentCard != null) {
                        selectCard(currentCard);
                    } else if (cards.size() > 0) {
                        selectCard(cards.get(0));
                    }
                    // The list is shown only after the new models and selection are in place.
                    showMessageMode(MessageMode.MODE_NONE);
                }

                @Override
                public void onLoaderReset(Loader<List<Card>> loader) {

                }
            };

    /**
     * Each card gets a flag stream that emits true when selectedCardSubject holds that exact
     * instance. Example: cards A and B, selecting B makes A emit false and B emit true.
     */
    private List<ViewModel> buildViewModels(List<Card> cards) {
        final List<ViewModel> viewModels = new ArrayList<>();
        for (final Card card : cards) {
            viewModels.add(new CardViewModel(activity, card, selectedCardSubject.map(new Func1<Card, Boolean>() {
                @Override
                public Boolean call(Card selectedCard) {
                    return selectedCard == card;
                }
            })));
        }
        // The shared add-card item always comes after the cards.
        viewModels.add(addNewCardVM);
        return viewModels;
    }

    private void deleteCard(final Card card) {
        // The dialog blocks input until one of the deletion callbacks dismisses it.
        progressDialog.show();
        CitrusHelper.deleteCard(activity, card, new CitrusUpdateListener() {

            @Override
            public void onRefreshSucceeded() {
                KaleidoscopeHelper.trackEvent(activity, "Failed to Delete Card");
                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData
                        ("Failed to Delete Card", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AppUtils.showToast(activity, "Failed to delete card from server", false);
                progressDialog.dismiss();
            }

            @Override
            public void onRefreshFailed() {
                // take(1) reads resumedSubject's current value on the main thread; the list is
                // edited only while resumed, but the toast, analytics and dismissal happen either
                // way.
                resumedSubject.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isResumed) {
                        if (isResumed) {
                            int index = cards.indexOf(card);
                            // Clearing a deleted selected card first makes getPayment return null
                            // instead of the removed card.
                            if (selectedCardSubject.getValue() != null && selectedCardSubject.getValue() ==
                                    card)
                                selectCard(null);
                            cards.remove(index);
                            // Republishing rebuilds every view model, so the adapter drops the
                            // removed card.
                            cardsSubject.onNext(buildViewModels(cards));
                        }
                        AppUtils.showToast(activity, "Successfully deleted card from server", false);
                        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper
                                .AnalyticsData
                                ("Delete Card", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper
                                .AnalyticsData
                                ("Deleted Card", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData2);
                        AnalyticsHelper.AnalyticsData analyticsData3 = new AnalyticsHelper
                                .AnalyticsData
                                ("Deleted Card", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onRefreshStarted() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a popup anchored to the card's view with the details row hidden and only the delete
     * action active.
     */
    private void showCardMenu(View v, final Card card) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_card_menu, null);
        final CustomPopup popup = new CustomPopup(activity, popupView);
        CustomTextView cardDetails = (CustomTextView) popup.getContentView().findViewById(R.id
                .mCardDetails);
        cardDetails.setVisibility(View.GONE);
        CustomTextView deleteCard = (CustomTextView) popup.getContentView().findViewById(R.id
                .mDelete);
        deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before deletion starts, and a null card is ignored.
                popup.dismiss();
                if (card != null)
                    deleteCard(card);
            }
        });
        popup.showAnchoredTo(v);
    }

    /**
     * Each value selects one visibility layout in showMessageMode; MODE_NONE shows only the card
     * list.
     */
    public enum MessageMode {
        MODE_LOADING_CARDS,
        MODE_FAILED_TO_LOAD_CARDS,
        MODE_NONE,
        MODE_CARD_NOT_SUPPORTED,
    }
}
