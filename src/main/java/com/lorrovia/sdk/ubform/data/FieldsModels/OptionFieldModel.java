/*
 * Models a form field whose answer is one string picked from a fixed list of title/value options
 * read from JSON, and carries those options through Android parcels. The JSON constructor reads
 * the options in array order and leaves the answer empty. The parcel constructor lets the string
 * superclass restore its data first and then reads the option list, in the order writeToParcel
 * writes them.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionFieldModel extends StringFieldModel {

    public static final Parcelable.Creator<OptionFieldModel> CREATOR = new Parcelable.Creator<OptionFieldModel>() {
        @Override
        public OptionFieldModel createFromParcel(Parcel in) {
            return new OptionFieldModel(in);
        }

        @Override
        public OptionFieldModel[] newArray(int size) {
            return new OptionFieldModel[size];
        }
    };
    /**
     * Created empty so both constructors append into it; getOptions returns this same list object.
     */
    private List<Option> options = new ArrayList<>();

    protected OptionFieldModel(Parcel in) {
        super(in);
        // readList appends to the existing list, using Option's class loader to rebuild each
        // element, and must run after super(in) to match the write order.
        in.readList(this.options, Option.class.getClassLoader());
    }

    OptionFieldModel(JSONObject fieldObject, PageModel page) throws JSONException {
        super(fieldObject, page);
        // Throws JSONException when "options" is missing or is not an array; an empty array gives
        // a field with no options.
        JSONArray optionsArray = fieldObject.getJSONArray("options");
        for (int i = 0; i < optionsArray.length(); i++) {
            Option option = new Option();
            // Each option object needs both "title" and "value", or getString throws
            // JSONException.
            option.title = optionsArray.getJSONObject(i).getString("title");
            option.value = optionsArray.getJSONObject(i).getString("value");
            this.options.add(option);
        }
        // Set after the superclass constructor so a new field starts unanswered and isValid
        // returns false.
        this.value = "";
    }

    public static class Option implements Parcelable {
        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
        String title;
        String value;

        public Option() {
        }

        protected Option(Parcel in) {
            this.title = in.readString();
            this.value = in.readString();
        }

        public String getTitle() {
            return this.title;
        }

        public String getValue() {
            return this.value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.value);
        }
    }

    @Override
    public boolean isValid() {
        // Unlike the string superclass, a null value returns false here instead of throwing.
        return value != null && value.length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Option> getOptions() {
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.options);
    }
}
