/*
 * Builds one vertical box per form field. Header and paragraph fields get styled text only. Every
 * other field gets its title, an input from input() and an error line, and a validatable
 * registered on the page that toggles that error line. input picks the widget through an
 * instanceof chain. It writes each user change straight into the model with setValue, after first
 * showing the model's current value. choices makes the radio groups shared by radio, mood, NPS and
 * rating fields, so each chosen button hands the model the value stored in its tag.
 */
package com.lorrovia.sdk.ubform.ui.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrovia.sdk.ubform.data.FieldsModels.CheckboxFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.ChoiceFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.EmailFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.FieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.HeaderFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.LabelledScale;
import com.lorrovia.sdk.ubform.data.FieldsModels.MoodFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.NPSFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.OptionFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.ParagraphFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.RadioFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.RatingFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.StarFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.TextAreaFieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.TextFieldModel;
import com.lorrovia.sdk.ubform.data.PageModel;

import java.util.LinkedList;
import java.util.List;

import sdk.ubform.res.R;

/**
 * Makes the view of a form field: its title (marked * when required), the input that shows the
 * field model's answer and writes changes into it, and an error line. Fields with an answer
 * register a Validatable on the page, which shows the error line while the answer is missing or
 * wrong.
 */
public final class FieldViews {

    private FieldViews() {
    }

    public static View create(Context context, final FieldModel field, PageModel page) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // 8 dp above and below, turned into pixels by dp(); at density 2.0 that is 16 px.
        box.setPadding(0, dp(context, 8), 0, dp(context, 8));

        if (field instanceof HeaderFieldModel) {
            TextView header = text(context, (String) field.getValue());
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setTextSize(18);
            box.addView(header);
            return box;
        }
        if (field instanceof ParagraphFieldModel) {
            ParagraphFieldModel paragraph = (ParagraphFieldModel) field;
            // getHtml decides whether the value is rendered as HTML markup or shown as plain text.
            box.addView(text(context, paragraph.getHtml() ? Html.fromHtml(paragraph.getValue()) : paragraph.getValue()));
            return box;
        }
        // A field with no title gets no label line, so no required star either.
        if (field.getTitle() != null) {
            box.addView(text(context, field.isRequired() ? field.getTitle() + " *" : field.getTitle()));
        }
        View input = input(context, field);
        if (input == null) {
            // A comment: text only.
            box.addView(text(context, String.valueOf(field.getValue())));
            return box;
        }
        box.addView(input);

        // E-mail fields get the invalid-address message and all other fields get the required
        // message, because both checks share this one line.
        final TextView error = text(context, context.getString(field instanceof EmailFieldModel ? R.string.usa_invalid_email : R.string.usa_required));
        error.setTextColor(ContextCompat.getColor(context, R.color.usa_error));
        // The line starts hidden and only the validatable below shows it.
        error.setVisibility(View.GONE);
        box.addView(error);
        // The validatable keeps a reference to this box's error view. The form fragment clears the
        // page's validatables before it rebuilds a page view, so only the current views get
        // updated.
        page.addValidatable(() -> {
            boolean valid = field.isRequirementMet();
            // A hidden or empty e-mail falls back to the requirement check alone. The cast expects
            // the e-mail value to be a String.
            if (field instanceof EmailFieldModel && field.isVisible() && !((String) field.getValue()).isEmpty()) {
                // A given e-mail must be an address, even where none is required.
                valid = field.isValid();
            }
            error.setVisibility(valid ? View.GONE : View.VISIBLE);
            return valid;
        });
        return box;
    }

    /** The input for an answered field, or null for a comment. */
    private static View input(Context context, final FieldModel field) {
        // Text and e-mail fields share one EditText and differ only in input type and hint.
        if (field instanceof TextFieldModel || field instanceof EmailFieldModel) {
            EditText edit = new EditText(context);
            if (field instanceof TextAreaFieldModel) {
                // A text area allows several lines and starts three lines tall; it gets no hint.
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                edit.setMinLines(3);
            } else if (field instanceof TextFieldModel) {
                edit.setHint(((TextFieldModel) field).getPlaceholder());
            } else {
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                edit.setHint(((EmailFieldModel) field).getPlaceholder());
            }
            // The text is set before the watcher is added, so the initial fill does not write back
            // into the model.
            edit.setText((String) field.getValue());
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit writes the whole current text, not just the change.
                    field.setValue(s.toString());
                }
            });
            return edit;
        }
        if (field instanceof ChoiceFieldModel) {
            ChoiceFieldModel choice = (ChoiceFieldModel) field;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            // Position 0 is the empty entry (emptyValue or ""), so option i sits at spinner
            // position i + 1.
            adapter.add(choice.getEmptyValue() != null ? choice.getEmptyValue() : "");
            for (OptionFieldModel.Option option : choice.getOptions()) {
                adapter.add(option.getTitle());
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(adapter);
            for (int i = 0; i < choice.getOptions().size(); i++) {
                if (choice.getOptions().get(i).getValue().equals(choice.getValue())) {
                    // With three options where the model's value equals option 1's value, the
                    // spinner opens at position 2.
                    spinner.setSelection(i + 1);
                }
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The model gets the spinner position, not the option value: 0 for the empty
                    // entry and i + 1 for option i.
                    field.setValue(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing selected is stored the same way as the empty entry.
                    field.setValue(0);
                }
            });
            return spinner;
        }
        if (field instanceof RadioFieldModel) {
            List<OptionFieldModel.Option> options = ((RadioFieldModel) field).getOptions();
            String[] titles = new String[options.size()];
            Integer[] values = new Integer[options.size()];
            // chosen stays -1 when no option's value matches, so no button is checked.
            Integer chosen = -1;
            for (int i = 0; i < titles.length; i++) {
                titles[i] = options.get(i).getTitle();
                // Radio buttons carry the option's index, not its value. With values "a", "b", "c"
                // and current value "b", button 1 starts checked, and picking "c" sets the field
                // to 2.
                values[i] = i;
                if (options.get(i).getValue().equals(field.getValue())) {
                    chosen = i;
                }
            }
            return choices(context, field, titles, values, chosen, LinearLayout.VERTICAL);
        }
        if (field instanceof CheckboxFieldModel) {
            final List<OptionFieldModel.Option> options = ((CheckboxFieldModel) field).getOptions();
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            final CheckBox[] boxes = new CheckBox[options.size()];
            for (int i = 0; i < boxes.length; i++) {
                boxes[i] = new CheckBox(context);
                boxes[i].setText(options.get(i).getTitle());
                // The model's value is cast to a List; a box starts checked when that list holds
                // its option's value.
                boxes[i].setChecked(((List<?>) field.getValue()).contains(options.get(i).getValue()));
                // Every change rebuilds the list from all boxes, so the model gets the options in
                // their listed order, not click order. Checking the third box and then the first
                // gives [first, third].
                boxes[i].setOnCheckedChangeListener((button, checked) -> {
                    LinkedList<String> chosen = new LinkedList<>();
                    for (int j = 0; j < boxes.length; j++) {
                        if (boxes[j].isChecked()) {
                            chosen.add(options.get(j).getValue());
                        }
                    }
                    field.setValue(chosen);
                });
                group.addView(boxes[i]);
            }
            return group;
        }
        if (field instanceof MoodFieldModel) {
            List<MoodFieldModel.Option> options = ((MoodFieldModel) field).getOptions();
            String[] titles = new String[options.size()];
            Integer[] values = new Integer[options.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = options.get(i).getTitle();
                // Unlike radio fields, mood buttons carry the option's own value.
                values[i] = options.get(i).getValue();
            }
            return choices(context, field, titles, values, field.getValue(), LinearLayout.HORIZONTAL);
        }
        if (field instanceof NPSFieldModel || field instanceof RatingFieldModel) {
            // NPS is scored 0 to 10, a rating 1 to its scale.
            int low = field instanceof NPSFieldModel ? 0 : 1;
            int high = field instanceof NPSFieldModel ? 10 : ((RatingFieldModel) field).getScale();
            // NPS gives 11 buttons, 0 to 10, and a rating with scale 5 gives 5 buttons, 1 to 5.
            String[] titles = new String[high - low + 1];
            Integer[] values = new Integer[titles.length];
            for (int i = 0; i < titles.length; i++) {
                values[i] = low + i;
                titles[i] = String.valueOf(values[i]);
            }
            LinearLayout scale = new LinearLayout(context);
            scale.setOrientation(LinearLayout.VERTICAL);
            scale.addView(choices(context, field, titles, values, field.getValue(), LinearLayout.HORIZONTAL));
            // Both NPS and rating models are cast here, so both types must implement
            // LabelledScale.
            LabelledScale labels = (LabelledScale) field;
            if (labels.getLowLabel() != null || labels.getHighLabel() != null) {
                // A missing end is shown as empty: with only a low label "Bad" the line reads "Bad
                // … ".
                scale.addView(text(context, (labels.getLowLabel() != null ? labels.getLowLabel() : "") + " … "
                        + (labels.getHighLabel() != null ? labels.getHighLabel() : "")));
            }
            return scale;
        }
        if (field instanceof StarFieldModel) {
            RatingBar stars = new RatingBar(context);
            // The bar always has five stars in whole-star steps. The float rating, for example
            // 3.0, is what goes to the model.
            stars.setNumStars(5);
            stars.setStepSize(1);
            // The model's value must be an Integer here. It is set before the listener is added,
            // so the initial value is not written back.
            stars.setRating((Integer) field.getValue());
            stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> field.setValue(rating));
            LinearLayout wrap = new LinearLayout(context);
            // The wrapper with WRAP_CONTENT keeps the bar from being stretched to the box's width.
            wrap.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return wrap;
        }
        return null;
    }

    /**
     * One radio button per title, the one whose value is chosen checked; choosing one sets the
     * field to the value at its place.
     */
    private static View choices(Context context, final FieldModel field, String[] titles, final Integer[] values, Object chosen, int orientation) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(orientation);
        for (int i = 0; i < titles.length; i++) {
            RadioButton button = new RadioButton(context);
            // Each button needs its own id so the group can track the checked one and the listener
            // can find it by that id.
            button.setId(View.generateViewId());
            button.setText(titles[i]);
            button.setTag(values[i]);
            // The check is set before the group listener exists, so it does not write to the
            // model. A null chosen value checks nothing.
            button.setChecked(values[i].equals(chosen));
            group.addView(button);
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            View checked = radioGroup.findViewById(checkedId);
            // When the check is cleared, checkedId is -1 and findViewById returns null, so the
            // model keeps its value.
            if (checked != null) {
                field.setValue(checked.getTag());
            }
        });
        return group;
    }

    private static TextView text(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static int dp(Context context, int dp) {
        // Scales dp by the screen density and rounds to whole pixels, so 8 dp at density 1.5 gives
        // 12 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
