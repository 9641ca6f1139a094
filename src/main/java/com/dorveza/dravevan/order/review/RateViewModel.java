/*
 * Holds one rating question's options and the user's chosen option as a BehaviorSubject, seeded
 * from the option whose id matches the question's key. The icon list is derived from that
 * selection, giving each option its selected or unselected image. Each later selection is
 * submitted at once through QuestionManager. The selectOption handlers push new ratings by fixed
 * position. dispose completes the selection stream and detaches the icon field.
 */
package com.dorveza.dravevan.order.review;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.order.PastOrderFragment;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class RateViewModel implements ViewModel {
    /**
     * Pairs a chosen option with its question and the option's position in the options list; that
     * index drives isNegative and the mood icon.
     */
    public static class Rating {
        public OrderStatusQuestionOption option;
        public OrderStatusSubQuestion question;
        public int index;
        Rating(OrderStatusQuestionOption option, OrderStatusSubQuestion question, int index) {
            this.option = option;
            this.question = question;
            this.index = index;
        }
    }

    public final BehaviorSubject<Rating> selection;
    public final RxObservableField<List<Drawable>> icons;
    public final String title;
    public final List<OrderStatusQuestionOption> options;
    public final List<String> optionLabels;
    public final OrderStatusSubQuestion question;
    public final String orderLabel;

    public RateViewModel(final Context context, Order order, final OrderStatusSubQuestion question, final List<OrderStatusQuestionOption> options) {
        title = question.getLabel();
        orderLabel = "from " + order.getRestaurantName();
        this.question = question;
        // Capacity 5 matches the five selectOption handlers; the list still grows if more options
        // arrive.
        optionLabels = new ArrayList<>(5);
        this.options = options;
        OrderStatusQuestionOption selectedOption = null;
        for (OrderStatusQuestionOption option : options) {
            optionLabels.add(option.getFormattedOptionText());
            // An option counts as already chosen when its id equals the question's key; if several
            // match, the last one wins.
            if (option.getOptionId().equals(question.getKey())) {
                selectedOption = option;
            }
        }

        // With no match the subject starts with null, so every subscriber must handle a null
        // rating; with options A, B, C and B matching, it starts with Rating(B, question, 1).
        selection = BehaviorSubject.create(selectedOption != null ? new Rating(selectedOption, question, options.indexOf(selectedOption)) : null);

        icons = new RxObservableField<>(selection.map(new Func1<Rating, List<Drawable>>() {
            @Override
            public List<Drawable> call(Rating rating) {
                List<Drawable> result = new ArrayList<>();
                for (OrderStatusQuestionOption option : options) {
                    // Compares by reference, so the rating must hold an option from this same
                    // list, as the constructor and the select handlers do.
                    boolean selected = rating != null && rating.option == option;
                    result.add(ContextCompat.getDrawable(context,
                            PastOrderFragment.getIconResId(context,
                                    option.getOptionImageLower(),
                                    selected)));
                }
                return result;
            }
        }));


        // skip(1) drops the seeded value replayed on subscribe, so only choices made after
        // construction are submitted here, with no comment and no reasons.
        selection.skip(1).subscribe(new Action1<Rating>() {
            @Override
            public void call(Rating rating) {
                //submit each rating as soon as it is picked
                if(rating!=null){
                    QuestionManager.submitRating(rating.question, rating.option, null, null);
                }

            }
        });
    }



    /**
     * Each handler needs the options list to be longer than its index; with fewer options, get
     * throws.
     */
    public void selectOption0(View v) {
        selection.onNext(new Rating(options.get(0),question,0));
    }

    public void selectOption1(View v) {
        selection.onNext(new Rating(options.get(1),question,1));
    }

    public void selectOption2(View v) {
        selection.onNext(new Rating(options.get(2),question,2));
    }

    public void selectOption3(View v) {
        selection.onNext(new Rating(options.get(3),question,3));
    }

    public void selectOption4(View v) {
        selection.onNext(new Rating(options.get(4),question,4));
    }

    /**
     * Indexes 0, 1 and 2 count as negative and 3 or above do not, so index 2 gives true and index
     * 3 false; a null rating gives false.
     */
    public static Boolean isNegative(Rating rating) {
        return rating != null && rating.index <= 2;
    }

    @Override
    public void dispose() {
        // Completing the subject ends the submit subscription and the icon mapping;
        // unsubscribeSource then detaches the icon field from that mapping.
        selection.onCompleted();
        icons.unsubscribeSource();
    }
}
