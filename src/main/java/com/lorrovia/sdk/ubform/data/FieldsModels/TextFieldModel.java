/*
 * Single-line text field that adds an optional default value and placeholder from the JSON to the
 * string field. setValue takes a String and stores it before passing it to the superclass setter.
 * Both extras are parceled after the string field data, in the order the parcel constructor reads
 * them.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TextFieldModel extends StringFieldModel {

    public static final Parcelable.Creator<TextFieldModel> CREATOR = new Parcelable.Creator<TextFieldModel>() {
        @Override
        public TextFieldModel createFromParcel(Parcel in) {
            return new TextFieldModel(in);
        }

        @Override
        public TextFieldModel[] newArray(int size) {
            return new TextFieldModel[size];
        }
    };
    /**
     * Both stay null when their JSON keys are absent; writeString and readString carry null
     * through the parcel.
     */
    private String defaultValue;
    private String placeholder;

    protected TextFieldModel(Parcel in) {
        super(in);
        defaultValue = in.readString();
        placeholder = in.readString();
    }

    public TextFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        if (fieldObject.has("defaultValue")) {
            this.defaultValue = fieldObject.getString("defaultValue");
        }
        if (fieldObject.has("placeholder")) {
            this.placeholder = fieldObject.getString("placeholder");
        }
        // Starts empty even when a default value is present; the default is not copied into the
        // answer.
        this.value = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // The argument must be a String or null; any other type throws ClassCastException.
        this.value = (String) value;
        super.setValue(this.value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.defaultValue);
        dest.writeString(placeholder);
    }
}
