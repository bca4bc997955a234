/*
 * Builds the home feed's list rows from Containable items that mix server containers with a null
 * loader, RetryData rows and an inserted BannerData. setItems replaces the feed and may insert the
 * banner, while addItems appends later pages. The loading and retry methods only look at the
 * list's last item. getItemViewType maps each item's class to a type id, getLayout maps the id to
 * a layout, and getView inflates or reuses a row and hands the item to it. bannerFailed is shared
 * with adFailureListener and survives setItems.
 */
package com.alrotro.puhutv.ui.main.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrotro.puhutv.data.model.containables.AnnouncementContainer;
import com.alrotro.puhutv.data.model.containables.BannerData;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.FooterData;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.ui.components.ContentPageListener;
import com.alrotro.puhutv.ui.main.home.containers.AdContainerView;
import com.alrotro.puhutv.ui.main.home.containers.AnnouncementItemView;
import com.alrotro.puhutv.ui.main.home.containers.SpotlightContainerView;
import com.alrotro.puhutv.ui.main.home.subviews.FooterItemView;
import com.alrotro.puhutv.ui.main.home.subviews.LoadingItemView;
import com.alrotro.puhutv.ui.main.home.subviews.RetryItemView;
import com.alrotro.puhutv.ui.shared.PlaylistContainerView;
import com.alrotro.puhutv.ui.shared.SegmentContainerView;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the home feed. A null item is the loading row that ends a page with more pages to come
 * (ContainerResponse.getHomeItems puts it there); binding it asks the page listener for the next
 * page. A failed page is followed by a retry row. The first page has the home banner below its
 * first row; a banner whose ad fails is removed and not shown again.
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * Ids must stay within 0 to TYPE_COUNT - 1, since ListView keeps its recycled rows per type; a
     * new type needs a new id and a larger TYPE_COUNT.
     */
    private static final int TYPE_SPOTLIGHT = 0;
    private static final int TYPE_SEGMENT = 1;
    private static final int TYPE_PLAYLIST = 2;
    private static final int TYPE_ANNOUNCEMENT = 3;
    private static final int TYPE_AD = 4;
    private static final int TYPE_FOOTER = 5;
    private static final int TYPE_LOADING = 6;
    private static final int TYPE_RETRY = 7;
    private static final int TYPE_COUNT = 8;

    /** The home banner's size: the standard 320x50 banner. */
    private static final AdSize HOME_BANNER_SIZE = new AdSize(320, 50);

    private final Activity activity;
    private final ContentPageListener pageListener;
    private final List<Containable> items = new ArrayList<>();
    /**
     * Once set, nothing here clears this flag again, so it holds for the adapter's lifetime.
     */
    private boolean bannerFailed = false;

    private final AdFailureListener adFailureListener = new AdFailureListener() {
        @Override
        public void onAdFailed(int position) {
            bannerFailed = true;
            // The failure can arrive after the list was replaced or shifted, so the row is removed
            // only if the reported position is in range and still holds a banner; the flag is set
            // either way.
            if (position >= 0 && position < items.size() && items.get(position) instanceof BannerData) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }
    };

    public HomeAdapter(Activity activity, ContentPageListener pageListener) {
        this.activity = activity;
        this.pageListener = pageListener;
    }

    public void setItems(List<Containable> containables) {
        items.clear();
        // append runs before the banner is inserted, so its null filtering sees only the incoming
        // list.
        append(containables);
        // The banner goes between row 0 and row 1. Example: [A, B, null] becomes [A, banner, B,
        // null]; a feed with a single item gets no banner.
        if (!bannerFailed && items.size() > 1) {
            items.add(1, new BannerData(HOME_BANNER_SIZE, BannerData.HOME_BANNER));
        }
        notifyDataSetChanged();
    }

    /**
     * No banner is added here, and an existing loader at the tail is left in place;
     * removeLoadingItem is what takes it off.
     */
    public void addItems(List<Containable> containables) {
        append(containables);
        notifyDataSetChanged();
    }

    /**
     * A null is kept only as the last item (the loading row); nulls elsewhere are entries the
     * deserializer could not read and are skipped.
     */
    private void append(List<Containable> containables) {
        for (int i = 0; i < containables.size(); i++) {
            Containable containable = containables.get(i);
            // Example: [A, null, B, null] becomes [A, B, null], and [A, null, B] becomes [A, B].
            if (containable != null || i == containables.size() - 1) {
                items.add(containable);
            }
        }
    }

    public void addLoadingItem() {
        // No second loader is added if the last item is already null; an empty list does get one.
        if (items.isEmpty() || items.get(items.size() - 1) != null) {
            items.add(null);
            notifyDataSetChanged();
        }
    }

    public void removeLoadingItem() {
        if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    public void addRetryItem(RetryData.RetryCallback callback) {
        // This is added even when a retry row is already last; removeRetryItem takes off one at a
        // time.
        items.add(new RetryData(callback));
        notifyDataSetChanged();
    }

    public void removeRetryItem() {
        // Only the tail is checked, so a retry row followed by a loader stays until the loader is
        // removed.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof RetryData) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Containable getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Containable item = items.get(position);
        // Null must be tested first, because every instanceof test is false for null and the item
        // would otherwise fall through to the footer type.
        if (item == null) {
            return TYPE_LOADING;
        } else if (item instanceof SpotlightContainer) {
            return TYPE_SPOTLIGHT;
        } else if (item instanceof Segment) {
            return TYPE_SEGMENT;
        } else if (item instanceof Playlist) {
            return TYPE_PLAYLIST;
        } else if (item instanceof AnnouncementContainer) {
            return TYPE_ANNOUNCEMENT;
        } else if (item instanceof BannerData) {
            return TYPE_AD;
        } else if (item instanceof RetryData) {
            return TYPE_RETRY;
        }
        // Every other Containable lands here, and getView casts it to FooterData, so a new item
        // class needs its own branch.
        return TYPE_FOOTER;
    }

    private int getLayout(int viewType) {
        switch (viewType) {
            case TYPE_SPOTLIGHT:
                return SpotlightContainerView.getViewId();
            case TYPE_SEGMENT:
                return SegmentContainerView.getViewId();
            case TYPE_PLAYLIST:
                return PlaylistContainerView.getViewId();
            case TYPE_ANNOUNCEMENT:
                return AnnouncementItemView.getViewId();
            case TYPE_AD:
                return AdContainerView.getViewId();
            case TYPE_LOADING:
                return LoadingItemView.getViewId();
            case TYPE_RETRY:
                return RetryItemView.getViewId();
            default:
                return FooterItemView.getViewId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = convertView;
        // A reused convertView always has the same type as this position, so its layout already
        // matches viewType.
        if (view == null) {
            // Inflated with the activity, which the row views need for injection and navigation.
            view = LayoutInflater.from(activity).inflate(getLayout(viewType), parent, false);
        }

        Containable item = items.get(position);
        switch (viewType) {
            case TYPE_SPOTLIGHT:
                ((SpotlightContainerView) view).bind((SpotlightContainer) item, position);
                break;
            case TYPE_SEGMENT:
                ((SegmentContainerView) view).setSegment((Segment) item, position);
                break;
            case TYPE_PLAYLIST:
                ((PlaylistContainerView) view).setPlaylist((Playlist) item, position);
                break;
            case TYPE_ANNOUNCEMENT:
                ((AnnouncementItemView) view).loadThumbnail((AnnouncementContainer) item);
                break;
            case TYPE_AD:
                ((AdContainerView) view).loadAd((BannerData) item, adFailureListener, position);
                break;
            case TYPE_LOADING:
                if (pageListener != null) {
                    // This runs on every bind of the loader row, so the page listener can get
                    // repeated calls for the same page.
                    pageListener.loadNextPage();
                }
                break;
            case TYPE_RETRY:
                ((RetryItemView) view).bind((RetryData) item);
                break;
            default:
                ((FooterItemView) view).bind((FooterData) item);
                break;
        }
        return view;
    }

    /**
     * Told when the banner at a position could not load an ad.
     */
    public interface AdFailureListener {
        void onAdFailed(int position);
    }
}
