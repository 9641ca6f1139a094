package com.dorveza.dravevan.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the database: holds one DAO of each kind DaoMaster registers, each with its own
 * identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final RestaurantDao restaurantDao;
    private final CuisineDao cuisineDao;
    private final TimingDao timingDao;
    private final ClosedTimingDao closedTimingDao;
    private final ChoiceDao choiceDao;
    private final ChoiceOptionDao choiceOptionDao;
    private final ChoiceDefaultDao choiceDefaultDao;
    private final MenuCategoryDao menuCategoryDao;
    private final ItemDao itemDao;
    private final ChefDao chefDao;
    private final ItemSizeDao itemSizeDao;
    private final ItemSizeChoiceDao itemSizeChoiceDao;
    private final ItemInventoryDao itemInventoryDao;
    private final OfferDao offerDao;
    private final OfferTimingDao offerTimingDao;
    private final ConditionDao conditionDao;
    private final RewardDao rewardDao;
    private final ConstraintDao constraintDao;
    private final AddressDao addressDao;
    private final CardDao cardDao;
    private final OrderDao orderDao;
    private final OrderNotificationDao orderNotificationDao;
    private final CartDao cartDao;
    private final OrderItemDao orderItemDao;
    private final OrderItemChoiceDao orderItemChoiceDao;
    private final OrderStatusQuestionDao orderStatusQuestionDao;
    private final OrderOrderStatusQuestionDao orderOrderStatusQuestionDao;
    private final OrderStatusQuestionOptionDao orderStatusQuestionOptionDao;
    private final OrderStatusQuestionOrderStatusQuestionOptionDao orderStatusQuestionOrderStatusQuestionOptionDao;
    private final OrderStatusSubQuestionDao orderStatusSubQuestionDao;
    private final OrderStatusEventsDao orderStatusEventsDao;
    private final OrderTimingDao orderTimingDao;
    private final LocalityDao localityDao;
    private final DeliveryAreaDao deliveryAreaDao;
    private final NotificationDao notificationDao;
    private final RecommendationsDao recommendationsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao>, DaoConfig> daoConfigMap) {
        super(db);
        restaurantDao = new RestaurantDao(daoConfigMap.get(RestaurantDao.class).forSession(type), this);
        registerDao(restaurantDao);
        cuisineDao = new CuisineDao(daoConfigMap.get(CuisineDao.class).forSession(type), this);
        registerDao(cuisineDao);
        timingDao = new TimingDao(daoConfigMap.get(TimingDao.class).forSession(type), this);
        registerDao(timingDao);
        closedTimingDao = new ClosedTimingDao(daoConfigMap.get(ClosedTimingDao.class).forSession(type), this);
        registerDao(closedTimingDao);
        choiceDao = new ChoiceDao(daoConfigMap.get(ChoiceDao.class).forSession(type), this);
        registerDao(choiceDao);
        choiceOptionDao = new ChoiceOptionDao(daoConfigMap.get(ChoiceOptionDao.class).forSession(type), this);
        registerDao(choiceOptionDao);
        choiceDefaultDao = new ChoiceDefaultDao(daoConfigMap.get(ChoiceDefaultDao.class).forSession(type), this);
        registerDao(choiceDefaultDao);
        menuCategoryDao = new MenuCategoryDao(daoConfigMap.get(MenuCategoryDao.class).forSession(type), this);
        registerDao(menuCategoryDao);
        itemDao = new ItemDao(daoConfigMap.get(ItemDao.class).forSession(type), this);
        registerDao(itemDao);
        chefDao = new ChefDao(daoConfigMap.get(ChefDao.class).forSession(type), this);
        registerDao(chefDao);
        itemSizeDao = new ItemSizeDao(daoConfigMap.get(ItemSizeDao.class).forSession(type), this);
        registerDao(itemSizeDao);
        itemSizeChoiceDao = new ItemSizeChoiceDao(daoConfigMap.get(ItemSizeChoiceDao.class).forSession(type), this);
        registerDao(itemSizeChoiceDao);
        itemInventoryDao = new ItemInventoryDao(daoConfigMap.get(ItemInventoryDao.class).forSession(type), this);
        registerDao(itemInventoryDao);
        offerDao = new OfferDao(daoConfigMap.get(OfferDao.class).forSession(type), this);
        registerDao(offerDao);
        offerTimingDao = new OfferTimingDao(daoConfigMap.get(OfferTimingDao.class).forSession(type), this);
        registerDao(offerTimingDao);
        conditionDao = new ConditionDao(daoConfigMap.get(ConditionDao.class).forSession(type), this);
        registerDao(conditionDao);
        rewardDao = new RewardDao(daoConfigMap.get(RewardDao.class).forSession(type), this);
        registerDao(rewardDao);
        constraintDao = new ConstraintDao(daoConfigMap.get(ConstraintDao.class).forSession(type), this);
        registerDao(constraintDao);
        addressDao = new AddressDao(daoConfigMap.get(AddressDao.class).forSession(type), this);
        registerDao(addressDao);
        cardDao = new CardDao(daoConfigMap.get(CardDao.class).forSession(type), this);
        registerDao(cardDao);
        orderDao = new OrderDao(daoConfigMap.get(OrderDao.class).forSession(type), this);
        registerDao(orderDao);
        orderNotificationDao = new OrderNotificationDao(daoConfigMap.get(OrderNotificationDao.class).forSession(type), this);
        registerDao(orderNotificationDao);
        cartDao = new CartDao(daoConfigMap.get(CartDao.class).forSession(type), this);
        registerDao(cartDao);
        orderItemDao = new OrderItemDao(daoConfigMap.get(OrderItemDao.class).forSession(type), this);
        registerDao(orderItemDao);
        orderItemChoiceDao = new OrderItemChoiceDao(daoConfigMap.get(OrderItemChoiceDao.class).forSession(type), this);
        registerDao(orderItemChoiceDao);
        orderStatusQuestionDao = new OrderStatusQuestionDao(daoConfigMap.get(OrderStatusQuestionDao.class).forSession(type), this);
        registerDao(orderStatusQuestionDao);
        orderOrderStatusQuestionDao = new OrderOrderStatusQuestionDao(daoConfigMap.get(OrderOrderStatusQuestionDao.class).forSession(type), this);
        registerDao(orderOrderStatusQuestionDao);
        orderStatusQuestionOptionDao = new OrderStatusQuestionOptionDao(daoConfigMap.get(OrderStatusQuestionOptionDao.class).forSession(type), this);
        registerDao(orderStatusQuestionOptionDao);
        orderStatusQuestionOrderStatusQuestionOptionDao = new OrderStatusQuestionOrderStatusQuestionOptionDao(daoConfigMap.get(OrderStatusQuestionOrderStatusQuestionOptionDao.class).forSession(type), this);
        registerDao(orderStatusQuestionOrderStatusQuestionOptionDao);
        orderStatusSubQuestionDao = new OrderStatusSubQuestionDao(daoConfigMap.get(OrderStatusSubQuestionDao.class).forSession(type), this);
        registerDao(orderStatusSubQuestionDao);
        orderStatusEventsDao = new OrderStatusEventsDao(daoConfigMap.get(OrderStatusEventsDao.class).forSession(type), this);
        registerDao(orderStatusEventsDao);
        orderTimingDao = new OrderTimingDao(daoConfigMap.get(OrderTimingDao.class).forSession(type), this);
        registerDao(orderTimingDao);
        localityDao = new LocalityDao(daoConfigMap.get(LocalityDao.class).forSession(type), this);
        registerDao(localityDao);
        deliveryAreaDao = new DeliveryAreaDao(daoConfigMap.get(DeliveryAreaDao.class).forSession(type), this);
        registerDao(deliveryAreaDao);
        notificationDao = new NotificationDao(daoConfigMap.get(NotificationDao.class).forSession(type), this);
        registerDao(notificationDao);
        recommendationsDao = new RecommendationsDao(daoConfigMap.get(RecommendationsDao.class).forSession(type), this);
        registerDao(recommendationsDao);
    }

    public RestaurantDao getRestaurantDao() {
        return restaurantDao;
    }

    public CuisineDao getCuisineDao() {
        return cuisineDao;
    }

    public TimingDao getTimingDao() {
        return timingDao;
    }

    public ClosedTimingDao getClosedTimingDao() {
        return closedTimingDao;
    }

    public ChoiceDao getChoiceDao() {
        return choiceDao;
    }

    public ChoiceOptionDao getChoiceOptionDao() {
        return choiceOptionDao;
    }

    public ChoiceDefaultDao getChoiceDefaultDao() {
        return choiceDefaultDao;
    }

    public MenuCategoryDao getMenuCategoryDao() {
        return menuCategoryDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public ChefDao getChefDao() {
        return chefDao;
    }

    public ItemSizeDao getItemSizeDao() {
        return itemSizeDao;
    }

    public ItemSizeChoiceDao getItemSizeChoiceDao() {
        return itemSizeChoiceDao;
    }

    public ItemInventoryDao getItemInventoryDao() {
        return itemInventoryDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public OfferTimingDao getOfferTimingDao() {
        return offerTimingDao;
    }

    public ConditionDao getConditionDao() {
        return conditionDao;
    }

    public RewardDao getRewardDao() {
        return rewardDao;
    }

    public ConstraintDao getConstraintDao() {
        return constraintDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderNotificationDao getOrderNotificationDao() {
        return orderNotificationDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public OrderItemChoiceDao getOrderItemChoiceDao() {
        return orderItemChoiceDao;
    }

    public OrderStatusQuestionDao getOrderStatusQuestionDao() {
        return orderStatusQuestionDao;
    }

    public OrderOrderStatusQuestionDao getOrderOrderStatusQuestionDao() {
        return orderOrderStatusQuestionDao;
    }

    public OrderStatusQuestionOptionDao getOrderStatusQuestionOptionDao() {
        return orderStatusQuestionOptionDao;
    }

    public OrderStatusQuestionOrderStatusQuestionOptionDao getOrderStatusQuestionOrderStatusQuestionOptionDao() {
        return orderStatusQuestionOrderStatusQuestionOptionDao;
    }

    public OrderStatusSubQuestionDao getOrderStatusSubQuestionDao() {
        return orderStatusSubQuestionDao;
    }

    public OrderStatusEventsDao getOrderStatusEventsDao() {
        return orderStatusEventsDao;
    }

    public OrderTimingDao getOrderTimingDao() {
        return orderTimingDao;
    }

    public LocalityDao getLocalityDao() {
        return localityDao;
    }

    public DeliveryAreaDao getDeliveryAreaDao() {
        return deliveryAreaDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public RecommendationsDao getRecommendationsDao() {
        return recommendationsDao;
    }
}
