/*
 * Base for list items that show a title with a colored type marker. Subclasses supply the group,
 * and the group's name picks the marker color while its display name gives the label. A missing
 * group is shown as a serie in both. getSpan joins the two into one styled label.
 */
package com.alrotro.puhutv.data.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.util.InputUtils;

/**
 * Base class for title list items, with a colored type marker drawn in front of the type label.
 */
public abstract class BindableTitle {

    public Integer id;

    public abstract String getPhotoUrl(String size);

    public abstract String getName();

    public abstract String getInfo();

    public abstract Group getGroup();

    public int getContentTypeColor(Context context) {
        // A null group falls back to "serie", which keeps this in step with the label chosen by
        // getContentTypeName.
        String contentType = getGroup() == null ? "serie" : getGroup().name;
        return typeToColor(contentType, context);
    }

    public String getContentTypeName(Context context) {
        return getGroup() == null ? context.getString(R.string.serie) : getGroup().displayName;
    }

    public Spannable getSpan(Context context) {
        String title = InputUtils.formatText(getContentTypeName(context));

        int typeColor = getContentTypeColor(context);
        // The label gets four leading spaces.
        Spannable wordToSpan = new SpannableString("    " + title);

        // Colors only the first two spaces, which draws a small block. The other two spaces leave
        // a gap before the label.
        wordToSpan.setSpan(new BackgroundColorSpan(typeColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    public static int typeToColor(String type, Context context) {
        // Only "movie" and "documentary" have their own colors, and every other type gets the
        // serie color.
        switch (type) {
            case "movie":
                return ContextCompat.getColor(context, R.color.movie);
            case "documentary":
                return ContextCompat.getColor(context, R.color.documentary);
            default:
                return ContextCompat.getColor(context, R.color.serie);
        }
    }
}
