// Stand-in for MoEngage (com.moengage.inapp.InAppsDAO): the in-app campaign store, kept in memory
// for this process: clicked and shown campaigns and when each was last shown.
package com.moengage.inapp;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InAppsDAO {
    private static InAppsDAO instance;

    private final Set<String> clicked = new HashSet<>();
    private final Set<String> shown = new HashSet<>();
    private final Map<String, Long> lastShown = new HashMap<>();

    private InAppsDAO() {
    }

    public static synchronized InAppsDAO getInstance(Context context) {
        if (instance == null) {
            instance = new InAppsDAO();
        }
        return instance;
    }

    public synchronized void markCampaignClicked(String campaignId) {
        clicked.add(campaignId);
    }

    public synchronized void markCampaignShown(String campaignId) {
        shown.add(campaignId);
    }

    public synchronized void updateLastShownTime(String campaignId, long timeMillis) {
        lastShown.put(campaignId, timeMillis);
    }
}
