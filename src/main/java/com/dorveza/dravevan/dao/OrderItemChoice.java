/*
 * Records one selected option of a Choice on an OrderItem, together with copies of its ids, names,
 * quantity and price. The create factory builds a selection, attaches it to the DAO session and
 * registers it with the parent through addChoice, and it returns null when the parent refuses it.
 * The Choice and ChoiceOption are loaded lazily from the session and cached. Removal and copying
 * go through the parent OrderItem.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.models.orders.MiniOrderItemChoice;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.UUID;

import org.json.JSONObject;

public class OrderItemChoice extends AbstractEntity {

    private String uuid;
    private String choiceId;
    private String choiceName;
    private String optionId;
    private String optionName;
    private Integer quantity;
    private String group;
    /**
     * Copied from the option when the selection is created and not reread afterwards, so the
     * parent's totalPrice stays consistent with it.
     */
    private Float price;

    private String orderItemId;
    private transient DaoSession daoSession;
    private transient OrderItemChoiceDao orderItemChoiceDao;
    /**
     * Set only by create and setOrderItem. A row loaded through the constructor has none, and
     * tryRemove and forceRemove then return false.
     */
    private OrderItem orderItem;
    private String cachedOrderItemId;
    private Choice choice;
    private ChoiceOption option;

    public OrderItemChoice() {
    }

    public OrderItemChoice(String uuid, String choiceId, String choiceName, String optionId, String optionName, Integer quantity, String group, Float price, String orderItemId) {
        this.uuid = uuid;
        this.choiceId = choiceId;
        this.choiceName = choiceName;
        this.optionId = optionId;
        this.optionName = optionName;
        this.quantity = quantity;
        this.group = group;
        this.price = price;
        this.orderItemId = orderItemId;
    }

    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        orderItemChoiceDao = daoSession != null ? daoSession.getOrderItemChoiceDao() : null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderItem(OrderItem orderItem) {
        synchronized (this) {
            this.orderItem = orderItem;
            orderItemId = orderItem == null ? null : orderItem.getUuid();
            // Keeps orderItemId in step with the linked item, or clears it when the item is null.
            cachedOrderItemId = orderItemId;
        }
    }

    public JSONObject toJson(){
        if (orderItemChoiceDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return orderItemChoiceDao.toJSONObject(this, true);
    }

    public Choice getChoice(){
        if (choice == null){
            // Cached after the first load, which needs an attached session.
            choice = daoSession.getChoiceDao().load(choiceId);
        }

        return choice;
    }

    public ChoiceOption getOption(){
        if (option == null){
            option = daoSession.getChoiceOptionDao().load(optionId);
        }
        return option;
    }

    public static OrderItemChoice create(Choice choice, ChoiceOption option, int quantity, String group, OrderItem orderItem){
        OrderItemChoice orderItemChoice = new OrderItemChoice();
        orderItemChoice.setUuid(UUID.randomUUID().toString());
        orderItemChoice.choice = choice;
        orderItemChoice.choiceId = choice.getId();
        orderItemChoice.choiceName = choice.getName();
        orderItemChoice.option = option;
        orderItemChoice.optionId = option.getId();
        orderItemChoice.optionName = option.getName();
        orderItemChoice.quantity = quantity;
        orderItemChoice.group = group;
        // The option's current price is stored here. Its quantity is multiplied with it whenever
        // the parent adds or removes this selection.
        orderItemChoice.price = option.getPrice();
        orderItemChoice.orderItem = orderItem;

        OrderItemChoiceDao dao = DatabaseManager.getSession().getOrderItemChoiceDao();
        dao.attachEntity(orderItemChoice);

        if (orderItem != null){
            orderItemChoice.orderItemId = orderItem.getUuid();
            if (!orderItem.addChoice(orderItemChoice)){
                // The parent refused the selection because the choice's maximum was reached, so
                // null is returned and the selection is not in any list. With a null parent, the
                // unlinked selection is returned as it is.
                orderItemChoice = null;
            }
        }

        return orderItemChoice;
    }

    public boolean tryRemove() {
        // Respects the choice's minimum, while forceRemove below does not.
        return orderItem != null && orderItem.removeChoice(this, false);
    }

    public boolean forceRemove(){
        return orderItem != null && orderItem.removeChoice(this, true);
    }

    public boolean matches(Choice choice, ChoiceOption option) {
        Choice ownChoice = this.getChoice();
        // Both the choice and the option must be the same as those given. A selection whose rows
        // cannot be loaded never matches.
        if (ownChoice == null || !ownChoice.isSameAs(choice)) {
            return false;
        }
        ChoiceOption ownOption = this.getOption();
        return ownOption != null && ownOption.isSameAs(option);
    }

    public String getKey(){
        // Plain concatenation, so choice "c1" with option "o2" gives "c1o2".
        return getChoiceId()+getOptionId();
    }

    public String getOptionDisplayName(){
        // Reads the name from the loaded option rather than the stored optionName. It returns ""
        // when the option cannot be found.
        ChoiceOption option = getOption();
        if (option == null){
            return "";
        }
        return option.getName();
    }

    public OrderItemChoice copyFor(OrderItem orderItem){
        // The copy gets a new uuid. The cached Choice and ChoiceOption are not copied and are
        // loaded again when first needed.
        OrderItemChoice output = new OrderItemChoice();
        output.setUuid(UUID.randomUUID().toString());
        output.setChoiceId(getChoiceId());
        output.setChoiceName(getChoiceName());
        output.setOptionId(getOptionId());
        output.setOptionName(getOptionName());
        output.setQuantity(getQuantity());
        output.setPrice(getPrice());
        output.setGroup(getGroup());
        output.setOrderItem(orderItem);
        DatabaseManager.getSession().getOrderItemChoiceDao().attachEntity(output);

        return output;
    }

    public MiniOrderItemChoice toMiniChoice(){
        MiniOrderItemChoice miniOrderItemChoice = new MiniOrderItemChoice();
        miniOrderItemChoice.setChoiceId(choiceId);
        miniOrderItemChoice.setOptionId(optionId);
        // The quantity is set only when it is not null, so the mini choice keeps its own default
        // otherwise.
        if(quantity != null){
            miniOrderItemChoice.setQuantity(quantity);
        }
        return miniOrderItemChoice;
    }

}
