/*
 * Lets the user tag an address as Home, Work or Other, and blocks Home or Work when another stored
 * address already has that label. The current choice lives in labelSubject. The three selection
 * flags, the Other focus trigger and doneEnabled are each mapped from it and wrapped with
 * toRxObservableField. The click handlers either push a new label into labelSubject or emit a
 * warning on messageSubject. getDisplayLabel reads the subject's current value, together with the
 * typed otherLabel text, to produce the final string.
 */
package com.dorveza.dravevan.addresses

import android.databinding.ObservableField
import android.view.View

import com.dorveza.dravevan.R
import com.dorveza.dravevan.controller.DatabaseManager
import com.dorveza.dravevan.dao.Address
import com.dorveza.dravevan.dao.Address.AddressLabel
import com.dorveza.dravevan.helpers.AppUtils
import com.dorveza.dravevan.mvvm.toRxObservableField
import com.dorveza.dravevan.tags.RxObservableField

import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class AddressLabelViewModel(private val address: Address) {

    private val homeAvailable: Boolean
    private val workAvailable: Boolean
    private val labelSubject: BehaviorSubject<AddressLabel?> // set to null if no address label selected

    val messageSubject = BehaviorSubject.create<String>()

    val homeIconRes: Int
    val workIconRes: Int

    val homeSelected: RxObservableField<Boolean>
    val workSelected: RxObservableField<Boolean>
    val otherSelected: RxObservableField<Boolean>

    val otherSelectedIndicator: RxObservableField<Boolean>

    val addressSummary = ObservableField<String>("")
    val otherTextFocusTrigger: RxObservableField<Any>
    val otherLabel = ObservableField<String>("")
    val doneEnabled: RxObservableField<Boolean>
    val doneSubject = PublishSubject.create<Void>()

    init {
        // Availability is worked out once, here, by exact string match against every stored label.
        // A label saved as "home" would therefore leave Home available, and labels saved after
        // construction are never seen.
        val existingAddressLabels = DatabaseManager.session.addressDao.loadAll()
            .map { addressDao -> addressDao.label }
        homeAvailable = existingAddressLabels.contains("Home").not()
        workAvailable = existingAddressLabels.contains("Work").not()

        // With both Home and Work taken, Other is preselected so doneEnabled starts true.
        // Otherwise the subject starts at null and Done stays disabled until a label is clicked.
        if (homeAvailable.not() && workAvailable.not()) {
            labelSubject = BehaviorSubject.create<AddressLabel?>(AddressLabel.OTHER)
        } else {
            labelSubject = BehaviorSubject.create<AddressLabel?>(null as AddressLabel?)
        }

        // drawable resource ids for the available and the used label
        homeIconRes = if (homeAvailable) R.drawable.tag_home_available else R.drawable.ic_label_home_used
        workIconRes = if (workAvailable) R.drawable.tag_work_available else R.drawable.ic_label_work_used

        homeSelected = labelSubject.map { label -> label == AddressLabel.HOME }.toRxObservableField()
        workSelected = labelSubject.map { label -> label == AddressLabel.WORK }.toRxObservableField()
        otherSelected = labelSubject.map { label -> label == AddressLabel.OTHER }.toRxObservableField()
        otherSelectedIndicator = otherSelected
        val otherSelectedObservable = otherSelected.asObservable()
        // A new Any is emitted each time otherSelected turns true, so selecting Other twice yields
        // two distinct values.
        otherTextFocusTrigger =
                otherSelectedObservable.filter { selected -> selected }.map { Any() }.toRxObservableField()

        doneEnabled = labelSubject.map { label -> label != null }.toRxObservableField()
    }

    /**
     * A taken label leaves labelSubject unchanged and only emits a message.
     */
    fun onHomeClicked(view: View) {
        if (homeAvailable) {
            labelSubject.onNext(AddressLabel.HOME)
        } else {
            messageSubject.onNext("Home can only be used for 1 address")
        }
    }

    fun onWorkClicked(view: View) {
        if (workAvailable) {
            labelSubject.onNext(AddressLabel.WORK)
        } else {
            messageSubject.onNext("Work can only be used for 1 address")
        }
    }

    fun onOtherClicked(view: View) {
        labelSubject.onNext(AddressLabel.OTHER)
    }

    /**
     * Returns null while nothing is chosen. HOME and WORK are title-cased from the enum's string
     * form. For OTHER, empty typed text becomes "Other" and anything else is returned as typed.
     */
    fun getDisplayLabel(): String? {
        val label = labelSubject.value
        when (label) {
            null -> {
                return null
            }
            AddressLabel.HOME,
            AddressLabel.WORK -> {
                return AppUtils.toTitleCase(label.toString())
            }
            AddressLabel.OTHER -> {
                return otherLabel.get().let { customLabel ->
                    if (customLabel.isEmpty()) {
                        "Other"
                    } else {
                        customLabel
                    }
                }
            }
        }
    }

    fun updateAddressSummary() {
        // For example, localityAddress "Sector 4\nCity" gives fullAddress, then a newline, then
        // "Sector 4,City", which keeps the summary to two lines.
        addressSummary.set(address.fullAddress + "\n" + address.localityAddress.replace('\n', ','))
    }
}
