/*
 * Records a click on an in-app message by marking its campaign as clicked in the in-app store; the
 * task is tagged IN_APP_CLICKED and reports itself as not synchronous.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

/**
 * Class to log the primary click on an in-app
 */
class LogInAppPrimaryClickedTask extends SDKTask {
    InAppMessage inAppMessage;

    public LogInAppPrimaryClickedTask(Context context, InAppMessage message) {
        super(context);
        inAppMessage = message;
    }

    @Override
    public TaskResult execute() {
        Logger.log("LogInAppPrimaryClickedTask : executing task");
        // The message and its meta must be non-null at this point, or this line throws
        // NullPointerException.
        InAppsDAO.getInstance(context).markCampaignClicked(inAppMessage.meta.campaignId);
        Logger.log("LogInAppPrimaryClickedTask : completed task");
        // Returns null instead of a TaskResult, so callers receive no outcome from this task.
        return null;
    }

    @Override
    public String getTaskTag() {
        return "IN_APP_CLICKED";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
