package com.alrotro.puhutv.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers for what the user reads and types.
 */
public final class InputUtils {

    private static final Locale TURKISH = new Locale("tr", "TR");

    private InputUtils() {
    }

    /**
     * Display form of a name: each word starts with a capital letter (Turkish rules, so "i" gives
     * "İ"); null gives "".
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            String letter = text.substring(i, i + 1);
            builder.append(wordStart ? letter.toUpperCase(TURKISH) : letter);
            wordStart = Character.isWhitespace(text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * What the user typed into the field, exactly as typed; never null.
     */
    public static String getText(EditText editText) {
        CharSequence text = editText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * What the user typed into the field, without leading and trailing spaces; never null.
     */
    public static String getTrimmedText(EditText editText) {
        return getText(editText).trim();
    }

    /**
     * Shows "text linkText" with linkText in bold and underlined, so it reads as a link. The tap
     * itself is the TextView's own click listener.
     */
    public static void setClickableLink(String text, String linkText, TextView textView) {
        String full = text + " " + linkText;
        SpannableString spannable = new SpannableString(full);
        int start = full.length() - linkText.length();
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
