/*
 * Holds the state of one rating page: the question, the comment text, the wrapped RateViewModel's
 * selection and the negative-rating reasons. The display fields are RxObservableFields derived
 * from these sources. The comment drives the remaining-character count and its colour, and the
 * selection drives submit availability and the mood icon. The question drives the subtitle, stars,
 * title and reasons visibility. submit sends the rating with its comment and, for a negative
 * choice, the ticked reasons, then saves the question as completed and emits this view model on
 * doneSubject.
 */
package com.dorveza.dravevan.order.review;

import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class RatingFragmentViewModel implements ViewModel{
    public final Order order;
    public final OrderStatusSubQuestion question;
    public final BehaviorSubject<OrderStatusSubQuestion> questionSubject;
    public final RateViewModel rateViewModel;
    public final BehaviorSubject<String> commentSubject;
    public final BehaviorSubject<RatingFragmentViewModel> doneSubject;
    public final ReasonsViewModel reasons;

    public final RxObservableField<Boolean> showReasons;
    public final RxObservableField<Boolean> canSubmit;
    public final RxObservableField<Integer> ratingIcon;
    public final RxObservableField<String> subtitle;
    public final RxObservableField<String> questionTitle;
    public final RxObservableField<String> errorText;
    public final RxObservableField<Integer> remainingChars;
    public final RxObservableField<Integer> charsHintRes;
    public final RxObservableField<Float> starRating;
    public final RxObservableField<Boolean> hasRating;
    public final String questionText;
    public final String orderLabel;

    public RatingFragmentViewModel(Order order, OrderStatusSubQuestion question, RateViewModel rateViewModel) {
        this.order = order;
        this.question = question;
        // Re-emitted in submit, so every field derived from the question refreshes once it is
        // marked completed.
        this.questionSubject = BehaviorSubject.create(question);
        // Starts empty, so remainingChars begins at 300.
        this.commentSubject = BehaviorSubject.create("");
        // 300 is the comment limit; a 310-character comment gives -10, which switches to the
        // exceeding colour and makes canSubmit false.
        this.remainingChars = new RxObservableField<>(300, commentSubject.map(new Func1<String, Integer>() {
            @Override
            public Integer call(String comment) {
                return 300 - comment.length();
            }
        }));
        // A negative remaining count switches the counter and hint colour to the exceeding-characters one.
        this.charsHintRes = new RxObservableField<>(R.color.remaining_characters_positive, remainingChars.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return integer < 0 ? R.color.exceeding_characters : R.color.remaining_characters_positive;
            }
        }));
        // Submit is allowed only when the comment is within the limit and an option is chosen; a
        // null selection or a count below zero gives false.
        this.canSubmit = new RxObservableField<>(Observable.combineLatest(
                remainingChars.asObservable(),
                rateViewModel.selection,
                new Func2<Integer, RateViewModel.Rating, Boolean>() {
                    @Override
                    public Boolean call(Integer remainingChars, RateViewModel.Rating rating) {
                        return remainingChars >= 0 && rating != null;
                    }
                }));

        this.questionText = question.getLabel();
        this.orderLabel = "by " + order.getRestaurantName();
        this.rateViewModel = rateViewModel;
        doneSubject = BehaviorSubject.create();
        reasons = new ReasonsViewModel();
        // Reasons show until the question is completed; a null completed flag counts as not
        // completed.
        showReasons = new RxObservableField<>(questionSubject.map(new Func1<OrderStatusSubQuestion, Boolean>() {
            @Override
            public Boolean call(OrderStatusSubQuestion orderStatusSubQuestion) {
                return orderStatusSubQuestion.getCompleted()==null||!orderStatusSubQuestion.getCompleted();
            }
        }));
        subtitle = new RxObservableField<>(questionSubject.map(new Func1<OrderStatusSubQuestion, String>() {
            @Override
            public String call(OrderStatusSubQuestion orderStatusSubQuestion) {
                return "You" + ItemReview.ratingPhrase(orderStatusSubQuestion.getDisplayNumber());
            }
        }));

        starRating = new RxObservableField<>(questionSubject.map(new Func1<OrderStatusSubQuestion, Float>() {
            @Override
            public Float call(OrderStatusSubQuestion orderStatusSubQuestion) {
                return orderStatusSubQuestion.getDisplayNumber();
            }
        }));
        questionTitle = new RxObservableField<>(questionSubject.map(new Func1<OrderStatusSubQuestion, String>() {
            @Override
            public String call(OrderStatusSubQuestion orderStatusSubQuestion) {
                return orderStatusSubQuestion.getGroupName();
            }
        }));

        // True while the selection is negative (index 0 to 2); distinctUntilChanged emits only
        // when that flips, so moving from index 3 to 4 emits nothing new.
        hasRating = new RxObservableField<>(rateViewModel.selection
                .map(new Func1<RateViewModel.Rating, Boolean>() {
                    @Override
                    public Boolean call(RateViewModel.Rating rating) {
                        return RateViewModel.isNegative(rating);
                    }
                })
                .distinctUntilChanged());

        errorText = new RxObservableField<String>("");
        ratingIcon = new RxObservableField<>(rateViewModel.selection.map(new Func1<RateViewModel.Rating, Integer>() {
            @Override
            public Integer call(RateViewModel.Rating rating) {
                // A null selection and any index outside 0 to 4 both show the middle mood icon.
                if(rating == null){
                    return R.drawable.rate_mood_3;
                }else{
                    switch(rating.index){
                        case 0:return R.drawable.rate_mood_1;
                        case 1:return R.drawable.rate_mood_2;
                        case 2:return R.drawable.rate_mood_3;
                        case 3:return R.drawable.rate_mood_4;
                        case 4:return R.drawable.rate_mood_5;
                        default:return R.drawable.rate_mood_3;
                    }
                }
            }
        }));
    }

    public void submit(View v) {
        List<QuestionManager.ItemRatingReason> selected = null;
        // Reasons are sent only for a negative choice; otherwise null goes to the submit call.
        if (RateViewModel.isNegative(rateViewModel.selection.getValue())) {
            selected = reasons.getSelectedReasons();
        }

        // Needs a non-null selection, which canSubmit also requires; with none, reading option
        // throws.
        QuestionManager.submitRating(question, rateViewModel.selection.getValue().option, commentSubject.getValue(), selected);

        // Saving the completed flag before re-emitting the question lets showReasons turn false
        // and keeps the stored question in step with the submit.
        question.setCompleted(true);
        question.saveChanges();
        questionSubject.onNext(question);
        // Emits this page so listeners can tell which page finished.
        doneSubject.onNext(this);
    }

    /**
     * Adds a hash to the current comment, with a space only when the comment has non-blank text:
     * "tasty" gives "tasty #" and "  " gives "  #"; the result is written to errorText.
     */
    public void appendHashtag(View v) {
        if (commentSubject.getValue().trim().length() == 0) {
            this.errorText.set(commentSubject.getValue() + "#");
        } else {
            this.errorText.set(commentSubject.getValue() + " #");
        }
    }

    @Override
    public void dispose() {

    }
}
