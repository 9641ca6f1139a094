/*
 * Runs the given lambda on every property change, ignoring which sender or property changed.
 */
package com.dorveza.dravevan.mvvm

import android.databinding.Observable

internal class Callback(private val action: () -> Unit) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        action()
    }
}
