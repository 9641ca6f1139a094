/*
 * Republishes this activity's lifecycle on RxJava subjects so other code can react to it.
 * lifecycleSubject receives each lifecycle event. resumedSubject tracks whether the activity is
 * fully resumed. activityResultSubject forwards every onActivityResult call as an
 * ActivityResultData.
 */
package com.dorveza.dravevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class RxActivity extends FragmentActivity {

    /**
     * A BehaviorSubject replays its latest value, so a late subscriber first receives the current
     * lifecycle event.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> resumedSubject = BehaviorSubject.create();
    /**
     * A PublishSubject does not replay, so results delivered before a subscriber joins never reach
     * it.
     */
    private final PublishSubject<ActivityResultData> activityResultSubject = PublishSubject.create();

    /**
     * Emits a single true once the activity is resumed, then completes; if it is resumed already,
     * the stored true is replayed at once. false values are filtered out, so after onPause it
     * waits for the next resume.
     */
    public Observable<Boolean> observeResumed() {
        return resumedSubject.asObservable()
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .take(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Sent before super.onPause, so observers see false as soon as pausing starts; STOP and
        // DESTROY are likewise sent before super.
        resumedSubject.onNext(false);

        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Sends true only from onPostResume, once resuming has finished, rather than from
        // onResume.
        resumedSubject.onNext(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultData activityResultData
                = new ActivityResultData(requestCode, resultCode, data);
        activityResultSubject.onNext(activityResultData);
    }

    public class ActivityResultData {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResultData(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
