package com.dorveza.dravevan.dao;

import java.util.List;

/**
 * The rewards of an offer and how many of them it gives.
 */
public class RewardGroup {

    private final int rewardCount;
    private final List<Reward> rewards;

    public RewardGroup(int rewardCount, List<Reward> rewards) {
        this.rewardCount = rewardCount;
        this.rewards = rewards;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public List<Reward> getRewards() {
        return rewards;
    }
}
