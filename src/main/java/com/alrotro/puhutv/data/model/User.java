package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile, as the server sends it in /users/me.
 */
public class User {

    public Integer id;
    public String name;
    public String email;
    /** "male", "female" or another value for unspecified. */
    public String gender;
    /** yyyy-MM-dd */
    public String birthdate;
    @SerializedName("profile_picture")
    public String profilePhoto;
}
