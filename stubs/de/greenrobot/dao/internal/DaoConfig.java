// Stand-in for greenDAO's DaoConfig (modified greenDAO, served by no registry): what a DAO needs
// about its table (name, columns from the DAO's Properties, key column) and, per session, its
// identity scope.
package de.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DaoConfig {
    public final SQLiteDatabase db;
    public final String tablename;
    /** The columns in ordinal order, which is the bind and cursor order of the DAO. */
    public final Property[] properties;
    public final Property pkProperty;
    /** Entities handed out by a session's DAO, by key; null when the DAO keeps no scope. */
    private Map<Object, Reference<Object>> identityScope;
    /**
     * Entities this thread reads and has not finished (their afterLoad() not run yet), by key: the scope
     * shows them to this thread alone, so no other thread gets one half made.
     */
    private final ThreadLocal<Map<Object, Object>> loading = new ThreadLocal<Map<Object, Object>>() {
        @Override
        protected Map<Object, Object> initialValue() {
            return new HashMap<>();
        }
    };

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao> daoClass) {
        this.db = db;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
        } catch (Exception e) {
            throw new DaoException("Could not read TABLENAME of " + daoClass, e);
        }
        this.properties = readProperties(daoClass);
        Property pk = null;
        for (Property property : properties) {
            if (property.primaryKey) {
                pk = property;
            }
        }
        this.pkProperty = pk;
    }

    private DaoConfig(DaoConfig source) {
        this.db = source.db;
        this.tablename = source.tablename;
        this.properties = source.properties;
        this.pkProperty = source.pkProperty;
    }

    private static Property[] readProperties(Class<?> daoClass) {
        List<Property> list = new ArrayList<>();
        for (Class<?> nested : daoClass.getDeclaredClasses()) {
            if (!nested.getSimpleName().equals("Properties")) {
                continue;
            }
            for (Field field : nested.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    try {
                        field.setAccessible(true);
                        list.add((Property) field.get(null));
                    } catch (IllegalAccessException e) {
                        throw new DaoException("Could not read property " + field, e);
                    }
                }
            }
        }
        Collections.sort(list, new Comparator<Property>() {
            @Override
            public int compare(Property p1, Property p2) {
                return p1.ordinal - p2.ordinal;
            }
        });
        return list.toArray(new Property[0]);
    }

    /** A copy for one session, with an identity scope when the session asks for one. */
    public DaoConfig forSession(IdentityScopeType type) {
        DaoConfig copy = new DaoConfig(this);
        if (type == IdentityScopeType.Session) {
            copy.identityScope = new HashMap<>();
        }
        return copy;
    }

    public Object getScoped(Object key) {
        if (identityScope == null || key == null) {
            return null;
        }
        Object own = loading.get().get(key);
        if (own != null) {
            return own;
        }
        synchronized (identityScope) {
            Reference<Object> ref = identityScope.get(key);
            return ref != null ? ref.get() : null;
        }
    }

    public void putScoped(Object key, Object entity) {
        if (identityScope == null || key == null) {
            return;
        }
        if (loading.get().containsKey(key)) {
            loading.get().put(key, entity);
            return;
        }
        synchronized (identityScope) {
            identityScope.put(key, new WeakReference<>(entity));
        }
    }

    /** Starts reading the key's entity on this thread: until finishLoad, putScoped keeps it for this thread. */
    public void startLoad(Object key) {
        if (identityScope != null && key != null) {
            loading.get().put(key, null);
        }
    }

    /** The key's entity is read and made (its afterLoad() has run): the scope hands it out to every thread. */
    public void finishLoad(Object key) {
        Object entity = key == null ? null : loading.get().remove(key);
        if (entity != null) {
            putScoped(key, entity);
        }
    }

    /** The key this entity was handed out or stored under in the session, or null. */
    public Object scopedKeyOf(Object entity) {
        if (identityScope == null || entity == null) {
            return null;
        }
        synchronized (identityScope) {
            for (Map.Entry<Object, Reference<Object>> entry : identityScope.entrySet()) {
                if (entry.getValue().get() == entity) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public void removeScoped(Object key) {
        if (identityScope == null || key == null) {
            return;
        }
        synchronized (identityScope) {
            identityScope.remove(key);
        }
    }

    public void clearScope() {
        if (identityScope == null) {
            return;
        }
        synchronized (identityScope) {
            identityScope.clear();
        }
    }
}
