/*
 * A scrolling content area that fills the info, follow and description panels from an asset. From
 * the same asset it builds up to two playlists: the next asset, and the asset's other videos
 * without itself. It also sets up a sign-in promotion whose link opens the auth screen. bindAsset
 * leaves the panels unhighlighted, while resetContent highlights them, collapses the description,
 * empties the playlist panel and scrolls to the top. Views are bound in onFinishInflate; until
 * then bindAsset, setPlaylists and resetContent return early.
 */
package com.alrotro.puhutv.ui.main.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.ui.main.content.subviews.ContentInfoPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.DescriptionPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.FollowPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.PlaylistContainerPanelView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlayerContentView extends ScrollView {

    @BindView(R.id.followPanel)
    FollowPanelView followPanel;

    @BindView(R.id.closePromoteButton)
    ImageButton closePromButton;

    @BindView(R.id.promoteTextView)
    TextView promoteTxtView;

    @BindView(R.id.overlayDark)
    FrameLayout overlayDark;

    @BindView(R.id.descriptionPanel)
    DescriptionPanelView descriptionPanelView;

    @BindView(R.id.contentInfoPanel)
    ContentInfoPanelView contentInfoPanel;

    @BindView(R.id.playlistContainerPanel)
    PlaylistContainerPanelView playlistContainerPanel;

    @BindView(R.id.mainContainer)
    ViewGroup mainContainer;

    @BindView(R.id.promoteView)
    ConstraintLayout promView;

    @Inject
    SessionManager userManager;

    SharedPreferences preferences;

    private FollowCallback followListener;
    private List<Playlist> playlists;

    public PlayerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * resetContent passes true (highlighted, description placeholder) and bindAsset passes false;
     * all three panels take the same flag.
     */
    private void setPanelsExpanded(boolean expanded){
        contentInfoPanel.setHighlighted(expanded);
        descriptionPanelView.showPlaceholder(expanded);
        followPanel.setHighlighted(expanded);
    }

    public void setupPromotion(){

        SpannableStringBuilder ssb = new SpannableStringBuilder("Bu içeriği istediğiniz zaman kaldığınız yerden izlemeye devam etmek için, üye girişi yapabilirsiniz.");
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getContext(), AuthActivity.class);
                getContext().startActivity(i);

                // The promotion hides as soon as the auth screen opens, not after sign-in
                // succeeds.
                promView.setVisibility(View.GONE);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);

            }
        };
        // Link on the sign-in phrase
        ssb.setSpan(cs, 74, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promoteTxtView.setText(ssb);
        // LinkMovementMethod is what delivers taps to the span; without it the link would not
        // react.
        promoteTxtView.setMovementMethod(LinkMovementMethod.getInstance());

        closePromButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                promView.setVisibility(View.GONE);
            }
        });


    }

    public void bindAsset(Asset asset, int watchCount){

        // Before inflation the panels are unbound, so the asset is ignored.
        if(contentInfoPanel == null) return;

        contentInfoPanel.bindAsset(asset, watchCount);
        // asset.title must be non-null here and on the next line. followListener is whatever
        // setFollowListener stored last, or null if it was never called.
        followPanel.bind(asset.title, followListener);
        descriptionPanelView.setDescriptionText(asset.shortDescription, asset.title.shortDescription);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean promotion = preferences.getBoolean("isUserLoggeddIn", false);

        final List<Playlist> pl = new ArrayList<>();
        if(asset.nextAsset != null){
            List<Asset> assets = new ArrayList<>();
            assets.add(asset.nextAsset);

            // An Episode's next asset is labelled as the next video; for any other type it is
            // labelled as a recommendation.
            pl.add(asset.videoType.equals("Episode") ? new Playlist(assets, getContext().getString(R.string.next_video))
                : new Playlist(assets, getContext().getString(R.string.our_recommendations)));
        }

        if (asset.otherAssets != null && !asset.otherAssets.isEmpty()) {

            List<Asset> othersList = new ArrayList<>();
            // Compared by id: otherAssets with ids [1, 2, 3] for asset 2 gives [1, 3]; a list
            // holding only the current asset adds no playlist.
            for(Asset a : asset.otherAssets){
                if(!a.id.equals(asset.id)){
                    othersList.add(a);
                }
            }

            if(!othersList.isEmpty()) pl.add(new Playlist(othersList, getContext().getString(R.string.this_episode_other_videos)));
        }

        // The next-asset playlist comes first, then the other videos; an empty list hides the
        // playlist panel.
        setPlaylists(pl);

        setPanelsExpanded(false);
    }

    public void setPlaylists(List<Playlist> pList){

        // A null argument keeps the stored list, so a call with null re-applies the last list once
        // views exist.
        if(pList != null) playlists = pList;
        if(playlistContainerPanel == null) return;

        if(playlists != null && !playlists.isEmpty()){
            playlistContainerPanel.setVisibility(View.VISIBLE);
            playlistContainerPanel.setPlaylists(playlists);
        } else {
            playlistContainerPanel.setVisibility(View.GONE);
        }
    }

    public void setFollowListener(FollowCallback followCallback){
        this.followListener = followCallback;
    }

    public void resetContent(){

        // descriptionPanelView stands in for all bound views; before inflation nothing is reset.
        if(descriptionPanelView != null){

            descriptionPanelView.collapseDescription();
            // Only the panel is cleared; the playlists field still holds the old list.
            playlistContainerPanel.clearPlaylists();

            scrollTo(0, 0);

            setPanelsExpanded(true);
        }

    }

    public void setOverlayVisible(boolean visible){
        // INVISIBLE keeps the overlay's space in the layout.
        overlayDark.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ViewGroup getContentContainer(){
        return mainContainer;
    }

    /**
     * followChanged is true when the follow request succeeded: the follower count follows the new state.
     * Otherwise the button is only enabled again, showing the state the title was set back to.
     */
    public void setFollowState(boolean followChanged) {
        if(followPanel != null) followPanel.refresh(!followChanged);
    }
}
