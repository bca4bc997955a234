package com.alrotro.puhutv.ui.tv.rows;

import android.content.Context;

import com.alrotro.puhutv.R;

/**
 * The TV home's account row. A guest's row opens the sign-in screen; a signed-in member's row
 * carries the member's name and hands over to the session to sign in with another account.
 */
public class LoginRow {

    private final boolean opensLogin;
    private final String name;

    public LoginRow(boolean opensLogin) {
        this(opensLogin, null);
    }

    public LoginRow(boolean opensLogin, String name) {
        this.opensLogin = opensLogin;
        this.name = name;
    }

    /**
     * True for the guest's row, whose card opens the sign-in screen.
     */
    public boolean opensLogin() {
        return opensLogin;
    }

    /**
     * The row's header: "Giriş Yap" for a guest, the member's name (or "Hesabım" without one).
     */
    public String getTitle(Context context) {
        if (opensLogin) {
            return context.getString(R.string.tv_login_row);
        }
        return name != null ? name : context.getString(R.string.tv_account_row);
    }

    /**
     * The text on the row's one card.
     */
    public String getCardText(Context context) {
        return context.getString(opensLogin ? R.string.tv_login_row_card : R.string.tv_account_row_card);
    }
}
