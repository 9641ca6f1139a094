/*
 * Holds one menu category and lazily resolves its links: the restaurant and the parent category
 * through stored key values, and the child categories and items through DAO queries by categoryId.
 * Each lazy getter needs a session from attachToSession and throws DaoException without one.
 * To-one results stay cached until their key value changes, and to-many results until a reset
 * method clears them. After loading, an INACTIVE status is pushed down the tree in memory.
 * isVisible walks up through parents to the restaurant's state, and displayOrder uses it to place
 * visible categories first.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MenuCategory extends AbstractEntity {

    public MenuCategory() {}

    /**
     * Takes raw key strings for the restaurant and the parent; the linked objects load on first
     * access.
     */
    public MenuCategory(String categoryId, String name, String description, Integer sortOrder, ActiveStatus status, DisplayMode displayMode, String restaurantKey, String parentKey) {
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
        this.sortOrder = sortOrder;
        this.status = status;
        this.displayMode = displayMode;
        this.restaurantKeyValue = restaurantKey;
        this.parentKeyValue = parentKey;
    }

    /**
     * Sets both the session used by the lazy getters and the DAO used by toJsonObject; null
     * detaches both.
     */
    public void attachToSession(DaoSession daoSession) {
        this.session = daoSession;
        dao = daoSession != null ? daoSession.getMenuCategoryDao() : null;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public String getRestaurantKeyValue() {
        return restaurantKeyValue;
    }

    public void setRestaurantKeyValue(String restaurantKey) {
        this.restaurantKeyValue = restaurantKey;
    }

    public String getParentKeyValue() {
        return parentKeyValue;
    }

    public void setParentKeyValue(String parentKey) {
        this.parentKeyValue = parentKey;
    }

    /** To-one relationship, resolved on first access. */
    public Restaurant getRestaurant() {
        // The cached restaurant is reused while restaurantKey is the same String object as
        // restaurantKeyValue, because the check compares references. Assigning a key value through
        // setRestaurantKeyValue therefore makes the next call load again.
        String __key = this.restaurantKeyValue;
        if (restaurantKey == null || restaurantKey !=__key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Restaurant restaurantNew = session.getRestaurantDao().load(__key);
            // The loaded object and the key it was loaded for are updated together under this
            // object's lock.
            synchronized (this) {
                restaurant = restaurantNew;
            	restaurantKey = __key;
            }
        }
        return restaurant;
    }

    /** To-one relationship, resolved on first access. */
    public MenuCategory getParent() {
        // Follows the same caching rule as getRestaurant, loading the parent through the
        // MenuCategoryDao by parentKeyValue.
        String __key = this.parentKeyValue;
        if (parentKey == null || parentKey != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategory parentNew = session.getMenuCategoryDao().load(__key);
            synchronized (this) {
                parent = parentNew;
            	parentKey = __key;
            }
        }
        return parent;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuCategory> getChildren() {
        // The query runs outside the lock. The second null check inside the lock keeps whichever
        // list was stored first if two threads load at once, and both calls return that stored
        // list.
        if (children == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<MenuCategory> childrenNew = session.getMenuCategoryDao().findByParentId(categoryId);
            synchronized (this) {
                if(children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        // Only clears the cache; getChildren, getSortedChildren and loadRelations query again on
        // their next use.
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Item> getItems() {
        // Uses the same double-checked loading as getChildren, querying items by this category's
        // categoryId.
        if (items == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Item> itemsNew = session.getItemDao().queryByMenuCategoryId(categoryId);
            synchronized (this) {
                if(items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        items = null;
    }

    public JSONObject toJsonObject() {
        // Serialization goes through the DAO, so the entity must be attached first.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    /**
     * Resolves each relation that is still unloaded and then descends into it: the restaurant's
     * lazy children, the parent's relations, and the relations of every child category and item. A
     * relation that is already cached is skipped together with its subtree.
     */
    public void loadRelations() {
        if (restaurant == null) {
            getRestaurant();
            if (restaurant != null) {
                restaurant.loadLazyChildren();
            }
        }

        if (parent == null) {
            getParent();
            if (parent != null) {
                parent.loadRelations();
            }
        }

        if (children == null) {
            getChildren();
            if (children != null) {
                for (MenuCategory menuCategory: children) {
                    menuCategory.loadRelations();
                }
            }
        }

        if (items == null) {
            getItems();
            if (items != null) {
                for (Item item: items) {
                    item.loadRelations();
                }
            }
        }
    }

    /**
     * After super.afterLoad() runs, an INACTIVE status is pushed down to this category's items and
     * subcategories.
     */
    @Override
    public void afterLoad() {
        super.afterLoad();

        if (getStatus() == ActiveStatus.INACTIVE) {
            deactivateChildren();
        }
    }

    /**
     * Every item is set INACTIVE, but only ACTIVE child categories are switched and descended
     * into; NEW or already INACTIVE children and their subtrees stay as they are. Statuses change
     * in memory only, since no update is called here.
     */
    private void deactivateChildren() {
        if (getItems() != null) {
            for (Item item: getItems()) {
                item.setStatus(Item.ActiveStatus.INACTIVE);
            }
        }

        if (getChildren() != null) {
            for (MenuCategory menuCategory : getChildren()) {
                if (menuCategory.getStatus() == ActiveStatus.ACTIVE) {
                    menuCategory.setStatus(ActiveStatus.INACTIVE);
                    menuCategory.deactivateChildren();
                }
            }
        }
    }

    /**
     * Collects the items of each direct child category first, then this category's own items;
     * items of grandchildren are not included.
     */
    public List<Item> getAllItems() {
        List<Item> allItems = new ArrayList<>();
        if (getChildren() != null) {
            for (MenuCategory childCategory : getChildren()) {
                for (Item item : childCategory.getItems()) {
                    allItems.add(item);
                }
            }
        }

        if (getItems() != null) {
            for (Item item : getItems()) {
                allItems.add(item);
            }
        }

        return allItems;
    }

    /**
     * Visible categories sort before hidden ones. Within the same visibility, sortOrder ascends,
     * and a null sortOrder sorts after any non-null one. For example, visible 2, hidden 0,
     * visible 1 sorts to visible 1, visible 2, hidden 0. Each comparison calls isVisible, which
     * can trigger relation lookups.
     */
    public static final Comparator<MenuCategory> displayOrder = new Comparator<MenuCategory>() {
        @Override
        public int compare(MenuCategory lhs, MenuCategory rhs) {
            return compareCategories(lhs, rhs);
        }

        public int compareCategories(MenuCategory c1, MenuCategory c2) {
            if (c1.isVisible() == c2.isVisible()) {
                if (c1.getSortOrder() != null && c2.getSortOrder() != null) {
                    if (c1.getSortOrder() > c2.getSortOrder()) {
                        return 1;
                    } else if (c1.getSortOrder() < c2.getSortOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else if (c1.getSortOrder() != null) {
                    return -1;
                } else if (c2.getSortOrder() != null) {
                    return 1;
                } else return 0;
            } else if (!c1.isVisible()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * Sorts the cached children list in place, so later getChildren calls also return it in
     * display order.
     */
    public List<MenuCategory> getSortedChildren() {
        if (getChildren() != null) {
            Collections.sort(children, displayOrder);
        }
        return children;
    }

    /**
     * Sorts the cached items list in place with Item.SORT_COMPARATOR, so getItems returns the same
     * sorted list afterwards.
     */
    public List<Item> getSortedItems() {
        List<Item> items = getItems();
        if (items != null) {
            Collections.sort(items, Item.SORT_COMPARATOR);
        }
        return items;
    }

    /**
     * Keeps, in a new list and in their original order, only the items whose isNonVeg() is false;
     * a null input is returned as null.
     */
    public static List<Item> withoutHiddenItems(List<Item> items) {
        List<Item> filteredItems = new ArrayList<>();
        if (items != null) {
            for (Item item : items) {
                if (!item.isNonVeg()) {
                    filteredItems.add(item);
                }
            }
            items = filteredItems;
        }
        return items;
    }

    public String getDisplayName() {
        return AppUtils.toTitleCase(name);
    }

    /**
     * A NEW category is treated like ACTIVE here; only INACTIVE hides it directly. A top-level
     * category is visible when its restaurant exists, is active and is accepting orders. Otherwise
     * visibility comes from the parent, checked recursively up to the top, so an ACTIVE child of
     * an INACTIVE parent is hidden.
     */
    public boolean isVisible() {
        if (getStatus() == ActiveStatus.INACTIVE) {
            return false;

        } else {
            if (getParent() == null) {
                Restaurant restaurant = getRestaurant();
                return restaurant != null && restaurant.isActive() && restaurant.isAcceptingOrders();

            } else {
                return getParent().isVisible();
            }
        }
    }

    public static enum DisplayMode {
        DEFAULT,
        LIST_VIEW_WITH_IMAGES,
        RECOMMENDATIONS,
        OFFERS,
        SEARCH_RESULTS,
        IMAGE_VIEW_WITH_CHEF_DETAILS
    }

    public static enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW;
    }

    /**
     * Holds any object passed to the name-based constructor or to setTag.
     */
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

/**
 * Creates a category with the given name and display mode
 */

    public MenuCategory(String name, DisplayMode displayMode) {
        this(name, displayMode, null);
    }

    /**
     * Leaves categoryId and both key values null; only this constructor, also reached through the
     * two-argument one, adds to instanceCount.
     */
    public MenuCategory(String name, DisplayMode displayMode, Object tag) {
        setName(name);
        setDisplayMode(displayMode);
        setTag(tag);
        instanceCount++;
    }

    /**
     * Counts categories built through the name-based constructors; the other two constructors
     * leave it unchanged.
     */
    public static int instanceCount;

    private Restaurant restaurant;
    /**
     * Records the key the cached restaurant was loaded for, apart from restaurantKeyValue, the
     * stored foreign key; getRestaurant compares the two to decide whether to reload.
     */
    private String restaurantKey;
    private MenuCategory parent;
    /**
     * Plays the same role for the cached parent.
     */
    private String parentKey;
    /**
     * null means not loaded yet; resetChildren and resetItems set these back to null.
     */
    private List<MenuCategory> children;
    private List<Item> items;

    private transient DaoSession session;
    private transient MenuCategoryDao dao;

    private String categoryId;
    private String name;
    private String description;
    private Integer sortOrder;
    private ActiveStatus status;
    private DisplayMode displayMode;
    private String restaurantKeyValue;
    private String parentKeyValue;

}
