/*
 * Feeds the quality dialog's list: each VideoQuality in the given list becomes one row view. A row
 * is reused when the list hands back a view of the same class, and inflated otherwise.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrotro.puhutv.data.model.VideoQuality;

import java.util.List;

/**
 * Rows of the quality dialog: one VideoQualityItemView per quality, the selected one checked.
 */
public class QualityAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held as given, not copied, so getCount and getItem follow any later change the caller makes
     * to the same list.
     */
    private final List<VideoQuality> qualities;

    public QualityAdapter(Context context, List<VideoQuality> qualities) {
        this.inflater = LayoutInflater.from(context);
        this.qualities = qualities;
    }

    @Override
    public int getCount() {
        return qualities.size();
    }

    @Override
    public VideoQuality getItem(int position) {
        return qualities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an item only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoQualityItemView itemView = convertView instanceof VideoQualityItemView
                ? (VideoQualityItemView) convertView
                : (VideoQualityItemView) inflater.inflate(VideoQualityItemView.getViewId(), parent, false);
        itemView.bindQuality(getItem(position));
        return itemView;
    }
}
