/*
 * Base model for form fields whose answer is a single string. A new field starts with an empty
 * answer. isValid needs a non-empty answer, and reset empties it and clears the filled flag. The
 * string is parceled after the base field data and returned unchanged as the response value and as
 * a one-element list.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StringFieldModel extends FieldModel<String> {

    public static final Parcelable.Creator<StringFieldModel> CREATOR = new Parcelable.Creator<StringFieldModel>() {
        @Override
        public StringFieldModel createFromParcel(Parcel in) {
            return new StringFieldModel(in);
        }

        @Override
        public StringFieldModel[] newArray(int size) {
            return new StringFieldModel[size];
        }
    };

    protected StringFieldModel(Parcel in) {
        super(in);
        // Read right after the base field data, matching the order in writeToParcel.
        this.value = in.readString();
    }

    StringFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        this.value = "";
    }

    @Override
    public Object getResponseValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        // Requires a non-null value; an empty string is invalid.
        return !value.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected ArrayList<String> toStringList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.value);
        return list;
    }

    @Override
    public void reset() {
        this.value = "";
        this.filled = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
    }
}
