/*
 * Turns the form JSON into a list of PageModel objects, one per entry of "pages", in order, each
 * given its list index as its position. For each page it sets the title and flags, the name of the
 * following page as a fallback next page, the jump rules and the fields. Each field is built by
 * its type in createField and may get a show/hide rule. Jump rules and show/hide rules both use
 * readRule for their field name and values. A missing required key or an unknown field type throws
 * JSONException, so no pages are returned; the form fragment turns that into its empty-form
 * notice.
 */
package com.lorrovia.sdk.ubform.data.FieldsModels;

import com.lorrovia.sdk.ubform.data.PageModel;
import com.lorrovia.sdk.ubform.data.Rules.JumpRule;
import com.lorrovia.sdk.ubform.data.Rules.Rule;
import com.lorrovia.sdk.ubform.data.Rules.ShowHideRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a form's pages and fields from its JSON:
 * {"pages": [{"name", "title", "skippable", "final", "defaultNextPage",
 * "jumps": [{"field", "values": [...], "target"}], "fields": [{"type", "name", "title",
 * "required", ..., "rule": {"field", "values": [...], "show"}}]}]}.
 * A page goes on to the page its first met jump names, else its defaultNextPage, else the next
 * page in the list; the last page is final unless it says otherwise.
 */
public final class FormParser {

    private FormParser() {
    }

    public static List<PageModel> parsePages(String json) throws JSONException {
        // "pages" is required here, and so is "fields" on each page; a missing one throws.
        JSONArray pagesJson = new JSONObject(json).getJSONArray("pages");
        List<PageModel> pages = new ArrayList<>();
        for (int i = 0; i < pagesJson.length(); i++) {
            JSONObject pageJson = pagesJson.getJSONObject(i);
            PageModel page = new PageModel();
            page.setPosition(i);
            page.setPageName(pageName(pagesJson, i));
            page.setTitle(pageJson.optString("title", null));
            page.setSkippable(pageJson.optBoolean("skippable"));
            // Unless "final" is given, only the last page is final: with three pages, i == 2 gives
            // true and the others get false.
            page.setFinalPage(pageJson.optBoolean("final", i == pagesJson.length() - 1));
            page.setDefaultNextPage(pageJson.optString("defaultNextPage", null));
            // The last page gets no fallback next page, so its next page stays unset.
            if (i + 1 < pagesJson.length()) {
                page.setNextPage(pageName(pagesJson, i + 1));
            }
            ArrayList<JumpRule> jumpRules = new ArrayList<>();
            JSONArray jumps = pageJson.optJSONArray("jumps");
            // A missing "jumps" array leaves the page with an empty rule list. Jumps keep their
            // JSON order.
            for (int j = 0; jumps != null && j < jumps.length(); j++) {
                JumpRule jumpRule = new JumpRule();
                readRule(jumps.getJSONObject(j), jumpRule);
                // "target" is required on every jump and holds the name of a page.
                jumpRule.setTargetId(jumps.getJSONObject(j).getString("target"));
                jumpRules.add(jumpRule);
            }
            page.setJumpRules(jumpRules);

            JSONArray fields = pageJson.getJSONArray("fields");
            for (int j = 0; j < fields.length(); j++) {
                JSONObject fieldJson = fields.getJSONObject(j);
                FieldModel field = createField(fieldJson, page);
                page.addField(field);
                JSONObject ruleJson = fieldJson.optJSONObject("rule");
                if (ruleJson != null) {
                    ShowHideRule rule = new ShowHideRule();
                    readRule(ruleJson, rule);
                    // A rule with no "show" key is read as show.
                    rule.setVisible(ruleJson.optBoolean("show", true));
                    field.setShowHideRule(rule);
                }
            }
            pages.add(page);
        }
        return pages;
    }

    private static String pageName(JSONArray pagesJson, int index) throws JSONException {
        return pagesJson.getJSONObject(index).optString("name", String.valueOf(index));
    }

    private static void readRule(JSONObject ruleJson, Rule rule) throws JSONException {
        // "field" and "values" are both required. Each value is kept as a string, which is the
        // form Rule.isMet compares against answers.
        rule.setFieldName(ruleJson.getString("field"));
        ArrayList<String> values = new ArrayList<>();
        JSONArray valuesJson = ruleJson.getJSONArray("values");
        for (int i = 0; i < valuesJson.length(); i++) {
            values.add(valuesJson.getString(i));
        }
        rule.setValues(values);
    }

    private static FieldModel createField(JSONObject field, PageModel page) throws JSONException {
        String type = field.getString("type");
        switch (type) {
            case "text":
                return new TextFieldModel(field, page);
            case "textarea":
                return new TextAreaFieldModel(field, page);
            case "email":
                return new EmailFieldModel(field, page);
            case "header":
                return new HeaderFieldModel(field, page);
            case "paragraph":
                return new ParagraphFieldModel(field, page);
            case "comment":
                return new CommentFieldModel(field, page);
            case "choice":
                return new ChoiceFieldModel(field, page);
            case "radio":
                return new RadioFieldModel(field, page);
            case "checkbox":
                return new CheckboxFieldModel(field, page);
            case "mood":
                return new MoodFieldModel(field, page);
            case "nps":
                return new NPSFieldModel(field, page);
            case "rating":
                // The rating field gets its "required" flag as a Boolean, or null when the key is
                // absent, so an absent flag stays distinct from false.
                return new RatingFieldModel(field, page, field.has("required") ? field.getBoolean("required") : null);
            case "star":
                return new StarFieldModel(field, page);
            default:
                // An unknown type makes the whole parse fail, not just this one field.
                throw new JSONException("Unknown field type " + type);
        }
    }
}
