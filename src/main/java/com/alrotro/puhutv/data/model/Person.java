/*
 * Gson model of a cast or crew member. getName joins the first and last names, for example "Ada"
 * and "Lee" give "Ada Lee".
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Person implements Serializable {
    public int id;
    public String name;
    @SerializedName("last_name")
    public String lastName;

    public String getName() {
        // A missing last name gives just the first name, and a missing first name gives "".
        return name != null && lastName != null ? name + " " + lastName : name != null ? name : "";
    }
}
