/*
 * Base for integer-valued fields that treats -1 as unset: isValid accepts any value above -1 and
 * reset restores -1. The integer is the response value as is, and the page stores it as a
 * one-element string list.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerFieldModel extends FieldModel<Integer> {

    protected IntegerFieldModel(Parcel in) {
        super(in);
        value = in.readInt();
    }

    /**
     * value is left null here; the subclasses shown set it to -1 after calling this constructor.
     */
    IntegerFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
    }

    @Override
    public Object getResponseValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        return value > -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected ArrayList<String> toStringList() {
        ArrayList<String> sList = new ArrayList<>();
        // For value 7 the page receives ["7"].
        sList.add(String.valueOf(value));
        return sList;
    }

    @Override
    public void reset() {
        value = -1;
        filled = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The integer follows the base fields, matching the read in the Parcel constructor.
        dest.writeInt(value);
    }

    public static final Creator<IntegerFieldModel> CREATOR = new Creator<IntegerFieldModel>() {
        @Override
        public IntegerFieldModel createFromParcel(Parcel in) {
            return new IntegerFieldModel(in);
        }

        @Override
        public IntegerFieldModel[] newArray(int size) {
            return new IntegerFieldModel[size];
        }
    };
}
