package com.dorveza.dravevan.helpers;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Notification;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Finds the stored feature pop-ups (notifications with a pop-up payload) that are due. A pop-up is
 * handed out once per process until reset; showing it pins it, so it is not offered again.
 */
public class PopUpHelper {

    private static PopUpHelper instance;

    private final Set<String> handedOut = new HashSet<>();

    public static synchronized PopUpHelper getInstance() {
        if (instance == null) {
            instance = new PopUpHelper();
        }
        return instance;
    }

    /** Forgets which pop-ups were handed out, so they can be offered again. */
    public synchronized void reset() {
        handedOut.clear();
    }

    /**
     * Emits the first due pop-up (not dismissed, not pinned, not expired, with a payload), or
     * completes empty.
     */
    public Observable<Notification> getPopUpObservable() {
        return Observable.fromCallable(new Callable<Notification>() {
            @Override
            public Notification call() {
                for (Notification notification : loadAll()) {
                    if (notification.getPayload() != null && !notification.getPayload().isEmpty()
                            && !Boolean.TRUE.equals(notification.getDismissed())
                            && !Boolean.TRUE.equals(notification.getPinned())
                            && (notification.getExpiry() == null || !notification.isExpired())
                            && markHandedOut(notification.getId())) {
                        return notification;
                    }
                }
                return null;
            }
        }).filter(NOT_NULL);
    }

    /** Emits the pop-up stored under the key, or completes empty when there is none. */
    public Observable<Notification> observePopup(final String key) {
        return Observable.fromCallable(new Callable<Notification>() {
            @Override
            public Notification call() {
                for (Notification notification : loadAll()) {
                    if (key.equals(notification.getId()) && markHandedOut(key)) {
                        return notification;
                    }
                }
                return null;
            }
        }).filter(NOT_NULL);
    }

    private synchronized boolean markHandedOut(String key) {
        return handedOut.add(key);
    }

    private static List<Notification> loadAll() {
        return DatabaseManager.getSession().getNotificationDao().loadAll();
    }

    private static final rx.functions.Func1<Notification, Boolean> NOT_NULL =
            new rx.functions.Func1<Notification, Boolean>() {
                @Override
                public Boolean call(Notification notification) {
                    return notification != null;
                }
            };
}
