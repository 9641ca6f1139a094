package com.dorveza.dravevan.mvvm;

import android.databinding.ObservableField;

import rx.Observable;
import rx.functions.Action1;

/**
 * An ObservableField that follows a source Observable and cannot be set from outside. Layouts bind
 * to it like to any ObservableField.
 */
public class ReadOnlyField<T> extends ObservableField<T> {

    public ReadOnlyField(Observable<T> source) {
        super();
        source.subscribe(new Action1<T>() {
            @Override
            public void call(T value) {
                ReadOnlyField.super.set(value);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /** The value only comes from the source. */
    @Override
    public void set(T value) {
        throw new UnsupportedOperationException("ReadOnlyField is set by its source only");
    }
}
