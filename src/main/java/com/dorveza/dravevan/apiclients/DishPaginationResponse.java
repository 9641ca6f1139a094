/*
 * Parses a page of dishes plus a list of rewards and keeps only discount and cashback rewards,
 * indexed by id. It then links each dish to its reward before storing the dishes as the page's
 * items. super.parse runs first so the base class reads its own fields. attachRewards must run
 * after both loops, since it reads the map the reward loop fills.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.dish.Dish;
import com.dorveza.dravevan.offers.OfferEntity;
import com.dorveza.dravevan.offers.RewardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishPaginationResponse extends PaginationResponse<Dish> {

    /**
     * The map lives on the instance across parse calls, so rewards from an earlier parse stay
     * available for matching, and a later reward with the same id replaces the earlier one.
     */
    private Map<String, Reward> rewardsByKey = new HashMap<>();

    @Override
    public void parse(JSONObject result) throws JSONException {
        super.parse(result);
        List<Dish> dishes = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        JSONArray dishArray = null;
        JSONArray rewardsArray = null;
        if (result.has("dishes")) {
            dishArray = result.getJSONArray("dishes");
        }
        if (result.has("rewards")) {
            rewardsArray = result.getJSONArray("rewards");
        }
        if (dishArray != null) {
            for (int i = 0; i < dishArray.length(); i++) {
                // Reading the element with getString yields its JSON text, which is parsed again
                // into a separate object.
                final JSONObject dishJson = new JSONObject(dishArray.getString(i));
                Dish dish = Dish.fromJson(dishJson);
                // Dishes that Dish.fromJson returns as null are dropped from the page.
                if (dish != null) {
                    dishes.add(dish);
                }
            }
        }

        if (rewardsArray != null) {
            for (int i = 0; i < rewardsArray.length(); i++) {
                JSONObject rewardJson = new JSONObject(rewardsArray.getString(i));
                Reward reward = DatabaseManager.getSession().getRewardDao().fromJson(rewardJson);
                if (reward != null && reward.getRewardType() != null &&
                        (reward.getRewardType() == RewardType.DISCOUNT || reward.getRewardType() == RewardType.CASHBACK)) {
                    // Each kept reward gets a quantity of one and the order-item entity name
                    // before being matched to dishes.
                    reward.setQuantity(1);
                    reward.setEntityName(OfferEntity.OfferEntityName.ORDER_ITEM);
                    if (reward.getId() != null) {
                        rewardsByKey.put(reward.getId(), reward);
                    }
                    rewards.add(reward);
                }
            }
        }
        attachRewards(dishes);
        setItems(dishes);
    }

    public List<Dish> getDishes() {
        return getItems();
    }

    /**
     * Attach fetched rewards to the respective dishes by offer key
     */
    private void attachRewards(List<Dish> dishes) {
        for (Dish dish : dishes) {
            // A dish is linked only when its reward id matches a stored reward; computeAllocation
            // runs after setReward so it works with the attached reward.
            if (dish.getRewardId() != null && rewardsByKey.containsKey(dish.getRewardId())) {
                dish.setReward(rewardsByKey.get(dish.getRewardId()));
                dish.computeAllocation();
            }
        }
    }
}
