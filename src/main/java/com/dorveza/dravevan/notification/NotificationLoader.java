package com.dorveza.dravevan.notification;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.List;

/**
 * Loads the stored in-app notifications for the notifications screen.
 */
public class NotificationLoader extends SimpleAsyncTaskLoader<List<Notification>> {

    public NotificationLoader(Context context) {
        super(context, false);
    }

    @Override
    public List<Notification> loadInBackground() {
        return DatabaseManager.getSession().getNotificationDao().loadAll();
    }
}
