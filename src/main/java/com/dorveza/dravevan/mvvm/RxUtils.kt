/*
 * Converts between RxJava observables and data-binding fields: an Rx stream becomes a field
 * wrapper, and an ObservableField becomes a stream that emits its current value at subscription
 * and then again on each change.
 */
@file:JvmName("RxUtils")

package com.dorveza.dravevan.mvvm

import android.databinding.ObservableField
import com.dorveza.dravevan.tags.RxObservableField
import rx.Observable
import rx.subscriptions.Subscriptions

fun <T> Observable<T>.toRxObservableField() = RxObservableField(this)
fun <T> Observable<T>.toReadOnlyField() = ReadOnlyField(this)

fun <T> Observable<T>.asRxObservableField() = toRxObservableField()
fun <T> Observable<T>.asReadOnlyField() = toReadOnlyField()
fun <T> Observable<T>.readOnly() = toReadOnlyField()

fun <T> ObservableField<T>.toObservable(): Observable<T> = Observable.create<T> {
    val callback = Callback { it.onNext(this.get()) }
    this.addOnPropertyChangedCallback(callback)
    // Unsubscribing detaches the callback, so the field no longer holds a reference to the
    // subscriber.
    it.add(Subscriptions.create { this.removeOnPropertyChangedCallback(callback) })
    it.onNext(this.get())
}

fun <T> ObservableField<T>.asObservable(): Observable<T> = toObservable()
