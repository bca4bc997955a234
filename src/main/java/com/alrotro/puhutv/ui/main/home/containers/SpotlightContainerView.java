/*
 * Runs the home spotlight carousel: a looping pager with a circle indicator that moves on by one
 * page 5 seconds after each page is selected. bind creates the adapter, restores the page saved in
 * the container and listens for page changes. Each selection writes the page back into the
 * container and restarts the timer. The scroll state sets pageIdle, which skips an advance while
 * the user drags and, inside HomeActivity, turns navigation off during a drag. Attaching to and
 * detaching from the window start and stop the timer on one handler.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.components.looppager.LoopViewPager;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.home.adapter.SpotlightPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class SpotlightContainerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    @BindView(R.id.spotlightPager) LoopViewPager spotlightPager;
    @BindView(R.id.spotlightIndicator) CircleIndicator spotlightIndicator;

    /**
     * False while the pager is being dragged or settling; the runnable does nothing then.
     */
    private boolean pageIdle = true;
    private SpotlightPagerAdapter adapter;
    private SpotlightContainer container;
    /**
     * Handler() uses the looper of the thread that builds the view, so the runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts no follow-up itself; the next advance is scheduled only when the resulting
            // onPageSelected restarts the timer.
            if (pageIdle && spotlightPager != null && adapter != null) {
                int currentPosition = spotlightPager.getCurrentItem();
                int nextPosition;
                // Wraps at the end: with a count of 5, page 4 goes to 0 and page 2 goes to 3.
                if (currentPosition == adapter.getCount() - 1) {
                    nextPosition = 0;
                } else {
                    nextPosition = currentPosition + 1;
                }
                spotlightPager.setCurrentItem(nextPosition, true);
            }
        }
    };

    public SpotlightContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_spotlight_container;
    }

    private void adjustHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The spotlight image height plus a fixed 15 dp, converted to pixels for the screen
        // density.
        layoutParams.height = DeviceUtils.getSpotlightHeight(getContext()) + DeviceUtils.dpToPx(getContext(), 15);
        setLayoutParams(layoutParams);
    }

    public void bind(SpotlightContainer spotlightContainer, int rowPosition) {
        adjustHeight();

        container = spotlightContainer;
        if (spotlightPager != null) {
            int startPosition = spotlightContainer.getPosition();
            // Started before the adapter is set. That works because the runnable first fires 5
            // seconds later and checks adapter for null.
            startAutoScroll();
            adapter = new SpotlightPagerAdapter(getContext(), spotlightContainer, rowPosition);
            spotlightPager.setAdapter(adapter);
            spotlightIndicator.setViewPager(spotlightPager);
            spotlightPager.setCurrentItem(startPosition);
            // The listener is set after setCurrentItem, so restoring the saved page does not call
            // onPageSelected here.
            spotlightPager.setOnPageChangeListener(this);
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row that is attached again resumes advancing from a fresh 5-second delay.
        startAutoScroll();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void startAutoScroll() {
        // Removing first keeps at most one pending advance; without it, repeated calls would queue
        // several and skip pages.
        stopAutoScroll();
        postAutoScroll();
    }

    private void postAutoScroll() {
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    private void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Keeps up to six pages on each side of the current one alive instead of destroying and
        // rebuilding them.
        spotlightPager.setOffscreenPageLimit(6);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        // Remember the selected page so it is restored on the next bind
        container.position = position > 0 ? position - 1 : 0;
        // Runs after both swipes and automatic advances, so every page gets a full 5 seconds
        // before moving on.
        startAutoScroll();
    }

    @Override public void onPageScrollStateChanged(int state) {
        pageIdle = state == ViewPager.SCROLL_STATE_IDLE;
        // Navigation is enabled again only once the pager reports idle.
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity)getContext()).setNavigationEnabled(pageIdle);
        }
    }
}
