/*
 * Shows one order item for editing (quantity, base price, total, a size row and one row per
 * choice) and hands the item to a completion listener when add to cart is tapped. The item sits in
 * a static field set by create or createWithConstraints, so one of them must run before the view
 * is built. Constraints, plus an allocation from setAllocation, limit which sizes are offered and
 * are passed on to the choice dialogs. rebuildOptions fills the options container with the size
 * row and then the choice rows. A simple optional choice becomes an inline checkbox; the others
 * open an ItemCustomizationCustomDialog whose dismiss callback refreshes the screen.
 * showAndAddToCart and showAndAddToCartInPlace wrap create with a listener that writes the edited
 * item into the restaurant's cart.
 */
package com.dorveza.dravevan.menu;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.widgets.FontCache;

import java.util.ArrayList;
import java.util.List;

public class CustomizeItemFragment extends ActionBarFragment implements ActionBarProvider {
    /**
     * Static, so every instance shares it. create() and createWithConstraints() set it and
     * onDestroy() clears it, so each new creation replaces the item any other instance is
     * showing.
     */
    private static OrderItem orderItem;
    private static OrderItem pendingItem;

    /**
     * Handed to the host through getActionBarConfig; setupActionBar fills it at the end of
     * onCreateView.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Kept from onCreateView so addSizeRow and addChoiceRows can inflate rows later, including the
     * rebuild after the size dialog closes.
     */
    private LayoutInflater inflater;
    private TextView priceText, quantityText, totalText;
    private LinearLayout choicesContainer;
    private CustomizeItemCompletionListener completionListener;
    /**
     * Stops a second dialog from opening on a quick double tap. It is set true when a dialog opens
     * and set false again by either the cancel or the dismiss callback.
     */
    private boolean dialogOpen;

    /**
     * Null means unconstrained and is set only by createWithConstraints. An empty list still
     * counts as constrained, but every size then passes, because the result starts as true.
     */
    private List<Constraint> constraints;
    /**
     * Passed into every constraint check and to the choice dialogs. It stays null until
     * setAllocation is called.
     */
    Allocation allocation;
    private RelativeLayout constraintsPanel;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.customize_item, container, false);
        ImageView dishImage = (ImageView) view.findViewById(R.id.imgDish);
        Button btnAddToCart = (Button) view.findViewById(R.id.btnAddToCart);
        TextView dishNameText = (TextView) view.findViewById(R.id.txtDishName);
        totalText = (TextView) view.findViewById(R.id.txtTotal);
        final View increaseQuantityButton = view.findViewById(R.id.btnIncreaseQuantity);
        final View decreaseQuantityButton = view.findViewById(R.id.btnDecreaseQuantity);
        priceText = (TextView) view.findViewById(R.id.txtItemPrice);
        quantityText = (TextView) view.findViewById(R.id.txtQuantity);
        choicesContainer = (LinearLayout) view.findViewById(R.id.llOptionsContainer);

        constraintsPanel = (RelativeLayout) view.findViewById(R.id.constraint_panel);


        if (constraints != null){
            constraintsPanel.setVisibility(View.GONE);
        }else {
            constraintsPanel.setVisibility(View.VISIBLE);
        }

        // All setup below, including the button listeners and the option rows, is skipped when
        // there is no item or it has no veg type. The screen then shows only the bare layout and
        // the action bar.
        if (orderItem != null && orderItem.getVegType() != null) {
            dishImage.setImageResource(orderItem.getVegType().getIconResId());
            dishNameText.setText(AppUtils.toTitleCase(orderItem.getName()));
            totalText.setText(ModelUtils.formatPrice(orderItem.calculateTotal()));
            updateSummary();

            // quantity buttons
            increaseQuantityButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // No upper limit is applied to the quantity here.
                    orderItem.setQuantity(orderItem.getQuantity() + 1);
                    updateSummary();
                }
            });

            decreaseQuantityButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Keeps the quantity at 1 or more: a tap at quantity 1 does nothing.
                    if (orderItem.getQuantity() > 1) {
                        orderItem.setQuantity(orderItem.getQuantity() - 1);
                        updateSummary();
                    }
                }
            });

            // add to cart button
            btnAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (completionListener != null) {
                        // The listener receives the same static item that the rows edited in
                        // place, not a copy made by this screen.
                        completionListener.onComplete(orderItem);
                    }
                    // The screen closes whether or not a listener was set.
                    activity.onBackPressed();

                }
            });
            btnAddToCart.setText(R.string.msg_add_to_cart);

            // Runs after updateSummary has set the summary views, since onLimitReached may apply a
            // fallback size and call updateSummary again.
            rebuildOptions();
        }


        // Runs even without an item, so the close icon still works.
        setupActionBar();
        return view;
    }



    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.action_close);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.msg_edit_order);
    }


    /**
     * Sets the shared static item before the fragment is shown. Constraints stay null, so every
     * available size is offered.
     */
    public static CustomizeItemFragment create(OrderItem item, CustomizeItemCompletionListener listener) {
        CustomizeItemFragment fragment = new CustomizeItemFragment();
        orderItem = item;
        fragment.completionListener = listener;

        return fragment;
    }





    /**
     * Same as create, but stores the constraint list on this instance, which turns on size
     * filtering and is passed to every dialog.
     */
    public static CustomizeItemFragment createWithConstraints(OrderItem item, List<Constraint>      m_constraints, CustomizeItemCompletionListener listener) {
        CustomizeItemFragment fragment = new CustomizeItemFragment();
        orderItem = item;
        fragment.constraints = m_constraints;
        fragment.completionListener = listener;

        return fragment;
    }





    @Override public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override public String getScreenName() {
        return null;
    }

    /**
     * Reads everything from the item, so it must run after any change to quantity, size or
     * choices. The price line shows the rounded base price, while the total comes from
     * calculateTotal.
     */
    private void updateSummary() {
        quantityText.setText(orderItem.getQuantity().toString());
        priceText.setText(ModelUtils.formatRoundedPrice(orderItem.getBasePrice()));
        totalText.setText(ModelUtils.formatPrice(orderItem.calculateTotal()));
    }

    /**
     * Clears the container first, so a second call (from the size dialog's dismiss) replaces the
     * rows instead of appending duplicates.
     */
    private void rebuildOptions() {
        choicesContainer.removeAllViews();
        addSizeRow();
        addChoiceRows();
    }

    private void addSizeRow() {

        // The filtered list is computed first so that an empty result adds no row; onLimitReached
        // recomputes the same list.
        final List<ItemSize> itemSizes = onWishSubmitted();
        ItemSize itemSize = onLimitReached();

        // A null size becomes NONE, which the check below treats like a size named none, so no row
        // appears.
        String itemSizeName = "NONE";
        if(itemSize != null)
            itemSizeName = itemSize.getFormattedSize();


        if (itemSizes == null || itemSizes.size() <= 0) {
            return;
        }

        // The match ignores case, so "None" or "NONE" also hides the row.
        if(itemSizeName.equalsIgnoreCase("none")) return;


        View row = inflater.inflate(R.layout.item_customization_custom_dialog_row, null);
        TextView sizeNameText = (TextView) row.findViewById(R.id.txtName);
        final TextView sizeValueText = (TextView) row.findViewById(R.id.txtSizeValue);
        TextView textOptional = (TextView) row.findViewById(R.id.txtOptional);

        sizeNameText.setText("Size");
        sizeValueText.setText(itemSizeName);
        // The size row is always labelled required, unlike choice rows, whose label depends on
        // what is selected.
        textOptional.setText(R.string.msg_required);

        row.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!dialogOpen){
                    dialogOpen = true;
                    // The size list is recomputed at tap time, so the dialog sees the constraints
                    // and allocation as they are then. SIZE mode gets no choice.
                    ItemCustomizationCustomDialog dialog = new ItemCustomizationCustomDialog(orderItem, null, onWishSubmitted(),constraints,  ItemCustomizationCustomDialog.Mode.SIZE, new DialogInterface() {
                        @Override public void cancel() {
                            dialogOpen = false;
                        }

                        @Override public void dismiss() {
                            dialogOpen = false;
                            // The whole option list is rebuilt, so the size row shows the newly
                            // picked size and every choice row is read again from the item.
                            rebuildOptions();
                            updateSummary();
                        }
                    });
                    dialog.show(getFragmentManager(), "item_customization");
                }
            }
        });


        choicesContainer.addView(row);
    }

    private void addChoiceRows() {
        // Choices whose option list is null get no row.
        for (final Choice choice : orderItem.getAvailableChoices()) {
            List<ChoiceOption> choiceOptions = choice.getOptions();
            if (choiceOptions == null) {
                continue;
            }



            // build row according to choice requirements
            final ItemCustomizationCustomDialog.Mode mode;
            final View row;
            final CheckBox checkBox;
            final ChoiceOption choiceOption;
            // An optional choice with exactly one option (minimum 0, maximum 1, one option) is
            // shown inline as a checkbox row instead of opening a dialog.
            if (choice.getMinimum() == 0 && choice.getMaximum() == 1 && choiceOptions.size() == 1) {
                choiceOption = choiceOptions.get(0);
                mode = null;
                row = inflater.inflate(R.layout.item_choice_option_check, null);
                TextView nameText = (TextView) row.findViewById(R.id.txtName);
                TextView optionText = (TextView) row.findViewById(R.id.txtOption);
                checkBox = (CheckBox) row.findViewById(R.id.chkSingleOption);

                nameText.setText(choice.getName());
                optionText.setText(choiceOption.getName() + "(" + ModelUtils.formatRoundedPrice(choiceOption.getPrice()) + ")");



                // The starting checkbox state comes from whether the item already holds this
                // option.
                if (orderItem.findChoice(choice, choiceOption) != null) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {


                        // The toggle follows the checkbox's shown state: checked removes the
                        // item's choice for this option, unchecked adds it with quantity 1.
                        if (checkBox.isChecked()) {
                            OrderItemChoice orderItemChoice = orderItem.findChoice(choice, choiceOption);

                            if (orderItemChoice != null) {
                                orderItemChoice.forceRemove();
                            }

                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                            OrderItemChoice.create(choice, choiceOption, 1, null, orderItem);
                        }

                        // Refreshes the total, since adding or removing the option can change it.
                        updateSummary();
                    }
                });
            } else {
                checkBox = null;
                choiceOption = null;
                ItemCustomizationCustomDialog.Mode tempMode;
                // For example, minimum 0 or 1 with maximum 1 and three options opens a radio
                // dialog, while minimum 0, maximum 3 and four options opens a checkbox dialog.
                if (choice.getMinimum() == 0 && choice.getMaximum() == 1 && choiceOptions.size() > 1) {
                    tempMode = ItemCustomizationCustomDialog.Mode.CHOICE_RADIO;
                } else if (choice.getMinimum() == 1 && choice.getMaximum() == 1 && choiceOptions.size() > 1) {
                    tempMode = ItemCustomizationCustomDialog.Mode.CHOICE_RADIO;
                } else if (choice.getMaximum() > 1 && choiceOptions.size() > 1) {
                    tempMode = ItemCustomizationCustomDialog.Mode.CHOICE_CHECKBOX;
                } else {
                    // Any other shape gets no row, for example minimum 1, maximum 1 with a single
                    // option, or a list with no options.
                    tempMode = null;
                }
                mode = tempMode;
                if (mode == null) {
                    row = null;
                } else {
                    row = inflater.inflate(R.layout.item_customization_custom_dialog_row, null);
                    final TextView nameText = (TextView) row.findViewById(R.id.txtName);
                    final TextView valueText = (TextView) row.findViewById(R.id.txtSizeValue);
                    final TextView option = (TextView) row.findViewById(R.id.txtOptional);

                    nameText.setText(choice.getName());
                    setValueText(valueText, orderItem.getChoiceNames(choice), option);

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (!dialogOpen) {
                                dialogOpen = true;
                                // The mode decided above is captured, so each row always opens the
                                // same kind of dialog for its choice.
                                ItemCustomizationCustomDialog dialog = new ItemCustomizationCustomDialog(orderItem, choice, onWishSubmitted() ,constraints, mode, new DialogInterface() {
                                    @Override public void cancel() {
                                        dialogOpen = false;
                                    }

                                    // Only this row and the summary are refreshed on dismiss,
                                    // unlike the size row, which rebuilds everything.
                                    @Override public void dismiss() {
                                        dialogOpen = false;
                                        nameText.setText(choice.getName());
                                        setValueText(valueText, orderItem.getChoiceNames(choice), option);
                                        updateSummary();
                                    }
                                });
                                // The allocation is read when the row is tapped, so a
                                // setAllocation call after the view was built still reaches the
                                // dialog.
                                dialog.setAllocation(allocation);
                                dialog.show(getFragmentManager(), "item_customization");
                            }
                        }
                    });
                }
            }


            if (row != null) {
                choicesContainer.addView(row);
            }
        }
    }

    /**
     * An empty name list shows "None" in a light italic font with the optional label. Any
     * selection shows the names in the regular font with the required label.
     */
    private void setValueText(TextView valueText, String value, TextView option) {
        if (value.isEmpty()) {
            value = "None";
            valueText.setTypeface(FontCache.getLightTypeface(activity), Typeface.ITALIC);
            option.setText(R.string.msg_optional);
        } else {
            valueText.setTypeface(FontCache.getRegularTypeface(activity));
            option.setText(R.string.msg_required);
        }
        valueText.setText(value);
    }

    /**
     * Clears the shared static items, so a later fragment starts from the item passed to its own
     * create call. Done at destroy, not when the view goes, so a view created again (back from a
     * screen shown over this one) still shows the item.
     */
    @Override public void onDestroy() {
        // The static fields are cleared before the superclass handles destroy.
        clearItem();
        clearPendingItem();

        super.onDestroy();
    }

    private void clearItem() {
        orderItem = null;
    }

    private void clearPendingItem() {
        pendingItem = null;
    }


    /**
     * Shows the screen with no animation. On completion, persist first adds the original item to
     * its restaurant's cart, then the edited item is pushed through updateItem and the cart's
     * listeners are notified. Here item is the same object as originalItem, since create stores it
     * and the add button passes it back.
     */
    public static void showAndAddToCart(final OrderItem originalItem, final boolean persist, final MainActivity activity) {
        activity.showFragment(create(originalItem, new CustomizeItemCompletionListener() {
            @Override public void onComplete(OrderItem item) {
                if (persist) {
                    // Reads the static item, which is still set here because onComplete runs
                    // before onBackPressed in the add button handler.
                    AppDataManager.getInstance().getCartForRestaurant(orderItem.getItemCategory()).addItem(originalItem);
                }
                CartManager cartManager = AppDataManager.getInstance().getCartForRestaurant(orderItem.getItemCategory());
                if (cartManager != null && item != null) {
                    cartManager.updateItem(item).notifyListeners();

                }
            }
        }), BaseActivity.FragmentTransactionAnimationType.NONE);
    }

    /**
     * Same as showAndAddToCart except that the fragment is shown with showFragmentInPlace.
     */
    public static void showAndAddToCartInPlace(final OrderItem originalItem, final boolean persist, final MainActivity activity) {
        activity.showFragmentInPlace(create(originalItem, new CustomizeItemCompletionListener() {
            @Override public void onComplete(OrderItem item) {
                if (persist) {
                    AppDataManager.getInstance().getCartForRestaurant(orderItem.getItemCategory()).addItem(originalItem);
                }
                CartManager cartManager = AppDataManager.getInstance().getCartForRestaurant(orderItem.getItemCategory());
                if (cartManager != null && item != null) {
                    cartManager.updateItem(item).notifyListeners();

                }
            }
        }), BaseActivity.FragmentTransactionAnimationType.NONE);
    }

    /**
     * Tests for null only, so an empty list counts as having constraints.
     */
    private boolean hasConstraints(){
        return constraints != null;
    }

    // Sizes allowed by every constraint, or all sizes when there are no constraints.
    List<ItemSize> onWishSubmitted(){
        List<ItemSize> sizeChoices;
        if(!hasConstraints()){
            // Without constraints the item's own list is returned as it is; addSizeRow treats a
            // null or empty list as having no size row.
            sizeChoices = orderItem.getAvailableSizes();
        }else{
            // With constraints a new list is always built, so callers on this path never get null.
            sizeChoices = new ArrayList<>();
            boolean result = true;

            for(ItemSize size : orderItem.getAvailableSizes()){
                result = true;
                for(Constraint constraint: constraints){
                    // &= does not short-circuit, so the check runs for every constraint even
                    // after one has rejected the size. With sizes S, M and L and two constraints,
                    // a size is kept only when both constraints return true for it.
                    result &= constraint.matchesWithAllocation(size, allocation);
                }

                if(result == true){
                    sizeChoices.add(size);
                }
            }
        }

        return sizeChoices;
    }


    // With constraints, keeps the current size if still allowed, else falls back to the first allowed size
    // and applies it to the item.
    ItemSize onLimitReached(){
        ItemSize mSize = null;

        if(!hasConstraints()){
            // Without constraints the result is getSelectedItemSize. With constraints, the allowed
            // list is matched against it using equals.
            mSize = orderItem.getSelectedItemSize();
        } else {
            // Runs the constraint checks again, so the kept size and the sizes the dialog offers
            // come from the same rules.
            List<ItemSize> tempItemSizes = onWishSubmitted();

            for(ItemSize itemSize: tempItemSizes){
                if( itemSize.equals(orderItem.getSelectedItemSize()) ){
                    mSize = itemSize;
                    break;
                }
            }

            // The result is null only when no size passes every constraint. The fallback size is
            // applied to the item, so its price and cart line match the row that shows it.
            if( mSize == null && tempItemSizes.size() > 0) {
                mSize = tempItemSizes.get(0);
                orderItem.applySize(mSize);
                // updateSummary needs the summary views, which onCreateView sets before
                // rebuildOptions leads here.
                updateSummary();
            }

        }

        return mSize;
    }

    /**
     * Call before the view is built if the size filtering in onWishSubmitted should use it. Choice
     * dialogs read it only when their row is tapped.
     */
    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }

}
