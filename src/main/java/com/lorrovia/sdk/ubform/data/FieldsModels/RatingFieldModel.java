/*
 * Models a numeric rating scale built from JSON: the number of steps, optional low and high end
 * labels, and a text positioning string, plus a required flag passed in by the caller. The answer
 * starts at -1, and setValue stores the chosen integer. The low and high labels are served through
 * LabelledScale. The parcel carries the integer field data and then the five rating fields, in a
 * fixed order that both directions share.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingFieldModel extends IntegerFieldModel implements LabelledScale {

    public static final Parcelable.Creator<RatingFieldModel> CREATOR = new Parcelable.Creator<RatingFieldModel>() {
        @Override
        public RatingFieldModel createFromParcel(Parcel in) {
            return new RatingFieldModel(in);
        }

        @Override
        public RatingFieldModel[] newArray(int size) {
            return new RatingFieldModel[size];
        }
    };

    private String low;
    private String high;
    private int scale;
    private String textPositioning;
    /**
     * Boxed so it can hold null; it comes from the constructor argument, not from the JSON.
     */
    private Boolean required;

    protected RatingFieldModel(Parcel in) {
        super(in);
        this.low = in.readString();
        this.high = in.readString();
        this.scale = in.readInt();
        this.textPositioning = in.readString();
        // readValue with Boolean's class loader turns a written null back into null, matching
        // writeValue in writeToParcel.
        this.required = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public RatingFieldModel(JSONObject fieldObject, PageModel page, Boolean required) throws JSONException {
        super(fieldObject, page);
        if (fieldObject.has("textPositioning")) {
            this.textPositioning = fieldObject.getString("textPositioning");
        }
        if (fieldObject.has("scale")) {
            // Stays 0 when "scale" is absent from the JSON.
            this.scale = fieldObject.getInt("scale");
        }
        if (fieldObject.has("low")) {
            this.low = fieldObject.getString("low");
        }
        if (fieldObject.has("high")) {
            this.high = fieldObject.getString("high");
        }
        this.required = required;
        // -1 marks that no rating has been picked yet.
        this.value = -1;
    }

    @Override
    public String getHighLabel() {
        return this.high;
    }

    @Override
    public String getLowLabel() {
        return this.low;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // The argument must be a boxed Integer; a Float or Long throws ClassCastException.
        this.value = (int) value;
        super.setValue(this.value);
    }

    public int getScale() {
        return this.scale;
    }

    public Boolean getRequired() {
        return required;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads them: low, high, scale,
        // textPositioning, required.
        super.writeToParcel(dest, flags);
        dest.writeString(this.low);
        dest.writeString(this.high);
        dest.writeInt(this.scale);
        dest.writeString(this.textPositioning);
        dest.writeValue(this.required);
    }
}
