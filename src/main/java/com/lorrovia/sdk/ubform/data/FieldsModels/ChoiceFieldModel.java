/*
 * Single-choice field whose value is the option value string picked by list position. It adds an
 * optional default and an empty-choice value, both read from JSON, and carries them through a
 * Parcel after the fields of OptionFieldModel.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceFieldModel extends OptionFieldModel {

    protected ChoiceFieldModel(Parcel in) {
        super(in);
        defaultValue = in.readString();
        emptyValue = in.readString();
    }

    public ChoiceFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        if (field.has("defaultValue")) {
            defaultValue = field.getString("defaultValue");
        }
        if (field.has("empty")) {
            emptyValue = field.getString("empty");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // Position counts a leading empty entry ahead of the options: position 0 gives "", and
        // position 3 gives getOptions().get(2). A non-Integer argument throws ClassCastException,
        // and a position past the option count throws IndexOutOfBoundsException.
        int position = (Integer) value;
        String newValue;
        if (position == 0) { // The first item is an empty option
            newValue = "";
        } else {
            newValue = getOptions().get(position - 1).getValue();
        }
        this.value = newValue;
        super.setValue(newValue);
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings follow the superclass data in the same order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(defaultValue);
        dest.writeString(emptyValue);
    }

    public static final Creator<ChoiceFieldModel> CREATOR = new Creator<ChoiceFieldModel>() {
        @Override
        public ChoiceFieldModel createFromParcel(Parcel in) {
            return new ChoiceFieldModel(in);
        }

        @Override
        public ChoiceFieldModel[] newArray(int size) {
            return new ChoiceFieldModel[size];
        }
    };

    private String defaultValue;
    private String emptyValue;
}
