/*
 * Builds one AssetListView child per playlist inside this LinearLayout and remembers the last list
 * it was given. setPlaylists removes all children and inflates fresh ones. A configuration change
 * reruns setPlaylists with the remembered list, so the rows are inflated again under the new
 * configuration.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alrotro.puhutv.data.model.containables.Playlist;

import java.util.List;

public class PlaylistContainerPanelView extends LinearLayout {

    private List<Playlist> playlists;
    private LayoutInflater inflater;

    public PlaylistContainerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.playlists != null) {
            this.setPlaylists(this.playlists);
        }
    }

    private void addPlaylistView(Playlist p) {
        // The inflater gets this as parent so layout params are resolved, but attachToRoot is
        // false. The view is then added explicitly before bindPlaylist fills it.
        AssetListView view = (AssetListView) this.inflater.inflate(AssetListView.getViewId(), this, false);
        this.addView(view);
        view.bindPlaylist(p);
    }

    public void setPlaylists(List<Playlist> playlists) {
        // A null argument keeps the stored list, so the views are simply rebuilt from the previous
        // playlists.
        if (playlists != null) {
            this.playlists = playlists;
        }
        this.clearPlaylists();
        for (Playlist p : this.playlists) {
            this.addPlaylistView(p);
        }
    }

    public void clearPlaylists() {
        // Removes the children without requesting a layout pass. The addView calls that follow in
        // setPlaylists request one.
        this.removeAllViewsInLayout();
    }

}
