package com.alrotro.puhutv.core.repository;

import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.data.api.UsersService;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * The member's profile (GET /users/me) for the screens that show it. The profile screen stays
 * registered (weakly) and is told again whenever the profile is reloaded.
 */
public class FavoritesRepository {

    /**
     * A screen that shows the member. Implement the callbacks you need: onUserLoaded defaults to
     * showUser, onUserLoggedOut to onDataEmpty, and onDataEmpty to onEmpty.
     */
    public interface ProfileView {

        /** The member's profile is at hand. */
        default void onUserLoaded(User user) {
            showUser(user);
        }

        /** A member is signed in, but no profile could be loaded. */
        default void onDataEmpty() {
            onEmpty();
        }

        /** No one is signed in. */
        default void onUserLoggedOut() {
            onDataEmpty();
        }

        default void showUser(User user) {
        }

        default void onEmpty() {
        }
    }

    private final AppSession session;
    private final UsersService usersService;
    private WeakReference<ProfileView> registeredView = new WeakReference<>(null);

    public FavoritesRepository(AppSession session, UsersService usersService) {
        this.session = session;
        this.usersService = usersService;
    }

    /**
     * Loads /users/me and keeps it in the session.
     */
    public Observable<User> fetchUser() {
        return usersService.getMe().map(response -> {
            User user = response == null ? null : response.data;
            if (user == null) {
                throw new IllegalStateException("No user in /users/me");
            }
            session.setUser(user);
            return user;
        });
    }

    /**
     * Tells the view who is signed in: the kept profile if there is one, else the one loaded now.
     */
    public void loadUser(ProfileView view) {
        if (session.getAccessToken() == null) {
            view.onUserLoggedOut();
            return;
        }
        User user = session.getUser();
        if (user != null) {
            view.onUserLoaded(user);
        } else {
            deliverFetchedUser(view);
        }
    }

    /**
     * Keeps the view to tell about later reloads, and tells it now.
     */
    public void registerProfileView(ProfileView view) {
        registeredView = new WeakReference<>(view);
        loadUser(view);
    }

    /**
     * Reloads the profile after it changed, and tells the registered view (if it is still there).
     * A failed reload leaves the view as it is.
     */
    public void refreshUser() {
        if (session.getAccessToken() == null) {
            return;
        }
        RxUtils.subscribe(fetchUser(), user -> {
            ProfileView view = registeredView.get();
            if (view != null) {
                view.onUserLoaded(user);
            }
        }, throwable -> Logger.error("T", "Refresh user error", throwable));
    }

    private void deliverFetchedUser(ProfileView view) {
        RxUtils.subscribe(fetchUser(), view::onUserLoaded, throwable -> {
            Logger.error("T", "Load user error", throwable);
            view.onDataEmpty();
        });
    }
}
