/*
 * Free-text email field that adds a placeholder to StringFieldModel. It is valid only when the
 * entered string is non-empty and matches Android's Patterns.EMAIL_ADDRESS.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.util.Patterns;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailFieldModel extends StringFieldModel {

    protected EmailFieldModel(Parcel in) {
        super(in);
        placeholder = in.readString();
    }

    public EmailFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        if (field.has("placeholder")) {
            placeholder = field.getString("placeholder");
        }
        // Starting from "" keeps getValue non-null for an untouched field, while isValid still
        // returns false for it.
        value = "";
    }

    @Override
    public boolean isValid() {
        // Null and empty strings are rejected before the matcher runs, so the matcher never
        // receives null.
        return !(value == null || value.isEmpty()) && Patterns.EMAIL_ADDRESS.matcher(this.value).matches();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // A non-String argument throws ClassCastException; this.value is assigned before
        // delegating so any code reached through super.setValue sees the new text.
        String stringValue = (String) value;
        this.value = stringValue;
        super.setValue(stringValue);
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The placeholder is written after the superclass data, the same order the Parcel
        // constructor reads it.
        super.writeToParcel(dest, flags);
        dest.writeString(placeholder);
    }

    public static final Creator<EmailFieldModel> CREATOR = new Creator<EmailFieldModel>() {
        @Override
        public EmailFieldModel createFromParcel(Parcel in) {
            return new EmailFieldModel(in);
        }

        @Override
        public EmailFieldModel[] newArray(int size) {
            return new EmailFieldModel[size];
        }
    };

    private String placeholder;

}
