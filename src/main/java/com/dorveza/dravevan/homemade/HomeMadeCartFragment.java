/*
 * Runs the cart step of a home-made order: it lists the order's cart items, splits the chosen
 * delivery window into slots one slotDurationMillis long for the user to pick, and sends a booking
 * request with the items and timing. The order, cart manager and chosen time slot come from the
 * AppDataManager singleton, which this fragment both reads and updates. The booking reply either
 * saves the timing locally and pops the fragment with a timeout bundle, or writes per-item stock
 * into the cart and marks items with none left. Items marked unavailable are removed after a saved
 * booking and again when the fragment is destroyed.
 */
package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomeMadeBookingApi;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderTiming;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMadeCartFragment extends ActionBarFragment implements ActionBarProvider,
    HomeMadeCartAdapter.AddNewItemClickListener, HomeMadeCartTimeSlotAdapter.TimeSlotSelectedListener,
    OrderItemViewModel.ItemUpdateListener, UniversalDialog.HomeMadeDialogListener {

  protected ProgressBar checkingProgress;

  protected RecyclerView cartRecycler;

  protected RecyclerView timeSlotRecycler;

  protected TextView dateText;

  private HomeMadeCartAdapter cartAdapter;

  private HomeMadeCartTimeSlotAdapter timeSlotAdapter;

  private HomeMadeOrderItem<OrderItem> orderItems;

  private DialogFragment removeItemDialog;

  private DialogFragment confirmDialog;

  /**
   * Bounds of the slot selected at submit time, which saveBooking stores in the new OrderTiming.
   */
  private long rangeStart;

  private long rangeEnd;

  /**
   * Millisecond bounds of the whole chosen window, set in buildTimeSlots; the request sends them
   * divided by 1000.
   */
  private long startTime;

  private long endTime;

  /**
   * Bundle key that carries the id of the item to remove from onItemRemoved to onPositiveClicked.
   */
  private final String removeItemKey = "remove_cart_item";

  /**
   * Step added to each slot start in buildTimeSlots, in the same units as TimeSlot.getStart and
   * getEnd, which are compared with server time in seconds.
   */
  private final long slotDurationMillis = 3600;

  /**
   * Type codes given to the dialog builder and handed back to onPositiveClicked to tell the two
   * dialogs apart.
   */
  private final int removeDialogType = 0;

  private final int confirmDialogType = 1;

  protected Button proceedButton;

  private ActionBarConfig actionBarConfig = new ActionBarConfig();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View viewLayout = inflater.inflate(R.layout.fragment_homemade_cart, container, false);
    // Views must be injected before setupCart and loadTimeSlots, which use cartRecycler, dateText
    // and timeSlotRecycler.
    ButterKnife.inject(this, viewLayout);
    actionBarConfig.setLeftIcon(R.drawable.ic_homemade_back);
    actionBarConfig.setLeftIconListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });
    actionBarConfig.setTitle(R.string.homemade_cart_title);
    setupCart();
    loadTimeSlots();
    return viewLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A value of -1 disables proceeding; any other value enables it and is used as the time slot
    // list position to scroll to.
    int cartItemsSize = AppDataManager.getInstance().getCartManager().getQuantityLimit();
    if (cartItemsSize != -1) {
      proceedButton.setEnabled(true);
      timeSlotRecycler.scrollToPosition(cartItemsSize);
    } else {
      proceedButton.setEnabled(false);
    }
  }

  /**
   * Loads the available time slots for display to the user.
   */
  private void loadTimeSlots() {
    setupTimeSlots(buildTimeSlots());
  }

  /**
   * Sets up the time slot adapter and list.
   *
   * @param timeSlots Time slots to be displayed to the user. These time slots will be divided in hours.
   */
  private void setupTimeSlots(List<TimeSlot> timeSlots) {
    // The cast applies to the dimension alone, so the per-slot width is truncated before
    // multiplying; e.g. 96.5 px and 5 slots give 96 * 5 = 480.
    int timeSlotsWidth =
        (int) getResources().getDimension(R.dimen.homemade_time_slot_width) *
        timeSlots.size();
    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
    int screenWidth = displaymetrics.widthPixels;
    // When all slots fit on screen the list is narrowed to exactly their width; otherwise its
    // layout width is kept and the list scrolls.
    if (screenWidth > timeSlotsWidth) {
      timeSlotRecycler.getLayoutParams().width = timeSlotsWidth;
      timeSlotRecycler.requestLayout();
    }
    // Reports the number of bookable slots to the cart manager.
    AppDataManager.getInstance().getCartManager().setCurrentCount(timeSlots.size());
    timeSlotAdapter = new HomeMadeCartTimeSlotAdapter(timeSlots, this);
    timeSlotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    timeSlotRecycler.setAdapter(timeSlotAdapter);
  }

  /**
   * Builds the time slot for cart from the current selected time slot.
   *
   * @return The list of time slot per hour.
   */
  private List<TimeSlot> buildTimeSlots() {
    List<TimeSlot> timeSlots = new ArrayList<>();
    TimeSlot cartTimeSlot = AppDataManager.getInstance().getTimeSlot();
    long slotBegin = cartTimeSlot.getStart();
    long slotEnd = cartTimeSlot.getEnd();
    startTime = cartTimeSlot.getStartMillis();
    endTime = cartTimeSlot.getEndMillis();
    // The header is the window's start date as day, short month and two-digit year, with " | " and
    // the slot name appended when a name is set.
    StringBuilder dateBuilder = new StringBuilder(new SimpleDateFormat("d MMM yy").format(new Date(startTime)));
    if (!TextUtils.isEmpty(cartTimeSlot.getSlotName())) {
      dateBuilder.append(" | ").append(cartTimeSlot.getSlotName());
    }
    dateText.setText(dateBuilder.toString());
    int delayMinutes = SettingsManager.getInstance().getDelayMinutes();
    boolean allowed = false;
    // Cuts the window into consecutive slots of slotDurationMillis, the last one clipped to
    // slotEnd; e.g. bounds 0 and 9000 give 0-3600, 3600-7200 and 7200-9000. At least one slot is
    // built, since the exit check comes after the first.
    while (true) {
      TimeSlot slot = new TimeSlot();
      slot.setStart(slotBegin);
      slotBegin = Math.min(slotBegin + slotDurationMillis, slotEnd);
      slot.setEnd(slotBegin);
      // allowed latches: once a slot's end lies more than delayMinutes past server time, that slot
      // and every later one are kept and the earlier ones are dropped. E.g. with a 30 minute
      // delay, a slot ending 1800 or fewer seconds from now is skipped.
      if (!allowed) {
        allowed = AppUtils.getServerTimeSeconds() < slotBegin - delayMinutes * 60;
      }
      if (allowed) {
        timeSlots.add(slot);
      }
      if (slotBegin >= slotEnd) {
        break;
      }
    }
    return timeSlots;
  }

  @Override
  public void onDestroy() {
    // Drops the items that a booking reply marked unavailable before the fragment goes away.
    removeMarkedItems();
    super.onDestroy();
  }

  /**
   * Removes the unavailable items from the cart.
   */
  private void removeMarkedItems() {
    boolean[] unavailableFlags = orderItems.getUnavailableFlags();
    int removedItems = 0;
    for (int i = 0; i < unavailableFlags.length; i++) {
      if (unavailableFlags[i]) {
        // Each earlier removal shifts later items left by one, so the index is reduced by the
        // count removed so far; e.g. flags false, true, true remove at 1 and then again at 1.
        orderItems.removeAt(i - removedItems);
        removedItems++;
      }
    }
  }

  @Override
  public ActionBarConfig loadConfig() {
    return actionBarConfig;
  }

  @Override
  public String getScreenName() {
    return null;
  }

  private void setupCart() {
    // The wrapper is built over the order's cart item list, and both the adapter and the stock
    // updates work through it.
    orderItems = new HomeMadeOrderItem<>(AppDataManager.getInstance().getOrder().getCart().getOrderItems());
    cartAdapter = new HomeMadeCartAdapter(orderItems, this, this);
    cartRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    cartRecycler.setAdapter(cartAdapter);
  }

  public void onWishSubmitted() {
    JSONObject payload = new JSONObject();
    // This local list shadows the orderItems field and is read from the order in AppDataManager;
    // items with quantity 0 are left out of the request.
    List<OrderItem> orderItems = AppDataManager.getInstance().getOrder().getOrderItems();
    JSONArray orderItemsArray = new JSONArray();
    boolean isItemAdded = true;
    for (OrderItem orderItem : orderItems) {
      if (orderItem.getQuantity() != 0) {
        JSONObject orderItemObject = new JSONObject();
        try {
          orderItemObject.put("item_size_id", orderItem.getItemSizeId());
          orderItemObject.put("quantity", orderItem.getQuantity());
          orderItemsArray.put(orderItemObject);
        } catch (JSONException e) {
          e.printStackTrace();
          // Any item that fails to serialize stops the whole request and shows a generic error
          // instead.
          isItemAdded = false;
        }
      }
    }
    if (isItemAdded) {
      try {
        payload.put("order_items", orderItemsArray);
        JSONObject timeObject = new JSONObject();
        try {
          TimeSlot timeSlot = timeSlotAdapter.getSelectedTimeSlot();
          rangeStart = timeSlot.getStart();
          rangeEnd = timeSlot.getEnd();
          // The timing sent is the whole window in seconds, e.g. 1700000000000 ms becomes
          // 1700000000; the selected slot's bounds are only kept for saveBooking.
          timeObject.put("start_time", startTime / 1000);
          timeObject.put("end_time", endTime / 1000);
          payload.put("timing_slot", timeObject);
          long synTimeStamp = AppDataManager.getInstance().getOrder().getSyncTimestamp();
          // A positive sync timestamp, stored from an earlier reply's booking id, is sent back as
          // booking_id; 0 or less leaves the field out.
          if (synTimeStamp > 0) {
            payload.put("booking_id", synTimeStamp);
          }

          ApiClient client = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
              // Runs first on every reply, so the lists and proceed button are usable again
              // whatever the outcome.
              resetBookingState();
              final HomeMadeBookingApi.BookingResponse bookingResponse =
                  (HomeMadeBookingApi.BookingResponse) result.getData();
              if (bookingResponse != null) {
                // item_stock lists the dishes short of stock: an empty list is a granted booking.
                if (bookingResponse.isOutOfStock()) {
                  // Local state is updated only when the timing is stored; a failed insert leaves
                  // the fragment open after saveBooking's toast.
                  if (saveBooking()) {
                    AppDataManager.getInstance().getCartManager().setExpiryMillis(bookingResponse.getValidUntilMillis());
                    AppDataManager.getInstance().getOrder().setSyncTimestamp(bookingResponse.getBookingId());
                    // Minutes left until the booking expires, rounded down; e.g. 930000 ms gives
                    // "15 min".
                    long timeOut = bookingResponse.getValidUntilMillis() - AppUtils.getServerTimeMillis();
                    String message = String.format("%d min", TimeUnit.MILLISECONDS.toMinutes(timeOut));
                    removeMarkedItems();
                    // Pops this fragment with the timeout flag and the remaining-time text.
                    activity.popFragment(false, buildTimeoutBundle(true, message));
                  }
                } else if (bookingResponse.isInStock()) {
                  AppDataManager.getInstance().getOrder().setSyncTimestamp(bookingResponse.getBookingId());
                  List<OrderItem> cartItems = HomeMadeCartFragment.this.orderItems.getItems();
                  JSONArray itemStates = bookingResponse.getItemStock();
                  // Each stock entry is matched by item_size_id against the cart; entries with a
                  // null id or count are skipped, and only the first matching cart item is
                  // updated.
                  for (int i = 0; i < itemStates.length(); i++) {
                    try {
                      JSONObject jsonObject = itemStates.getJSONObject(i);
                      if (jsonObject.isNull("item_size_id") || jsonObject.isNull("available_count")) {
                        continue;
                      }
                      for (int k = 0; k < cartItems.size(); k++) {
                        OrderItem orderItem = cartItems.get(k);
                        if (orderItem.getItemSizeId().equals(jsonObject.getString("item_size_id"))) {
                          int availableCount = jsonObject.getInt("available_count");
                          HomeMadeCartFragment.this.orderItems.setStock(k, availableCount);
                          // Items marked here are taken out later by removeMarkedItems.
                          if (availableCount == 0) { // no stock left for this item
                            HomeMadeCartFragment.this.orderItems.markUnavailable(k);
                          }
                          cartAdapter.notifyItemChanged(k);
                          break;
                        }
                      }
                    } catch (JSONException e) {
                      // A malformed entry is skipped without stopping the rest.
                      e.printStackTrace();
                    }
                  }
                  findViews();
                } else {
                  // A reply in neither stock state is treated as an error.
                  AppUtils.showToast(getContext(), getResources().getString(R.string.error_generic), false);
                }
              } else {
                AppUtils.showToast(getContext(), getResources().getString(R.string.error_generic), false);
              }
            }
          });
          // Locks the lists and shows progress before the request starts; resetBookingState undoes
          // each of these changes in the callback.
          startBookingState();
          client.execute(ApiClient.ApiType.GetBooking, payload);


        } catch (JSONException e) {
          e.printStackTrace();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    } else {
      AppUtils.showToast(getContext(), getResources().getString(R.string.error_generic), false);
    }
  }

  private void resetBookingState() {
    timeSlotRecycler.setEnabled(true);
    cartRecycler.setEnabled(true);
    proceedButton.setText(getString(R.string.homemade_proceed));
    checkingProgress.setVisibility(View.GONE);
  }

  private void startBookingState() {
    timeSlotRecycler.setEnabled(false);
    cartRecycler.setEnabled(false);
    proceedButton.setText(getString(R.string.homemade_booking));
    checkingProgress.setVisibility(View.VISIBLE);
  }

  /**
   * Saves the booking to the local db.
   *
   * @return returns true if saved else false.
   */
  private boolean saveBooking() {
    TimeSlot timeSlot = AppDataManager.getInstance().getTimeSlot();
    // The saved timing pairs the selected slot, rangeStart and rangeEnd, with the millisecond
    // bounds of the whole window.
    long dayBegin = timeSlot.getStartMillis();
    long dayEnd = timeSlot.getEndMillis();
    OrderTiming orderTiming = new OrderTiming(null, rangeStart, rangeEnd, dayBegin, dayEnd,
                                              timeSlot.getSlotName(), timeSlot.getSlotId());
    // An insert result of -1 is taken as failure.
    if (DatabaseManager.getSession().getOrderTimingDao().insert(orderTiming) != -1) {
      Order order = AppDataManager.getInstance().getOrder();
      order.setTiming(orderTiming);
      order.deleteRecord();
      return true;
    } else {
      AppUtils.showToast(getContext(), getResources().getString(R.string.error_generic), false);
      return false;
    }
  }

  @Override
  public void onItemRemoved(String id) {
    // A new dialog is built only when none is showing, so repeated remove taps do not stack
    // dialogs.
    if (removeItemDialog == null || removeItemDialog.getDialog() == null ||
        !removeItemDialog.getDialog().isShowing()) {
      Bundle toBeRemoved = new Bundle();
      // The item id travels in the dialog's bundle and comes back in onPositiveClicked.
      toBeRemoved.putString(removeItemKey, id);
      Resources resources = getResources();

      removeItemDialog = new UniversalDialog.HomeMadeDialogBuilder().setTitle(resources.getString(R.string.homemade_remove_item_title))
                                                                    .setMessage(resources.getString(R.string.homemade_remove_item_message))
                                                                    .setOkText(resources.getString(R.string.dialog_remove_text))
                                                                    .setCancelText(resources.getString(R.string.dialog_cancel_text))
                                                                    .setListener(this)
                                                                    .show(getActivity().getSupportFragmentManager(),
                                                                          removeDialogType, toBeRemoved);
    }
  }


  @Override
  public void onLimitReached() {
    // Same guard as onItemRemoved; this dialog carries no metadata, and its OK does nothing in
    // onPositiveClicked.
    if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing()) {
      Resources resources = getResources();

      confirmDialog = new UniversalDialog.HomeMadeDialogBuilder().setTitle(resources.getString(R.string.homemade_limit_title))
                                                                 .setMessage(resources.getString(R.string.homemade_limit_message))
                                                                 .setOkText(resources.getString(R.string.dialog_ok_text))
                                                                 .setListener(this)
                                                                 .show(getActivity().getSupportFragmentManager(),
                                                                       confirmDialogType, null);
    }
  }

  /**
   * Disables proceeding when no cart item has a quantity left.
   */
  public void findViews() {
    if (orderItems.hasNoQuantities()) {
      proceedButton.setEnabled(false);
    }
  }

  @Override
  public void onPositiveClicked(int type, Bundle metaData) {
    switch (type) {
      case removeDialogType:
        // The int that removeItem returns is passed on as the adapter position of the removed row.
        cartAdapter.notifyItemRemoved(orderItems.removeItem(metaData.getString(removeItemKey)));
        // An emptied cart disables proceeding, and an express order, which has no add row, also
        // leaves the screen.
        if (orderItems.isEmpty()) {
          proceedButton.setEnabled(false);
          Order order = AppDataManager.getInstance().getOrder();
          if (order != null && order.getDeliveryType() == DeliveryArea.DeliveryType.EXPRESS) {
            activity.onBackPressed();
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onNegativeClicked(int type, Bundle metaData) {

  }

  @Override
  public void onAddNewItem() {
    // The add row leads back to the previous screen.
    getActivity().onBackPressed();
  }

  @Override
  public void onTimeSlotSelectionRequired() {
    // Proceeding is enabled only while the cart still has items.
    if (!orderItems.isEmpty()) {
      proceedButton.setEnabled(true);
    }
  }

  @Override
  public boolean handleBackPressed() {
    Order order = AppDataManager.getInstance().getOrder();
    // Express orders release their booking through MenuParentFragment before the normal back
    // handling.
    if (order != null && order.getDeliveryType() == DeliveryArea.DeliveryType.EXPRESS) {
      MenuParentFragment.releaseBooking(order, activity);
    }
    return super.handleBackPressed();
  }

  /**
   * Builds the bundle meant to dismiss this fragment.
   *
   * @param isTimeOut True if the booking timeout applies.
   * @param display   What is to be displayed in case of time out.
   * @return Returns the bundle containing the meta data.
   */
  private Bundle buildTimeoutBundle(boolean isTimeOut, String display) {
    Bundle bundle = new Bundle();
    // Called only for a saved booking, with isTimeOut true and the remaining minutes as display,
    // e.g. "15 min".
    bundle.putBoolean("timeout", isTimeOut);
    bundle.putString("timeout_min", display);
    return bundle;
  }
}
