/*
 * Shows a spinner and a placeholder fragment in the main browse container, then after three
 * seconds removes the spinner and tells the placeholder to show its content. Both fragments are
 * added under tags, and onCreate removes any restored copies first so that recreation does not
 * stack a second pair. The pending switch is posted to a handler and dropped in onDestroy.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alrotro.puhutv.R;

public class TVErrorActivity extends Activity {

    private static int DELAY_MS = 3000;
    /**
     * Spinner size in pixels, applied only when the container is a FrameLayout.
     */
    private static int ICON_WIDTH = 100;
    private static int ICON_HEIGHT = 100;

    private static final String TAG_PLACEHOLDER = "placeholder";
    private static final String TAG_LOADING = "loading";

    /**
     * Created on the main thread, so the delayed switch runs there too.
     */
    private final Handler handler = new Handler();

    private PlaceholderFragment placeholderFragment;
    private LoadingFragment loadingFragment;

    public static class LoadingFragment extends Fragment {
        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            ProgressBar spinner = new ProgressBar(container.getContext());
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ICON_WIDTH,
                        ICON_HEIGHT,
                        Gravity.CENTER);
                spinner.setLayoutParams(layoutParams);
            }
            return spinner;
        }
    }

    /**
     * Shows loading for DELAY_MS and then shows the PlaceholderFragment content.
     */
    private void showLoadingThenContent() {
        placeholderFragment = new PlaceholderFragment();
        getFragmentManager().beginTransaction().add(R.id.main_browse_fragment, placeholderFragment, TAG_PLACEHOLDER).commit();

        loadingFragment = new LoadingFragment();
        getFragmentManager().beginTransaction().add(R.id.main_browse_fragment, loadingFragment, TAG_LOADING).commit();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // has already been saved when the delay ends.
                getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                placeholderFragment.showContent();
            }
        }, DELAY_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_home);
        // On recreation the framework restores both tagged fragments; removing them before
        // showLoadingThenContent adds fresh ones keeps only one pair and restarts the delay.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (String tag : new String[] {TAG_PLACEHOLDER, TAG_LOADING}) {
                Fragment restored = getFragmentManager().findFragmentByTag(tag);
                if (restored != null) {
                    transaction.remove(restored);
                }
            }
            transaction.commit();
        }
        showLoadingThenContent();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending switch so it never touches the fragments of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
