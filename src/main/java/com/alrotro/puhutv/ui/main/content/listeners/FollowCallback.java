package com.alrotro.puhutv.ui.main.content.listeners;

import com.alrotro.puhutv.data.model.Title;

/**
 * Follow/unfollow of a title: FollowPanelView asks through requestFollow(); CActivity.setFollowState
 * and CActivity.loadFollowState report back through onFollowToggled() and onFollow().
 */
public interface FollowCallback {

    /**
     * The user asks for the given follow state. Returns true when the request was sent (the
     * follow button then stays disabled until the answer comes), false when it was not (for
     * example a signed-out user, who is sent to sign in).
     */
    boolean requestFollow(boolean follow, Title title);

    /**
     * The follow request succeeded: isFollowing is the new state, so the follower count moves
     * with it.
     */
    void onFollowToggled(boolean isFollowing, Title title);

    /**
     * The follow state is known without a change by this page: loaded from the server, or the
     * old state kept after a failed request. The follower count stays as it is.
     */
    void onFollow(boolean isFollowing, Title title);
}
