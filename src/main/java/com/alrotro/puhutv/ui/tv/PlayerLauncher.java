package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.widget.ImageCardView;

import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.PlayerSubtitle;
import com.alrotro.puhutv.data.model.User;
import com.alrotro.puhutv.data.model.VideoData;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import java.util.List;

import rx.Observable;

/**
 * The TV's way into a title's details (TVDetailsActivity) and into playback (TVPlaybackActivity).
 * For playback it loads the asset and its videos first, and for a signed-in member also where the
 * member stopped watching; when that fails the error screen (TVErrorActivity) opens instead.
 */
public final class PlayerLauncher {

    /** The shared element the details screen's hero picture enters as. */
    static final String HERO = "hero";

    static final String EXTRA_TITLE_ID = "titleId";
    static final String EXTRA_TITLE_PHOTO = "titlePhoto";

    static final String EXTRA_ASSET_ID = "assetId";
    static final String EXTRA_VIDEO_URL = "videoUrl";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUBTITLE = "subtitle";
    /** Where to start, in ms. */
    static final String EXTRA_START_POSITION = "startPosition";
    /** The asset that follows (the next episode), or -1. */
    static final String EXTRA_NEXT_ASSET_ID = "nextAssetId";
    static final String EXTRA_CAPTION_LANGUAGES = "captionLanguages";
    static final String EXTRA_CAPTION_FILES = "captionFiles";

    private PlayerLauncher() {
    }

    /**
     * Opens the title's details; the card's picture, when the view is a card, moves into the hero
     * row.
     */
    public static void launchTitle(Activity activity, int titleId, String photoUrl, View view) {
        Intent intent = new Intent(activity, TVDetailsActivity.class);
        intent.putExtra(EXTRA_TITLE_ID, titleId);
        intent.putExtra(EXTRA_TITLE_PHOTO, photoUrl);
        Bundle options = null;
        if (view instanceof ImageCardView) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    ((ImageCardView) view).getMainImageView(), HERO).toBundle();
        }
        activity.startActivity(intent, options);
    }

    /**
     * The same as launchTitle.
     */
    public static void launch(Activity activity, int titleId, String photoUrl, View view) {
        launchTitle(activity, titleId, photoUrl, view);
    }

    /**
     * Plays the asset: GET /assets/{id}, its videos from the video service (the best one plays)
     * and, when signed in, GET /assets/{id}/watched_stat to resume an unfinished asset.
     */
    public static void launchAsset(final Activity activity, final ContentService contentService, final VideoService videoService,
                                   final int assetId, final boolean loggedIn) {
        Observable<Intent> playback = contentService.getAsset(assetId).flatMap(assetResponse -> {
            final Asset asset = assetResponse.data;
            return videoService.getAssetVideos(asset.videoId, 29, "YOUR_API_SECRET").flatMap(videosResponse -> {
                VideoData video = VideoData.pickBestVideo(videosResponse.data.videos);
                if (video == null) {
                    return Observable.error(new IllegalStateException("No video for asset " + asset.id));
                }
                return startPosition(contentService, asset.id, loggedIn)
                        .map(start -> playbackIntent(activity, asset, video, start));
            });
        });
        RxUtils.subscribe(playback, activity::startActivity, throwable -> {
            Logger.error("T", "Launch asset error", throwable);
            activity.startActivity(new Intent(activity, TVErrorActivity.class));
        });
    }

    /**
     * The same as launchAsset, signed in when there is a user.
     */
    public static void launch(Activity activity, ContentService contentService, VideoService videoService, int assetId, User user) {
        launchAsset(activity, contentService, videoService, assetId, user != null);
    }

    /** The saved position of an unfinished asset; 0 for a guest, or when it cannot be loaded. */
    private static Observable<Integer> startPosition(ContentService contentService, int assetId, boolean loggedIn) {
        if (!loggedIn) {
            return Observable.just(0);
        }
        return contentService.getWatchStat(assetId)
                .map(response -> response.data != null && response.data.status != null && response.data.shouldResumeVideo()
                        ? response.data.ms : 0)
                .onErrorReturn(throwable -> 0);
    }

    private static Intent playbackIntent(Activity activity, Asset asset, VideoData video, int start) {
        Intent intent = new Intent(activity, TVPlaybackActivity.class);
        intent.putExtra(EXTRA_ASSET_ID, asset.id.intValue());
        intent.putExtra(EXTRA_VIDEO_URL, video.url);
        intent.putExtra(EXTRA_TITLE, asset.title != null ? asset.title.name : asset.name);
        intent.putExtra(EXTRA_SUBTITLE, asset.getInfoString());
        intent.putExtra(EXTRA_START_POSITION, start);
        intent.putExtra(EXTRA_NEXT_ASSET_ID, asset.nextAsset != null ? asset.nextAsset.id.intValue() : -1);
        List<PlayerSubtitle> subtitles = asset.content != null ? asset.content.subtitles : null;
        int count = subtitles != null ? subtitles.size() : 0;
        String[] languages = new String[count];
        String[] files = new String[count];
        for (int i = 0; i < count; i++) {
            languages[i] = subtitles.get(i).language;
            files[i] = subtitles.get(i).file;
        }
        intent.putExtra(EXTRA_CAPTION_LANGUAGES, languages);
        intent.putExtra(EXTRA_CAPTION_FILES, files);
        return intent;
    }
}
