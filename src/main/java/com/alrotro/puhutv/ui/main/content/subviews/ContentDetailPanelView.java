/*
 * Fills a title-detail panel whose rows are each shown or hidden by whether the title has that
 * data. Depending on the layout, the rows sit in an expandable section that the user toggles by
 * tapping the panel, with the open or closed state mirrored by a text label and a rotating icon.
 * For titles other than a single-asset movie, the rows are moved out of the expandable section
 * into a fixed one and the toggle is removed.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Person;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.util.Logger;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;

import java.util.List;

public class ContentDetailPanelView extends LinearLayout {

    /**
     * Bound as optional, so it and fixedLayout may be null for layouts without them; each use is
     * guarded.
     */
    @BindView(R.id.expandableLayout)
    ExpandableRelativeLayout expandableLayout;

    @BindView(R.id.fixedLayout)
    RelativeLayout fixedLayout;

    @BindView(R.id.expandIcon)
    public ImageView expandIcon;

    @BindView(R.id.expandButtonLayout)
    public LinearLayout expandButtonLayout;

    @BindView(R.id.showMoreText)
    public TextView showMoreText;

    @BindView(R.id.typeLayout)
    public LinearLayout typeLayout;

    @BindView(R.id.typeText)
    public TextView typeText;

    @BindView(R.id.genreLayout)
    public LinearLayout genreLayout;

    @BindView(R.id.genreText)
    public TextView genreText;

    @BindView(R.id.directorLayout)
    public LinearLayout directorLayout;

    @BindView(R.id.directorText)
    public TextView directorText;

    @BindView(R.id.producerLayout)
    public LinearLayout producerLayout;

    @BindView(R.id.producerText)
    public TextView producerText;

    @BindView(R.id.castLayout)
    public LinearLayout castLayout;

    @BindView(R.id.castText)
    public TextView castText;

    @BindView(R.id.yearLayout)
    public LinearLayout yearLayout;

    @BindView(R.id.yearText)
    public TextView yearText;

    @BindView(R.id.infoLayout)
    public LinearLayout infoLayout;

    @BindView(R.id.infoText)
    public TextView infoText;

    public ContentDetailPanelView(final Context context, final AttributeSet attS) {
        super(context, attS);

        // Tapping the panel toggles the expandable section; hideExpandButton later removes this
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (expandableLayout != null) {
                    expandableLayout.toggle();
                }
            }
        });
    }

    /**
     * Each row explicitly sets VISIBLE in its else branch, so a row hidden by an earlier bind
     * shows again when the new title has the data.
     */
    public void bindTitle(final Title title, final boolean isMovieWithOneAsset) {
        if (!isMovieWithOneAsset) {
            // Rows move before their contents are set; moving does not change the view references,
            // so the setText calls below still reach them.
            moveChildrenToFixedLayout();
        }
        if (title.getGroup() == null) {
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            typeText.setText(title.getGroupNames());
        }
        if (title.genres == null || title.genres.isEmpty()) {
            genreLayout.setVisibility(View.GONE);
        } else {
            genreLayout.setVisibility(View.VISIBLE);
            genreText.setText(title.getGenreNames());
        }
        if (title.director == null) {
            directorLayout.setVisibility(View.GONE);
        } else {
            directorLayout.setVisibility(View.VISIBLE);
            directorText.setText(title.director.getName());
        }
        if (title.producer == null) {
            producerLayout.setVisibility(View.GONE);
        } else {
            producerLayout.setVisibility(View.VISIBLE);
            producerText.setText(title.producer.getName());
        }
        if (title.cast == null || title.cast.isEmpty()) {
            castLayout.setVisibility(View.GONE);
        } else {
            castLayout.setVisibility(View.VISIBLE);
            castText.setText(title.getCastNames());
        }
        // A release value of "0" counts as missing, the same as null.
        if (title.releasedAt == null || title.releasedAt.equals("0")) {
            yearLayout.setVisibility(View.GONE);
        } else {
            yearLayout.setVisibility(View.VISIBLE);
            yearText.setText(title.getYearRange(getContext()));
        }
        if (title.shortDescription == null) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            infoText.setText(title.shortDescription);
        }

        // A single-asset movie keeps the expandable section but starts collapsed.
        if (isMovieWithOneAsset && expandableLayout != null) {
            expandableLayout.setExpanded(false);
        }
    }

    /**
     * Moves all rows into fixedLayout and hides the expandable section and its button. A second
     * call moves nothing, because count is then 0.
     */
    public void moveChildrenToFixedLayout() {
        if (expandableLayout != null && fixedLayout != null) {
            expandableLayout.setVisibility(View.GONE);
            final int count = expandableLayout.getChildCount();
            // each removal shifts the remaining children down, so index 0 is always the next one
            for (int i = 0; i < count; i++) {
                final View child = expandableLayout.getChildAt(0);
                expandableLayout.removeView(child);
                fixedLayout.addView(child);
            }
            hideExpandButton();
            // Logs the count left in the expandable section, expected 0, next to the number moved.
            Logger.debug("ExpandableLayout ChildCount:", expandableLayout.getChildCount(), count);
        }
    }

    /**
     * Clearing the click listener stops taps on the panel from toggling the now hidden section.
     */
    public void hideExpandButton() {
        if (expandButtonLayout != null) {
            expandButtonLayout.setVisibility(View.GONE);
            setOnClickListener(null);
        }
    }

    public void updateExpandState(final boolean isExpanded) {
        if (showMoreText != null && expandIcon != null) {
            // The icon turns to 180 degrees when expanded and back to 0 when collapsed, animating
            // from its current angle.
            showMoreText.setText(getContext().getResources().getString(isExpanded ? R.string.show_less : R.string.show_more));
            expandIcon.animate().rotation(isExpanded ? 180f : 0f).start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        if (expandableLayout != null) {
            // The listener keeps the label and icon in step with the expandable section, whether
            // it opens by toggle or by setExpanded.
            expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onOpened() {
                    updateExpandState(true);
                }

                @Override
                public void onClosed() {
                    updateExpandState(false);
                }
            });
        }
    }
}
