/*
 * Lists the cart's order items and, unless the order is an express delivery, one trailing row for
 * adding a new item. Each cart row gets a fresh OrderItemViewModel tied to its position and the
 * update listener. A tap on the trailing row calls the add-item listener.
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
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.OrderItem;

public class HomeMadeCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Static so that the static NewItemHolder can reach it; each new adapter replaces the value for
   * all holders, including those made by earlier adapters.
   */
  private static AddNewItemClickListener clickListener;

  private HomeMadeOrderItem<OrderItem> items;

  private final int viewTypeCartItem = 0;

  private final int viewTypeNewItem = 1;

  private OrderItemViewModel.ItemUpdateListener updateListener;

  public HomeMadeCartAdapter(HomeMadeOrderItem<OrderItem> items, OrderItemViewModel.ItemUpdateListener updateListener,
                             AddNewItemClickListener clickListener) {
    this.items = items;
    this.updateListener = updateListener;
    HomeMadeCartAdapter.clickListener = clickListener;
  }

  /**
   * Common interface to capture click on the add new item row.
   */
  public interface AddNewItemClickListener {
    void onAddNewItem();
  }

  /**
   * Responsible for holding view binding for the cart item.
   */
  public static class CartItemHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;


    public CartItemHolder(View itemView) {
      super(itemView);
      // Binds the row layout once per holder, and onBindViewHolder later sets its variable on this
      // binding.
      binding = DataBindingUtil.bind(itemView);
    }

    public ViewDataBinding getBinding() {
      return binding;
    }
  }

  /**
   * Responsible for the add new item row.
   */
  public static class NewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public NewItemHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      clickListener.onAddNewItem();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The index just past the last cart item is the add row; e.g. with 3 items, positions 0 to 2
    // are cart rows and position 3 is the add row.
    return position == items.size() ? viewTypeNewItem : viewTypeCartItem;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View viewLayout;
    switch (viewType) {

      case viewTypeCartItem:
        viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homemade_cart, parent, false);
        holder = new CartItemHolder(viewLayout);
        break;

      // Covers viewTypeNewItem and any other value.
      default:
        viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_homemade_add_item, parent, false);
        holder = new NewItemHolder(viewLayout);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof CartItemHolder) {
      // The row position equals the item index here, because every cart row comes before the add
      // row.
      OrderItemViewModel itemViewModel = new OrderItemViewModel(items.getItem(position), items, updateListener, position);
      ((CartItemHolder) holder).getBinding().setVariable(34, itemViewModel);
      ((CartItemHolder) holder).getBinding().executePendingBindings();
    }
  }

  /**
   * Express orders leave out the add row, so getItemViewType never yields viewTypeNewItem for
   * them; other orders report items.size() + 1.
   */
  @Override
  public int getItemCount() {
    // For express orders item cannot be added onwards.
    return AppDataManager.getInstance().getOrder().getDeliveryType() == DeliveryArea.DeliveryType.EXPRESS ? items.size() : items
        .size() + 1;
  }
}
