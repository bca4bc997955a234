/*
 * Body carrying only the email address for a password reset request.
 */
package com.alrotro.puhutv.data.request;

public class PasswordResetRequest {
    public String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }
}
