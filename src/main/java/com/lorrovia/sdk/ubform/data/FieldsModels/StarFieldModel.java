/*
 * Models a star rating whose answer is an integer that starts at -1. setValue takes a float and
 * rounds it to the nearest whole number, and the parcel carries that integer once more after the
 * superclass data.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StarFieldModel extends IntegerFieldModel {

    public static final Parcelable.Creator<StarFieldModel> CREATOR = new Parcelable.Creator<StarFieldModel>() {
        @Override
        public StarFieldModel createFromParcel(Parcel in) {
            return new StarFieldModel(in);
        }

        @Override
        public StarFieldModel[] newArray(int size) {
            return new StarFieldModel[size];
        }
    };

    protected StarFieldModel(Parcel in) {
        super(in);
        // Read after the superclass has restored its own data, matching the extra writeInt at the
        // end of writeToParcel.
        this.value = in.readInt();
    }

    public StarFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        this.value = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // The argument must be a boxed Float. Math.round rounds halves up, so 3.5f becomes 4 and
        // 2.4f becomes 2.
        this.value = Math.round((float) value);
        super.setValue(this.value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.value);
    }
}
