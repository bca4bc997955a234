/*
 * Hosts full-screen playback, keeping the screen on and turning gamepad input into media session
 * transport commands: shoulder buttons skip, triggers and L2/R2 seek. Every command goes through
 * the MediaControllerCompat attached to this activity, so one must be set before input arrives.
 * The activity finishes itself when stopped and pauses playback when its visible-behind state is
 * cancelled.
 */
package com.alrotro.puhutv.ui.tv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.os.BuildCompat;
import androidx.fragment.app.FragmentActivity;

import com.alrotro.puhutv.R;

public class TVPlaybackActivity extends FragmentActivity {

    private boolean triggerHeld = false;

    /**
     * True only on Android N or later on devices that declare the picture-in-picture feature.
     */
    public static boolean supportsPictureInPicture(Context context) {
        return BuildCompat.isAtLeastN() && context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    private MediaControllerCompat getControllerCompat() {
        // Returns whatever controller was attached to this activity.
        return MediaControllerCompat.getMediaController(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_playback);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Uses hysteresis: a trigger counts as pressed above 0.5 and released only when both triggers
     * drop below 0.45, with one held flag for both. Example: the left trigger moving 0.6, 0.55,
     * 0.4 rewinds once, and a new press rewinds again. When both are pressed, the left one is
     * checked first.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // Left and right triggers act like the L2 and R2 buttons, once per press

        if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) > 0.5f && !triggerHeld) {

            getControllerCompat().getTransportControls().rewind();
            triggerHeld = true;

        } else if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) > 0.5f && !triggerHeld) {

            getControllerCompat().getTransportControls().fastForward();
            triggerHeld = true;

        } else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) < 0.45f && event.getAxisValue(MotionEvent.AXIS_RTRIGGER) < 0.45f) {
            if (triggerHeld)
                triggerHeld = false;
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // R1 and L1 are consumed here; L2 and R2 seek and then still go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_R1) {

            getControllerCompat().getTransportControls().skipToNext();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_L1) {

            getControllerCompat().getTransportControls().skipToPrevious();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_L2) {

            getControllerCompat().getTransportControls().rewind();

        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_R2) {

            getControllerCompat().getTransportControls().fastForward();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest launch intent.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        // The player does not stay in the back stack once it is hidden.
        super.onStop();
        this.finish();
    }

    @Override
    public void onVisibleBehindCanceled() {
        getControllerCompat().getTransportControls().pause();
        super.onVisibleBehindCanceled();
    }
}
