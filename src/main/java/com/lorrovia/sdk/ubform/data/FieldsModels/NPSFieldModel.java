/*
 * Integer scale field that adds a mode string, a color-legend flag, and low and high labels to
 * IntegerFieldModel, all optional in JSON, and exposes the labels through LabelledScale. It starts
 * unset at -1, takes a new score through setValue, and parcels its extras after the integer value.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NPSFieldModel extends IntegerFieldModel implements LabelledScale {

    protected NPSFieldModel(Parcel in) {
        super(in);
        mode = in.readString();
        colorLegend = in.readByte() != 0;
        lowLabel = in.readString();
        highLabel = in.readString();
    }

    public NPSFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        // Keys missing from the JSON leave these fields null or false.
        if (field.has("mode")) {
            mode = field.getString("mode");
        }
        if (field.has("colorLegend")) {
            colorLegend = field.getBoolean("colorLegend");
        }
        if (field.has("low")) {
            lowLabel = field.getString("low");
        }
        if (field.has("high")) {
            highLabel = field.getString("high");
        }
        value = -1;
    }

    @Override
    public String getLowLabel() {
        return lowLabel;
    }

    @Override
    public String getHighLabel() {
        return highLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // A null argument throws NullPointerException on unboxing, and a non-Integer one throws
        // ClassCastException. this.value is assigned before the super call so the base updateValue
        // publishes the new score.
        int intValue = (Integer) value;
        this.value = intValue;
        super.setValue(intValue);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: mode, legend byte, low label, high label.
        super.writeToParcel(dest, flags);
        dest.writeString(mode);
        dest.writeByte((byte) (colorLegend ? 1 : 0));
        dest.writeString(lowLabel);
        dest.writeString(highLabel);
    }

    public static final Creator<NPSFieldModel> CREATOR = new Creator<NPSFieldModel>() {
        @Override
        public NPSFieldModel createFromParcel(Parcel in) {
            return new NPSFieldModel(in);
        }

        @Override
        public NPSFieldModel[] newArray(int size) {
            return new NPSFieldModel[size];
        }
    };

    private String mode;
    private boolean colorLegend;
    private String lowLabel;
    private String highLabel;

}
