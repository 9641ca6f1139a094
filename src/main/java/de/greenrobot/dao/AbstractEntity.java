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
}
