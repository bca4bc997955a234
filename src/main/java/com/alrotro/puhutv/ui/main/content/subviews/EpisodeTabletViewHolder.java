/*
 * Shows one episode as a tablet list item in one of three states: loading spinner, retry button,
 * or content. In the content state it fills name and summary, sizes the photo holder to the device
 * item width, draws watch progress from a map of watch stats and loads the wide photo with an
 * injected Picasso. bindEpisode must run before the click handlers can act, because they read the
 * stored episode. Tapping the photo opens the episode's main asset, or its episode asset when main
 * is absent, in HomeActivity, and tapping retry runs the episode's retry callback. The constructor
 * requires the context to be an Activity whose application is CApp, and the photo click casts it
 * to HomeActivity.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.WatchStat;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import javax.inject.Inject;

public class EpisodeTabletViewHolder extends RecyclerView.ViewHolder {

  //from xml
  @BindView(R.id.episodePhoto) ImageView episodePhoto;
  @BindView(R.id.episodeName) TextView episodeName;
  @BindView(R.id.episodeSummary) TextView episodeSummary;
  @BindView(R.id.episodeLayout) ViewGroup episodeLayout;
  @BindView(R.id.episodeLoading) ProgressBar episodeLoading;
  @BindView(R.id.episodeRetry) ImageButton episodeRetry;
  @BindView(R.id.watchedMarker) ImageView watchedMarker;
  @BindView(R.id.episodePhotoHolder) ViewGroup episodePhotoHolder;
  @BindView(R.id.episodeProgressHolder) ViewGroup episodeProgressHolder;
  @BindView(R.id.episodeProgress) ViewGroup episodeProgress;
  @BindView(R.id.episodeWatchMarkerOverlay) ViewGroup episodeWatchMarkerOverlay;

  /**
   * Recomputed on every bindEpisode and used both for the progress bar width and for the Picasso
   * resize.
   */
  private int photoWidth;
  private int photoHeight;
  private final Context context;
  private Episode episode;
  /**
   * Filled by the inject call in the constructor, before any bind.
   */
  @Inject Picasso picasso;

  public EpisodeTabletViewHolder(View view, Context context) {
    super(view);

    this.context = context;

    ((CApp) ((Activity) context).getApplication()).getAppComponent().inject(this);
    ButterKnife.bind(this, view);
  }

  private void resizePhoto(View view) {
    photoWidth = DeviceUtils.getItemWidth(context);
    // Height is 0.56 of the width; for example a width of 400 gives a height of 224.
    photoHeight = (int)(photoWidth * 0.56f);

    ViewGroup.LayoutParams params = episodePhotoHolder.getLayoutParams();
    params.width = photoWidth;
    params.height = photoHeight;
    episodePhotoHolder.setLayoutParams(params);
  }

  public static int getLayoutId() {
    return R.layout.item_view_tablet_episode;
  }

  private void bindWatchState(HashMap<Integer, WatchStat> watches) {
    boolean isWatched = false;
    boolean isStarted = false;
    float percentNormalized = 0.f;

    Asset mainAsset = episode.getAsset("main");
    // Watch stats are keyed by asset id; a null map, no main asset or no entry leaves the item
    // unwatched with no progress bar.
    if (mainAsset != null && watches != null && watches.containsKey(mainAsset.id)) {
      WatchStat watchStat = watches.get(mainAsset.id);
      isWatched = watchStat.isWatched();
      isStarted = watchStat.isStarted();
      float percent = watchStat.percent;
      // Percent runs 0 to 100; for example 45 becomes 0.45, which with a photo width of 400 gives
      // a 180-pixel bar.
      percentNormalized = percent / 100.f;
    }

    watchedMarker.setVisibility(isWatched ? View.VISIBLE : View.GONE);
    episodeWatchMarkerOverlay.setVisibility(isWatched ? View.VISIBLE : View.GONE);
    episodeProgressHolder.setVisibility(isStarted ? View.VISIBLE : View.GONE);
    // An out-of-range percent leaves the bar at whatever width it had from an earlier bind of this
    // recycled holder.
    if (isStarted && percentNormalized >= 0 && percentNormalized <= 1) {
      ViewGroup.LayoutParams params = episodeProgress.getLayoutParams();
      params.width = (int)(photoWidth * percentNormalized);
      episodeProgress.setLayoutParams(params);
    }
  }

  public void bindEpisode(Episode episode, HashMap<Integer, WatchStat> watches) {
    // Sizing comes first so photoWidth and photoHeight are set before bindWatchState and the image
    // request use them.
    resizePhoto(episodePhoto);
    this.episode = episode;

    // Loading takes precedence over retry; content is only shown when neither applies.
    if (episode.isLoading()) {
      episodeLayout.setVisibility(View.INVISIBLE);
      episodeRetry.setVisibility(View.INVISIBLE);
      episodeLoading.setVisibility(View.VISIBLE);
    } else {
      if (episode.getRetryData() != null) {
        episodeLayout.setVisibility(View.INVISIBLE);
        episodeRetry.setVisibility(View.VISIBLE);
        episodeLoading.setVisibility(View.INVISIBLE);
      } else {
        episodeLayout.setVisibility(View.VISIBLE);
        episodeLoading.setVisibility(View.INVISIBLE);
        episodeRetry.setVisibility(View.INVISIBLE);

        episodeName.setText(episode.name);
        episodeSummary.setText(episode.description);

        bindWatchState(watches);

        String photoUrl = episode.getPhotoUrl("wide");

        // With no URL, any pending request for this recycled ImageView is cancelled so an earlier
        // load cannot replace the placeholder.
        if (photoUrl != null) {
          RequestCreator request = picasso.load(photoUrl);
          request.placeholder(R.drawable.player_placeholder);
          request.error(R.drawable.player_placeholder);
          request.resize(photoWidth, photoHeight);
          request.into(episodePhoto);
        } else {
          picasso.cancelRequest(episodePhoto);
          episodePhoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_placeholder));
        }
      }
    }
  }

  @OnClick(R.id.episodePhoto)
  public void onClickPhoto() {
    if (episode != null){
      Asset mainAsset = episode.getAsset("main");
      // Falls back to the asset named episode when there is no main asset; if both are missing the
      // tap does nothing.
      if (mainAsset == null) {
        mainAsset = episode.getAsset("episode");
      }
      if (mainAsset != null) {
        // The search action is collapsed before the asset is opened as a content link of type
        // Asset.
        HomeActivity homeActivity = (HomeActivity) context;
        homeActivity.collapseSearchAction();
        homeActivity.openContentLink(new MainContentLink(mainAsset.id, "Asset"));
      }
    }
  }

  @OnClick(R.id.episodeRetry)
  public void onClickRetry() {
    // Only runs when the current episode carries retry data, the same condition that made the
    // retry button visible.
    if (episode != null && episode.getRetryData() != null) {
      episode.getRetryData().retryCallback.onClickRetry();
    }
  }
}
