package com.lorrovia.sdk.ubform.data.Rules;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

/**
 * A condition on one field of a page: it is met when the field's answer holds one of the given
 * values (for a multi-choice field, when any chosen value is one of them).
 */
public abstract class Rule {

    /**
     * The name of the field the rule looks at.
     */
    protected String id;

    /**
     * The answer values that meet the rule.
     */
    protected ArrayList<String> ids;

    public String getFieldName() {
        return id;
    }

    public void setFieldName(String fieldName) {
        this.id = fieldName;
    }

    public void setValues(ArrayList<String> values) {
        this.ids = values;
    }

    public boolean isMet(PageModel page) {
        ArrayList<String> answer = page.getValue(id);
        if (answer == null || ids == null) {
            return false;
        }
        for (String value : answer) {
            if (ids.contains(value)) {
                return true;
            }
        }
        return false;
    }
}
