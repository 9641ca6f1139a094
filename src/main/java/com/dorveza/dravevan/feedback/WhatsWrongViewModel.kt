/*
 * One entry in the reason checklist, holding its label and an observable checked flag that is
 * unchecked by default.
 */
package com.dorveza.dravevan.feedback

import android.databinding.ObservableField
import com.dorveza.dravevan.cart.ViewModel

class WhatsWrongViewModel(val text: String, checked: Boolean = false) : ViewModel {
    val checked = ObservableField(checked)
    override fun dispose() {

    }

}
