package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.List;

/**
 * A group of options offered with item sizes of a restaurant, with the least and most options a
 * customer picks (table "choices"). Its default options are listed in ChoiceDefault rows.
 */
public class Choice extends AbstractEntity {

    private String id;
    private String name;
    private String description;
    private Integer minimum;
    private Integer maximum;
    private String restaurantId;

    private transient DaoSession daoSession;
    private transient ChoiceDao dao;

    private List<ChoiceOption> options;
    private List<ChoiceDefault> defaults;

    public Choice() {
    }

    public Choice(String id, String name, String description, Integer minimum, Integer maximum, String restaurantId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.minimum = minimum;
        this.maximum = maximum;
        this.restaurantId = restaurantId;
    }

    /** Takes the session and DAO, or detaches when the session is null. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getChoiceDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    /** To-many relationship, resolved on first access. */
    public List<ChoiceOption> getOptions() {
        if (options == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ChoiceOption> optionsNew = daoSession.getChoiceOptionDao().findByChoiceId(id);
            synchronized (this) {
                if (options == null) {
                    options = optionsNew;
                }
            }
        }
        return options;
    }

    /** To-many relationship, resolved on first access. */
    public List<ChoiceDefault> getDefaults() {
        if (defaults == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ChoiceDefault> defaultsNew = daoSession.getChoiceDefaultDao().findByChoiceId(id);
            synchronized (this) {
                if (defaults == null) {
                    defaults = defaultsNew;
                }
            }
        }
        return defaults;
    }

    /** True when the option is one of this choice's defaults. */
    public boolean isSelectedByDefault(ChoiceOption option) {
        for (ChoiceDefault choiceDefault : getDefaults()) {
            if (choiceDefault.getOptionId() != null && choiceDefault.getOptionId().equals(option.getId())) {
                return true;
            }
        }
        return false;
    }

    /** The same choice: equal ids. */
    public boolean isSameAs(Choice other) {
        return other != null && id != null && id.equals(other.getId());
    }

    /** Loads the options and defaults when not loaded yet. Needs an attached session. */
    public void loadRelations() {
        if (options == null) {
            getOptions();
        }
        if (defaults == null) {
            getDefaults();
        }
    }

    /** Entity must be attached to a DAO context. */
    public JSONObject toJson() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }
}
