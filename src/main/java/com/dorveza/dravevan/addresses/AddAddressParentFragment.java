/*
 * Hosts the add-address flow: it first shows MapAddressFragment, and once that fragment reports a
 * Locality it replaces it with an AddAddressFragment filled with the locality's city, name and
 * coordinates. The listener set on this fragment is copied onto the form before the form is shown.
 */
package com.dorveza.dravevan.addresses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Locality;

public class AddAddressParentFragment extends BaseFragment implements MapAddressFragment.OnLocalityFetchListener {

    private static final String className = AddAddressParentFragment.class.getSimpleName();

    /**
     * Handed on to the address form, which tells it of the saved address. Held only in a field,
     * as MapAddressFragment holds its listener.
     */
    AddAddressFragment.OnNewAddressAddedListener addressAddedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it is already in place when onCreateView calls replaceFragment.
        containerId = R.id.addAddressContainerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_add_address_parent, container, false);

        // The map screen is added only when hasBackStackEntries reports none, so a rebuilt view
        // does not stack a second map over an existing one.
        if(! hasBackStackEntries()) {
            replaceFragment(MapAddressFragment.newInstance(this, null), false);
        }

        return layout;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onLocalityFetched(Locality locality) {
        AddAddressFragment addAddressFragment = AddAddressFragment.newInstance(1, null,
            locality.getCityName(), locality.getName(),locality.getLatitude(),  locality.getLongitude());
        addAddressFragment.addressAddedListener = addressAddedListener;

        // isRemoving is true once this fragment is being removed, and no transaction is started
        // then.
        if(! isRemoving()) {
            replaceFragment(addAddressFragment, true, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        }
    }

    public void popBackStack() {
        // Pops the activity's fragment manager at once, not a child manager.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }
}
