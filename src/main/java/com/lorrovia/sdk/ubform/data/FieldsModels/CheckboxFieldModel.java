/*
 * Models a multi-select field whose value is a linked list of the selected option values, with the
 * selectable options read from the field's JSON "options" array. A selection arrives through
 * setValue and is passed to the base class, which copies it into the page's value map.
 * getResponseValue turns the same list into a JSONArray. The field counts as valid once at least
 * one value is selected, and its state round-trips through a Parcel as base fields, then options,
 * then selected values.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import android.os.Parcel;

import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckboxFieldModel extends FieldModel<LinkedList<String>> {

    /**
     * Must read in the same order writeToParcel writes: base fields first, then options, then the
     * selected values.
     */
    protected CheckboxFieldModel(Parcel in) {
        super(in);
        options = new ArrayList<>();
        in.readList(options, OptionFieldModel.Option.class.getClassLoader());
        value = new LinkedList<>();
        in.readList(value, LinkedList.class.getClassLoader());
    }

    public CheckboxFieldModel(JSONObject field, PageModel page) throws JSONException {
        super(field, page);
        value = new LinkedList<>();
        options = new ArrayList<>();
        // getJSONArray throws JSONException when "options" is absent, so every checkbox definition
        // needs that key, and each option needs "title" and "value".
        JSONArray optionsJSON = field.getJSONArray("options");
        for (int j = 0; j < optionsJSON.length(); j++) {
            OptionFieldModel.Option option = new OptionFieldModel.Option();
            option.title = optionsJSON.getJSONObject(j).getString("title");
            option.value = optionsJSON.getJSONObject(j).getString("value");
            options.add(option);
        }
    }

    @Override
    public Object getResponseValue() {
        JSONArray response = new JSONArray();
        LinkedList<String> valueList = value;
        for (String valueString : valueList) {
            response.put(valueString);
        }
        return response;
    }

    @Override
    public boolean isValid() {
        return value.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ArrayList<String> toStringList() {
        return new ArrayList<>(value);
    }

    @Override
    public void reset() {
        // Only local state changes here; updateValue is not called, so the page's stored entry for
        // this field is left as it was.
        value = new LinkedList<>();
        filled = false;
    }

    @Override
    public void setValue(Object value) {
        // The cast throws ClassCastException for anything other than a LinkedList; this.value is
        // set before super.setValue because the base class reads it back through toStringList when
        // publishing to the page.
        LinkedList<String> linkedList = (LinkedList) value;
        this.value = linkedList;
        super.setValue(linkedList);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(options);
        dest.writeList(value);
    }

    public static final Creator<CheckboxFieldModel> CREATOR = new Creator<CheckboxFieldModel>() {
        @Override
        public CheckboxFieldModel createFromParcel(Parcel in) {
            return new CheckboxFieldModel(in);
        }

        @Override
        public CheckboxFieldModel[] newArray(int size) {
            return new CheckboxFieldModel[size];
        }
    };

    private List<OptionFieldModel.Option> options;

    public List<OptionFieldModel.Option> getOptions() {
        return options;
    }
}
