// Stand-in for the Brightcove Player SDK's appcompat BrightcovePlayerFragment (Brightcove's SDK is
// not served by any public registry): an androidx Fragment around a video view. A subclass sets
// baseVideoView in onCreateView before calling super; the fragment then tells the view about its
// life cycle (pause, resume, view destroyed) and switches full screen.
package com.brightcove.player.appcompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

public class BrightcovePlayerFragment extends Fragment {

    public static final String TAG = BrightcovePlayerFragment.class.getSimpleName();

    protected BaseVideoView baseVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        emit(EventType.FRAGMENT_RESUMED);
    }

    @Override
    public void onPause() {
        emit(EventType.FRAGMENT_PAUSED);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        emit(EventType.FRAGMENT_DESTROYED_VIEW);
        super.onDestroyView();
    }

    /** Hides the system bars for the video; "didEnterFullScreen" follows. */
    public void enterFullScreen() {
        emit(EventType.ENTER_FULL_SCREEN);
    }

    /** Shows the system bars again; "didExitFullScreen" follows. */
    public void exitFullScreen() {
        emit(EventType.EXIT_FULL_SCREEN);
    }

    private void emit(String type) {
        if (baseVideoView != null) {
            baseVideoView.getEventEmitter().emit(type);
        }
    }
}
