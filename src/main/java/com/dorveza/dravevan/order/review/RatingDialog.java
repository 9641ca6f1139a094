/*
 * Shows one page for each rating sub-question of an order in a view pager, starting on the page
 * whose question text matches the question_id argument. A done event carrying a page's view model
 * moves the pager to the next page. After the last page the fragment pops itself and emits
 * closeSignal, as a back press also does. The order id and optional question id travel in the
 * arguments bundle built by trackBackPressed. bindViewModel must run before setupPager, because
 * the pager reads viewModel.pages.
 */
package com.dorveza.dravevan.order.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.databinding.DialogRatingBinding;
import com.dorveza.dravevan.order.QuestionManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Rating screen that pages through the sub-questions of an order
 */
public class RatingDialog extends BaseFragment {
    /**
     * Set in bindViewModel and read by setupPager and the done handler, so it stays null until
     * onCreateView has run.
     */
    public RatingDialogViewModel viewModel;
    /**
     * Emits null when the screen closes, either after the last page or on a back press.
     */
    public BehaviorSubject<Void> closeSignal = BehaviorSubject.create();

    /**
     * Page shown first; reset to 0 on each bindViewModel run.
     */
    private int selectedIndex;

    /**
     * The order id is always stored, and question_id only when given. closeSignal is also created
     * at declaration, so an instance built any other way still has one when it closes.
     */
    public static RatingDialog trackBackPressed(String orderId, String questionId) {
        RatingDialog dialog = new RatingDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        if (questionId != null) {
            args.putString("question_id", questionId);
        }
        dialog.setArguments(args);
        dialog.closeSignal = BehaviorSubject.create();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode holds while this view exists; onDestroyView switches back to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        DialogRatingBinding binding = DialogRatingBinding.inflate(inflater, container, false);
        bindViewModel(binding);
        setupPager(binding);
        return binding.getRoot();
    }

    @Override
    public String getScreenName() {
        return "Rating_Dialog";
    }

    public void bindViewModel(DialogRatingBinding binding) {
        List<RatingFragmentViewModel> pages = new ArrayList<>();
        selectedIndex = 0;
        Order order = getOrder();
        List<OrderStatusSubQuestion> questions = QuestionManager.getMultipleEntitySubQuestions(order.getOrderId());
        // With no questions the screen pops itself, but an empty page list is still built so
        // setupPager has pages to read.
        if (questions == null || questions.size() == 0) {
            //nothing to rate, close the rating screen
            getFragmentManager().popBackStack();
            questions = new ArrayList<>();
        }
        for (OrderStatusSubQuestion question : questions) {
            RateViewModel rateVM = new RateViewModel(getContext(), order, question,QuestionManager.getOptionsForQuestion(question.getQuestion()));
            pages.add(new RatingFragmentViewModel(order, question,rateVM));
            // question_id is compared with the question's text; a missing argument gives null and
            // never matches, leaving page 0, and if several match the last one sets the start
            // page.
            if (question.getText().equals(getQuestionId())) {
                selectedIndex = questions.indexOf(question);
            }
        }
        viewModel = new RatingDialogViewModel(pages);
        binding.setViewModel(viewModel);
    }

    public void setupPager(final DialogRatingBinding binding) {
        binding.ratingPager.setAdapter(new ItemPagerAdapter(viewModel.pages));
        // Turning clipping off together with the side padding lets neighbouring pages show at the
        // edges, kept apart by the page margin.
        binding.ratingPager.setClipToPadding(false);
        binding.ratingPager.setPadding((int) getActivity().getResources().getDimension(R.dimen.rating_page_horizontal_padding), 0, (int) getActivity().getResources().getDimension(R.dimen.rating_page_horizontal_padding), 0);
        binding.ratingPager.setPageMargin((int) getActivity().getResources().getDimension(R.dimen.rating_page_spacing));
        binding.ratingPager.setCurrentItem(selectedIndex);
        // The subscription ends when the view is destroyed, so a rebuilt view does not stack
        // handlers.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.doneEvents, LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<RatingFragmentViewModel>() {
            @Override
            public void call(RatingFragmentViewModel viewModel) {
                // With three pages, done on index 0 or 1 moves to the next page and done on index
                // 2 closes; a view model not in the list gives -1 and moves to page 0.
                int index = RatingDialog.this.viewModel.pages.indexOf(viewModel);
                if (index < RatingDialog.this.viewModel.pages.size() - 1) {
                    binding.ratingPager.setCurrentItem(index + 1);
                } else {
                    getFragmentManager().popBackStack();
                    closeSignal.onNext(null);
                }
            }
        });
    }

    /**
     * Looks the order up in the local database on every call, using the order_id argument.
     */
    public Order getOrder() {
        String orderId = getArguments().getString("order_id");
        return DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
    }

    public String getQuestionId() {
        return getArguments().getString("question_id");
    }


    @Override
    public void onDestroyView() {
        // Restores pan mode before the view goes away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always handled here: the screen pops, signals close and returns true.
        getFragmentManager().popBackStack();
        closeSignal.onNext(null);
        return true;
    }
}
