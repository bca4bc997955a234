/*
 * Abstract base for form fields that hold a typed value, mirror it into their PageModel as a
 * string list, and show or hide themselves according to an optional ShowHideRule. setValue goes
 * through updateValue, which writes toStringList() into the page, or removes the entry when the
 * value is null; the page then notifies its observers with the field name. A field observing the
 * page re-evaluates its rule in update when the changed name is the one the rule watches, resets
 * itself if it is now hidden, and reports a FieldChange back through the page. Subclasses supply
 * validation, the response value, the string form and reset, and serialize their own state after
 * the base fields.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;
import com.lorrovia.sdk.ubform.data.Rules.ShowHideRule;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FieldModel<T> implements Observer, Parcelable {
    private String name;
    T value;
    private String title;
    private String type;
    private boolean required;
    protected boolean filled;
    private boolean visible;
    private ShowHideRule showHideRule;
    private PageModel page;

    /**
     * Reads in exactly the order writeToParcel writes. page is not restored here; PageModel's
     * Parcel constructor calls setPage afterwards, which also re-registers the rule observer.
     */
    protected FieldModel(Parcel in) {
        filled = in.readByte() != 0;
        name = in.readString();
        title = in.readString();
        required = in.readByte() != 0;
        type = in.readString();
        showHideRule = in.readParcelable(ShowHideRule.class.getClassLoader());
        visible = in.readByte() != 0;
    }

    FieldModel(JSONObject field, PageModel page) throws JSONException {
        this.page = page;
        type = field.getString("type");
        visible = false;
        // Fields without a name all share the key "unknownField", so their values overwrite one
        // another in the page's value map.
        name = field.has("name") ? field.getString("name") : "unknownField";
        if (field.has("title")) {
            title = field.getString("title");
        }
        if (field.has("required")) {
            required = field.getBoolean("required");
        }
        filled = false;
    }

    public abstract Object getResponseValue();

    public abstract boolean isValid();

    protected abstract ArrayList<String> toStringList();

    public String getName() {
        return name;
    }

    public class FieldChange {
        public String fieldName;
        public boolean visible;

        public FieldChange(String fieldName, boolean visible) {
            this.fieldName = fieldName;
            this.visible = visible;
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isFilled() {
        return filled;
    }

    /**
     * True when the field is optional, hidden or valid; a required, visible field with an invalid
     * value is the only failing case.
     */
    public boolean isRequirementMet() {
        return !isRequired() || !isVisible() || isValid();
    }

    public abstract void reset();

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setValue(Object value) {
        updateValue(value, true);
    }

    /**
     * The value argument is not used; the field's own value is what gets published, so subclasses
     * assign this.value before calling super.setValue. A null value removes the page entry
     * instead, and either path makes the page notify observers with this field's name.
     */
    public void updateValue(Object value, boolean filled) {
        this.filled = filled;
        if (this.value != null) {
            page.setValue(name, toStringList());
        } else {
            page.removeValue(name);
        }
    }

    public void setPage(PageModel page) {
        this.page = page;
        // Only fields with a rule observe the page, since update does nothing without one.
        if (showHideRule != null) {
            page.addObserver(this);
        }
    }

    public void setShowHideRule(ShowHideRule showHideRule) {
        this.showHideRule = showHideRule;
        // page must already be set, because the field registers on it directly.
        page.addObserver(this);
    }

    public boolean shouldShow() {
        if (showHideRule == null) {
            return true;
        }
        boolean ruleContentMet = showHideRule.isMet(page);
        // Visible when a show rule is met or a hide rule is not met, which is the same as met ==
        // isVisible().
        return ((ruleContentMet && showHideRule.isVisible())
                || (!ruleContentMet && !showHideRule.isVisible()));
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments, the field-name notices from PageModel.setValue and removeValue,
        // are handled; FieldChange arguments from notifyFieldChanged are ignored here.
        if (arg instanceof String) {
            if (showHideRule != null && showHideRule.getFieldName().equals(arg)) {
                boolean shouldShow = shouldShow();
                // reset clears the local value and filled flag; the implementations shown do not
                // call updateValue, so the page's stored value is not removed by this step.
                if (!shouldShow) {
                    reset();
                }

                page.notifyFieldChanged(new FieldChange(this.name, shouldShow));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor and every subclass rely
        // on; booleans travel as single bytes.
        dest.writeByte((byte) (filled ? 1 : 0));
        dest.writeString(name);
        dest.writeString(title);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(type);
        dest.writeParcelable(showHideRule, flags);
        dest.writeByte((byte) (visible ? 1 : 0));
    }
}
