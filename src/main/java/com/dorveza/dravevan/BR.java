package com.dorveza.dravevan;

/**
 * Ids of the bindable properties and layout variables. View models pass them to
 * notifyPropertyChanged, and the binding classes compare them in setVariable and in their
 * property-change handlers, many of them by number, so each id keeps the number those
 * classes use.
 */
public class BR {
    public static final int _all = 0;
    public static final int anchorViewModel = 1;
    public static final int heartViewModel = 2;
    public static final int inCart = 3;
    public static final int decrementClickListener = 4;
    public static final int addToCartVisibility = 5;
    public static final int endAmPm = 6;
    public static final int animatedVisibility = 7;
    public static final int dismissClickListener = 8;
    public static final int itemCount = 9;
    public static final int description = 10;
    public static final int chefText = 11;
    public static final int itemClickListener = 12;
    public static final int restaurantName = 13;
    public static final int chefVisibility = 14;
    public static final int footerShown = 15;
    public static final int itemType = 16;
    public static final int tertiaryClickListener = 17;
    public static final int descriptionVisibility = 18;
    public static final int typeVisibility = 19;
    public static final int addOns = 20;
    public static final int itemCountClickListener = 21;
    public static final int menuDescriptionVisibility = 22;
    public static final int name = 23;
    public static final int endTime = 24;
    public static final int leftClickListener = 25;
    public static final int menuServingVisibility = 26;
    public static final int rightClickListener = 27;
    public static final int infoVisibility = 28;
    public static final int timerText = 29;
    public static final int timerVisibility = 30;
    public static final int booked = 31;
    public static final int expanded = 32;
    public static final int selected = 33;
    public static final int itemViewModel = 34;
    public static final int visibility = 35;
    public static final int cuisines = 36;
    public static final int cuisineVisibility = 37;
    public static final int item = 38;
    public static final int displayQuantity = 39;
    public static final int cartCountText = 40;
    public static final int incrementVisibility = 41;
    public static final int priceLabel = 42;
    public static final int hiddenVisibility = 43;
    public static final int priceText = 44;
    public static final int purchaseClickListener = 45;
    public static final int countText = 46;
    public static final int timeLeft = 47;
    public static final int leftCount = 48;
    public static final int ratingVisibility = 49;
    public static final int rating = 50;
    public static final int unavailableVisibility = 51;
    public static final int noRatingVisibility = 52;
    public static final int restaurantSubtitle = 53;
    public static final int ratingCountText = 54;
    public static final int secondaryClickListener = 55;
    public static final int servingVisibility = 56;
    public static final int addOnsVisibility = 57;
    public static final int left = 58;
    public static final int vegType = 59;
    public static final int timeSlotViewModel = 60;
    public static final int timeSlot = 61;
    public static final int slotDate = 62;
    public static final int tabVisibility = 63;
    public static final int statusText = 64;
    public static final int quantityVisibility = 65;
    public static final int startTime = 66;
    public static final int totalText = 67;
    public static final int itemCountText = 68;
    public static final int incrementClickListener = 69;
    public static final int availableVisibility = 70;
    public static final int tagViewModel = 71;
    public static final int tagSelectionViewModel = 72;
    public static final int title = 73;
    public static final int dailyMenuViewModel = 74;
    public static final int purchaseText = 75;
    public static final int quantity = 76;
    public static final int restaurantSelected = 77;
    public static final int slotViewModel = 78;
    public static final int typeIcon = 79;
    public static final int model = 80;
    public static final int viewModel = 81;
    public static final int quantityLabel = 82;
}
