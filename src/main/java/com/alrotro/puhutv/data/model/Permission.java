/*
 * A consent entry whose toString strips the HTML markup from its text for plain display.
 */
package com.alrotro.puhutv.data.model;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

public class Permission {
    public Boolean permitted;

    @SerializedName("text")
    public String text;

    @Override
    public String toString() {
        return Html.fromHtml(text).toString();
    }
}
