/*
 * List item for one video quality option. After inflation it binds a check mark and a name label,
 * and bindQuality shows the option's name with the check mark visible only when that option is
 * selected.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.VideoQuality;

public class VideoQualityItemView extends LinearLayout {

    @BindView(R.id.checkMark)
    ImageView checkMark;
    @BindView(R.id.qualityName)
    TextView qualityName;

    public VideoQualityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_quality;
    }

    public void bindQuality(VideoQuality videoQuality) {
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether or
        // not they are checked.
        checkMark.setVisibility(videoQuality.isSelected ? VISIBLE : INVISIBLE);
        qualityName.setText(videoQuality.name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

    }
}
