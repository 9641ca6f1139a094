package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

/**
 * One option a choice starts with selected (table "choice_defaults").
 */
public class ChoiceDefault extends AbstractEntity {

    private String id;
    private String choiceId;
    private String optionId;

    public ChoiceDefault() {
    }

    public ChoiceDefault(String id, String choiceId, String optionId) {
        this.id = id;
        this.choiceId = choiceId;
        this.optionId = optionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
