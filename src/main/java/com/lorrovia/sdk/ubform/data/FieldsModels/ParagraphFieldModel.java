/*
 * Models a display-only block of text in a form that never supplies an answer. Its JSON gives the
 * text and an optional html flag. It always reports valid and returns the text from both getValue
 * and toStringList. It parcels the flag as a byte and then the text, after the base field data.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphFieldModel extends FieldModel {

    public static final Parcelable.Creator<ParagraphFieldModel> CREATOR = new Parcelable.Creator<ParagraphFieldModel>() {
        @Override
        public ParagraphFieldModel createFromParcel(Parcel in) {
            return new ParagraphFieldModel(in);
        }

        @Override
        public ParagraphFieldModel[] newArray(int size) {
            return new ParagraphFieldModel[size];
        }
    };
    /**
     * Stays false when the JSON has no "html" key.
     */
    private boolean html;
    private String text;

    protected ParagraphFieldModel(Parcel in) {
        super(in);
        // Restores the 1 or 0 byte written by writeToParcel; any non-zero byte counts as true.
        this.html = in.readByte() != 0;
        this.text = in.readString();
    }

    public ParagraphFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        if (fieldObject.has("html")) {
            this.html = fieldObject.getBoolean("html");
        }
        // optString returns an empty string instead of throwing when "text" is absent.
        this.text = fieldObject.optString("text");
    }

    @Override
    public Object getResponseValue() {
        // Null because the paragraph holds no answer of its own.
        return null;
    }

    @Override
    public boolean isValid() {
        // Always true, since there is nothing to fill in.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ArrayList<String> toStringList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.text);
        return list;
    }

    @Override
    public void reset() {
        // Resets the inherited value, not the text, so the paragraph still shows it when it shows
        // again.
        this.value = "";
        this.filled = false;
    }

    @Override
    public String getValue() {
        // Returns the paragraph text, not the inherited value that reset clears.
        return this.text;
    }

    public boolean getHtml() {
        return this.html;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.html ? 1 : 0));
        dest.writeString(this.text);
    }
}
