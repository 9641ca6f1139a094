/*
 * Holds one restaurant dish and builds it from a JSON object. The parser returns null for entries
 * that are not plain dishes, and for preorder dishes that lack size or inventory data. As an
 * OfferEntity, it reports itself as an expendable dish whose only matchable property is its price,
 * so offer code can test rewards against it. computeAllocation wraps the dish in a fresh
 * Allocation, applies the attached Reward and caches the resulting count; setReward must come
 * first, or the count is zero. Preorder data is read through DAOs from DatabaseManager's session,
 * so parsing such a dish needs that session.
 */
package com.dorveza.dravevan.dish;

import android.graphics.Color;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.ItemInventoryDao;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.ItemSizeDao;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.OfferEntityGroup;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.ConversionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dish implements OfferEntity {
    String id;

    public enum VegType {
        VEG,
        NON_VEG,
        EGG,
        NEUTRAL,
        JAIN,
    };

    public enum ActiveStatus {
        ACTIVE,
        INACTIVE,
        NEW
    };

    int priority;
    String name;
    DishType dishType;
    private VegType vegType;
    String imageUrl;
    String rewardId;
    private String offerTagName;

    private ActiveStatus status;

    Reward reward;
    int deliveryTime;
    public Reward getReward() {
        return reward;
    }


    public void setReward(Reward reward) {
        this.reward = reward;
    }



    /**
     * Stored as an int; getPropertyValues hands it to offer code as a float.
     */
    int price;
    String restaurantId;
    String restaurantName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VegType getVegType() {
        return vegType;
    }

    public void setVegType(VegType vegType) {
        this.vegType = vegType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ActiveStatus getStatus() {
        return status;
    }

    public void setStatus(ActiveStatus status) {
        this.status = status;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    /**
     * Each call passes the stored name through AppUtils.toTitleCase; the raw value is kept as it
     * was set.
     */
    public String getFormattedRestaurantName() {
        return AppUtils.toTitleCase(restaurantName);
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    /**
     * Holds either the "item_size_id" value from JSON or, for preorder dishes, the id of the
     * parsed ItemSize, which overwrites it.
     */
    String itemSizeId;

    public List<DishTags> getContainTags() {
        return containTags;
    }

    public void setContainTags(List<DishTags> containTags) {
        this.containTags = containTags;
    }

    List<DishTags> containTags;
    List<DishTags> curatedTags;

    public void setCuratedTags(List<DishTags> curatedTags) {
        this.curatedTags = curatedTags;
    }

    int imageHeight;

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    int serves;

    public int getImageHeight() {
        return imageHeight;
    }

    public void setStubImageColor(int stubImageColor) {
        this.stubImageColor = stubImageColor;
    }

    int stubImageColor;

    public void setServes(int serves) {
        this.serves = serves;
    }

    public int getServes() {
        return serves;
    }

    float score;

    public void setScore(float score) {
        this.score = score;
    }

    float rating;

    public void setRating(float rating) {
        this.rating = rating;
    }

    public float getRating() {
        return rating;
    }

    // This will be filled in case of an offer
    int allocatedCount;

    public int getAllocatedCount() {
        return allocatedCount;
    }

    /**
     * Builds a fresh Allocation on every call, replacing any earlier one, with this dish once in
     * the root group and once in the group to discount, then applies the reward. A failing
     * addReward is only printed, and the count is still read from whatever the allocation holds.
     * Without a reward, the count is reset to 0 and the previous allocation is left in place.
     */
    public void computeAllocation() {
        if (getReward() == null) {
            allocatedCount = 0;
            return;
        }
        setAllocation(new Allocation());
        OfferEntityGroup rootGroup = new OfferEntityGroup();
        rootGroup.addEntity(this, 1);
        getAllocation().setRootGroup(rootGroup);

        OfferEntityGroup toBeDiscounted = new OfferEntityGroup();
        toBeDiscounted.addEntity(this, 1);

        try {
            getAllocation().addReward(getReward(), toBeDiscounted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        allocatedCount = getAllocation().totalValue().intValue();
    }


    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.EXPENDABLE;
    }

    @Override
    public OfferEntityName getEntityName() {
        return OfferEntityName.DISHES;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType propertyType) {
        ArrayList<Comparable<?>> v = new ArrayList<>();

        // A null property type gives an empty list; only APP_PRICE adds a value, and every other
        // type also gives an empty list.
        if(propertyType == null) {
            return v;
        }

        switch (propertyType) {
            case APP_PRICE:
                v.add((float)this.getPrice() );
                break;

            default:
                break;
        }

        return v;
    }

    // The reward found on this item
    Allocation allocation;

    public Allocation getAllocation() {
        return allocation;
    }

    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }
    public void setDishType(DishType dishType) {
        this.dishType = dishType;
    }

    public String getOfferTagName() {
        return offerTagName;
    }

    public void setOfferTagName(String offerTagName) {
        this.offerTagName = offerTagName;
    }

    // parsing functions over our JSON objects

    private static List<DishTags> sortTags(List<DishTags> tags) {
        // Sorts the given list in place by DishTags.priorityComparator and returns that same list.
        Collections.sort(tags, DishTags.priorityComparator);
        return tags;
    }

    private boolean preorderEnabled;

    public boolean isPreorderEnabled() {
        return preorderEnabled;
    }

    private ItemSize itemSize;

    public ItemSize getItemSize() {
        return itemSize;
    }

    private ItemInventory inventory;

    public ItemInventory getInventory() {
        return inventory;
    }

    /**
     * Each known key is read only when present, so a missing key keeps its Java default (null, 0
     * or false). The typed getters throw JSONException on a wrong type. stub_image_color goes to
     * Color.parseColor, which throws IllegalArgumentException for an unknown color.
     */
    public static Dish fromJson(JSONObject obj) throws JSONException {
        Dish d = new Dish();

        // A missing type is allowed; when one is present, anything other than DISH returns null.
        // That includes an empty string and a name with no DishType constant, whose valueOf
        // exception is printed.
        if (obj.has("type")) {
            String dishTypeStr = obj.getString("type");
            DishType dishType;
            if (dishTypeStr != null && !dishTypeStr.isEmpty()) {
                try{
                    dishType = DishType.valueOf(dishTypeStr);
                }catch (Exception e){
                    e.printStackTrace();
                    dishType = null;
                }
            }else {
                dishType = null;
            }
            if(dishType != DishType.DISH){
                return null;
            }
            d.setDishType(dishType);
        }

        if (obj.has("restaurant_id")) {
            d.setRestaurantId(obj.getString("restaurant_id"));
        }

        if (obj.has("restaurant_name")) {
            d.setRestaurantName(obj.getString("restaurant_name"));
        }

        if (obj.has("delivery_time")) {
            d.setDeliveryTime(obj.getInt("delivery_time"));
        }

        if (obj.has("id")) {
            d.setId(obj.getString("id"));
        }

        if (obj.has("name")) {
            d.setName(obj.getString("name"));
        }

        if (obj.has("veg_type")) {
            d.setVegType(ConversionUtils.stringToEnum(VegType.class, obj.getString("veg_type")));
        }

        if (obj.has("image_url")) {
            d.setImageUrl(obj.getString("image_url"));
        }

        if (obj.has("status")) {
            d.setStatus(ConversionUtils.stringToEnum(ActiveStatus.class, obj.getString("status")));
        }

        if (obj.has("priority")) {
            d.setPriority(obj.getInt("priority"));
        }

        if (obj.has("item_size_id")) {
            d.setItemSizeId(obj.getString("item_size_id"));
        }

        if (obj.has("price")) {
            d.setPrice(obj.getInt("price"));
        }

        if (obj.has("image_height")) {
            d.setImageHeight(obj.getInt("image_height"));
        }

        if (obj.has("offer_tag")) {
            JSONObject ot = obj.getJSONObject("offer_tag");
            if (ot.has("reward_id")) {
                d.setRewardId(ot.getString("reward_id"));
            }

            // The tag name is kept only with a positive priority and a non-empty reward id.
            // Example: reward_id "r1" with priority 0 stores the reward id but no tag name.
            if (ot.has("name")
                    && ot.has("priority")
                    && ot.getInt("priority") > 0
                    // has a rewardId
                    && (d.getRewardId() != null && !d.getRewardId().isEmpty())
                    ) {
                d.setOfferTagName(ot.getString("name"));
            }
        }

        if (obj.has("stub_image_color")) {
            d.setStubImageColor((Color.parseColor(obj.getString("stub_image_color"))));
        }

        if (obj.has("serves")) {
            d.setServes(obj.getInt("serves"));
        }

        if (obj.has("score")) {
            d.setScore((float) obj.getDouble("score"));
        }

        if (obj.has("rating")) {
            d.setRating((float) obj.getDouble("rating"));
        }

        if (obj.has("contain_tags")) {
            JSONArray containTags = obj.getJSONArray("contain_tags");
            if (containTags != null) {
                List<DishTags> tagList = new ArrayList<>();
                // Null results from DishTags.fromJson are dropped and the rest are sorted by
                // priority; an empty array gives an empty list, not null.
                for (int i = 0; i < containTags.length(); i++) {
                    DishTags tag = DishTags.fromJson(containTags.getJSONObject(i));
                    if (tag != null) {
                        tagList.add(tag);
                    }
                }

                d.setContainTags(sortTags(tagList));
            }
        }

        if (obj.has("curated_tags")) {
            JSONArray curatedTags = obj.getJSONArray("curated_tags");
            if (curatedTags != null) {
                List<DishTags> tagList = new ArrayList<>();
                for (int i = 0; i < curatedTags.length(); i++) {
                    DishTags tag = DishTags.fromJson(curatedTags.getJSONObject(i));
                    if (tag != null) {
                        tagList.add(tag);
                    }
                }

                d.setCuratedTags(sortTags(tagList));
            }
        }

        // A dish that is not a preorder dish is complete here, and its item_sizes are ignored.
        d.preorderEnabled = obj.optBoolean("is_preorder_enabled", false);
        if(!d.preorderEnabled){
            return d;
        }
        JSONArray itemSizesArray = obj.optJSONArray("item_sizes");
        if(itemSizesArray != null && itemSizesArray.length() > 0){
            ItemSizeDao itemSizeDao = DatabaseManager.getSession().getItemSizeDao();
            ItemInventoryDao itemInventoryDao = DatabaseManager.getSession().getItemInventoryDao();
            // Only the first size and that size's first inventory entry are used; any further
            // entries are ignored.
            JSONObject itemSizeJson = itemSizesArray.getJSONObject(0);
            d.itemSize = itemSizeDao.fromJSONObject(itemSizeJson);
            if(d.itemSize != null) {
                d.itemSizeId = d.itemSize.getId();
            }
            JSONArray inventoriesArray = itemSizeJson.optJSONArray("inventories");
            if(inventoriesArray != null && inventoriesArray.length() > 0){
                d.inventory = itemInventoryDao.readEntityFromJson(inventoriesArray.getJSONObject(0));
            }
        }
        // A preorder dish needs both parts. For example, "is_preorder_enabled": true with an empty
        // or missing item_sizes leaves both null, and the dish is dropped.
        if(d.inventory == null || d.itemSize == null){
            return null;
        }

        return d;
    }
}
