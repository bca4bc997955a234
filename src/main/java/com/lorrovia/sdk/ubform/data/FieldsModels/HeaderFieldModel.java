/*
 * Display-only header built on StringFieldModel that keeps an optional "text" from JSON. It gives
 * no response value, always passes validation, and returns the text rather than the inherited
 * value from getValue and toStringList.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderFieldModel extends StringFieldModel {

    protected HeaderFieldModel(Parcel in) {
        super(in);
        text = in.readString();
    }

    public HeaderFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        if (field.has("text")) {
            text = field.getString("text");
        }
    }

    @Override
    public Object getResponseValue() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ArrayList<String> toStringList() {
        ArrayList<String> fieldInfo = new ArrayList<>();
        // text is null when the JSON had no "text" key, and the list then holds one null element.
        fieldInfo.add(text);
        return fieldInfo;
    }

    @Override
    public void reset() {
        // Clears the inherited value and filled flag; the text that getValue returns is kept.
        value = "";
        filled = false;
    }

    @Override
    public String getValue() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text follows the base fields, matching the read order of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }

    public static final Creator<HeaderFieldModel> CREATOR = new Creator<HeaderFieldModel>() {
        @Override
        public HeaderFieldModel createFromParcel(Parcel in) {
            return new HeaderFieldModel(in);
        }

        @Override
        public HeaderFieldModel[] newArray(int size) {
            return new HeaderFieldModel[size];
        }
    };

    private String text;

}
