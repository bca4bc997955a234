// Stand-in for the Brightcove Player SDK's SelectionOverrideCreator (Brightcove's SDK is not served
// by any public registry): makes the ExoPlayer 2 track-selection override for one track group.
package com.brightcove.player.render;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public interface SelectionOverrideCreator {

    /** An override of group 0 that selects no track. */
    DefaultTrackSelector.SelectionOverride EMPTY_SELECTION_OVERRIDE = new DefaultTrackSelector.SelectionOverride(0);

    DefaultTrackSelector.SelectionOverride create(TrackGroupArray trackGroups, int groupIndex);
}
