/*
 * Shows a homemade menu category under a collapsible header whose badges list the day's delivery
 * time slots, and stores the slot the user picks in the app data manager. onCreate picks the
 * category, and onCreateView builds day labels and calls bindTimeSlots, which creates the
 * listeners once, attaches the menu list and adds one badge per timing. Expanding and collapsing
 * run chained per-badge slide animations. Picking another slot drops the menu adapter and asks the
 * parent MenuPageFragment to push the order and refetch menus. If the cart holds items, the user
 * is asked first and the cart is emptied. Views, models and listeners live in one CurrentState.
 */
package com.dorveza.dravevan.homemade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Timing;
import com.dorveza.dravevan.databinding.FragmentHomemadeBinding;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.SlotItemBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.menu.SlidingPanelHandler;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeMadeFragment extends BaseFragment implements UniversalDialog.HomeMadeDialogListener {
    private QuantityModifyHandler quantityHandler;
    private final int defaultPosition = 1;
    /**
     * Index of the shown day, used for both tabTitles and categoryNames.
     */
    private int selectedIndex = 0;
    private MenuCategory category;
    private int categoryPosition;

    /**
     * Created in onCreate, so every later callback relies on onCreate having run first.
     */
    private CurrentState state;

    public HomeMadeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.state = new CurrentState();

        this.state.restaurant = AppDataManager.getInstance().getRestaurant();

        quantityHandler = new QuantityModifyHandler(this.activity);

        // The fragment must be created with arguments holding "category_pos", and that index must
        // be valid for the category list.
        this.categoryPosition = getArguments().getInt("category_pos");

        List<MenuCategory> menuCategories = AppDataManager.getInstance().getMenuCategories();

        // With no categories the category stays null, and onCreateView then shows no results
        // instead of binding slots.
        if (menuCategories != null && !menuCategories.isEmpty()) {
            this.category = menuCategories.get(this.categoryPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homemade, container, false);

        this.state.binding = DataBindingUtil.bind(view);

        ((MenuPageFragment)getParentFragment()).setBackgroundRes(R.drawable.menu_page_trans_bg);

        // Titles and day names are both built from the restaurant queue size, so one index picks
        // the same day in each list.
        this.state.tabTitles = AppUtils.getDayLabels(activity, AppDataManager.getInstance().getRestaurant().getQueueSize());
        this.state.categoryNames = AppUtils.getDayNames(AppDataManager.getInstance().getRestaurant().getQueueSize());

        // Slots are bound only for a known category and at least one day, since bindTimeSlots
        // builds the menu list from the category.
        if (this.state.categoryNames.size() > 0 && category != null) {
            // Timings are looked up by day name, here for the day at selectedIndex.
            List<Timing> timings = AppDataManager.getInstance().getRestaurant().getTimingsForDay(this.state.categoryNames.get(selectedIndex));
            bindTimeSlots(timings);
        } else {
            ((MenuPageFragment) getParentFragment()).showNoResults();
        }

        SlidingPanelHandler.setPanelEnabled(false);

        GenericPopupManager.getInstance().showPopupsForScreen("homemade_page");

        return view;
    }

    public void setupMenuList() {



        // The adapter is built once and reused. A slot change sets it to null, so the next call
        // builds it from freshly reset, sorted items.
        if (this.state.menuAdapter == null) {
            this.category.resetItems();
            this.state.menuAdapter = new MenuListAdapter(activity, this.category.getSortedItems(), this.state.menuItemListener);
        }

        this.state.binding.tabList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Attaching only to a list with no adapter leaves the current one in place on repeated
        // calls. A slot change first sets the list's adapter to null so the new one gets attached.
        if (this.state.binding.tabList.getAdapter() == null) {
            this.state.binding.tabList.setAdapter(this.state.menuAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.onFragmentResumed();

        this.state.binding.rootLayout.setAlpha(1);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
        this.state.binding.rootLayout.startAnimation(animation);
    }

    private void bindTimeSlots(List<Timing> timings) {

        // Listeners are made before any model is built, because the slot models, the header model
        // and the menu adapter capture them.
        ensureSlotListener();
        ensureTabListener();
        ensureMenuItemListener();

        setupMenuList();
        // The models are rebuilt on each call, in the same order as the badges added below.
        this.state.slotModels.clear();

        // Timings are walked from last to first, so slotModels and the badge children hold them
        // reversed. Timings A, B, C give badges C, B, A, with index 0 holding the last timing.
        for (int i = timings.size() - 1; i >= 0; i--) {

            SlotItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.slot_item, this.state.binding.badgeContainer, false);

            SlotItemViewModel model = new SlotItemViewModel(activity, timings.get(i), this.state.slotItemListener);
            this.state.slotModels.add(model);
            binding.setViewModel(model);

            this.state.binding.badgeContainer.addView(binding.container);

            // A badge is marked booked when its timing id equals the stored slot id. The stored
            // time slot itself must be non-null here.
            if (AppDataManager.getInstance().getTimeSlot().getSlotId() != null && AppDataManager.getInstance().getTimeSlot().getSlotId().equals(timings.get(i).getTimingId())) {
                model.setBooked(true);
            }
        }


        // With a stored slot, the header reads the day title, the "at" string and the slot name in
        // title case. With none, it shows only the day title and expands the badges so a slot can
        // be picked.
        if (AppDataManager.getInstance().getTimeSlot().getSlotId() != null) {
            this.state.tabHeader = new TabHeader(this.state.tabTitles.get(selectedIndex)  + activity.getString(R.string.at)
                    + AppUtils.toTitleCase(AppDataManager.getInstance().getTimeSlot().getSlotName()));
            this.state.tabHeaderViewModel = new TabHeaderViewModel(this.state.tabHeader, this.state.tabHeaderListener);
            this.state.binding.setTabHeaderViewModel(this.state.tabHeaderViewModel);
        } else {
            this.state.tabHeader = new TabHeader(this.state.tabTitles.get(selectedIndex));
            this.state.tabHeaderViewModel = new TabHeaderViewModel(this.state.tabHeader, this.state.tabHeaderListener);
            this.state.binding.setTabHeaderViewModel(this.state.tabHeaderViewModel);

            // onExpand uses state.tabHeaderViewModel, so it can run only after that model is
            // created just above.
            this.state.tabHeaderListener.onExpand(null);
        }
    }

    private void ensureSlotListener() {
        // Built once per fragment and called from each badge's model with that badge's timing.
        if (this.state.slotItemListener == null) {
            this.state.slotItemListener = new SlotItemViewModel.SlotItemVMEventListener() {
                @Override
                public void onSlotClick(final View sender, final Timing slot) {

                    final TimeSlot currentSlot = AppDataManager.getInstance().getTimeSlot();
                    final CartManager cartManager = AppDataManager.getInstance().getCartManager();
                    // An absent or empty cart switches slot without asking. Choosing the stored
                    // slot again only collapses the list.
                    if (cartManager == null || cartManager.isEmpty()) {

                        if (currentSlot != null && currentSlot.getSlotId() != null && currentSlot.getSlotId().equals(slot.getTimingId())) {
                            state.tabHeaderListener.onCollapse(sender);
                            return;
                        }

                        // Badges whose name equals the chosen timing's name are marked booked and
                        // all others are cleared. The stored slot above was matched by id, not
                        // name.
                        for (SlotItemViewModel model : state.slotModels) {

                            if (!model.getSlotName().equals(slot.getTimingName())) {
                                model.setBooked(false);
                            } else {
                                model.setBooked(true);
                            }
                        }

                        AppDataManager.getInstance().setTimeSlot(TimeSlot.fromTiming(slot));

                        state.tabHeaderListener.onCollapse(sender);

                        // Dropping and detaching the adapter makes setupMenuList build and attach
                        // a new one for the new slot.
                        state.menuAdapter = null;
                        state.binding.tabList.setAdapter(null);

                        ((MenuPageFragment) getParentFragment()).pushOrderToParent();
                        ((MenuPageFragment) getParentFragment()).retryFetchingMenus();
                    } else {

                        // With items in the cart, a null stored slot or the same slot only
                        // collapses the badges. Any other case, including a stored slot with no
                        // id, asks for confirmation.
                        if (currentSlot == null || (currentSlot.getSlotId() != null && currentSlot.getSlotId().equals(slot.getTimingId()))) {
                            state.tabHeaderListener.onCollapse(sender);
                            return;
                        } else {
                            // changing the slot empties a non-empty cart, so ask first
                            final UserPermissionDialog dialog = new UserPermissionDialog(activity);
                            dialog.setMessage(R.string.remove_items_alert_message);
                            dialog.setCancelable(true);

                            dialog.setPrimaryAction(R.string.okay, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    for (SlotItemViewModel model : state.slotModels) {
                                        if (!model.getSlotName().equals(slot.getTimingName())) {
                                            model.setBooked(false);
                                        } else {
                                            model.setBooked(true);
                                        }
                                    }

                                    // The slot is stored before the cart is emptied. Listeners are
                                    // notified after reset and clear, so they see the empty cart.
                                    AppDataManager.getInstance().setTimeSlot(TimeSlot.fromTiming(slot));

                                    cartManager.reset();
                                    cartManager.clearCart();
                                    cartManager.notifyListeners();

                                    state.menuAdapter = null;
                                    state.binding.tabList.setAdapter(null);

                                    state.tabHeaderListener.onCollapse(view);
                                    dialog.cancel();

                                    ((MenuPageFragment) getParentFragment()).pushOrderToParent();
                                    ((MenuPageFragment) getParentFragment()).retryFetchingMenus();
                                }
                            });

                            dialog.setSecondaryAction(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling keeps the stored slot and the cart as they were
                                    // and only collapses the badges.
                                    dialog.cancel();
                                    state.tabHeaderListener.onCollapse(sender);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            };
        }
    }

    private void ensureTabListener() {
        if (this.state.tabHeaderListener == null) {
            // Shared by the header model and the slot listener. Both methods use
            // state.tabHeaderViewModel, so it must be set before either runs.
            this.state.tabHeaderListener = new TabHeaderViewModel.TabHeaderVMEventListener() {
                @Override
                public void onExpand(View sender) {
                    // While expanded, the title shows only the day, without the slot name.
                    state.tabHeaderViewModel.setTitle(state.tabTitles.get(selectedIndex));

                    // The container is given room for every badge before they slide in, at 56 dp
                    // each. For example, four badges need at least 224 dp, converted to pixels.
                    state.binding.badgeContainer.setMinimumHeight(state.binding.badgeContainer.getChildCount() *
                            AppUtils.dpToPixels(56, activity));

                    // The header counts as not expanded until the last slide-in step, at index 0,
                    // sets it to true.
                    state.binding.getTabHeaderViewModel().setExpanded(false);

                    state.binding.tabLayout.setBackgroundResource(R.color.homemade_tab_background);

                    Animation animation = AnimationUtils.loadAnimation(activity,
                            R.anim.rotate_0_90);
                    state.binding.tabIcon.startAnimation(animation);

                    animation = AnimationUtils.loadAnimation(activity,
                            R.anim.alpha_out);
                    // The tab button fades to visible while expanding and to gone while
                    // collapsing.
                    state.tabHeaderViewModel.startVisibilityAnimation(animation, state.binding.tabButton, View.VISIBLE);

                    if (state.binding.badgeContainer.getChildCount() > 0) {
                        // The slide-in chain starts at the last child and walks down to index 0.
                        animateSlotIn(state.binding.badgeContainer.getChildCount() - 1);
                    }
                }

                @Override
                public void onCollapse(View sender) {
                    // Collapsing needs a stored time slot, since its name goes into the title.
                    state.tabHeaderViewModel.setTitle(state.tabTitles.get(selectedIndex)  + activity.getString(R.string.at)
                            + AppUtils.toTitleCase(AppDataManager.getInstance().getTimeSlot().getSlotName()));

                    Animation animation = AnimationUtils.loadAnimation(activity,
                            R.anim.rotate_90_0);
                    state.binding.tabIcon.startAnimation(animation);

                    // Stays false until the slide-out chain finishes its last badge.
                    state.binding.getTabHeaderViewModel().setExpanded(false);

                    animation = AnimationUtils.loadAnimation(activity,
                            R.anim.alpha_in);
                    state.tabHeaderViewModel.startVisibilityAnimation(animation, state.binding.tabButton, View.GONE);

                    if (state.binding.badgeContainer.getChildCount() > 0) {
                        // The slide-out chain starts at child 0 and walks up to the last child.
                        animateSlotOut(0);
                    }
                }
            };
        }
    }

    private void ensureMenuItemListener() {
        if (this.state.menuItemListener == null) {
            this.state.menuItemListener = new MenuItemViewModel.MenuItemVMEventListener() {
                @Override
                public void onDecrementClick(View sender, HomemadeMenuItemBinding itemBinding) {

                    MenuItemViewModel viewModel = itemBinding.getModel();

                    // Adds one unit while the cart quantity is below the item_max_quantity
                    // resource. At that limit it shows the out-of-stock dialog instead of adding.
                    if (viewModel.getItem().getCartQuantity() < activity.getResources().getInteger(R.integer.item_max_quantity)) {
                        quantityHandler.addItem(viewModel.getItem(), null, null);
                    } else {
                        showConfirmDialog();
                    }
                }

                @Override
                public void onIncrementClick(View sender, HomemadeMenuItemBinding itemBinding) {
                    MenuItemViewModel viewModel = itemBinding.getModel();
                    // Removes one unit of the item through the quantity handler.
                    quantityHandler.decrementItem(viewModel.getItem());
                }

                @Override
                public void onSecondaryClick(View sender, HomemadeMenuItemBinding itemBinding) {
                    // The secondary action shows the description and info and hides the serving.
                    // The tertiary action below reverses this.
                    MenuItemViewModel viewModel = itemBinding.getModel();
                    viewModel.setDescriptionVisibility(View.VISIBLE);
                    viewModel.setServingVisibility(View.GONE);
                    viewModel.setInfoVisibility(View.VISIBLE);
                }

                @Override
                public void onTertiaryClick(View sender, HomemadeMenuItemBinding itemBinding) {
                    MenuItemViewModel viewModel = itemBinding.getModel();
                    viewModel.setDescriptionVisibility(View.GONE);
                    viewModel.setInfoVisibility(View.GONE);
                    viewModel.setServingVisibility(View.VISIBLE);
                }

                @Override
                public void onItemCountClick(Item item, long pos) {

                    // The details page receives the current header title, which includes the slot
                    // name while the header is collapsed.
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(item.getItemId(), pos, state.tabHeaderViewModel.getTitle(), true);

                    activity.addFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }

                @Override
                public void onItemClick(Item item) {
                    Fragment chefDetailsFragment = new ChefDetailsFragment();
                    Bundle arg = new Bundle();
                    // The bundle key is the text of the chef_id string resource, not a literal.
                    arg.putString(activity.getString(R.string.chef_id), item.getChefId());
                    chefDetailsFragment.setArguments(arg);
                    activity.addFragment(chefDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            };
        }
    }

    private void animateSlotIn(final int index) {
        // A step that starts once the page is replaced (no longer added) ends the chain.
        if (!isAdded()) {
            return;
        }
        // Child indexes and slotModels indexes match, since both were filled in the same order.
        int count = this.state.binding.badgeContainer.getChildCount();
        int height = getResources().getDimensionPixelSize(R.dimen.slot_height);

        ObjectAnimator slotInAnimation = ObjectAnimator.ofFloat(this.state.binding.badgeContainer.getChildAt(index), "translationY",
                 height * (count - index - 2), height * (count - index - 1));
        slotInAnimation.setDuration(150);
        slotInAnimation.setStartDelay((count - index -1) * 75);
        slotInAnimation.setInterpolator(new DecelerateInterpolator());

        slotInAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each step shows its badge and launches the next lower index as it starts, so the
                // steps overlap instead of waiting for one another.
                state.slotModels.get(index).setVisibility(View.VISIBLE);
                if (index - 1 >= 0) {
                    animateSlotIn(index - 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Only the final step, index 0, marks the header expanded.
                if (index - 1 < 0) {
                    state.binding.getTabHeaderViewModel().setExpanded(true);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        slotInAnimation.start();
    }

    private void animateSlotOut(final int index) {
        // A step that starts once the page is replaced (no longer added) ends the chain.
        if (!isAdded()) {
            return;
        }
        // count is final because the listener below compares against it.
        final int count = this.state.binding.badgeContainer.getChildCount();
        int height = getResources().getDimensionPixelSize(R.dimen.slot_height);

        ObjectAnimator slotInAnimation = ObjectAnimator.ofFloat(this.state.binding.badgeContainer.getChildAt(index), "translationY",
                height * (count - index - 1), -height);
        slotInAnimation.setDuration(150);
        slotInAnimation.setStartDelay(index * 75);

        slotInAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The next higher index is launched as this one starts, so the steps overlap.
                if (index + 1 < count) {
                    animateSlotOut(index + 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A badge is hidden only once its own slide has finished.
                state.slotModels.get(index).setVisibility(View.GONE);

                // When the last badge's slide ends, the header model is hidden, the tab background
                // becomes transparent and the header is marked expanded.
                if (index + 1 >= count) {
                    state.tabHeaderViewModel.setVisibility(View.GONE);
                    state.binding.tabLayout.setBackgroundResource(R.drawable.transparent_curved_bg);
                    state.binding.getTabHeaderViewModel().setExpanded(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        slotInAnimation.start();
    }

    public void showConfirmDialog() {

        Resources r = getResources();


        // Shown with request code 1 and this fragment as listener. Both listener callbacks below
        // are empty, so the buttons only close the dialog.
        new UniversalDialog.HomeMadeDialogBuilder()
                .setTitle(r.getString(R.string.out_of_stock))
                .setMessage(r.getString(R.string.exceed_max_quantity))
                .setOkText(r.getString(R.string.dialog_ok_text))
                .setListener(this)
                .show(getActivity().getSupportFragmentManager(), 1, null);
    }

    @Override
    public void onPositiveClicked(int requestCode, Bundle data) {}

    @Override
    public void onNegativeClicked(int requestCode, Bundle data) {}

    /**
     * Puts back the parent background that onCreateView replaced with the homemade one.
     */
    @Override
    public void onDestroyView() {
        ((MenuPageFragment)getParentFragment()).setBackgroundRes(R.drawable.transparent_curved_bg);
        super.onDestroyView();
    }

    /**
     * Holds the bindings, view models, listeners and lists that the callbacks share. Listener
     * fields start null and the ensure methods fill each of them once.
     */
    private class CurrentState {
        FragmentHomemadeBinding binding;

        TabHeader tabHeader;
        TabHeaderViewModel tabHeaderViewModel;

        MenuListAdapter menuAdapter;

        MenuItemViewModel.MenuItemVMEventListener menuItemListener;

        SlotItemViewModel.SlotItemVMEventListener slotItemListener;
        TabHeaderViewModel.TabHeaderVMEventListener tabHeaderListener;

        Restaurant restaurant;

        /**
         * Kept in the same order as the badge container's children, which is reversed timing
         * order.
         */
        ArrayList<SlotItemViewModel> slotModels = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();

        public CurrentState() {
        }
    }

    @Override
    public String getScreenName() {
        return "HomeMade";
    }
}
