package de.greenrobot.dao;

import org.json.JSONObject;

public class AbstractEntity {
    public void b_() {
    }

    public void b(JSONObject object) {
    }

    public void a(JSONObject object) {
    }

    public void l() {
    }

    public void a_(JSONObject object) {
    }

    /** Set on an entity stored only to show it, outside a full sync. */
    protected boolean temporary;

    public void markTemporary() {
        temporary = true;
    }
}
