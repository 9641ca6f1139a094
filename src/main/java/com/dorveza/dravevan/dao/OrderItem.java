/*
 * Models one cart line as a greenDAO entity: a menu item size, its quantity, its prices and the
 * option selections stored as OrderItemChoice rows. The factories createFromSize, createFromDish
 * and copyForCart build new lines and attach them to the session from DatabaseManager. applySize,
 * addChoice and removeChoice move totalPrice up or down by each option's price times its quantity,
 * and they enforce the Choice minimum and maximum counts. The cart, item size and choices are
 * loaded lazily through the attached DaoSession, so these relationship getters need an attached
 * session. Quantity changes notify the cart and are published on observeQuantity, and choice
 * changes are published on observeChanges.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.models.orders.MiniOrderItemChoice;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class OrderItem extends AbstractEntity implements OfferEntity {

    private String uuid;
    private String itemSizeId;
    private String itemId;
    private String sizeName;
    private Float basePrice;
    /**
     * Base price plus the price of every selected option, for a single unit. calculateTotal
     * multiplies it by quantity.
     */
    private Float totalPrice;
    private Integer quantity;
    private String size;
    private Float appPrice;

    private String cartId;
    private List<OrderItemChoice> choices;
    private transient DaoSession daoSession;
    private transient OrderItemDao orderItemDao;
    private Cart cart;
    /**
     * Cart id that the cached cart was loaded for. getCart compares it with cartId so that it
     * reloads after cartId changes.
     */
    private String resolvedCartId;
    /**
     * Starts as an empty map, so beforeToJson and getModifySource have a map to read on a new
     * item.
     */
    private Map<String, String> metaData = new HashMap<>();
    private Float discount;
    private Float tax;
    private Float fee;
    private Item.VegType vegType;

    private String itemCategory;
    /**
     * Set only by createFromSize. Every other creation path leaves it null.
     */
    public Item item;

    private boolean offerApplied;
    /**
     * BehaviorSubject replays the latest quantity to each new subscriber. An item made with the
     * no-argument constructor emits nothing until setQuantity is called.
     */
    private final BehaviorSubject<Integer> quantitySubject = BehaviorSubject.create();
    /**
     * Starts at false and receives true on every choice added or removed, so subscribers only
     * learn that something changed, not what changed.
     */
    private final BehaviorSubject<Boolean> changeSubject = BehaviorSubject.create(false);

    public OrderItem() {
    }

    public OrderItem(String uuid, String itemSizeId, String itemId, String sizeName, Float basePrice, Float totalPrice, Integer quantity, String size, Float appPrice, Float discount, Float tax, Float fee, Item.VegType vegType, String cartId) {
        this.uuid = uuid;
        this.itemSizeId = itemSizeId;
        this.itemId = itemId;
        this.sizeName = sizeName;
        this.basePrice = basePrice;
        this.totalPrice = totalPrice;
        this.quantity = quantity;
        // Seeds the subject so that observers of a loaded row get its stored quantity straight
        // away.
        this.quantitySubject.onNext(quantity);
        this.size = size;
        this.appPrice = appPrice;
        this.discount = discount;
        this.tax = tax;
        this.fee = fee;
        this.vegType = vegType;
        this.cartId = cartId;
    }

    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session detaches the item, and update and toJson then throw DaoException.
        orderItemDao = daoSession != null ? daoSession.getOrderItemDao() : null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /** The dish's name, which the order item keeps as its size name. */
    public String getName() {
        return sizeName;
    }

    /** The cart line's second line: the chosen size and options, as the order summary shows them. */
    public String getDisplayName() {
        return getDescription();
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Float getAppPrice() {
        return appPrice;
    }

    public void setAppPrice(Float appPrice) {
        this.appPrice = appPrice;
    }

    public void setMetaData(Map<String, String> metaData){
        this.metaData = metaData;
    }

    public Map<String, String> getMetaData(){
        return metaData;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Float getTax() {
        return tax;
    }

    public void setTax(Float tax) {
        this.tax = tax;
    }

    public Float getFee() {
        return fee;
    }

    public void setFee(Float fee) {
        this.fee = fee;
    }

    public Item.VegType getVegType() {
        return vegType;
    }

    public void setVegType(Item.VegType vegType) {
        this.vegType = vegType;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /** To-one relationship, resolved on first access. */
    public Cart getCart() {
        // The load runs outside the lock, and only the pair of fields is assigned under it.
        // Readers therefore never see a cart that does not match resolvedCartId.
        String __key = this.cartId;
        if (resolvedCartId == null || !resolvedCartId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CartDao targetDao = daoSession.getCartDao();
            Cart cartNew = targetDao.load(__key);
            synchronized (this) {
                cart = cartNew;
            	resolvedCartId = __key;
            }
        }
        return cart;
    }

    public void setCart(Cart cart) {
        synchronized (this) {
            this.cart = cart;
            cartId = cart == null ? null : cart.getUuid();
            resolvedCartId = cartId;
        }
    }

    /** To-many relationship, resolved on first access. */
    public List<OrderItemChoice> getChoices() {
        if (choices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemChoiceDao targetDao = daoSession.getOrderItemChoiceDao();
            List<OrderItemChoice> choicesNew = targetDao.findByOrderItemId(uuid);
            synchronized (this) {
                // A second check under the lock keeps the first list that was assigned, so a
                // concurrent load cannot replace a list that callers are already changing.
                if(choices == null) {
                    choices = choicesNew;
                }
            }
        }
        return choices;
    }

    public void update(){
        if (orderItemDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        orderItemDao.update(this);
    }

    public JSONObject toJson(){
        if (orderItemDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return orderItemDao.toJSONObject(this, true);
    }

    public boolean hasChoices(){
        // A user can edit the item when more than one size is offered, even if no size has
        // choices.
        if (getAvailableSizes().size() > 1){
            return true;
        }

        ItemSize size = getItemSize();
        if (size == null){
            return false;
        }

        List<Choice> choices = size.getChoices();
        return choices != null && choices.size() > 0;
    }

    public void setQuantity(Integer quantity){
        updateQuantity(quantity);
    }

    public Float calculateTotal(){
        // For example, a base of 5.0 plus two options at 1.5 each gives a totalPrice of 8.0, and a
        // quantity of 3 gives 24.0. A null total or quantity fails on unboxing.
        return getTotalPrice() * getQuantity();
    }

    public void applySize(ItemSize size){
        // Resets totalPrice to the new size's base price, which drops the prices of all earlier
        // selections. The choice additions below add their prices back.
        setItemSizeId(size.getId());
        setItemSize(size);
        setSize(size.getFormattedSize());
        setBasePrice(size.getItem().getPriceForSize(size.getFormattedSize()));
        setTotalPrice(getBasePrice());

        // Uses the cached list when there is one, or when no session is available to load one. In
        // that second case oldChoices may be null and nothing is carried over.
        List<OrderItemChoice> oldChoices = choices != null || daoSession == null ? choices : getChoices();
        // A fresh non-null list makes getChoices return it instead of reloading the old rows from
        // the DAO, so the defaults for the new size go into this list.
        choices = new ArrayList<>();
        addDefaultChoices(this);

        // This local variable shadows the field and holds the choices that the new size offers.
        List<Choice> choices = getAvailableChoices();
        List<Choice> multipleChoices = new ArrayList<>();

        //Collect the available choices that were selected before the size changed.
        if (oldChoices != null) {
            for (OrderItemChoice choice : oldChoices) {
                String choiceId = choice.getChoiceId();
                if (choiceId != null) {
                    for (Choice c : choices) {
                        if (choiceId.matches(c.getId()) && !multipleChoices.contains(c)) {
                            multipleChoices.add(c);
                        }
                    }
                }
            }

            //Clear the defaults added for those choices.
            for (Choice c : multipleChoices) {
                // The removal is forced, so the choice's minimum cannot block clearing its
                // defaults before the old selections come back.
                removeMatchingChoices(c);
            }

            //Re-add the previous selections for those choices.
            for (OrderItemChoice choice : oldChoices) {
                String choiceId = choice.getChoiceId();
                if (choiceId != null) {
                    for (Choice c : multipleChoices) {
                        if (choiceId.matches(c.getId())) {
                            addChoice(choice);
                            // Each old selection is re-added at most once. addChoice still applies
                            // the new maximum, so it may turn some of them away.
                            break;
                        }
                    }
                }
            }
        }
    }

    private void updateQuantity(int quantity){
        this.quantity = quantity;

        try{
            // On an item with no session, such as one still inside a factory method, getCart
            // throws DaoException. The exception is ignored so that the quantity and its subject
            // still update.
            if (getCart() != null){
                getCart().onItemChanged();
            }
        }
        catch (DaoException ex){
            //Ignored.
        }

        quantitySubject.onNext(quantity);
    }


    public MenuCategory getMenuCategory(){
        // Requires an item size whose item is set. Otherwise a NullPointerException is thrown.
        return this.getItemSize().getItem().getMenuCategory();
    }

    public String getItemIdentifier(){
        return getItemId();
    }

    public float getBasePriceAsFloat() {
        return getBasePrice();
    }

    public boolean addChoice(OrderItemChoice orderChoice) {
        // getChoices throws on a detached item. The null branch only covers a DAO lookup that
        // returns null.
        if (getChoices() == null){
            choices = new ArrayList<>();
        }

        if (canAddChoice(orderChoice.getChoice())) {
            // The option price is multiplied by its quantity, so an option with price 1.5 and
            // quantity 2 adds 3.0 to totalPrice.
            float price = (orderChoice.getPrice() * orderChoice.getQuantity());
            totalPrice += price;
            choices.add(orderChoice);
            this.changeSubject.onNext(true);
            return true;
        }

        return false;
    }

    private boolean canAddChoice(Choice choice) {
        int currentCount = 0;
        if (getChoices() != null) {
            for (OrderItemChoice orderChoice : getChoices()) {
                if (orderChoice.getChoice().isSameAs(choice)) {
                    currentCount++;
                }
            }
        }

        // For example, with a maximum of 2 and two selections of the same choice already present,
        // a third is refused.
        return currentCount < choice.getMaximum();
    }

    public boolean hasMinimumChoices(Choice choice){
        int currentCount = 0;
        if (getChoices() != null) {
            for (OrderItemChoice orderChoice : getChoices()) {
                if (orderChoice.getChoice().isSameAs(choice)) {
                    currentCount++;
                }
            }
        }

        // With a minimum of 1, a single selection is enough, and an empty list is only enough when
        // the minimum is 0.
        return currentCount >= choice.getMinimum();
    }

    public boolean removeChoice(OrderItemChoice orderChoice, boolean force) {
        // With force set, the minimum check is skipped. applySize relies on this to clear
        // defaults.
        if (!force && !canRemoveChoice(orderChoice.getChoice())){
            return false;
        }

        float price = orderChoice.getPrice() * orderChoice.getQuantity();
        totalPrice -= price;
        getChoices().remove(orderChoice);
        this.changeSubject.onNext(true);
        return true;
    }

    private boolean canRemoveChoice(Choice choice){
        if (getChoices() != null) {
            int currentCount = 0;
            for (int i = 0; i < choices.size(); i++) {
                OrderItemChoice orderChoice = choices.get(i);
                if (orderChoice.getChoice().isSameAs(choice)) {
                    currentCount++;
                }
            }

            // Removal needs more selections than the minimum. With a minimum of 1 and one
            // selection, the last selection stays.
            if (choice.getMinimum() < currentCount){
                return true;
            }
        }

        return false;
    }

    public OrderItemChoice findChoice(Choice choice, ChoiceOption option){
        if (getChoices() != null) {
            for (int i = 0; i < choices.size(); i++) {
                OrderItemChoice orderChoice = choices.get(i);
                if (orderChoice.matches(choice, option)){
                    return orderChoice;
                }
            }
        }

        return null;
    }

    /**
     * Lists the word "Item", the size id, each choice's key in order, and the offer flag.
     */
    public List<String> toDebugList(){
        List<String> result = new ArrayList<>();

        result.add("Item");
        result.add(getItemSizeId());

        if (getChoices() != null){
            for(int i = 0; i < getChoices().size(); i++){
                result.add(getChoices().get(i).getKey());
            }
        }

        result.add("OfferApplied: " + String.valueOf(offerApplied));

        return result;
    }

    public String getDescription() {
        String descString = "";
        ItemSize size = getItemSize();
        if (size != null) {
            descString = size.getFormattedSize();
        } else {
            descString = "NONE";
        }

        //If format type is none, blank out desc
        if (descString.equalsIgnoreCase("none")) {
            descString = "";
        }

        if (getChoices() != null && getChoices().size() > 0) {
            for (int i = 0; i < getChoices().size(); i++) {
                OrderItemChoice choice = getChoices().get(i);
                String optionName = choice.getOptionDisplayName();
                // A separator goes in only when both sides have text. Size "Large" with options
                // "Cheese" and "" gives "Large, Cheese", and an empty size with "Cheese" and
                // "Olives" gives "Cheese, Olives".
                if (descString.length() > 0 && optionName.length() > 0) {
                    descString += ", ";
                }
                descString += optionName;
            }
        }

        return descString;
    }

    public String getChoiceNames(Choice forChoice){
        String descString = "";

        if (getChoices() != null && getChoices().size() > 0) {
            for (OrderItemChoice choice : getChoices()) {
                // Joins only the option names selected for the given choice, using the same rule
                // as getDescription.
                if (choice.getChoice().isSameAs(forChoice)) {
                    String optionName = choice.getOptionDisplayName();
                    if (descString.length() > 0 && optionName.length() > 0) {
                        descString += ", ";
                    }
                    descString += optionName;
                }
            }
        }

        return descString;
    }

    public List<Choice> getAvailableChoices() {
        List<Choice> result = new ArrayList<>();

        // Returns an empty list when the size cannot be resolved. Otherwise it returns whatever
        // the size reports.
        ItemSize size = getItemSize();
        if (size != null){
            result = size.getChoices();
        }

        return result;
    }

    @Override
    public String toString() {
        return this.getSizeName();
    }

    public ItemSize getSelectedItemSize() {
        return getItemSize();
    }

    /**
     * All sizes of the item behind the current size. Returns an empty list when the size, the item
     * or its size list is missing.
     */
    public List<ItemSize> getAvailableSizes() {
        ItemSize size = getItemSize();
        if (size == null){
            return new ArrayList<>();
        }

        Item item = size.getItem();
        if (item == null){
            return new ArrayList<>();
        }

        List<ItemSize> sizes = item.getSizes();
        return sizes == null ? new ArrayList<ItemSize>() : sizes;
    }

    private ItemSize itemSize;

    /** To-one relationship, resolved on first access. */
    public ItemSize getItemSize() {
        if (itemSize == null) {
            // Cached after the first load. This call reads daoSession directly, so the item must
            // already have a session.
            itemSize = (ItemSize) daoSession.getItemSizeDao().load(itemSizeId);
        }

        return itemSize;
    }

    public void setItemSize(ItemSize itemSize) {
        this.itemSize = itemSize;
    }

    public static OrderItem createFromSize(int quantity, ItemSize size){
        OrderItem orderItem = new OrderItem();
        orderItem.setUuid(UUID.randomUUID().toString());
        orderItem.setSizeName(size.getItem().getDisplayName());
        orderItem.setSize(size.getFormattedSize());
        orderItem.setItemSize(size);
        // Quantity is set here, before attaching, so updateQuantity takes its DaoException path
        // while the item has no session.
        orderItem.setQuantity(quantity);
        orderItem.setItemSizeId(size.getId());
        // Base and total start equal, because default choices are added after this point through
        // addChoice, which raises the total.
        orderItem.setBasePrice(size.getItem().getPriceForSize(size.getFormattedSize()));
        orderItem.setTotalPrice(orderItem.getBasePrice());
        orderItem.appPrice = 0f;
        orderItem.discount = 0f;
        orderItem.tax = 0f;
        // Stores the item's restaurant id in itemCategory.
        orderItem.itemCategory = size.getItem().getRestaurantId();
        orderItem.item = size.getItem();
        orderItem.setItemId(size.getItem().getItemId());
        orderItem.setVegType(size.getItem().getVegType());

        OrderItemDao dao = DatabaseManager.getSession().getOrderItemDao();
        // Attaching comes before addDefaultChoices, because its additions go through getChoices,
        // which needs a DAO session.
        dao.attachEntity(orderItem);

        addDefaultChoices(orderItem);

        return orderItem;
    }

    /**
     * Builds a line with quantity 1 from a dish. No item size object is cached and no default
     * choices are added.
     */
    public static OrderItem createFromDish(Dish dish){
        OrderItem orderItem = new OrderItem();
        orderItem.setUuid(UUID.randomUUID().toString());
        orderItem.setSizeName(dish.getName());
        orderItem.setQuantity(1);
        orderItem.setItemSizeId(dish.getItemSizeId());
        orderItem.setBasePrice((float) dish.getPrice());
        orderItem.setTotalPrice((float) dish.getPrice());
        orderItem.appPrice = 0f;
        orderItem.discount = 0f;
        orderItem.tax = 0f;
        orderItem.setItemId(dish.getId());
        // Converts by constant name, so Enum.valueOf throws IllegalArgumentException when the
        // dish's veg type has no constant of the same name in Item.VegType.
        orderItem.setVegType(Item.VegType.valueOf(dish.getVegType().toString()));

        OrderItemDao dao = DatabaseManager.getSession().getOrderItemDao();
        dao.attachEntity(orderItem);

        return orderItem;
    }

    /**
     * The copy gets a new uuid and belongs to the given cart through setCart. The same meta data
     * map is passed to the copy.
     */
    public OrderItem copyForCart(Cart cart){
        OrderItem item = new OrderItem();
        item.setUuid(UUID.randomUUID().toString());
        item.setBasePrice(getBasePrice());
        item.setItemId(getItemId());
        item.setItemSizeId(getItemSizeId());
        item.setSizeName(getSizeName());
        item.setDiscount(getDiscount());
        item.setTax(getTax());
        item.setQuantity(getQuantity());
        item.setSize(getSize());
        item.setTotalPrice(getTotalPrice());
        item.setVegType(vegType);
        item.itemCategory = itemCategory;
        item.setCart(cart);
        item.setMetaData(getMetaData());
        DatabaseManager.getSession().getOrderItemDao().attachEntity(item);

        if (this.getChoices() != null) {
            item.choices = new ArrayList<>();
            for (OrderItemChoice choice : this.getChoices()) {
                // Each choice is copied with a new uuid and linked to the copy. The copy's
                // totalPrice was already taken from this item, so it is not added to again.
                item.choices.add(choice.copyFor(item));
            }
        }

        return item;
    }

    public static OrderItem createFromItem(Item item){
        // Starts a line with quantity 1 in the item's smallest size.
        return createFromSize(1, item.getSmallestSize());
    }

    public String getItemName() {
        ItemSize size = getItemSize();
        if (size == null){
            return "";
        }

        Item item = size.getItem();
        if (item == null){
            return "";
        }

        return item.getDescriptionOrEmpty();
    }

    /**
     * Selects every default option of every choice on the item's size, each with quantity 1. Each
     * selection goes through addChoice, so a choice's maximum can refuse some defaults.
     */
    public static void addDefaultChoices(OrderItem orderItem){
        List<Choice> choices = orderItem.getItemSize().getChoices();

        if (choices != null && choices.size() > 0){
            for (Choice choice : choices) {
                List<ChoiceOption> options = choice.getOptions();
                if (options != null && options.size() > 0){
                    for (ChoiceOption option : options) {
                        if (choice.isSelectedByDefault(option)) {
                            OrderItemChoice.create(choice, option, 1, null, orderItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the default options of one choice to this item, under the same maximum rule as
     * addDefaultChoices.
     */
    public void addChoiceOptions(Choice choice){
        List<ChoiceOption> options = choice.getOptions();
        if (options != null && options.size() > 0){
            for (ChoiceOption option : options) {
                if (choice.isSelectedByDefault(option)) {
                    OrderItemChoice.create(choice, option, 1, null, this);
                }
            }
        }
    }

    private void removeMatchingChoices(Choice choice) {
        // Matches are collected first and removed afterwards, because removing inside the loop
        // would change the list being iterated.
        List<OrderItemChoice> matching = new ArrayList<>();
        for (OrderItemChoice orch : this.choices) {
            if (choice.getId().matches(orch.getChoiceId())) {
                matching.add(orch);
            }
        }

        while (matching.size() > 0) {
            this.removeChoice(matching.get(0), true);
            matching.remove(0);
        }
    }

    @Override
    public OfferEntityType getEntityType() {
        return OfferEntityType.EXPENDABLE;
    }

    @Override
    public ArrayList<Comparable<?>> getPropertyValues(PropertyType prop) {
        // Values that offers compare against. A null or unhandled property yields an empty list.
        ArrayList<Comparable<?>> result = new ArrayList<>();
        if (prop != null){
            switch (prop){
                case ITEM_ID: result.add(getItemId()); break;
                case ITEM_SIZE_ID: result.add(getItemSizeId()); break;
                case SIZE: result.add(getSize()); break;
                case MENU_CATEGORY: {
                    if (this.getMenuCategory() != null){
                        // Both the category's name and its parent's name are returned, so the item
                        // is found under either one.
                        result.add(this.getMenuCategory().getDisplayName());
                        if (this.getMenuCategory().getParent() != null){
                            result.add(this.getMenuCategory().getParent().getDisplayName());
                        }
                    }
                    break;
                }
                case MENU_CATEGORY_ID: {
                    if (this.getMenuCategory() != null){
                        result.add(this.getMenuCategory().getCategoryId());
                        if (this.getMenuCategory().getParent() != null){
                            result.add(this.getMenuCategory().getParent().getCategoryId());
                        }
                    }
                    break;
                }
                case BASE_PRICE: result.add(getBasePrice()); break;
                case TOTAL_PRICE: result.add(getTotalPrice()); break;
                case APP_PRICE: result.add(getBasePrice()); break;
            }
        }
        return result;
    }

    /**
     * Returns true for the seven property types listed here and false for any other type.
     */
    public static boolean isPropertyIncluded(PropertyType prop){
        ArrayList<PropertyType> types = new ArrayList<>();
        types.add(PropertyType.ITEM_ID);
        types.add(PropertyType.SIZE);
        types.add(PropertyType.ITEM_SIZE_ID);
        types.add(PropertyType.MENU_CATEGORY);
        types.add(PropertyType.MENU_CATEGORY_ID);
        types.add(PropertyType.BASE_PRICE);
        types.add(PropertyType.TOTAL_PRICE);

        for (PropertyType type : types) {
            if (prop == type) {
                return true;
            }
        }

        return false;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public boolean isOfferApplied() {
        return offerApplied;
    }

    public void setOfferApplied(boolean offerApplied) {
        this.offerApplied = offerApplied;
    }

    @Override
    public OfferEntityName getEntityName() {
        return OfferEntityName.ORDER_ITEM;
    }

    @Override
    public void beforeToJson(JSONObject jsonObject) {
        super.beforeToJson(jsonObject);
        // Adds the uuid and meta_data to the DAO's JSON. A JSON error is printed and swallowed, so
        // the object may lack these keys.
        try {
            jsonObject.put(OrderItemDao.Properties.uuid.jsonName, this.getUuid());
            JSONObject jsonMetaData = new JSONObject();
            for(Map.Entry<String, String> entry : this.metaData.entrySet()) {
                jsonMetaData.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("meta_data", jsonMetaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Observable<Integer> observeQuantity(){
        return quantitySubject.asObservable();
    }

    public Observable<Boolean> observeChanges(){
        return changeSubject.asObservable();
    }

    /**
     * Maps the 'source' meta data entry to a modify source, or returns null when it is absent.
     */
    public QuantityModifyHandler.Source getModifySource() {
        if (this.getMetaData() != null) {
            String source = this.getMetaData().get("source");
            if (source != null) {
                // The stored value is upper-cased before conversion, so lower-case values are
                // looked up by their upper-case constant names.
                return ConversionUtils.stringToEnum(QuantityModifyHandler.Source.class, source.toUpperCase());
            }
        }

        return null;
    }

    /**
     * A compact form that holds only the quantity, the ids and one mini choice per selection. The
     * list is empty when there are no selections.
     */
    public MiniOrderItem toMiniOrderItem(){
        MiniOrderItem orderItem = new MiniOrderItem();
        orderItem.setQuantity(quantity);
        orderItem.setItemId(itemId);
        orderItem.setItemSizeId(itemSizeId);
        List<MiniOrderItemChoice> miniChoices = new ArrayList<>();
        if(getChoices() != null && getChoices().size() > 0){
            for (OrderItemChoice choice: getChoices()) {
                miniChoices.add(choice.toMiniChoice());
            }
        }
        orderItem.setOrderItemChoices(miniChoices);

        return orderItem;
    }
}
