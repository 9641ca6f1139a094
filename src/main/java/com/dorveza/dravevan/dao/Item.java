/*
 * Models a menu item whose category, chef and sizes are loaded lazily through the DaoSession given
 * to attachDao; the relation getters throw DaoException until it is attached. After load, price is
 * set from the cheapest size. isAvailable combines item status, category visibility, restaurant
 * state and that cheapest size. SORT_COMPARATOR orders items by that result and then by sortOrder.
 * Cart quantity is summed from an in-memory list of order items, which is pruned against the
 * restaurant's current cart.
 */
package com.dorveza.dravevan.dao;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import rx.subjects.BehaviorSubject;

public class Item extends AbstractEntity {

    /**
     * Available items come first; among equal availability, sortOrder ascends, and a null
     * sortOrder on either side counts as equal. Example: both available, lhs 5 and rhs 3 gives 1,
     * so rhs sorts first. Availability is recomputed on every comparison.
     */
    public static final Comparator<Item> SORT_COMPARATOR = new Comparator<Item>() {

        @Override
        public int compare(Item lhs, Item rhs) {
            return compareItems(lhs, rhs);
        }

        public int compareItems(Item lhs, Item rhs) {
            int result = 0 ;
            // available items sort before unavailable ones
            if (lhs.isAvailable() == rhs.isAvailable()) {
                if (lhs.getSortOrder() == null || rhs.getSortOrder() == null) {
                    result = 0;
                } else if (lhs.getSortOrder() > rhs.getSortOrder()) {
                    result = 1;
                } else if (lhs.getSortOrder() < rhs.getSortOrder()) {
                    result = -1;
                }
            } else {
                if (lhs.isAvailable()==true) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    };

    private String itemId;

    private String name;
    private ActiveStatus status;
    private VegType vegType;
    private Integer sortOrder;
    private String description;
    private String imageUrl;
    private String restaurantId;
    private Float basePrice;
    private Integer maxOrderQuantity;

    private String menuCategoryId;
    /**
     * Together with cachedMenuCategoryId, this caches the loaded category for the id it was loaded
     * with.
     */
    private MenuCategory menuCategory;
    private String cachedMenuCategoryId;

    private String chefId;
    private Chef chef;
    private String cachedChefId;

    private List<ItemSize> sizes;

    private Restaurant restaurant;

    /**
     * Cheapest size's price, written by updatePrice; stays null while the item has no sizes.
     */
    public Float price;

    private transient DaoSession session;

    private transient ItemDao dao;

    private List<Item> relatedItems;

    /**
     * In-memory only and not persisted; getCartQuantity removes entries that are no longer in the
     * cart.
     */
    private List<OrderItem> orderItems = new ArrayList<>();

    /**
     * Starts with a null value, so a new subscriber gets null until reviews are pushed.
     */
    public final BehaviorSubject<List<ItemReview>> reviewsSubject = BehaviorSubject.create((List<ItemReview>) null);

    public boolean isNonVeg() {
        // A missing veg type counts as VEG, so it returns false; only NON_VEG and EGG return true.
        VegType chkVegType = getVegType();
        if (chkVegType == null) {
            chkVegType = VegType.VEG;
        }
        return chkVegType.equals(VegType.NON_VEG) || chkVegType.equals(VegType.EGG);
    }

    public Item(String itemId, String name, ActiveStatus status, VegType vegType,
            Integer sortOrder, String description, String imageUrl, String restaurantId,
            Float basePrice, Integer maxOrderQuantity, String menuCategoryId,
            String chefId) {
        this.itemId = itemId;
        this.name = name;
        this.status = status;
        this.vegType = vegType;
        this.sortOrder = sortOrder;
        this.description = description;
        this.imageUrl = imageUrl;
        this.restaurantId = restaurantId;
        this.basePrice = basePrice;
        this.maxOrderQuantity = maxOrderQuantity;
        this.menuCategoryId = menuCategoryId;
        this.chefId = chefId;
    }

    public Item() {
    }

    public void attachDao(DaoSession session) {
        this.session = session;
        dao = session != null ? session.getItemDao() : null;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActiveStatus getStatus() {
        return this.status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public VegType getVegType() {
        return this.vegType;
    }

    public void setVegType(VegType vegType) {
        this.vegType = vegType;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRestaurantId() {
        return this.restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Float getBasePrice() {
        return this.basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Integer getMaxOrderQuantity() {
        return this.maxOrderQuantity;
    }

    public void setMaxOrderQuantity(Integer maxOrderQuantity) {
        this.maxOrderQuantity = maxOrderQuantity;
    }

    public String getMenuCategoryId() {
        return this.menuCategoryId;
    }

    public void setMenuCategoryId(String menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public String getChefId() {
        return this.chefId;
    }

    public void setChefId(String chefId) {
        this.chefId = chefId;
    }

    /** To-one relationship, resolved on first access. */
    public MenuCategory getMenuCategory() {
        String __key = this.menuCategoryId;
        // The id is compared by reference, so an equal id held in a different String instance
        // still triggers a reload. When menuCategoryId is null the cached id stays null, so every
        // call goes back to load.
        if (cachedMenuCategoryId == null || cachedMenuCategoryId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoryDao targetDao = session.getMenuCategoryDao();
            MenuCategory menuCategoryNew = targetDao.load(__key);
            // The database load happens outside the lock; only the pair of assignments is
            // synchronized, so the category and its id are set together.
            synchronized (this) {
                menuCategory = menuCategoryNew;
                cachedMenuCategoryId = __key;
            }
        }
        return menuCategory;
    }

    /** To-one relationship, resolved on first access. */
    public Chef getChef() {
        String __key = this.chefId;
        if (cachedChefId == null || cachedChefId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChefDao targetDao = session.getChefDao();
            Chef chefNew = targetDao.load(__key);
            synchronized (this) {
                chef = chefNew;
                cachedChefId = __key;
            }
        }
        return chef;
    }

    /** To-many relationship, resolved on first access. */
    public List<ItemSize> getSizes() {
        // Loaded once and never refreshed. If two threads race, the second check under the lock
        // keeps the first list that was stored.
        if (sizes == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ItemSize> sizesNew = session.getItemSizeDao().findByItemId(itemId);
            synchronized (this) {
                if (sizes == null) {
                    sizes = sizesNew;
                }
            }
        }
        return sizes;
    }

    public void deleteSelf() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            dao.refresh(this);
        }
    }

    public JSONObject toJson() {
        // Serializes with forClient set to true and needs an attached DAO.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            return dao.toJSONObject(this, true);
        }
    }

    /**
     * Resolves each relation only while its field is still null, then recurses into the loaded
     * category, chef and every size; a detached item throws through the getters.
     */
    public void loadRelations() {
        if (menuCategory == null) {
            getMenuCategory();
            if (menuCategory != null) {
                menuCategory.loadRelations();
            }
        }

        if (chef == null) {
            getChef();
            if (chef != null) {
                chef.loadRelations();
            }
        }

        if (sizes == null) {
            getSizes();
            if (sizes != null) {
                for (ItemSize itemSize : sizes) {
                    itemSize.loadRelations();
                }
            }
        }
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

        // Price depends on sizes, so loading an item also loads its sizes.
        updatePrice();
    }

    /**
     * Keeps the last size whose formatted size matches and returns -1 when there are no sizes or
     * no match. Example: sizes "Half" at 120 and "Full" at 200 with "Full" requested give 200.
     */
    public float getPriceForSize(String formattedSize) {
        List<ItemSize> sizes = getSizes();
        float result = -1;
        if (sizes!=null) {
            // Match the formatted size and return the price of the last match
            ItemSize desiredSize = null;
            for (ItemSize size : sizes) {
                if (size.getFormattedSize().equals(formattedSize)) {
                    desiredSize = size;
                }
            }
            if (desiredSize!=null) {
                result = desiredSize.getPrice();
            }
        }
        return result;
    }

    public void updatePrice() {
        // When there are no sizes, the previous price is left as it was.
        if (getSmallestSize() != null) {
            price = getSmallestSize().getPrice();
        }
    }

    public Float getPrice() {
        return price;
    }

    public ItemSize getSmallestSize() {
        ItemSize smallestSize = null;
        if (getSizes()!=null) {
            for (ItemSize currentSize: getSizes()) {
                // The strict comparison keeps the first of equal prices; for prices 150, 100, 100
                // the second size wins.
                if (smallestSize == null
                        || smallestSize.getPrice() > currentSize.getPrice()) {
                    smallestSize = currentSize;
                }
            }
        }
        return smallestSize;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void addOrderItem(OrderItem orderItem) {
        // Duplicates by equals are ignored, so one order item is counted once.
        if (!orderItems.contains(orderItem)) {
            orderItems.add(orderItem);
        }
    }

    public String getCategoryName() {
        MenuCategory cat = getMenuCategory();
        // Only categories with a parent key give a name; a top-level category gives null.
        if (cat != null && cat.getParentKeyValue() != null) {
            return cat.getDisplayName();
        }
        return null;
    }

    public String getCategoryTitle() {
        MenuCategory cat = getMenuCategory();
        if (cat != null && cat.getParentKeyValue() != null) {
            return cat.getDescription();
        }
        return null;
    }

    public boolean isAvailable() {
        // An item is unavailable when it is INACTIVE (NEW and ACTIVE pass), its category is
        // hidden, or its restaurant is inactive or not accepting orders.
        if(getStatus() == ActiveStatus.INACTIVE ||
                (getMenuCategory()!=null && !getMenuCategory().isVisible()) ||
                (getRestaurant()!=null && (!getRestaurant().isActive() || !getRestaurant().isAcceptingOrders()))) {
            return false;
        } else {
            // An item with no sizes or no set price counts as unavailable.
            ItemSize smallestSize = getSmallestSize();
            // Only the cheapest size's availability is checked; a price of 0 counts as available,
            // while a negative price is reported to Crashlytics and treated as unavailable.
            if (smallestSize != null && smallestSize.isAvailable() && getPrice() != null) {
                if (getPrice() < 0) {
                    Crashlytics.logException(new Exception("Negative price-> " + getPrice() + " for item-> " + getDisplayName() + " found"));
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDisplayName() {
        return AppUtils.toTitleCase(name);
    }

    public String getFullName() {
        // Only the item name goes through toTitleCase here; the category and parent names come
        // from their own getDisplayName, and the result keeps a trailing space.
        StringBuffer sb = new StringBuffer(AppUtils.toTitleCase(name + " "));
        if (getMenuCategory() != null) {
            sb = sb.append(menuCategory.getDisplayName() + " ");
        }
        if (getMenuCategory() != null && getMenuCategory().getParent() != null) {
            sb = sb.append(getMenuCategory().getParent().getDisplayName() + " ");
        }
        return sb.toString();
    }

    public String getDescriptionOrEmpty() {
        return (description!=null) ? description : "";
    }

    public int getCartQuantity() {
        List<OrderItem> orderItems = getOrderItems();
        int quantity = 0;
        // Entries missing from the restaurant's cart are removed, and i-- keeps the next entry
        // from being skipped after the shift. Example: A(2), B(1), C(3) with B gone from the cart
        // gives 5 and leaves A and C.
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem orderItem = orderItems.get(i);
            if (AppDataManager.getInstance().getCartForRestaurant(getRestaurantId())
                    .containsItem(orderItem)) {
                quantity += orderItem.getQuantity();
            } else {
                orderItems.remove(i);
                i--;
            }
        }
        return quantity;
    }

    public Restaurant getRestaurant() {
        if (restaurant==null) {
            // Loads through the global session from DatabaseManager, not the attached one, so it
            // works on a detached item; a null result is loaded again on the next call.
            restaurant = DatabaseManager.getSession().getRestaurantDao().load(getRestaurantId());
        }
        return restaurant;
    }

    public void setRelatedItems(List<Item> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public List<Item> getRelatedItems() {
        return relatedItems;
    }

    public boolean hasBasePrice() {
        // Null and 0 both count as no base price.
        return getBasePrice()!=null && getBasePrice() > 0;
    }

    public boolean hasMaxOrderQuantity() {
        // Null and 0 both count as no maximum quantity.
        return getMaxOrderQuantity()!=null && getMaxOrderQuantity() > 0;
    }

    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW
    }

    public enum VegType {
        VEG,
        NON_VEG,
        EGG,
        NEUTRAL,
        JAIN;

        public int getIconResId() {
            // NEUTRAL and JAIN share the veg icon; all five constants are handled, so the trailing
            // 0 is reached by none of them.
            switch (this) {
                case VEG:
                        return R.drawable.img_item_veg;
                case NON_VEG:
                        return R.drawable.img_item_non_veg;
                case EGG:
                        return R.drawable.img_item_egg;
                case NEUTRAL:
                        return R.drawable.img_item_veg;
                case JAIN:
                    return R.drawable.img_item_veg;
            }
            return 0;
        }

        public int getLegendResId() {
            // Like the icons, NEUTRAL and JAIN fall back to the veg legend.
            switch (this) {
                case VEG:
                        return R.drawable.img_legend_veg;
                case NON_VEG:
                        return R.drawable.img_legend_non_veg;
                case EGG:
                        return R.drawable.img_legend_egg;
                case NEUTRAL:
                    return R.drawable.img_legend_veg;
                case JAIN:
                        return R.drawable.img_legend_veg;
            }
            return 0;
        }
    }
}
