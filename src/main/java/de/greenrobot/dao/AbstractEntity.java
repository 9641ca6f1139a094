package de.greenrobot.dao;

import org.json.JSONObject;

public class AbstractEntity {
    public void afterLoad() {
    }

    public void beforeToJson(JSONObject object) {
    }

    public void afterToJson(JSONObject object) {
    }

    public void beforeBind() {
    }

    public void afterFromJson(JSONObject object) {
    }

    /** Set on an entity stored only to show it, outside a full sync. */
    protected boolean temporary;

    public void markTemporary() {
        temporary = true;
    }
}
