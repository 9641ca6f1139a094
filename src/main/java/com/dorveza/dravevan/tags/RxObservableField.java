/*
 * Holds a data-binding value that can also be read as an Rx stream. set updates the
 * ObservableField and republishes the value on a BehaviorSubject, and an optional source
 * Observable calls set on each emission.
 */
package com.dorveza.dravevan.tags;

import android.databinding.ObservableField;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * An ObservableField that can follow a source Observable and
 * also publishes every value it is set to as an Observable.
 */
@Deprecated
public class RxObservableField<T> extends ObservableField<T>  {
  private BehaviorSubject<T> valueSubject = BehaviorSubject.create();
  private Subscription sourceSubscription;

  public RxObservableField(T initialValue) {
    this(initialValue, null);
  }

  /**
   * The initial value is set before subscribing, so a source that replays on subscribe, such as a
   * BehaviorSubject, overwrites it straight away.
   */
  public RxObservableField(T initialValue, Observable<T> sourceObservable) {
    super();
    set(initialValue);
    if (sourceObservable != null) {
      sourceSubscription = sourceObservable.subscribe(new Action1<T>() {
        @Override
        public void call(T t) {
          set(t);
        }
      });
    }
  }

  public RxObservableField(Observable<T> sourceObservable) {
    this(null, sourceObservable);
  }

  @Override
  public void set(T value) {
    super.set(value);
    this.valueSubject.onNext(value);
  }

  /**
   * New subscribers get the latest set value first, since the subject replays it.
   */
  public Observable<T> asObservable() {
    return this.valueSubject.asObservable();
  }

  public void unsubscribeSource() {
    if (sourceSubscription != null) {
      sourceSubscription.unsubscribe();
    }
  }

}
