/*
 * A compact bar that shows the current asset's title, display name, thumbnail and a
 * watched-progress strip, and turns taps on its close button, play button and body into AdAction
 * values sent to the ad event tracker. Two flags, casting and playing, are set only by start, end,
 * play and pause events from the Otto bus; they choose both the icons and the action each tap
 * sends. The bus subscription lasts from attach to detach, and views are bound in onFinishInflate.
 */
package com.alrotro.puhutv.ui.main.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.otto.Bus;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.event.CastEndEvent;
import com.alrotro.puhutv.playback.event.PauseEvent;
import com.alrotro.puhutv.playback.event.PlayEvent;
import com.alrotro.puhutv.playback.event.StartCastEvent;
import com.alrotro.puhutv.tracking.playback.PlaybackType;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class PlayerBottomBarView extends RelativeLayout {

    @BindView(R.id.playerMiniProgressWrapper)
    RelativeLayout playerMiniProgressWrapper;
    @BindView(R.id.playerMiniTitle)
    TextView playerMiniTitle;
    @BindView(R.id.playerMiniAsset)
    TextView playerMiniAsset;
    @BindView(R.id.playerMiniProgress)
    FrameLayout playerMiniProgress;
    @BindView(R.id.playerMiniClose)
    ImageButton playerMiniClose;
    @BindView(R.id.playerMiniThumbnail)
    ImageView playerMiniThumbnail;

    @BindView(R.id.playerPlayMini)
    ImageButton playerPlayMini;

    @Inject
    Bus eventBus;

    @Inject
    AdEventTracker stateMachine;

    @Inject
    Picasso picasso;

    /**
     * Until a cast event arrives, a new view treats playback as local and paused.
     */
    private boolean casting = false;
    private boolean playing = false;
    /**
     * Kept so updateProgress can recompute after a configuration change; may be null.
     */
    private Asset asset;

    /**
     * The context must be an Activity, because the injector is reached through getApplication;
     * injecting here makes eventBus ready before onAttachedToWindow.
     */
    public PlayerBottomBarView(Context context, AttributeSet attrs){
        super(context, attrs);

        ((CApp) ((Activity) context).getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();

        // Register errors are logged, not thrown, so attaching the view cannot crash on them.
        try {
            eventBus.register(this);
        } catch (Exception e){
            Logger.error("T", "PlayerBottomBar Bus register error", e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation, so the progress width is recomputed.
        updateProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            eventBus.unregister(this);
        } catch (Exception e){
            Logger.error("T", "PlayerBottomBar Bus unregister error", e);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @Subscribe
    public void onCastEnd(CastEndEvent e){

        Logger.log("PlayerBottomBar onCastEnd", e.info.toString());

        // playerMiniClose is null until onFinishInflate binds it; before then the flags stay as
        // they were as well.
        if(playerMiniClose != null){
            casting = false;
            playing = false;

            // Back to local mode: close closes the bar again and play leads to expanding.
            playerMiniClose.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_x_mini));
            playerPlayMini.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bolum_play));
        }
    }

    @Subscribe
    public void onCastStart(StartCastEvent e){
        Logger.log("PlayerBottomBar onCastStart", e.info.toString());

        if(playerMiniClose != null) {
            casting = true;
            playing = true;

            // While casting, the close button acts as an expand control and play shows pause,
            // matching playing = true.
            playerMiniClose.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_chevron_up));
            playerPlayMini.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pause));
        }
    }

    @Subscribe
    public void onPause(PauseEvent e){
        Logger.log("PlayerBottomBar onPause", e.playbackInfo.toString());

        // Only cast playback changes the bar; pause and play events from local playback are
        // ignored.
        if(e.playbackInfo.playbackType == PlaybackType.CAST) {
            casting = true;
            playing = false;

            playerPlayMini.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play));
        }
    }

    @Subscribe
    public void onPlay(PlayEvent e){
        Logger.log("PlayerBottomBar onPlay", e.playbackInfo.toString());

        if(e.playbackInfo.playbackType == PlaybackType.CAST) {

            casting = true;
            playing = true;

            playerPlayMini.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pause));
        }
    }

    @OnClick(R.id.playerMiniClose)
    public void onClickClose(){

        // For example, with casting true this sends EXPAND_CLICK, so the close button cannot
        // dismiss the bar during a cast.
        stateMachine.dispatch(casting ? AdAction.EXPAND_CLICK :  AdAction.CLOSE_CLICK);
    }


    @OnClick(R.id.playerBottomBar)
    public void onClickExpand(){

        stateMachine.dispatch( AdAction.EXPAND_CLICK);
    }

    @OnClick(R.id.playerPlayMini)
    public void onClickPlay(){
        Logger.log("PlayerBottomBar onClickPlay", casting, playing);

        // Not casting gives EXPAND_CLICK; casting while playing gives PAUSE_CLICK; casting while
        // paused gives PLAY_CLICK.
        stateMachine.dispatch(casting ? (playing ? AdAction.PAUSE_CLICK : AdAction.PLAY_CLICK) : AdAction.EXPAND_CLICK);
    }

    private void updateProgress(){
        /* Update progress */
        int visibility = View.INVISIBLE;
        if(asset != null){
            // A zero percentage hides the strip rather than drawing it with zero width.
            if(asset.percentage != 0){

                ViewGroup.LayoutParams lp = playerMiniProgress.getLayoutParams();
                // Share of the full screen width: 1080 px at 25 percent gives 1080 * 25 / 100.0 =
                // 270 px. The double divisor keeps the fraction until the cast to int truncates
                // it.
                lp.width = (int) (DeviceUtils.getScreenWidth(getContext()) * asset.percentage / 100d);

                playerMiniProgress.setLayoutParams(lp);
                visibility = View.VISIBLE;
            }
        }

        playerMiniProgress.setVisibility(visibility);
        playerMiniProgressWrapper.setVisibility(visibility);
    }

    public void bindAsset(Asset asset) {
        this.asset = asset;
        // A null asset is stored, but the views keep showing the previous asset.
        if(asset == null) return;

        if(asset.title != null){
            playerMiniTitle.setText(asset.title.name);
        }

        // An empty display name hides its row instead of leaving a blank line.
        if(asset.displayName != null && !asset.displayName.isEmpty()) {
            playerMiniAsset.setVisibility(View.VISIBLE);
            playerMiniAsset.setText(asset.displayName);
        } else {
            playerMiniAsset.setVisibility(View.GONE);
        }

        RequestCreator creator = picasso.load(asset.content.getPhotoUrl());
        creator.placeholder(R.drawable.asset_placeholder);
        // fit() scales the image to the ImageView's bounds; the placeholder is shown until the
        // image loads.
        creator.fit();
        creator.into(playerMiniThumbnail);

        updateProgress();
    }
}
