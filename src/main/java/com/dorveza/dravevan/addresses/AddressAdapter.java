/*
 * Shows the user's addresses in a ListView, one data-bound row per Address, with a radio button
 * marking the address the current order group holds. Row text comes from AddressItemViewModel
 * objects kept in a list parallel to addresses, which notifyDataSetChanged rebuilds before
 * redrawing. Only primary addresses are enabled. The selected row also lists its delivery options,
 * reporting picks to the delivery listener, and each row's action button opens a popup whose
 * delete entry calls the edit-or-delete listener.
 */
package com.dorveza.dravevan.addresses;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.databinding.AddressListItemBinding;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends ArrayAdapter {
    private List<Address> addresses;
    private Context context;
    /**
     * Index i holds the view model for addresses.get(i), so it has to be rebuilt whenever
     * addresses changes or getView reads a stale or missing entry.
     */
    private List<AddressItemViewModel> viewModels = new ArrayList<>();
    private LayoutInflater inflater;
    private OnEditOrDeleteButtonClick editListener;
    private DeliveryOption.OnDeliveryTypeSelectedListener deliveryListener;

    public AddressAdapter(Activity context, List<Address> addresses, OnEditOrDeleteButtonClick editListener, DeliveryOption.OnDeliveryTypeSelectedListener deliveryListener) {
        super(context, R.layout.address_list_item, addresses);
        this.addresses = addresses;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.editListener = editListener;
        this.deliveryListener = deliveryListener;
        buildViewModels();
    }

    @Override
    public boolean isEnabled(int position) {
        // A ListView treats rows reported as disabled as not clickable, so non-primary addresses
        // cannot be picked.
        return addresses.get(position).isPrimary();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AddressListItemBinding binding = AddressListItemBinding.inflate(inflater);
            convertView = binding.getRoot();
            // The binding is stored as the view's tag so a recycled convertView reuses it instead
            // of inflating again.
            convertView.setTag(binding);
        }
        final AddressListItemBinding binding = (AddressListItemBinding) convertView.getTag();
        binding.setViewModel(viewModels.get(position));
        final Address address = addresses.get(position);
        // Compared with ==, so only the very Address object the order group holds matches; an
        // equal copy does not.
        if (AppDataManager.getInstance().getOrderGroup().getAddress() == address) {
            binding.radioButton.setChecked(true);
            bindDeliveryOptions(address, convertView, deliveryListener);
        } else {
            binding.radioButton.setChecked(false);
            // A recycled row may have shown delivery options before, so its content, progress bar
            // and divider are cleared and hidden.
            binding.contentLayout.removeAllViews();
            binding.progressBar.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.dividerBottom.setVisibility(View.GONE);
        }
        if (!address.isPrimary()) {
            binding.titleText.setAlpha(0.5f);
            binding.addressText.setAlpha(0.5f);
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.radioButton.setEnabled(false);
        } else {
            // Restores full opacity and re-enables the radio button, undoing a recycled
            // non-primary row's dimming.
            convertView.setAlpha(1.0f);
            binding.titleText.setAlpha(1.0f);
            binding.addressText.setAlpha(1.0f);
            binding.subtitleText.setVisibility(View.GONE);
            binding.radioButton.setEnabled(true);
        }
        binding.actionButton.setTag(position);
        // A new listener is set on each bind so it captures this row's address.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewMen = inflater.inflate(R.layout.menu_address, null);

                final CustomPopup popup = new CustomPopup(context, viewMen);
                CustomTextView callRestaurant = ((CustomTextView) popup.getContentView().findViewById(R.id.edit_address));
                CustomTextView callDelivery = ((CustomTextView) popup.getContentView().findViewById(R.id.delete_address));
                // The edit_address entry is hidden; the delete_address entry passes this row's
                // address to editListener, then dismisses the popup.
                callRestaurant.setVisibility(View.GONE);
                callDelivery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editListener.onEditOrDelete(address);
                        popup.dismiss();
                    }
                });
                popup.showAnchoredTo(v);

            }
        });
        // Applies the new view model now, so the returned row already shows its values.
        binding.executePendingBindings();
        return convertView;
    }
    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // View models are rebuilt before super notifies, so the redraw reads models for the
        // current addresses.
        buildViewModels();
        super.notifyDataSetChanged();
    }

    public Address getAddress(int position) {
        return addresses.get(position);
    }

    /**
     * Fills option_holder from the address's delivery options: null leaves it emptied with its
     * visibility unchanged; two or more show the middle divider and add one inflateMultiple view
     * each, indexed 0, 1, 2 for three options; exactly one adds a single inflateSingle view with
     * no divider; an empty list shows delivery_note with the address's delivery instructions.
     */
    public void bindDeliveryOptions(Address address, View convertView, DeliveryOption.OnDeliveryTypeSelectedListener deliveryListener) {
        List<DeliveryOption> deliveryOptions = address.getDeliveryOptions();
        LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.option_holder);
        parentLayout.removeAllViews();
        if (deliveryOptions != null) {
            parentLayout.setVisibility(View.VISIBLE);
            View separator = convertView.findViewById(R.id.middle_divider);
            separator.setVisibility(deliveryOptions.size() > 1 ? View.VISIBLE : View.GONE);
            if (deliveryOptions.size() > 1) {
                int index = 0;
                for (DeliveryOption deliveryOption : deliveryOptions) {
                    parentLayout.addView(deliveryOption.inflateMultiple(getContext(), deliveryListener, parentLayout, index));
                    index++;
                }
            } else if (deliveryOptions.size() > 0) {
                parentLayout.addView(deliveryOptions.get(0).inflateSingle(getContext(), deliveryListener));
            } else {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.delivery_note, null);
                TextView deliveryInstructions = (TextView) view.findViewById(R.id.delivery_instruction);
                deliveryInstructions.setText(address.getDeliveryInstructions());
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.option_holder);
                linearLayout.addView(view);
            }
        }

    }

    private void buildViewModels() {
        // A fresh list each time, so its size and order match addresses.
        viewModels = new ArrayList<>();
        for (Address address : addresses) {
            AddressItemViewModel viewModel = new AddressItemViewModel(address);
            viewModels.add(viewModel);
        }
    }

    public interface OnEditOrDeleteButtonClick {
        void onEditOrDelete(Address address);
    }
}
