package com.alrotro.puhutv.ui.main.player;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alrotro.puhutv.R;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Full-screen controls for the video playing on a Cast receiver: play/pause and stop casting.
 * The Cast notification and the expanded controller open it (CastOptionsProvider); without a
 * current Cast session there is nothing to control and it closes.
 */
public class ExpandedControlsActivity extends AppCompatActivity {

    private RemoteMediaClient remoteMediaClient;
    private ImageButton playPauseButton;
    /** Whether the receiver is playing; read from the receiver when the screen opens. */
    private boolean playing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastContext castContext = CastContext.getSharedInstance(this);
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
        if (remoteMediaClient == null) {
            finish();
            return;
        }

        playing = !remoteMediaClient.isPaused();
        setContentView(R.layout.activity_expanded_controls);
        playPauseButton = findViewById(R.id.castPlayPause);
        playPauseButton.setOnClickListener(v -> {
            if (playing) {
                remoteMediaClient.pause();
            } else {
                remoteMediaClient.play();
            }
            playing = !playing;
            updatePlayPause();
        });
        findViewById(R.id.castStop).setOnClickListener(v -> {
            castContext.getSessionManager().endCurrentSession(true);
            finish();
        });
        updatePlayPause();
    }

    private void updatePlayPause() {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, playing ? R.drawable.ic_pause : R.drawable.ic_play));
    }
}
