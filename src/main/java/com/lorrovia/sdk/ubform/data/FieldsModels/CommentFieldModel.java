/*
 * Display-only text field that reads an optional "text" from JSON. It contributes no response
 * value, always passes validation, and returns its text rather than a typed value from getValue
 * and toStringList.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentFieldModel extends FieldModel {

    protected CommentFieldModel(Parcel in) {
        super(in);
        text = in.readString();
    }

    public CommentFieldModel(JSONObject field, PageModel page) throws JSONException {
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
        // When the JSON had no "text" key, text stays null and the list holds a single null entry.
        fieldInfo.add(text);
        return fieldInfo;
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public void reset() {
        // Clears the inherited value and filled flag only; the text returned by getValue is kept.
        value = "";
        filled = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text is written after the base fields, matching the order the Parcel constructor reads
        // it.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }

    public static final Creator<CommentFieldModel> CREATOR = new Creator<CommentFieldModel>() {
        @Override
        public CommentFieldModel createFromParcel(Parcel in) {
            return new CommentFieldModel(in);
        }

        @Override
        public CommentFieldModel[] newArray(int size) {
            return new CommentFieldModel[size];
        }
    };

    private String text;

}
