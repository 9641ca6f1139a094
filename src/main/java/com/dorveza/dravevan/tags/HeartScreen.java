/*
 * Sends the saved tags to the server while a heart animation plays. The animation moves through
 * states held in one BehaviorSubject: each animation ends by pushing the next state, and the state
 * subscriber starts the animation for that state, ending on the landing page. The API callback
 * only records API_COMPLETE or ERROR, and the looping loading zoom picks that up when it next
 * ends. HeartViewModel reads the same subject for visibilities and texts, and a tap while in ERROR
 * restarts the request.
 */
package com.dorveza.dravevan.tags;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.databinding.HeartFragmentBinding;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * This Fragment shows the heart animation while the selected tags are sent, then shows the landing page.
 */
public class HeartScreen extends BaseFragment {

  Animation animation;
  /**
   * The subject lives with the fragment, not the view, so a rebuilt view resubscribes and at once
   * gets the current state replayed, which starts that state's animation again.
   */
  public BehaviorSubject<State> stateSubject = BehaviorSubject.create(State.NOT_STARTED);
  private HeartFragmentBinding binding;
  private HeartViewModel viewModel;
  private ApiClient apiClient;
  private Subscription clickSubscription;
  private Subscription stateSubscription;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return createView(inflater);
  }

  private View createView(LayoutInflater inflater) {
    viewModel = new HeartViewModel(getContext(), stateSubject);
    binding = HeartFragmentBinding.inflate(inflater);
    binding.setViewModel(viewModel);
    // listen to click events.
    clickSubscription = viewModel.clickSubject.subscribe(new Action1() {
      @Override
      public void call(Object isTapped) {
        onStartClick((Boolean) isTapped);
      }

      public void onStartClick(Boolean isTapped) {
        // Taps do nothing outside ERROR; resetting to NOT_STARTED before startLoading resends the
        // tags on the same path as a first run.
        if (stateSubject.getValue() == State.ERROR) {
          stateSubject.onNext(State.NOT_STARTED);
          startLoading();
        }
      }
    });
    stateSubscription = stateSubject.subscribe(new Action1() {
      @Override
      public void call(Object state) {
        onStateChanged((State) state);
      }

      public void onStateChanged(State state) {
        switch (state) {
          case LOADING:
            playLoadingAnimation();
            break;
          case LOADING_COMPLETE:
            playFillingAnimation();
            break;
          case FILLING_COMPLETE:
            playMovingAnimation();
            break;
          // API_COMPLETE only re-enables tag selection; the running loading zoom is not cut short
          // and advances the state when it ends.
          case API_COMPLETE:
            TagUtil.setTagSelectionEnabled(activity, true);
            break;
          case MOVING_COMPLETE:
            navigateToLanding();
            break;
        }
      }
    });
    return binding.getRoot();
  }

  public void startLoading() {
    apiClient = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
      @Override
      public void onComplete(ApiClient.ApiCallResult apiResult) {
        // Any non-null data counts as success; a null payload becomes ERROR, which stops the
        // loading loop at its next end.
        if (apiResult.getData() != null) {
          stateSubject.onNext(State.API_COMPLETE);
        } else {
          // show error
          stateSubject.onNext(State.ERROR);
        }
      }
    });
    // send the selected tags
    apiClient.execute(ApiClient.ApiType.PutTags, TagUtil.loadTags(activity));
    // LOADING must be the current value before the callback pushes its result, or this line would
    // overwrite API_COMPLETE or ERROR and the loop would never see it.
    stateSubject.onNext(State.LOADING);
  }

  public void playLoadingAnimation() {
    animation = null;
    animation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_zoom);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      // Example: if the response arrives during the third zoom, that zoom's end finds API_COMPLETE
      // and pushes LOADING_COMPLETE; while still LOADING a fresh zoom is loaded and played, and on
      // ERROR the loop simply stops.
      @Override public void onAnimationEnd(Animation a) {
        if (stateSubject.getValue() == State.API_COMPLETE) {
          stateSubject.onNext(State.LOADING_COMPLETE);
        } else if (stateSubject.getValue() != State.ERROR) {
          playLoadingAnimation();
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    binding.imageFifth.startAnimation(animation);
  }

  private void playFillingAnimation() {
    animation = null;
    animation = AnimationUtils.loadAnimation(getContext(), R.anim.heart_zoom);
    animation.setRepeatCount(0);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        stateSubject.onNext(State.FILLING_COMPLETE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    stateSubject.onNext(State.FILLING);
    // play heart zoom once
    binding.imageFirst.startAnimation(animation);
  }

  /**
   * This is used to play the heart zoom and move up animation.
   */
  private void playMovingAnimation() {
    binding.imageFirst.setImageDrawable(null);
    Animation mainImageAnimation = AnimationUtils.loadAnimation(getContext(),
        R.anim.heart_zoom_and_move_up);
    mainImageAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        // MOVING is pushed 100 ms after the move starts, so the view model shows the moving views
        // slightly after the animation begins.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            stateSubject.onNext(State.MOVING);
          }
        }, 100);
      }

      @Override public void onAnimationEnd(Animation animation) {
        stateSubject.onNext(State.MOVING_COMPLETE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    binding.imageThird.setAnimation(mainImageAnimation);
  }


  /**
   * This is called once the moving animation is complete
   */
  private void navigateToLanding() {
    // Requires this fragment to be a child of HomePageFragment; any other parent throws
    // ClassCastException, and a missing parent throws NullPointerException.
    HomePageFragment parent = ((HomePageFragment) getParentFragment());
    parent.showFragment(LandingPageFragment.newInstance((GreetingViewModel) null));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only NOT_STARTED starts the request, so resuming after the tags were sent, or while an error
    // waits for a tap, sends nothing.
    if (stateSubject.getValue() == State.NOT_STARTED) {
      startLoading();
    }
  }

  @Override
  public void onDestroyView() {
    if (clickSubscription != null) {
      clickSubscription.unsubscribe();
    }
    if (stateSubscription != null) {
      stateSubscription.unsubscribe();
    }
    super.onDestroyView();
  }

  @Override
  public String getScreenName() {
    return "heartScreen";
  }

  @Override
  public boolean handleBackPressed() {
    return super.handleBackPressed();
  }

  /**
   * This is used to manage the state of the loading.
   */
  public enum State {
    /**
     * Normal order: NOT_STARTED, LOADING, API_COMPLETE, LOADING_COMPLETE, FILLING,
     * FILLING_COMPLETE, MOVING, MOVING_COMPLETE; ERROR takes the place of API_COMPLETE and waits
     * for a tap.
     */
    NOT_STARTED,
    LOADING,
    API_COMPLETE,
    LOADING_COMPLETE,
    FILLING,
    FILLING_COMPLETE,
    MOVING,
    MOVING_COMPLETE,
    ERROR,
    COMPLETE
  }
}
