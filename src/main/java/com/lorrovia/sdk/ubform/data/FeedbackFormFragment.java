package com.lorrovia.sdk.ubform.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrovia.sdk.ubform.data.FieldsModels.FieldModel;
import com.lorrovia.sdk.ubform.data.FieldsModels.FormParser;
import com.lorrovia.sdk.ubform.net.Feedback;
import com.lorrovia.sdk.ubform.ui.FeedbackFormActivity;
import com.lorrovia.sdk.ubform.ui.fields.FieldViews;
import com.lorrovia.sdk.ubform.util.FormTheme;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import sdk.ubform.res.R;

/**
 * The form: one page at a time, with Back and Next. Next checks the page's fields and goes to the
 * page the page's rules name; on the last page it sends the form (broadcast
 * com.lorrovia.submitForm, which FeedbackFormActivity sends on) and thanks the user, who closes the
 * form (com.lorrovia.closeForm) or, when the form was opened to rate the app, may go on to the
 * store (com.lorrovia.openPlayStore).
 */
public class FeedbackFormFragment extends Fragment implements Observer {

    private String appId;
    private String customVars;
    private boolean usingDefaultForm;
    private String formJson;

    private List<PageModel> pages = new ArrayList<>();
    /** The page views, made when a page is first shown and kept for Back. */
    private final List<View> pageViews = new ArrayList<>();
    private int pageIndex;
    /** The pages passed on the way to the current one, latest first. */
    private final ArrayDeque<Integer> history = new ArrayDeque<>();
    private boolean submitted;

    private TextView titleView;
    private FrameLayout fieldsView;
    private Button backButton;
    private Button nextButton;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomVars(String customVars) {
        this.customVars = customVars;
    }

    public void setUsingDefaultForm(boolean usingDefaultForm) {
        this.usingDefaultForm = usingDefaultForm;
    }

    /**
     * Builds the form's pages from its JSON and shows the first; null or a form that cannot be
     * read leaves the form empty with a notice.
     */
    public void setFormJson(String json) {
        formJson = json;
        pages = new ArrayList<>();
        pageViews.clear();
        history.clear();
        pageIndex = 0;
        if (json != null) {
            try {
                pages = FormParser.parsePages(json);
            } catch (JSONException e) {
                Log.e("UBFeedback", "Form cannot be read", e);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            pageViews.add(null);
        }
        if (getView() != null) {
            showPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept through a configuration change (rotation), with the page, the way back and the
        // answers; the page views are made again from the answers.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            appId = savedInstanceState.getString("appId");
            customVars = savedInstanceState.getString("customVars");
            usingDefaultForm = savedInstanceState.getBoolean("usingDefaultForm");
            submitted = savedInstanceState.getBoolean("submitted");
            setFormJson(savedInstanceState.getString("formJson"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.usa_fragment_form, container, false);
        titleView = view.findViewById(R.id.usa_page_title);
        fieldsView = view.findViewById(R.id.usa_fields);
        backButton = view.findViewById(R.id.usa_back);
        nextButton = view.findViewById(R.id.usa_next);
        FormTheme theme = FormTheme.load(inflater.getContext());
        nextButton.setBackgroundColor(theme.getAccentColor());
        nextButton.setTextColor(theme.getAccentTextColor());
        backButton.setOnClickListener(v -> back());
        nextButton.setOnClickListener(v -> next());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (formJson != null) {
            showPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page views belong to the destroyed view; they are made again when shown.
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.set(i, null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("appId", appId);
        outState.putString("customVars", customVars);
        outState.putBoolean("usingDefaultForm", usingDefaultForm);
        outState.putBoolean("submitted", submitted);
        outState.putString("formJson", formJson);
    }

    private void showPage() {
        fieldsView.removeAllViews();
        if (submitted) {
            showThanks();
            return;
        }
        if (pages.isEmpty()) {
            titleView.setText(R.string.usa_form_error);
            backButton.setVisibility(View.GONE);
            nextButton.setText(R.string.usa_close);
            nextButton.setOnClickListener(v -> send("com.lorrovia.closeForm"));
            return;
        }
        PageModel page = pages.get(pageIndex);
        titleView.setText(page.getTitle());
        View pageView = pageViews.get(pageIndex);
        if (pageView == null) {
            pageView = createPageView(page);
            pageViews.set(pageIndex, pageView);
        }
        fieldsView.addView(pageView);
        backButton.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        nextButton.setText(nextPageIndex(page) < 0 ? R.string.usa_submit : R.string.usa_next);
    }

    private View createPageView(PageModel page) {
        LinearLayout pageView = new LinearLayout(getContext());
        pageView.setOrientation(LinearLayout.VERTICAL);
        page.getValidatables().clear();
        page.deleteObserver(this);
        page.addObserver(this);
        for (FieldModel field : page.getFields()) {
            field.setVisible(field.shouldShow());
            View fieldView = FieldViews.create(getContext(), field, page);
            fieldView.setTag(field.getName());
            fieldView.setVisibility(field.isVisible() ? View.VISIBLE : View.GONE);
            pageView.addView(fieldView);
        }
        return pageView;
    }

    /**
     * A field's show/hide rule has been checked again: the field shows or hides.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (!(arg instanceof FieldModel.FieldChange)) {
            return;
        }
        FieldModel.FieldChange change = (FieldModel.FieldChange) arg;
        PageModel page = (PageModel) observable;
        for (FieldModel field : page.getFields()) {
            if (field.getName().equals(change.fieldName)) {
                field.setVisible(change.visible);
            }
        }
        View pageView = pageViews.get(page.getPosition());
        View fieldView = pageView != null ? pageView.findViewWithTag(change.fieldName) : null;
        if (fieldView != null) {
            fieldView.setVisibility(change.visible ? View.VISIBLE : View.GONE);
        }
        if (page.getPosition() == pageIndex && nextButton != null) {
            nextButton.setText(nextPageIndex(page) < 0 ? R.string.usa_submit : R.string.usa_next);
        }
    }

    /**
     * The index of the page after this one (its first met jump, its default next page, else the
     * following page), or -1 when the form ends here.
     */
    private int nextPageIndex(PageModel page) {
        if (page.isFinalPage()) {
            return -1;
        }
        String target = page.resolveNextPage();
        if (target == null) {
            target = page.getNextPage();
        }
        for (PageModel candidate : pages) {
            if (candidate.getPageName().equals(target)) {
                return candidate.getPosition();
            }
        }
        return -1;
    }

    private void next() {
        PageModel page = pages.get(pageIndex);
        if (!page.isSkippable() && !page.isValid()) {
            return;
        }
        int next = nextPageIndex(page);
        if (next < 0) {
            submitted = true;
            send("com.lorrovia.submitForm");
            showPage();
            return;
        }
        history.push(pageIndex);
        pageIndex = next;
        showPage();
    }

    private void back() {
        if (!history.isEmpty()) {
            pageIndex = history.pop();
            showPage();
        }
    }

    private void showThanks() {
        titleView.setText(R.string.usa_thanks);
        backButton.setVisibility(View.GONE);
        if (FeedbackFormActivity.isSendToPlaystore()) {
            Button rate = new Button(getContext());
            rate.setText(R.string.usa_rate);
            rate.setOnClickListener(v -> send("com.lorrovia.openPlayStore"));
            fieldsView.addView(rate);
        }
        nextButton.setText(R.string.usa_close);
        nextButton.setOnClickListener(v -> send("com.lorrovia.closeForm"));
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(action));
    }

    /**
     * The answers given on the pages passed to the end of the form, as the feedback to send:
     * {"appId", "defaultForm", "customVars", "answers": {field name: answer}}. Hidden and
     * unanswered fields are left out.
     */
    public Feedback createFeedback(Context context) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("appId", appId);
            payload.put("defaultForm", usingDefaultForm);
            if (customVars != null) {
                try {
                    payload.put("customVars", new JSONObject(customVars));
                } catch (JSONException e) {
                    Log.e("UBFeedback", "Custom variables cannot be read", e);
                }
            }
            JSONObject answers = new JSONObject();
            List<Integer> path = new ArrayList<>();
            for (Iterator<Integer> it = history.descendingIterator(); it.hasNext(); ) {
                path.add(it.next());
            }
            path.add(pageIndex);
            for (int index : path) {
                for (FieldModel field : pages.get(index).getFields()) {
                    if (field.isVisible() && field.isValid() && field.getResponseValue() != null) {
                        answers.put(field.getName(), field.getResponseValue());
                    }
                }
            }
            payload.put("answers", answers);
        } catch (JSONException e) {
            Log.e("UBFeedback", "Feedback cannot be written", e);
        }
        return new Feedback(appId, payload.toString());
    }
}
