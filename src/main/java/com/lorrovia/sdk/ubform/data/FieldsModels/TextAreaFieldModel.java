/*
 * Multi-line text field that adds a default text, read from the JSON "default" key, to the
 * single-line text field. The answer still starts empty, and reset empties it again without
 * applying the default. The default is only returned through getDefaultValue, and it is parceled
 * after all the text field data.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAreaFieldModel extends TextFieldModel {

    public static final Parcelable.Creator<TextAreaFieldModel> CREATOR = new Parcelable.Creator<TextAreaFieldModel>() {
        @Override
        public TextAreaFieldModel createFromParcel(Parcel in) {
            return new TextAreaFieldModel(in);
        }

        @Override
        public TextAreaFieldModel[] newArray(int size) {
            return new TextAreaFieldModel[size];
        }
    };
    /**
     * Separate from the superclass's private defaultValue, which comes from the "defaultValue" key
     * instead.
     */
    private String defaultValue;

    protected TextAreaFieldModel(Parcel in) {
        super(in);
        // Read last, after the text field's default value and placeholder.
        defaultValue = in.readString();
    }

    public TextAreaFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        // optString gives an empty string when "default" is missing.
        this.defaultValue = fieldObject.optString("default");
    }

    @Override
    public Object getResponseValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void reset() {
        this.value = "";
        this.filled = false;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.defaultValue);
    }
}
