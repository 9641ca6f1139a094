/*
 * Derives a list row's display text and type from an Address; dispose does nothing.
 */
package com.dorveza.dravevan.addresses;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.helpers.AppUtils;

public class AddressItemViewModel implements ViewModel {

    public final String label;
    public final String fullAddress;
    public final boolean hasLabel;
    public final Address address;
    public final int addressType;
    public boolean available;
    public AddressItemViewModel(Address address) {
        this.address = address;
        // A label counts only when non-null and not "other" in any letter case. With label "Home",
        // the title is "Home" and fullAddress is the converted full address, a comma, then the
        // locality; with "Other", the title is the converted full address and fullAddress is the
        // locality alone. addressType is 1 with a label and 2 without.
        this.hasLabel = address.getLabel() != null && !address.getLabel().equalsIgnoreCase("other");
        String fullAddress = address.getFullAddress() == null ? "" : AppUtils.toTitleCase(address.getFullAddress());
        this.label = hasLabel ? address.getLabel() : fullAddress;
        String localityAddress = address.getLocalityAddress() == null ? "" : address.getLocalityAddress();
        this.fullAddress = hasLabel ? fullAddress + ", " + localityAddress : localityAddress;
        addressType = !hasLabel ? 2 : 1;
        available = address.isPrimary();
    }

    @Override
    public void dispose() {

    }
}
