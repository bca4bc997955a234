package com.alrotro.puhutv.ui.components.looppager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that wraps around: with more than one page, a copy of the last page sits before the
 * first and a copy of the first after the last, and settling on a copy jumps to the page it
 * copies. getAdapter, getCurrentItem, setCurrentItem and listeners added with
 * addOnPageChangeListener use the adapter's own positions (0 to count - 1). The one listener set
 * with setOnPageChangeListener sees the pager's page numbers, where 1 is the adapter's first page.
 */
public class LoopViewPager extends ViewPager {

    private LoopAdapter loopAdapter;
    private final Map<OnPageChangeListener, OnPageChangeListener> wrappedListeners = new HashMap<>();

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
    }

    /**
     * Leaves a copy page for the page it copies, without animation.
     */
    private void jumpFromCopy() {
        if (loopAdapter == null || !loopAdapter.loops()) {
            return;
        }
        int page = super.getCurrentItem();
        int count = loopAdapter.getRealCount();
        if (page == 0) {
            super.setCurrentItem(count, false);
        } else if (page == count + 1) {
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter != null ? new LoopAdapter(adapter) : null;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            super.setCurrentItem(loopAdapter.toPage(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.realAdapter : null;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter != null ? loopAdapter.toPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        if (loopAdapter == null) {
            super.setCurrentItem(item);
        } else {
            super.setCurrentItem(loopAdapter.toPage(item));
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (loopAdapter == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int page = loopAdapter.toPage(item);
        if (smoothScroll && loopAdapter.loops() && item == 0 && super.getCurrentItem() == loopAdapter.getRealCount()) {
            // From the last page, wrap forwards onto the copy of the first instead of scrolling
            // back across all pages.
            page = loopAdapter.getRealCount() + 1;
        }
        super.setCurrentItem(page, smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener wrapped = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (loopAdapter != null) {
                    listener.onPageScrolled(loopAdapter.toPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (loopAdapter != null) {
                    listener.onPageSelected(loopAdapter.toPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        wrappedListeners.put(listener, wrapped);
        super.addOnPageChangeListener(wrapped);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener wrapped = wrappedListeners.remove(listener);
        if (wrapped != null) {
            super.removeOnPageChangeListener(wrapped);
        }
    }

    /**
     * Shows the real adapter's pages with one copy at each end when there are at least two.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter realAdapter;

        LoopAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
            // A change to the real adapter's data is a change to the wrapper's pages.
            realAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return realAdapter.getCount();
        }

        boolean loops() {
            return getRealCount() > 1;
        }

        /** Adapter position of a pager page; the copies give the page they copy. */
        int toPosition(int page) {
            if (!loops()) {
                return page;
            }
            int count = getRealCount();
            int position = (page - 1) % count;
            return position < 0 ? position + count : position;
        }

        /** Pager page showing an adapter position. */
        int toPage(int position) {
            return loops() ? position + 1 : position;
        }

        @Override
        public int getCount() {
            return loops() ? getRealCount() + 2 : getRealCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            return realAdapter.instantiateItem(container, toPosition(page));
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            realAdapter.destroyItem(container, toPosition(page), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }
    }
}
