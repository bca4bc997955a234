/*
 * Shows a follow button and follower count for a title and turns button clicks into follow
 * requests. bind stores the title and callback and calls refresh, which picks the followed or
 * unfollowed label, text colour and selected state. A click on a followed title first asks for
 * confirmation in a dialog, while an unfollowed title is requested at once. The button is disabled
 * when the callback accepts a request and re-enabled by the next refresh. Labels are built on
 * first use and cached per view, and bindButton applies the same state to an external button.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.ui.components.DrawableSpan;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;

import java.util.Locale;

import javax.inject.Inject;

public class FollowPanelView extends RelativeLayout {
    @BindView(R.id.mainContentFollowerText)
    public TextView mainContentFollowerText;

    @BindView(R.id.followButton)
    public Button followButton;

    @Inject
    AnalyticsTracker analyticsTracker;

    private Title title;
    private FollowCallback callback;
    /**
     * Cached labels, created by their getters on first use and reused across refreshes.
     */
    private Spannable followingLabel;
    private Spannable followingLabelWhite;
    private Spannable followLabel;

    public FollowPanelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void showUnfollowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.unfollow_question_dialog).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Yes button sends the unfollow request; No just closes the dialog.
                toggleFollow();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    // The button stays disabled while a follow request is in progress
    private void toggleFollow() {
        // Requests the opposite of the current state; this method does not change isFollowing
        // itself.
        boolean success = callback.requestFollow(!title.isFollowing, title);
        followButton.setEnabled(!success);
    }

    private void updateFollowerCount() {
        if (title != null && mainContentFollowerText != null) {
            // Formats the count with Turkish digit grouping, so 12345 becomes "12.345", before
            // inserting it into the string resource.
            mainContentFollowerText.setText(getContext().getResources().getString(R.string.follow_count_dialog, String.format(new Locale("TR"), "%,d", title.followerCount)));
        }
    }

    private Spannable getFollowLabel() {
        if (followLabel == null) {
            // The DrawableSpan covers only the first of five leading spaces, placing the icon
            // before the text with four spaces after it.
            followLabel = new SpannableString("     " + getContext().getString(R.string.follow_button));
            followLabel.setSpan(new DrawableSpan(getContext(), R.drawable.ic_takip_et), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return followLabel;
    }

    private Spannable getFollowingLabel() {
        if (followingLabel == null) {
            followingLabel = new SpannableString("     " + getContext().getString(R.string.following_button));
            followingLabel.setSpan(new DrawableSpan(getContext(), R.drawable.ic_takiptesin), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return followingLabel;
    }

    private Spannable getFollowingLabelWhite() {
        if (followingLabelWhite == null) {
            followingLabelWhite = new SpannableString("     " + getContext().getString(R.string.following_button));
            followingLabelWhite.setSpan(new DrawableSpan(getContext(), R.drawable.ic_takiptesin_beyaz), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return followingLabelWhite;
    }

    public void bind(Title title, FollowCallback followCallback) {
        this.title = title;
        // A null isFollowing becomes false so onClickFollow can unbox it; this writes into the
        // Title object passed in.
        if (title.isFollowing == null) {
            this.title.isFollowing = false;
        }

        callback = followCallback;
        // Passes true so binding only restyles and does not call title.onFollow.
        refresh(true);
    }

    public void setHighlighted(boolean highlighted) {
        int color = ContextCompat.getColor(getContext(), highlighted ? R.color.primary_light : android.R.color.transparent);
        if (highlighted) {
            // Replaces the count with blank text while highlighted; the next updateFollowerCount
            // puts it back.
            mainContentFollowerText.setText("      ");
        }
        mainContentFollowerText.setBackgroundColor(color);
    }

    public void bindButton(Button button) {
        if (button != null) {
            // The external button uses the white following icon, unlike followButton's own label.
            Spannable buttonLabel = title != null && title.isFollowing != null && title.isFollowing ? getFollowingLabelWhite() : getFollowLabel();
            button.setText(buttonLabel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFollow();
                }
            });
        }
    }

    /**
     * animateOnly true only restyles the button; false also reports the state to the title through
     * onFollow.
     */
    public void refresh(boolean animateOnly) {
        // Re-enables the button that toggleFollow disabled after an accepted request.
        followButton.setEnabled(true);
        if (title != null && title.isFollowing != null && title.isFollowing) {
            followButton.setText(getFollowingLabel());
            followButton.setSelected(true);
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            if (!animateOnly) {
                title.onFollow(true);
            }
        } else {
            if (title != null && !animateOnly) {
                title.onFollow(false);
            }
            followButton.setText(getFollowLabel());
            followButton.setSelected(false);
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_text));
        }

        updateFollowerCount();
    }

    @OnClick(R.id.followButton)
    public void onClickFollow() {
        if (callback != null && title != null) {
            // Following titles need confirmation before unfollowing; follow requests go straight
            // through.
            if (title.isFollowing) {
                showUnfollowDialog();
            } else {
                toggleFollow();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation has finished so the child views exist.
        ButterKnife.bind(this);
    }
}
