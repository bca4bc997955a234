package com.alrotro.puhutv.util;

import android.util.Patterns;

/**
 * Checks of what the user types into the sign-in and account forms.
 */
public final class EmailValidator {

    /** The shortest password the account forms accept. */
    public static final int MIN_PASSWORD_LENGTH = 8;

    private EmailValidator() {
    }

    /**
     * True for a well-formed e-mail address; null and empty are not.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for a password of at least 8 characters; null is not.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
