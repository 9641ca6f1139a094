/*
 * Runs after an in-app message is displayed: it stores the current time as the campaign's last
 * shown time, marks the campaign as shown, and then notifies InAppManager. It is tagged
 * IN_APP_SHOWN and reports itself as not synchronous.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

/**
 * Class to handle InApp shown operation
 */
public class LogInAppShownTask extends SDKTask {
    InAppMessage inAppMessage;

    public LogInAppShownTask(Context context, InAppMessage message) {
        super(context);
        inAppMessage = message;
    }

    @Override
    public TaskResult execute() {
        Logger.log("LogInAppShownTask : executing task");
        // The time stored is read when the task executes, not when the message appeared, in
        // milliseconds since the epoch.
        InAppsDAO.getInstance(context).updateLastShownTime(inAppMessage.meta.campaignId, System.currentTimeMillis());
        InAppsDAO.getInstance(context).markCampaignShown(inAppMessage.meta.campaignId);
        // Called after both store writes, so the manager is notified only once the shown state has
        // been recorded.
        InAppManager.getInstance().onInAppShown(context);
        Logger.log("LogInAppShownTask : completed task");
        return null;
    }

    @Override
    public String getTaskTag() {
        return "IN_APP_SHOWN";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
