/*
 * Turns the heart screen's state stream into bindable values. These are three visibility flags
 * plus a title and a subtitle, each an RxObservableField that subscribes to the stream and maps
 * every state to its value. Because HeartScreen passes a BehaviorSubject, each field receives the
 * current state during construction, and its initial value is replaced at once. onStartClicked
 * pushes into clickSubject, which HeartScreen subscribes to.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;
import android.view.View;

import com.dorveza.dravevan.R;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class HeartViewModel {
  private final Context context;
  public final Observable<HeartScreen.State> stateObservable;
  // visibility.
  public final RxObservableField<Integer> loadingVisibility;
  public final RxObservableField<Integer> fillingVisibility;
  public final RxObservableField<Integer> movingVisibility;
  // text.
  public final RxObservableField<String> titleText;
  public final RxObservableField<String> subtitleText;
  // call to action.
  public final BehaviorSubject<Boolean> clickSubject;

  public HeartViewModel(Context context,
      Observable<HeartScreen.State> stateObservable) {
    this.context = context;
    this.stateObservable = stateObservable;
    loadingVisibility = new RxObservableField<Integer>(View.INVISIBLE,
        stateObservable.map(new Func1<HeartScreen.State, Integer>() {
          @Override
          public Integer call(HeartScreen.State state) {
            // ERROR keeps the loading views visible; they are the only one of the three groups
            // shown in that state.
            return state == HeartScreen.State.LOADING || state == HeartScreen.State.ERROR
                ? View.VISIBLE
                : View.INVISIBLE;
          }
        }));
    fillingVisibility = new RxObservableField<Integer>(View.INVISIBLE,
        stateObservable.map(new Func1<HeartScreen.State, Integer>() {
          @Override
          public Integer call(HeartScreen.State state) {
            // Only FILLING shows these views, so they hide at FILLING_COMPLETE. The moving views
            // appear only at MOVING, which HeartScreen pushes 100 ms after the move begins, so for
            // that gap none of the three groups is visible.
            return state == HeartScreen.State.FILLING ? View.VISIBLE : View.INVISIBLE;
          }
        }));
    movingVisibility = new RxObservableField<Integer>(View.INVISIBLE,
        stateObservable.map(new Func1<HeartScreen.State, Integer>() {
          @Override
          public Integer call(HeartScreen.State state) {
            return state == HeartScreen.State.MOVING || state == HeartScreen.State.MOVING_COMPLETE
                ? View.VISIBLE
                : View.INVISIBLE;
          }
        }));
    titleText = new RxObservableField<String>(this.context.getString(R.string.heart_state_needs_update_header_text), stateObservable
        .map(new Func1<HeartScreen.State, String>() {
          @Override
          public String call(HeartScreen.State state) {
            // States not listed, such as NOT_STARTED, leave text null and set the field to null.
            // This happens on the first emission from a fresh subject and again when a tap on
            // ERROR resets to NOT_STARTED.
            String text = null;
            switch (state) {
              case LOADING:
              case API_COMPLETE:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_needs_update_header_text);
                break;
              // LOADING_COMPLETE gets the same string as LOADING and API_COMPLETE, so the header
              // changes only once filling starts.
              case LOADING_COMPLETE:
                text = HeartViewModel.this.context.getString(
                    R.string.heart_state_needs_update_header_text);
                break;
              case FILLING:
              case FILLING_COMPLETE:
              case MOVING:
              case MOVING_COMPLETE:
              case COMPLETE:
                text = HeartViewModel.this.context.getString(
                    R.string.heart_state_update_complete_header_text);
                break;
              case ERROR:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_error_header_text);
            }
            return text;
          }
        }));
    subtitleText = new RxObservableField<String>(this.context.getString(R.string.heart_state_needs_update_sub_header_text), stateObservable
        .map(new Func1<HeartScreen.State, String>() {
          @Override
          public String call(HeartScreen.State state) {
            // Same mapping as the title, using the sub-header strings; NOT_STARTED likewise yields
            // null.
            String text = null;
            switch (state) {
              case LOADING:
              case API_COMPLETE:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_needs_update_sub_header_text);
                break;
              case LOADING_COMPLETE:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_needs_update_sub_header_text);
                break;
              case FILLING:
              case FILLING_COMPLETE:
              case MOVING:
              case MOVING_COMPLETE:
              case COMPLETE:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_update_complete_sub_header_text);
                break;
              case ERROR:
                text = HeartViewModel.this.context.getString(
                  R.string.heart_state_error_sub_header_text);
            }
            return text;
          }
        }));
    // Created with no initial value, so a subscriber receives nothing until the first tap.
    clickSubject = BehaviorSubject.create();
  }

  /**
   * The View argument is ignored; each call pushes true, and HeartScreen acts on it only while in
   * ERROR.
   */
  public void onStartClicked(View v) {
    clickSubject.onNext(true);
  }
}
