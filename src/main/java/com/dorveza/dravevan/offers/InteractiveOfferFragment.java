/*
 * Runs an interactive offer screen. Each unit of each offer condition becomes a numbered slot row,
 * and tapping a row opens a list dialog of eligible items, one cheapest size per item, optionally
 * routed through a customization screen. Each pick updates the slot tables and the shared
 * Allocation; once every slot is filled, a background task loads reward items against that
 * allocation, and the reward row, appended after the slot rows, becomes selectable. Choosing a
 * reward enables the submit button, which hands the allocation to OfferManager and leaves the
 * screen. onCreate must build the slot tables before onCreateView creates rows from them.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.CustomizeItemCompletionListener;
import com.dorveza.dravevan.menu.CustomizeItemFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class InteractiveOfferFragment extends ActionBarFragment implements ActionBarProvider {
    protected TextView availOfferTV;
    protected LinearLayout conditionListLayout;
    protected TextView offerDescriptionTV;

    /**
     * One adapter per slot, added in slot order; LoadMenuItemsForOfferTask refreshes them by the
     * same index it uses for conditions.
     */
    private List<OfferItemAdapter> offerItemAdapters = new ArrayList<>();
    private LoadMenuItemsForOfferTask menuItemsTask;
    private LoadRewardItems rewardItemsTask;
    private List<Reward> rewards;
    private LayoutInflater layoutInflater;
    /**
     * True once a reward item is allocated or confirmed still valid; it gates the submit action
     * and is cleared by every new condition pick.
     */
    boolean rewardSelected = false;
    /**
     * One entry per slot, 0 until an item is chosen for that slot and 1 after; all entries at 1
     * means every condition is filled.
     */
    private List<Integer> chosenFlags = new ArrayList<>();
    /**
     * The reward row, kept so LoadRewardItems can rebind and recolor it.
     */
    private View rewardView;
    private boolean allConditionsChosen = false;
    private Offer offer;
    // insertion order keeps the condition views in the same order as the conditions list
    private HashMap<Condition, ArrayList<Integer>> slotIndexesByCondition = new LinkedHashMap<>();
    /**
     * Chosen item per slot index, null until picked; onWishSubmitted gives it one entry per slot.
     */
    private ArrayList<OrderItem> chosenItems = new ArrayList<>();
    /**
     * Chosen reward item per reward slot; findViews seeds a single null entry, so only slot 0
     * exists.
     */
    private ArrayList<OrderItem> chosenRewardItems = new ArrayList<>();
    /**
     * Candidate reward items; starts empty and is replaced by each LoadRewardItems run.
     */
    private List<OrderItem> rewardOrderItems;
    /**
     * Condition groups and the reward group picked so far; read when loading and checking reward
     * items and passed to OfferManager on submit.
     */
    private Allocation allocation;
    private OfferItemAdapter rewardAdapter;
    private Activity hostActivity;
    /**
     * Condition for each slot index, repeated once per unit of quantity.
     */
    private List<Condition> conditions;
    private ActionBarConfig actionBarConfig=new ActionBarConfig();



    /**
     * For the framework, which re-makes the fragment with it on restore. Such a fragment has no
     * offer: MainActivity clears it off the restored back stack before it shows a view.
     */
    public InteractiveOfferFragment() {
    }

    /**
     * Requires an offer with at least one reward, since rewards.get(0) throws on an empty list.
     * The reward adapter starts out backed by the still-empty rewardOrderItems list.
     */
    public InteractiveOfferFragment(Offer offer, Activity activity) {
        this.offer = offer;
        this.conditions = new ArrayList<>();
        hostActivity = activity;
        rewards = offer.getRewards();
        rewardOrderItems=new ArrayList<>();

        allocation = new Allocation(true);
        //create a list of conditions, one entry per unit of quantity
        for (Condition c : offer.getConditions()) {
            for (int i = 0; i < c.getQuantity(); i++) {
                conditions.add(c);
                chosenFlags.add(0);
            }
        }
        rewardAdapter = new OfferItemAdapter(rewardOrderItems, rewards.get(0), hostActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an offer, the slot tables stay empty and nothing else is set up here.
        if (offer == null) return;
        // Both calls must run before onCreateView, because condition rows read chosenItems by slot
        // and the reward row reads chosenRewardItems.
        onWishSubmitted();
        findViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater=inflater;
        View rootView = inflater.inflate(R.layout.frag_interactive_offer, container, false);
        // Views must be injected before any of the bindings below touch them.
        ButterKnife.inject(this, rootView);

        setupActionBar();

        offerDescriptionTV.setText(offer.getDescription());

        // Condition rows are added first and the reward row after, so the reward row always sits
        // at the bottom of the list.
        onLimitReached();
        createRewardView(rewards.get(0), 0);
        availOfferTV.setOnClickListener(submitClickListener);
        // The task first clears the offer in the background, then refills every slot adapter on
        // the main thread.
        menuItemsTask = new LoadMenuItemsForOfferTask(offer);
        menuItemsTask.execute();
        // The submit button starts disabled, since a fresh screen has no reward chosen.
        if (!rewardSelected) {
            availOfferTV.setEnabled(false);
        }
        return rootView;
    }

    //map each condition to its slot indexes, with an empty slot per unit of quantity
    private void onWishSubmitted() {
        // Example: condition A with quantity 2 and condition B with quantity 1 give A→[0,1],
        // B→[2], plus three null entries in chosenItems; slot numbers run on across all
        // conditions.
        int slotId = 0;
        for (Condition condition_ : offer.getConditions()) {
            for (int i = 0; i < condition_.getQuantity(); i++) {
                if (slotIndexesByCondition.get(condition_) == null) {
                    slotIndexesByCondition.put(condition_, new ArrayList<Integer>());
                }
                slotIndexesByCondition.get(condition_).add(slotId);
                chosenItems.add(null);
                slotId++;
            }
        }
    }

    private void onLimitReached() {
        // Builds one row and one adapter per slot, in map order. Each adapter's items are fetched
        // here on the main thread and fetched again when LoadMenuItemsForOfferTask finishes.
        for(final Condition condition : slotIndexesByCondition.keySet()) {
            Iterator iterator = slotIndexesByCondition.get(condition).iterator();
            while (iterator.hasNext()) {
                final int slotIndex = ((Integer) iterator.next()).intValue();
                List<OrderItem> conditionOfferItems = buildOrderItems(OfferManager.getInstance().getConditionItems(offer, condition));

                final OfferItemAdapter adapter = new OfferItemAdapter(conditionOfferItems, condition, hostActivity);
                offerItemAdapters.add(adapter);
                View view = createConditionView(condition,adapter, slotIndex);
                conditionListLayout.addView(view);
            }
        }
    }

    private View createConditionView(final Condition condition, final BaseAdapter adapter, final int slotIndex) {
        // Null on first build, so the row starts with the select-from-list placeholder.
        OrderItem existingConditionItem = chosenItems.get(slotIndex);


        final View view = layoutInflater.inflate(R.layout.item_io_condition_list, conditionListLayout, false);
        final ConditionViewHolder holder = new ConditionViewHolder(view);
        bindConditionView(holder, existingConditionItem);

        view.setOnClickListener(new View.OnClickListener() {
            // Holds the dialog opened by the latest tap on this row, so the item click handler can
            // close it.
            InteractiveOfferItemListDialog itemListDialog;

            public void onClick(View v) {
                // show item list dialog
                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        OfferItemAdapter adapter = (OfferItemAdapter) parent.getAdapter();
                        OrderItem orderItem = adapter.getOrderItem(position);
                        // if the item has choices, show the item customize screen
                        if(orderItem.hasChoices())
                        {
                            // Binding and allocation wait until the customize screen completes;
                            // the condition's constraints limit the choices that screen offers.
                            CustomizeItemFragment customizeItemFragment = CustomizeItemFragment.createWithConstraints(orderItem,condition.getConstraints(),new CustomizeItemCompletionListener() {
                                @Override
                                public void onComplete(OrderItem orderItem) {
                                    bindConditionView(holder, orderItem);
                                    allocateConditionItem(condition,orderItem,slotIndex);
                                }
                            });

                            activity.addFragment(customizeItemFragment,BaseActivity.FragmentTransactionAnimationType.NONE);
                        }
                        else
                        {
                            bindConditionView(holder, orderItem);
                            allocateConditionItem(condition, orderItem, slotIndex);
                        }
                        // The list closes right after a pick, before any customization completes.
                        itemListDialog.dismissIfShowing();
                    }
                };
                // Each tap builds a new dialog over this slot's own adapter.
                itemListDialog = new InteractiveOfferItemListDialog(getActivity(), adapter, onItemClickListener);
                itemListDialog.show();
            }
        });

        return view;
    }




    private void createRewardView(final Reward reward, final int slot) {
        OrderItem existingRewardItem = null;
        // Guards the lookup, so a missing slot leaves the row on the placeholder.
        if (chosenRewardItems.size() > 0 && slot < chosenRewardItems.size()) {
            existingRewardItem = chosenRewardItems.get(slot);
        }
        // Inflated with no parent, then added to conditionListLayout at the end of this method.
        rewardView = layoutInflater.inflate(R.layout.item_io_condition_list, null);
        final ConditionViewHolder viewHolder = new ConditionViewHolder(rewardView);
        bindRewardView(viewHolder, existingRewardItem, reward);


        // Reward rows show no quantity.
        rewardView.findViewById(R.id.io_quantity_container).setVisibility(View.GONE);
        rewardView.setOnClickListener(new View.OnClickListener() {
            InteractiveOfferItemListDialog itemListDialog;

            public void onClick(View v) {
                // Taps do nothing until every slot is filled and reward items have loaded.
                if (allConditionsChosen && rewardOrderItems.size() > 0) {
                    // show item list dialog
                    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            OfferItemAdapter adapter = (OfferItemAdapter) parent.getAdapter();
                            OrderItem orderItem = adapter.getOrderItem(position);
                            // if the item has choices, show the item customize screen
                            if(orderItem.hasChoices())
                            {
                                CustomizeItemFragment customizeItemFragment = CustomizeItemFragment.createWithConstraints(orderItem, reward.getConstraints(), new CustomizeItemCompletionListener() {
                                    @Override
                                    public void onComplete(OrderItem orderItem) {
                                        bindRewardView(viewHolder, orderItem, reward);
                                        alloateRewardItem(reward, orderItem, slot);
                                    }
                                });
                                
                                // Unlike condition items, the reward customization also receives
                                // the allocation built so far.
                                customizeItemFragment.setAllocation(allocation);

                                activity.addFragment(customizeItemFragment,BaseActivity.FragmentTransactionAnimationType.NONE);
                            }
                            else
                            {
                                bindRewardView(viewHolder, orderItem, reward);
                                alloateRewardItem(reward, orderItem, slot);
                            }
                            itemListDialog.dismissIfShowing();
                        }
                    };
                    // Uses the shared rewardAdapter, whose items LoadRewardItems replaces on each
                    // load.
                    itemListDialog = new InteractiveOfferItemListDialog(hostActivity, rewardAdapter, onItemClickListener);
                    itemListDialog.show();
                }

            }
        });

       conditionListLayout.addView(rewardView);
    }

    /**
     * Seeds reward slot 0 with null; without it, createRewardView finds no entry and
     * alloateRewardItem's set(0, ...) throws IndexOutOfBoundsException.
     */
    private void findViews() {

        //add a dummy item for reward
        chosenRewardItems.add(0, null);
    }



    /**
     * Submitting commits the allocation to OfferManager and pops this screen; without a selected
     * reward only a toast is shown.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (rewardSelected) {
                OfferManager.getInstance().allocateOffer(offer, allocation);
                getActivity().onBackPressed();
            } else {
                AppUtils.showToast(hostActivity, R.string.offer_toast, false);
            }
        }
    };


    /**
     * The left icon acts as back; a middle title is added only when the offer's display info
     * supplies one.
     */
    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_option_cancel_black);
        actionBarConfig.setLeftIconListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }
        );

        if (offer.getDisplayInfo() != null) {
            String title = offer.getDisplayInfo().getActionBarTitle();
            if (title != null) {
                // With a non-null root, inflate attaches the title layout to the existing middle
                // layout and returns that root, so the lookup below searches it; with a null root
                // it returns the new title view.
                View v = activity.getLayoutInflater().inflate(R.layout.action_bar_middle_extra_title, (ViewGroup) actionBarConfig.getMiddleLayout());
                TextView titleTV=(TextView)v.findViewById(R.id.action_bar_extra_title);
                titleTV.setText(title);

                actionBarConfig.setMiddleLayout(v);
            }
        }
    }


    /**
     * Recomputes allConditionsChosen from chosenFlags; with no slots at all, the flag stays true.
     */
    private void refreshRewardItems() {
        //see if all conditions are chosen
        allConditionsChosen = true;
        for (Integer flag : chosenFlags) {
            if (flag == 0) {
                allConditionsChosen = false;
                break;
            }
        }

        // Runs only while no reward is selected. Its one caller clears rewardSelected first, so
        // each condition pick starts a reload once all slots are filled.
        if (allConditionsChosen && !rewardSelected) {
            if (rewardItemsTask != null) {
                //mark the current task as canceled if the user selects a new option
                rewardItemsTask.cancel(true);
            }
            rewardItemsTask = new LoadRewardItems();
            rewardItemsTask.execute();
        }

    }


    @Override
    public String getScreenName() {
        return ScreenNames.INTERACTIVE_OFFER;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    public class LoadMenuItemsForOfferTask extends AsyncTask<Void, Void, Void> {

        Offer offer;


        public LoadMenuItemsForOfferTask(Offer offer) {
            this.offer = offer;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; the slot adapters are only refreshed afterwards, in
            // onPostExecute.
            OfferManager.getInstance().clearOffer(offer);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Index i is both a slot in conditions and an adapter in offerItemAdapters, so both
            // lists must be in the same slot order.
            for (int i = 0; i < conditions.size(); i++) {

                //build the order items and update the adapter list
                List<OrderItem> orderItems = buildOrderItems(OfferManager.getInstance().getConditionItems(InteractiveOfferFragment.this.offer, conditions.get(i)));
                offerItemAdapters.get(i).setItems(orderItems);

            }
        }
    }


    /**
     * Loads reward candidates for the first reward using the current allocation, then checks
     * whether an already chosen reward still satisfies the reward's constraints against that
     * allocation.
     */
    public class LoadRewardItems extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            //get the items using the offer manager
            rewardOrderItems = buildOrderItems(OfferManager.getInstance().getRewardItems(offer, rewards.get(0), allocation));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (rewardAdapter != null) {
                rewardAdapter.setItems(rewardOrderItems);
            }
            // Each chosen reward item is kept only if it is non-null and every reward constraint
            // matches it against the new allocation; otherwise its slot is cleared, submit is
            // disabled and the row shows the placeholder. Example: with the seeded null at slot 0
            // and nothing picked, indexOf(null) is 0, so slot 0 is cleared.
            if (allConditionsChosen && rewardOrderItems.size() > 0) {

                Reward reward = rewards.get(0);
                for (OrderItem rewardItem : chosenRewardItems) {
                    boolean itemDeleted = false;
                    if (rewardItem != null && meetsConstraints(rewardItem, allocation, reward.getConstraints())) {
                        itemDeleted = true;
                    }
                    if (!itemDeleted) {
                        // Rebinds the stored reward row so the placeholder replaces the old item.
                        ConditionViewHolder viewHolder = new ConditionViewHolder(rewardView);
                        clearRewardSlot(reward, chosenRewardItems.indexOf(rewardItem));
                        bindRewardView(viewHolder, null, reward);
                    } else {
                        rewardSelected = true;
                        availOfferTV.setEnabled(true);
                    }
                }
                // Recolors the reward row's name and prompt once rewards are available.
                TextView rewardDisplayNameTV = (TextView) rewardView.findViewById(R.id.ioItemName);
                rewardDisplayNameTV.setTextColor(hostActivity.getResources().getColor(R.color.text_color_primary));
                TextView rewardSelectPrompt = (TextView) rewardView.findViewById(R.id.io_no_item_selected);
                rewardSelectPrompt.setTextColor(hostActivity.getResources().getColor(R.color.disabled));

            }

        }
    }

     /**
      * Holds one row's six views; the condition rows and the reward row both use this holder over
      * the same row layout.
      */
     public class ConditionViewHolder {

        TextView itemNameTV;
        TextView itemSummaryTV;
        TextView itemPriceTV;
        TextView itemDiscountedPriceTV;
        ImageView itemVegTypeIV;
        ImageView chevronIV;

         public ConditionViewHolder(View itemView) {
             ButterKnife.inject(this,itemView);
         }
     }

    /**
     * Collapses sizes to one OrderItem of quantity 1 per Item. Example: sizes of one item priced
     * 200, 150 and 150 keep the first 150, because only a strictly lower price replaces the kept
     * size. An empty list gives an empty result.
     */
    private List<OrderItem> buildOrderItems(List<ItemSize> items) {
        //keep the cheapest size of each item
        HashMap<Item, ItemSize> hashMap = new HashMap<>();
        List<OrderItem> orderItems = new ArrayList<>();

        for (ItemSize se : items) {
            Item item = se.getItem();

            ItemSize existingSize = hashMap.get(item);
            if (existingSize != null) {
                if (se.getPrice() < existingSize.getPrice())
                    hashMap.put(item, se);
            } else {
                hashMap.put(item, se);
            }
        }

        for (Item item : hashMap.keySet()) {
            OrderItem orderItem = OrderItem.createFromSize(1, hashMap.get(item));
            orderItems.add(orderItem);
        }

        // HashMap iteration order is undefined, so this sort fixes the order shown in the list.
        Collections.sort(orderItems, Order.orderItemComparator);

        return orderItems;
    }

    /**
     * Null shows the select-from-list placeholder and hides the price, summary, discount and veg
     * icon. Otherwise the summary line shows only the customization text, overwriting the
     * description set first, and is hidden when there is none.
     */
    private void bindConditionView(ConditionViewHolder holder, OrderItem orderItem) {
        if (orderItem == null) {
            //set default text
            holder.itemNameTV.setText(R.string.item_select_from_list );
            holder.itemPriceTV.setVisibility(View.GONE);

            holder.itemPriceTV.setTextColor(hostActivity.getResources().getColor(R.color.disabled));
            holder.itemSummaryTV.setVisibility(View.GONE);
            holder.itemDiscountedPriceTV.setVisibility(View.GONE);
            holder.itemVegTypeIV.setVisibility(View.GONE);
            holder.chevronIV.setImageResource(R.drawable.down_chevron);
        } else {
            holder.itemNameTV.setText(orderItem.getName());

            holder.itemSummaryTV.setText(orderItem.getDescription());
            holder.itemPriceTV.setText(ModelUtils.formatPrice(orderItem.calculateTotal()));
            holder.itemPriceTV.setTextColor(hostActivity.getResources().getColor(R.color.text_color_primary));
            holder.itemPriceTV.setVisibility(View.VISIBLE);
            holder.itemVegTypeIV.setImageResource(orderItem.getVegType().getIconResId());
            holder.itemVegTypeIV.setVisibility(View.VISIBLE);
            holder.itemSummaryTV.setVisibility(View.VISIBLE);
            holder.chevronIV.setImageResource(R.drawable.right_chev_black);
            String displayCustomizationOptions = AppUtils.getCustomizationText(orderItem.getChoices());
            if (displayCustomizationOptions!=null && !displayCustomizationOptions.isEmpty()) {
                holder.itemSummaryTV.setText(displayCustomizationOptions);
                holder.itemSummaryTV.setVisibility(View.VISIBLE);
            } else {
                holder.itemSummaryTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the condition's whole group from this pick plus the items already in its other
     * slots, then replaces the allocation's entry for the condition. Example: slots [0,1] with X
     * in slot 1 and Y picked for slot 0 give a group of Y and X, each with quantity 1.
     */
    private void allocateConditionItem(Condition condition, OfferEntity item, int slotIndex) {
        OfferEntityGroup group = new OfferEntityGroup();
        group.addEntity(item, 1);
        chosenFlags.set(slotIndex, 1);
        // Any condition change voids the chosen reward until LoadRewardItems checks it again.
        rewardSelected = false;
        chosenItems.set(slotIndex, (OrderItem) item);

        try {
            Iterator iterator = slotIndexesByCondition.get(condition).iterator();

            while (iterator.hasNext()) {
                int slot = ((Integer) iterator.next()).intValue();
                if (!(slot == slotIndex || chosenItems.get(slot) == null)) {
                    //add the items already chosen in the other slots of this condition
                    group.addEntity(chosenItems.get(slot), 1);
                }
            }
            allocation.addCondition(condition, group);

            refreshRewardItems();

        } catch (Exception e) {
            // A failure is printed and swallowed; the slot stays marked chosen, but the reward
            // reload does not run.
            e.printStackTrace();
        }
    }

    /**
     * Stores the picked reward in its slot, replaces the allocation's reward group with it and
     * enables submit. On failure the trace is printed and the button is left as it was, though the
     * slot and flag are already set.
     */
    private void alloateRewardItem(Reward reward, OfferEntity item, int slot) {
        OfferEntityGroup group = new OfferEntityGroup();
        group.addEntity(item, 1);
        chosenRewardItems.set(slot, (OrderItem) item);
        rewardSelected = true;
        try {
            allocation.addReward(reward, group);
            availOfferTV.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of alloateRewardItem: empties the slot, sets a null reward group in the allocation
     * and disables submit.
     */
    private void clearRewardSlot(Reward reward, int slot) {
        chosenRewardItems.set(slot, null);
        rewardSelected = false;
        try {
            allocation.addReward(reward, null);
            availOfferTV.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null shows the no-item prompt in hint colors and removes any strike-through. Otherwise the
     * full price is struck through and the discounted price is the total minus the reward's
     * discount for the item; for example, a total of 300 and a discount of 100 show 200.
     */
    private void bindRewardView(ConditionViewHolder holder, OrderItem rewardItem, Reward reward) {
        if (rewardItem == null) {
            holder.itemNameTV.setText(R.string.offer_item_no_item_selected);
            holder.itemPriceTV.setVisibility(View.GONE);
            holder.itemPriceTV.setTextColor(hostActivity.getResources().getColor(R.color.text_color_hint));
            holder.itemNameTV.setTextColor(hostActivity.getResources().getColor(R.color.text_color_hint));
            holder.itemSummaryTV.setVisibility(View.GONE);
            holder.itemDiscountedPriceTV.setVisibility(View.GONE);
            holder.itemVegTypeIV.setVisibility(View.GONE);
            holder.chevronIV.setImageResource(R.drawable.down_chevron);

            AppUtils.clearStrikeThrough(holder.itemPriceTV);
        } else {
            Float reward_price = rewardItem.calculateTotal();

            holder.itemNameTV.setText(rewardItem.getName());
            String displayCustomizationOptions = AppUtils.getCustomizationText(rewardItem.getChoices());
            if (displayCustomizationOptions!=null && !displayCustomizationOptions.isEmpty()) {
                holder.itemSummaryTV.setText(displayCustomizationOptions);
                holder.itemSummaryTV.setVisibility(View.VISIBLE);
            } else {
                holder.itemSummaryTV.setVisibility(View.GONE);
            }

            holder.itemPriceTV.setTextColor(hostActivity.getResources().getColor(R.color.disabled));
            holder.itemNameTV.setTextColor(hostActivity.getResources().getColor(R.color.text_color_primary));
            holder.itemVegTypeIV.setImageResource(rewardItem.getVegType().getIconResId());
            holder.itemVegTypeIV.setVisibility(View.VISIBLE);
            holder.itemDiscountedPriceTV.setVisibility(View.VISIBLE);
            holder.itemPriceTV.setText(ModelUtils.formatPrice(rewardItem.calculateTotal()));
            holder.itemPriceTV.setVisibility(View.VISIBLE);

            holder.chevronIV.setImageResource(R.drawable.right_chev_black);

            AppUtils.setStrikeThrough(holder.itemPriceTV);
            holder.itemDiscountedPriceTV.setText(ModelUtils.formatPrice(reward_price.floatValue() - reward.getDiscount(rewardItem).floatValue()));

        }

    }

    /**
     * Logical AND over every constraint, with each one evaluated even after a mismatch; an empty
     * list returns true.
     */
    private boolean meetsConstraints(OrderItem item, Allocation allocation, List<Constraint> constraints) {
        boolean res = true;

        for (Constraint c : constraints) {
            res &= c.matchesWithAllocation(item, allocation);
        }

        return res;
    }

}
