/*
 * Radio-button form of the option field. setValue takes the position of the chosen option and
 * stores that option's value string, with -1 clearing the choice. Parceling adds nothing beyond
 * the option field's data.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioFieldModel extends OptionFieldModel {

    public static final Parcelable.Creator<RadioFieldModel> CREATOR = new Parcelable.Creator<RadioFieldModel>() {
        @Override
        public RadioFieldModel createFromParcel(Parcel in) {
            return new RadioFieldModel(in);
        }

        @Override
        public RadioFieldModel[] newArray(int size) {
            return new RadioFieldModel[size];
        }
    };

    protected RadioFieldModel(Parcel in) {
        super(in);
    }

    public RadioFieldModel(JSONObject object, PageModel page) throws JSONException {
        super(object, page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // The argument must be a boxed Integer or a ClassCastException is thrown, and any index
        // other than -1 must fall inside the options list. Example: with options valued "a", "b",
        // "c", setValue(1) stores "b".
        int index = (int) value;
        // an index of -1 means no option is selected
        this.value = (index == -1) ? "" : getOptions().get(index).getValue();
        // The resolved string, not the index, is passed on to the superclass setter.
        super.setValue(this.value);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
