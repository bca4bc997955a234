/*
 * Integer rating field whose choices are a list of titled integer options read from JSON. The
 * chosen option's integer becomes the field value through setValue and is mirrored into the page
 * by the base classes, with -1 meaning nothing is chosen. Options are parcelled after the integer
 * value using the nested Parcelable Option type.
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

public class MoodFieldModel extends IntegerFieldModel {

    /**
     * The options field initializer has already run after super(in), and this line replaces that
     * list with one filled from the Parcel.
     */
    protected MoodFieldModel(Parcel in) {
        super(in);
        options = new ArrayList<>();
        in.readList(options, Option.class.getClassLoader());
    }

    public MoodFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        // The options field initializer runs after the super constructor returns and before this
        // body, so options is already an empty list. Throws JSONException if "options" is missing
        // or an entry lacks "title" or an integer "value".
        JSONArray optionsJSON = field.getJSONArray("options");
        for (int j = 0; j < optionsJSON.length(); j++) {
            Option option = new Option();
            option.title = optionsJSON.getJSONObject(j).getString("title");
            option.value = optionsJSON.getJSONObject(j).getInt("value");
            options.add(option);
        }
        // Set after parsing so the field starts unset and isValid returns false.
        value = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setValue(Object value) {
        // A non-Integer argument throws ClassCastException; this.value is assigned first so the
        // base classes publish the new number.
        int intValue = (Integer) value;
        this.value = intValue;
        super.setValue(intValue);
    }

    public List<Option> getOptions() {
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(options);
    }

    public static final Creator<MoodFieldModel> CREATOR = new Creator<MoodFieldModel>() {
        @Override
        public MoodFieldModel createFromParcel(Parcel in) {
            return new MoodFieldModel(in);
        }

        @Override
        public MoodFieldModel[] newArray(int size) {
            return new MoodFieldModel[size];
        }
    };

    private List<Option> options = new ArrayList<>();

    public static class Option implements Parcelable {
        String title;
        int value;

        public Option() {
        }

        /**
         * Reads title then value, the order writeToParcel uses.
         */
        protected Option(Parcel in) {
            title = in.readString();
            value = in.readInt();
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(value);
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }
}
