/*
 * Countdown overlay shown between episodes. showNextEpisode stores the next asset and starts a
 * five-second timer that fills a donut from 0 toward 100; when it expires, it acts as if play was
 * pressed. start moves the state to STARTED, pause to PAUSED, resume back through start, and stop,
 * cancel or play to STOPPED. The buttons notify the listener given to attachPlayer. start reads
 * asset, so showNextEpisode must run before start or resume.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brightcove.player.view.BaseVideoView;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.Asset;
import com.github.lzyzsd.circleprogress.DonutProgress;

import javax.inject.Inject;

public class VideoTransitionView extends BaseOverlayView {

    @BindView(R.id.transitionProgress)
    DonutProgress barTimer;
    @BindView(R.id.nextEpisodeName)
    TextView nextEpisodeName;

    @Inject
    AnalyticsTracker analyticsManager;

    private Asset asset;

    private TransitionListener listener;
    private TransitionState state = TransitionState.STOPPED;

    private CountDownTimer countDownTimer;

    public VideoTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The timer is built once with the first duration and then reused. Later calls only cancel and
     * restart it, so a different duration has no effect.
     */
    private void startTimer(final int duration) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        } else {
            countDownTimer = new CountDownTimer(duration * 1000, 100L) {
                @Override
                public void onFinish() {
                    onClickPlay();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / duration / 10 is the percentage of time left, so the
                    // donut shows the percentage elapsed. With duration 5 and 4000 ms left:
                    // 4000/5/10 = 80, so progress is 20.
                    double millis = (double) (millisUntilFinished / duration / 10L);
                    barTimer.setProgress(100 - (int) millis);
                }
            };
        }

        countDownTimer.start();
    }

    @Override
    public void stop() {
        state = TransitionState.STOPPED;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.stop();
    }

    @Override
    public void start() {
        // resume also comes through here, so a resumed countdown starts again from 0 with the full
        // five seconds rather than the time left.
        state = TransitionState.STARTED;
        nextEpisodeName.setText(asset.getFullName());
        barTimer.setProgress(0);
        startTimer(5);
        super.start();
    }

    public void attachPlayer(BaseVideoView player, TransitionListener listener) {
        this.listener = listener;
        super.attachVideoView(player);
    }

    public boolean isActive() {
        return state != TransitionState.STOPPED;
    }

    public void pause() {
        if (state == TransitionState.STARTED) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            state = TransitionState.PAUSED;
        }
    }

    public void resume() {
        if (state == TransitionState.PAUSED) {
            start();
        }
    }

    public void showNextEpisode(Asset asset) {
        this.asset = asset;
        start();
    }

    @OnClick(R.id.transitionCancel)
    public void onClickCancel() {
        stop();
        if (listener != null) listener.onCancel();
    }

    @OnClick(R.id.playLayout)
    public void onClickPlay() {
        stop();
        if (listener != null) listener.onPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    enum TransitionState {
        STOPPED, STARTED, PAUSED
    }

    public interface TransitionListener {
        void onPlay();

        void onCancel();
    }
}
