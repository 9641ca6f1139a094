/*
 * Shows a list of delivery time slots with at most one marked selected, and keeps the selected
 * position in the shared cart manager's quantity limit, with -1 meaning none. The constructor
 * adjusts that stored value to fit the list. Binding reads it to mark the matching row, and a row
 * click moves it and redraws the old and new rows. getSelectedTimeSlot turns it back into a
 * TimeSlot. The last slot is inflated from its own layout.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;

import java.util.List;

public class HomeMadeCartTimeSlotAdapter extends RecyclerView.Adapter<HomeMadeCartTimeSlotAdapter.BindingHolder> {

    private List<TimeSlot> timeSlots;
    private final CartManager cartManager;

    /**
     * Each holder calls the listener passed to its own adapter.
     */
    private TimeSlotSelectedListener selectedListener;

    public HomeMadeCartTimeSlotAdapter(List<TimeSlot> timeSlots, TimeSlotSelectedListener listener) {
        this.timeSlots = timeSlots;
        this.cartManager = AppDataManager.getInstance().getCartManager();
        // A stored position that no longer fits the list becomes -1, as does -1 itself. With 3
        // slots, a stored 3 becomes -1 while a stored 2 stays selected.
        if (cartManager.getQuantityLimit() >= this.timeSlots.size() || cartManager.getQuantityLimit() == -1) {
            cartManager.setQuantityLimit(-1);
        }
        selectedListener = listener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        bindBindingHolder(holder, position);
    }

    public BindingHolder createBindingHolder(ViewGroup parent, int viewType) {
        BindingHolder holder;
        View view;

        // the view type is the position, so the last slot gets its own layout
        if (viewType < timeSlots.size() - 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_slot, parent, false);
            holder = new BindingHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_last_delivery_slot, parent, false);
            holder = new BindingHolder(view);
        }


        return holder;
    }

    public void bindBindingHolder(BindingHolder holder, int position) {

        // A row is marked only when its position equals the stored position, so with -1 no row is
        // marked.
        boolean selected = !(position != cartManager.getQuantityLimit());

        TimeSlotViewModel model = new TimeSlotViewModel(timeSlots.get(position), selected);
        holder.getBinding().setVariable(60, model);

        // Binds at once so the row shows the new model before it is laid out.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so createBindingHolder receives the position and a
        // holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    public  TimeSlot getSelectedTimeSlot() {

        // A slot is returned only for a stored position in 0..size-1. A value of -1, an
        // out-of-range value, or an empty or null list gives null.
        if (timeSlots != null && timeSlots.size() > 0 && timeSlots.size() > cartManager.getQuantityLimit()
                && cartManager.getQuantityLimit() >= 0) {
            return timeSlots.get(cartManager.getQuantityLimit());
        } else {
            return null;
        }
    }

    public class BindingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewDataBinding binding;

        public BindingHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            // Clicking the row that is already selected does nothing.
            if (cartManager.getQuantityLimit() != position) {

                // If another row was selected, it is redrawn so it loses its mark. If none was,
                // the listener is told that a choice is now being made.
                if (cartManager.getQuantityLimit() != -1) {
                    int pos = cartManager.getQuantityLimit();
                    cartManager.setQuantityLimit(position);
                    notifyItemChanged(pos);
                } else {
                        selectedListener.onTimeSlotSelectionRequired();
                }

                cartManager.setQuantityLimit(position);
                notifyItemChanged(cartManager.getQuantityLimit());
            }
        }
    }

    public interface TimeSlotSelectedListener {
        void onTimeSlotSelectionRequired();
    }
}
