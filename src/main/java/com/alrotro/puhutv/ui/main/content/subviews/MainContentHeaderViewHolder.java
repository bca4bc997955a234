/*
 * Drives the header of a title's content screen: a spotlight area with a play button, a follow
 * panel, tabs switching between the episode list and content details, a season spinner and related
 * videos. Most methods check views for null first and skip whatever the layout lacks. Tab changes,
 * retries and spotlight taps are reported through HeaderListener, which reaches no one until
 * setListener is called. bind forwards the title to whichever follow panel exists and to the
 * detail panel.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.Season;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.ui.shared.PlaylistContainerView;

import java.util.ArrayList;
import java.util.List;

public class MainContentHeaderViewHolder extends ParentViewHolder {

    /**
     * Callbacks from the header to its owner; every call site skips them while no listener is set.
     */
    public interface HeaderListener {
        void onEpisodesVisibilityChanged(boolean isEpisodesTab);
        void onRetry();
        void onLoadMore();
        void onPlay();
    }

    @BindView(R.id.spotlightOverlay)
    public RelativeLayout spotlightOverlay;

    @BindView(R.id.spotlightGradientPart1)
    View spotlightGradientPart1;

    @BindView(R.id.spotlightGradientPart2)
    View spotlightGradientPart2;

    @BindView(R.id.tabletFollowPanel)
    public FollowPanelView tabletFollowPanel;

    @BindView(R.id.tabletButtonLayout)
    LinearLayout tabletButtonLayout;

    @BindView(R.id.episodesButton)
    Button episodesButton;

    @BindView(R.id.contentInfoButton)
    Button contentInfoButton;

    @BindView(R.id.seasonLayout)
    ViewGroup seasonLayout;

    @BindView(R.id.episodesLayout)
    ViewGroup episodesLayout;

    @BindView(R.id.followPanel)
    public FollowPanelView followPanel;

    @BindView(R.id.seasonLoading)
    ProgressBar seasonLoading;

    @BindView(R.id.seasonRetry)
    ImageButton seasonRetry;

    @BindView(R.id.seasonSpinner)
    Spinner seasonSpinner;

    @BindView(R.id.spotlightPlayButton)
    ImageButton spotlightPlayButton;

    @BindView(R.id.titleView)
    public TextView titleView;

    @BindView(R.id.contentDetail)
    ContentDetailPanelView contentDetail;

    @BindView(R.id.playlistContainerView)
    PlaylistContainerView playlistContainerView;

    private HeaderListener listener;

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public static int getLayout() {
        return R.layout.item_view_main_content_header;
    }

    public MainContentHeaderViewHolder(View view, Context context) {
        super(view);
        ((CApp) ((Activity) context).getApplication()).getComponent().inject(this);
        ButterKnife.bind(this, view);
        // Starts on the episodes tab; the listener is not set yet, so this call only updates the
        // views.
        updateTabs(true);
    }

    @OnClick(R.id.seasonRetry)
    public void onClickSeasonRetry() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @OnClick(R.id.episodesButton)
    @Optional
    public void onClickEpisodesTab() {
        updateTabs(true);
    }

    @OnClick(R.id.contentInfoButton)
    @Optional
    public void onClickContentInfo() {
        updateTabs(false);
    }

    /**
     * One handler serves both ids listed here and forwards to onPlay.
     */
    @OnClick({2131428343, 2131428345})
    public void onClickSpotlight() {
        if (listener != null) {
            listener.onPlay();
        }
    }

    public void showSpotlightPlay() {
        if (spotlightPlayButton != null) {
            spotlightPlayButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateTabs(boolean showEpisodes) {
        if (episodesButton != null && contentInfoButton != null) {
            episodesButton.setSelected(showEpisodes);
            contentInfoButton.setSelected(!showEpisodes);
        }
        // Exactly one of the episode list and the detail panel is visible after this step.
        if (contentDetail != null && episodesLayout != null) {
            episodesLayout.setVisibility(showEpisodes ? View.VISIBLE : View.GONE);
            contentDetail.setVisibility(showEpisodes ? View.GONE : View.VISIBLE);
        }
        if (listener != null) {
            listener.onEpisodesVisibilityChanged(showEpisodes);
        }
    }

    public void setSpotlightHeight(int height) {
        ViewGroup.LayoutParams params = spotlightOverlay.getLayoutParams();
        params.height = height;
        spotlightOverlay.setLayoutParams(params);
    }

    /**
     * Returns without change when there is no season area; a null or empty list hides it.
     */
    public void setSeasons(Context context, List<Season> seasons, AdapterView.OnItemSelectedListener itemSelectedListener) {
        if (seasonLayout == null) {
            return;
        }

        if (seasons == null || seasons.isEmpty()) {
            seasonLayout.setVisibility(View.GONE);
        } else {
            seasonLayout.setVisibility(View.VISIBLE);
            List<String> seasonNames = new ArrayList<>();
            for (Season season : seasons) {
                seasonNames.add(season.getName(context));
            }

            int item_spinner_layout = R.layout.item_season_spinner;

            seasonSpinner.setEnabled(true);
            // A single season disables the spinner and uses item_season_spinner_dummy, so there is
            // nothing to choose.
            if (seasons.size() == 1) {
                seasonSpinner.setEnabled(false);
                item_spinner_layout = R.layout.item_season_spinner_dummy;
            }
            ArrayAdapter seasonAdapter = new ArrayAdapter<>(context, item_spinner_layout, seasonNames);
            seasonAdapter.setDropDownViewResource(R.layout.item_season_spinner_dropdown);
            seasonSpinner.setAdapter(seasonAdapter);
            // Selected positions match the order of seasons, since the names were added in list
            // order.
            seasonSpinner.setOnItemSelectedListener(itemSelectedListener);
        }
    }

    public void showRelated(Title title, Context context) {
        // The season area is hidden even when there are no related assets to show.
        seasonLayout.setVisibility(View.GONE);
        if (hasRelatedAssets(title) && playlistContainerView != null) {
            Playlist playlist = new Playlist(title.getAssets(), context.getString(R.string.related_videos));
            playlistContainerView.setPlaylist(playlist, -1);
            playlistContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only one follow panel receives the title: the standard one if present, otherwise the tablet
     * one.
     */
    public void bind(Title title, FollowCallback callback, boolean showInfo) {
        if (followPanel != null) {
            followPanel.bind(title, callback);
        } else if (tabletFollowPanel != null) {
            tabletFollowPanel.bind(title, callback);
        }

        if (contentDetail != null) {
            contentDetail.bindTitle(title, showInfo);
        }

        if (tabletButtonLayout != null) {
            // Without the info tab, both gradient parts switch to clear_primary_gradient.
            if (!showInfo && spotlightGradientPart1 != null && spotlightGradientPart2 != null) {
                spotlightGradientPart1.setBackgroundResource(R.drawable.clear_primary_gradient);
                spotlightGradientPart2.setBackgroundResource(R.drawable.clear_primary_gradient);
            }

            // showInfo is passed as the showEpisodes flag: true selects the episodes tab and shows
            // the tab buttons, false shows content details and hides the buttons.
            updateTabs(showInfo);
            tabletButtonLayout.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleText(String bigTitle) {
        if (titleView != null) {
            titleView.setText(bigTitle);
        }
    }

    public void onEpisodeBound(Episode episode) {
        //do nothing
    }

    // Related videos are shown unless the only asset is the main content
    boolean hasRelatedAssets(Title title) {
        if (title.assets == null || title.assets.isEmpty()) {
            return false;
        }

        // Example: one asset whose content type is "main" gives false; one asset with null
        // content, or two assets of any kind, gives true.
        return title.assets.size() != 1 || (title.assets.get(0).content == null || !title.assets.get(0).content.contentType.equals("main"));
    }

    public void bindFollowButton(Button followButton) {
        if (followPanel != null) {
            followPanel.bindButton(followButton);
        } else if (tabletFollowPanel != null) {
            tabletFollowPanel.bindButton(followButton);
        }
    }

    /**
     * silent is passed as refresh's animateOnly, so true restyles without calling title.onFollow;
     * the external button is then relabelled from the same state.
     */
    public void updateFollowButton(Button followButton, boolean silent) {
        if (followPanel != null) {
            followPanel.refresh(silent);
            followPanel.bindButton(followButton);
        } else if (tabletFollowPanel != null) {
            tabletFollowPanel.refresh(silent);
            tabletFollowPanel.bindButton(followButton);
        }
    }

    /**
     * Each view uses INVISIBLE rather than GONE, so the row keeps its space. Loading without an
     * error shows only the loading bar, an error alone shows only retry, and neither shows the
     * spinner.
     */
    public void setSeasonLoadingState(boolean isLoading, boolean seasonError) {
        if (seasonSpinner != null) {
            seasonSpinner.setVisibility(seasonError || isLoading ? View.INVISIBLE : View.VISIBLE);
            seasonLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
            seasonRetry.setVisibility(seasonError ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
