package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.popups.FeaturePopUpData;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * createdAt and expiry hold seconds of server time, as set in beforeBind() and compared in isExpired.
 */
public class Notification extends AbstractEntity {

    private String id;
    private String title;
    private String body;
    private Long createdAt;
    private Long expiry;
    private Boolean read;
    private Boolean dismissed;
    private Boolean clicked;
    private Boolean pinned;
    private String payload;

    /** Used for active entity operations. */
    private transient NotificationDao dao;

    public FeaturePopUpData popUpData;
    /**
     * -1 marks the count as not loaded yet. Both statics are shared by all instances.
     */
    private static int unreadCount = -1;
    private static List<Notification> unreadCache;

    public Notification() {
    }

    public Notification(String id, String title, String body, Long createdAt, Long expiry, Boolean read, Boolean dismissed, Boolean clicked, Boolean pinned, String payload) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.createdAt = createdAt;
        this.expiry = expiry;
        this.read = read;
        this.dismissed = dismissed;
        this.clicked = clicked;
        this.pinned = pinned;
        this.payload = payload;
    }

    public void attach(DaoSession daoSession) {
        // A null session detaches the entity, after which save() throws.
        dao = daoSession != null ? daoSession.getNotificationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getExpiry() {
        return expiry;
    }

    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(Boolean dismissed) {
        this.dismissed = dismissed;
    }

    public Boolean getClicked() {
        return clicked;
    }

    public void setClicked(Boolean clicked) {
        this.clicked = clicked;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /** Saves this entity through its DAO; the entity must be attached to a DAO session. */
    public void save() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Fills in default values for fields that are still unset. */
    @Override
    public void beforeBind() {
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
        }

        // createdAt must be filled before expiry, which is derived from it.
        if (createdAt == null) {
            createdAt = AppUtils.getServerTimeSeconds();
        }

        if (expiry == null) {
            // Sets expiry seven days after createdAt, in seconds. If daysToMillis(7) gives
            // 604,800,000 ms, the division adds 604,800 seconds.
            expiry = createdAt + AppUtils.daysToMillis(7) / 1000L;
        }

        if (read == null) {
            read = false;
        }

        if (dismissed == null) {
            dismissed = false;
        }

        if (pinned == null) {
            pinned = false;
        }

        if (clicked == null) {
            clicked = false;
        }

        // The base class runs only after all defaults here are set.
        super.beforeBind();
    }

    @Override
    public int hashCode() {
        // Only title, body, createdAt and expiry feed the hash. The id, the flags and the payload
        // do not.
        String src = "";
        if (title != null) {
            src += title;
        }
        if (body != null) {
            src += body;
        }
        if (createdAt != null) {
            src += createdAt;
        }
        if (expiry != null) {
            src += expiry;
        }

        return src.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is just equal hash codes, so two notifications with the same text and times are
        // equal whatever their ids or flags.
        return (obj != null) &&
            (obj instanceof Notification) &&
            (hashCode() == obj.hashCode());
    }

    public static int getUnreadCount() {
        // Only the -1 sentinel triggers a load. After that the count stays fixed until
        // refreshUnreadCache is called again.
        if (unreadCount == -1) {
            refreshUnreadCache();
        }
        return unreadCount;
    }

    public static void refreshUnreadCache() {
        DaoSession session = DatabaseManager.getSession();
        NotificationDao dao = session.getNotificationDao();
        // Unread is stored as "0". Only notifications whose expiry is strictly after the current
        // server second are counted.
        unreadCache = dao.queryRaw(
            "is_read = ? AND time_expiry > ?",
            "0", Long.toString(AppUtils.getServerTimeSeconds())
        );

        unreadCount = unreadCache.size();
    }

    public boolean isExpired() {
        // An expiry equal to the current second is not expired here, though the unread query
        // already leaves it out.
        return getExpiry() < AppUtils.getServerTimeSeconds();
    }

}
