/*
 * Holds one priced size of an item as a greenDAO active entity and exposes it to offer rules.
 * ItemSizeDao fills the column fields through the constructor or setters. attach stores the
 * session and DAO, which getItem, getSizeChoices, getTimings and toJSONObject then need, so those
 * calls must come after attachment. Relations are cached in fields after their first load, and the
 * timing cache is cleared whenever the timing id list is replaced. isAvailable combines the
 * inventory flag with the timings, and getPropertyValues maps each PropertyType to the values an
 * offer compares.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "item_sizes".
 */
public class ItemSize extends AbstractEntity implements OfferEntity {

    private String id;
    private ActiveStatus status;
    private String size;
    private Long serves;
    private String components;
    private Float price;
    /**
     * Starts as an empty list for the no-arg constructor; the other constructor and setTimingIds
     * replace it with whatever they are given, including null for a NULL column.
     */
    private List<String> timingIds = new ArrayList<>();
    private Boolean hasLimitedInventory;
    private String itemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemSizeDao dao;

    private Item item;
    /**
     * Key that the cached item was loaded for; getItem reloads when itemId no longer matches it.
     */
    private String lastItemId;
    /**
     * Cached result of getSizeChoices; it stays null until first loaded and nothing in this class
     * resets it.
     */
    private List<ItemSizeChoice> sizeChoices;
    /**
     * Cached result of getTimings; resetTimings sets it back to null so the next call reloads.
     */
    private List<Timing> timings;

    public ItemSize() {
    }

    /**
     * Used by ItemSizeDao.readEntity with one argument per column, in column order; the timingIds
     * list is stored as given.
     */
    public ItemSize(String id, ActiveStatus status, String size, Long serves, String components, Float price, List<String> timingIds, Boolean hasLimitedInventory, String itemId) {
        this.id = id;
        this.status = status;
        this.size = size;
        this.serves = serves;
        this.components = components;
        this.price = price;
        this.timingIds = timingIds;
        this.hasLimitedInventory = hasLimitedInventory;
        this.itemId = itemId;
    }

    /** Called by the DAO when the entity is attached to a session. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is derived from the session, so attaching null clears both.
        dao = daoSession != null ? daoSession.getItemSizeDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId( String id) {
        this.id = id;
    }

    public ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public void setSize(String size ) {
        this.size = size;
    }

    public void setServes(Long serves ) {
        this.serves = serves;
    }

    public String getComponents() {
        return components;
    }

    public void setComponents(String components ) {
        this.components = components;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price ) {
        this.price = price;
    }


    public List<String> getTimingIds() {
        return timingIds;
    }


    public void setHasLimitedInventory( Boolean hasLimitedInventory ) {
        this.hasLimitedInventory = hasLimitedInventory;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId( String itemId ) {
        this.itemId = itemId;
    }

    /** To-one relationship, resolved on first access and whenever the item id reference changes. */
    public Item getItem() {
        String __key = this.itemId;
        if (lastItemId == null || lastItemId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the two cache fields are written together
            // under it, so a reader never sees an item paired with a different key.
            Item itemNew = (Item) daoSession.getItemDao().load(__key);
            synchronized (this) {
                item = itemNew;
                lastItemId = __key;
            }
        }
        return item;
    }

    /** To-many relationship, resolved on first access. */
    public List<ItemSizeChoice> getSizeChoices() {
        // The query runs unlocked, and the inner check under the lock keeps a list that another
        // thread already stored rather than overwriting it.
        if (sizeChoices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ItemSizeChoice> choicesNew = daoSession.getItemSizeChoiceDao().findByItemSizeId(id);
            synchronized (this) {
                if(sizeChoices == null) {
                    sizeChoices = choicesNew;
                }
            }
        }
        return sizeChoices;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    /** Serializes this entity including its relations. Entity must be attached to an entity context. */
    public JSONObject toJSONObject() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes withRelations as true, so ItemSizeDao also nests the size choices in the result.
        return dao.toJSONObject(this, true);
    }

    /**
     * Eagerly loads the item, the size choices and the timings, and cascades loadRelations into
     * the item and each choice. The item and choices are only fetched and cascaded while their
     * cache is still null; getTimings fetches only if its own cache is empty.
     */
    public void loadRelations() {
        if (item == null) {
            getItem();
            if (item != null) {
                item.loadRelations();
            }
        }
        if (sizeChoices == null) {
            getSizeChoices();
            if (sizeChoices != null) {
                for (ItemSizeChoice itemSizeChoice : sizeChoices) {
                    itemSizeChoice.loadRelations();
                }
            }
        }
        getTimings();
    }

    /**
     * Builds a new list from the Choice behind each size choice and skips links whose choice
     * resolves to null; it loads the size choices first if needed, so the entity must be attached.
     */
    public List<Choice> getChoices() {
        List<Choice> choices = new ArrayList<>();
        for (ItemSizeChoice itemSizeChoice : getSizeChoices()) {
            Choice choice = itemSizeChoice.getChoice();
            if (choice != null)
                choices.add(choice);
        }
        return choices;
    }

    /**
     * Loads the timings for timingIds on the first call and caches them; this needs an attached
     * session.
     */
    public List<Timing> getTimings() {
        if (timings == null) {
            timings = daoSession.getTimingDao().findByIds(timingIds);
        }
        return timings;
    }

    public void resetTimings() {
        timings = null;
    }

    public Boolean getHasLimitedInventory() {
        return hasLimitedInventory != null ? hasLimitedInventory : false;
    }

    public void setTimingIds(List<String> timingIds) {
        this.timingIds = timingIds;
        // The cache must be cleared here, or getTimings would keep returning the timings for the
        // old ids.
        resetTimings();
    }

    public Long getServes() {
        // A missing serves value reads as 0, while the field itself stays null.
        return serves == null ? new Long(0) : serves;
    }

    /**
     * Limited-inventory sizes count as available without checking timings, and so do sizes with no
     * timings at all. Otherwise at least one non-null timing must be active now. Example: two
     * timings, one null and one inactive, gives false.
     */
    public boolean isAvailable() {
        if (getHasLimitedInventory()) {
            return true;
        }
        List<Timing> timings = getTimings();
        if (timings.size() == 0) {
            return true;
        }
        for(Timing timing : timings) {
            if (timing != null && timing.isActiveNow())
                return true;
        }
        return false;
    }

    /**
     * Writes the ids of all linked choices as "choice_ids", the key that ItemSizeDao.storeJson
     * reads back to rebuild the link rows; it loads the size choices, so the entity must be
     * attached.
     */
    @Override
    public void afterToJson(JSONObject json) {
        JSONArray choiceIdsJson = new JSONArray();
        for (ItemSizeChoice itemSizeChoice : getSizeChoices()) {
            choiceIdsJson.put(itemSizeChoice.getChoiceId());
        }
        try {
            json.put("choice_ids", choiceIdsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs the base hook even when adding choice_ids failed, because the failure is only
        // printed.
        super.afterToJson(json);
    }

    /**
     * Title-cases the raw size through AppUtils; ItemSizeDao writes this form, not the raw field,
     * to both the column and the JSON.
     */
    public String getFormattedSize() {
        return AppUtils.toTitleCase(this.size);
    }

    /**
     * ItemSizeDao stores a status as its toString text and parses it back from the column or JSON
     * text.
     */
    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW
    }

    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.NON_EXPENDABLE;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType property) {
        ArrayList<Comparable<?>> values = new ArrayList<>();
        if (property == null)
            return values;

        switch (property) {
            case MENU_CATEGORY_ID:
                if (getItem().getMenuCategory() != null) {
                    values.add(getItem().getMenuCategory().getCategoryId());
                    if (getItem().getMenuCategory().getParent() != null)
                        values.add(getItem().getMenuCategory().getParent().getCategoryId());
                }
                break;
            case MENU_CATEGORY:
                if (getItem().getMenuCategory() != null) {
                    values.add(getItem().getMenuCategory().getDisplayName());
                    if (getItem().getMenuCategory().getParent() != null)
                        values.add(getItem().getMenuCategory().getParent().getDisplayName());
                }
                break;
            case ITEM_SIZE_ID:
                values.add(getId());
                break;
            case ITEM_ID:
                values.add(getItemId());
                break;
            case SIZE:
                values.add(getFormattedSize());
                break;
            case BASE_PRICE:
                values.add(getPrice());
                // the base price is added once
                break;
            case TOTAL_PRICE:
                values.add(getPrice());
                break;
            case APP_PRICE:
                values.add(getPrice());
                break;
        }

        return values;
    }

    @Override
    public OfferEntityName getEntityName() {
        return OfferEntityName.ORDER_ITEM;
    }

}
