package com.alrotro.puhutv.core.listeners;

import com.alrotro.puhutv.data.model.User;

/**
 * Callbacks of the TV screens that show the signed-in member.
 */
public final class UserCallbacks {

    private UserCallbacks() {
    }

    public interface UserListener {
        /** The signed-in member. */
        void setUser(User user);

        /** No one is signed in: the home shows the guest rows. */
        void onHomeReset();
    }
}
