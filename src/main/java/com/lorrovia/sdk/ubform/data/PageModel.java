/*
 * Holds one form page: its fields, the UI validatables, a map from field name to that field's
 * answer as a string list, and the navigation data used to choose the next page. As an Observable
 * it relays two kinds of notice to the fields observing it: a field name after setValue or
 * removeValue, and a FieldChange after notifyFieldChanged. resolveNextPage combines the jump rules
 * with the default next page. Fields, values and navigation data round-trip through a Parcel, but
 * validatables do not and come back empty.
 */
package com.lorrovia.sdk.ubform.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrovia.sdk.ubform.data.FieldsModels.FieldModel;
import com.lorrovia.sdk.ubform.data.Rules.JumpRule;
import com.lorrovia.sdk.ubform.ui.fields.Validatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Class storing all data for a page of the UI.
 * Allows saving and restoring of filled values of fields contained in this page.
 */
public class PageModel extends Observable implements Parcelable {
    private List<FieldModel> fields;
    private List<Validatable> validatables;
    /**
     * Keyed by field name; an absent key means the field has no value, which hasValue and getValue
     * rely on.
     */
    private Map<String, ArrayList<String>> values;
    private int position;
    private String title;
    private String pageName;
    private boolean skippable;
    private boolean finalPage;
    private String nextPage;
    /**
     * Stays null until setJumpRules or a Parcel restore provides it, which resolveNextPage checks
     * for.
     */
    private ArrayList<JumpRule> jumpRules;
    private String defaultNextPage;

    public PageModel() {
        fields = new ArrayList<>();
        values = new HashMap<>();
        validatables = new ArrayList<>();
    }

    protected PageModel(Parcel in) {
        fields = new ArrayList<>();
        // Reads must follow writeToParcel's order exactly; values arrive as a count followed by
        // that many name/list pairs.
        in.readList(fields, FieldModel.class.getClassLoader());
        int sizeValues = in.readInt();
        values = new HashMap<>(sizeValues);
        for (int i = 0; i < sizeValues; i++) {
            String key = in.readString();
            ArrayList<String> value = in.createStringArrayList();
            values.put(key, value);
        }
        // Validatables are not parcelled, so a restored page starts with none, and isValid returns
        // true until they are added again.
        validatables = new ArrayList<>();
        position = in.readInt();
        title = in.readString();
        pageName = in.readString();
        finalPage = in.readByte() != 0;
        skippable = in.readByte() != 0;
        nextPage = in.readString();
        jumpRules = in.createTypedArrayList(JumpRule.CREATOR);
        defaultNextPage = in.readString();

        // Fields come out of the Parcel without a page, so each is linked back here; setPage also
        // re-registers fields that have a show/hide rule as observers.
        for (FieldModel field : fields) {
            field.setPage(this);
        }
    }

    public void addField(FieldModel field) {
        fields.add(field);
    }

    /**
     * setChanged must come before notifyObservers or Observable sends nothing; observers receive
     * the field name as the argument.
     */
    public void setValue(String key, ArrayList<String> value) {
        values.put(key, value);
        setChanged();
        notifyObservers(key);
    }

    public void addValidatable(Validatable validatable) {
        validatables.add(validatable);
    }

    public String getDefaultNextPage() {
        return defaultNextPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FieldModel> getFields() {
        return fields;
    }

    public List<Validatable> getValidatables() {
        return validatables;
    }

    public ArrayList<JumpRule> getJumpRules() {
        return jumpRules;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Returns null for a field with no stored value.
     */
    public ArrayList<String> getValue(String name) {
        return values.get(name);
    }

    public boolean isValid() {
        boolean valid = true;
        // Every validatable is checked, with no early exit at the first failure; an empty list
        // yields true.
        for (Validatable validatable : getValidatables()) {
            if (!validatable.isValid()) {
                valid = false;
            }
        }
        return valid;
    }

    public boolean hasValue(String name) {
        return values.containsKey(name);
    }

    public boolean isFinalPage() {
        return finalPage;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void removeValue(String fieldName) {
        // Observers are notified even when the name had no entry.
        values.remove(fieldName);
        setChanged();
        notifyObservers(fieldName);
    }

    public void setDefaultNextPage(String defaultNextPage) {
        this.defaultNextPage = defaultNextPage;
    }

    public void setJumpRules(ArrayList<JumpRule> jumpRules) {
        this.jumpRules = jumpRules;
    }

    public void setFinalPage(boolean finalPage) {
        this.finalPage = finalPage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(fields);
        // The count goes first so the reader knows how many name/list pairs follow.
        dest.writeInt(values.size());
        for (Map.Entry<String, ArrayList<String>> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(pageName);
        dest.writeByte((byte) (finalPage ? 1 : 0));
        dest.writeByte((byte) (skippable ? 1 : 0));
        dest.writeString(nextPage);
        dest.writeTypedList(jumpRules);
        dest.writeString(defaultNextPage);
    }

    public static final Creator<PageModel> CREATOR = new Creator<PageModel>() {
        @Override
        public PageModel createFromParcel(Parcel in) {
            return new PageModel(in);
        }

        @Override
        public PageModel[] newArray(int size) {
            return new PageModel[size];
        }
    };

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void notifyFieldChanged(FieldModel.FieldChange fieldChange) {
        setChanged();
        // Observers receive the FieldChange object itself; FieldModel.update ignores non-String
        // arguments, so fields do not react to it.
        notifyObservers(fieldChange);
    }

    /**
     * Resolves the page to show after this one.
     *
     * @return the target of the first met jump rule, else the default next page if set, else null.
     */
    public String resolveNextPage() {
        // Rules are tried in list order and the first one met wins: for rule A not met and rule B
        // met, B's target is returned.
        ArrayList<JumpRule> jumpRules = getJumpRules();
        if (jumpRules != null && jumpRules.size() > 0) {
            for (JumpRule jumpRule : jumpRules) {
                if (jumpRule.isMet(this)) {
                    return jumpRule.getTargetId();
                }
            }
        }

        String defaultNextPage = getDefaultNextPage();
        // An empty string counts as no default, so the method falls through to null.
        if (defaultNextPage != null && defaultNextPage.length() > 0) {
            return defaultNextPage;
        }
        return null;
    }
}
