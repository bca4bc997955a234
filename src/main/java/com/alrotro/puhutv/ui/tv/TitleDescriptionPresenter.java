package com.alrotro.puhutv.ui.tv;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.alrotro.puhutv.data.model.Title;

/**
 * The text beside the picture in a title's details hero row: its name, its genres and its
 * description.
 */
public class TitleDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        Title title = (Title) item;
        viewHolder.getTitle().setText(title.name);
        viewHolder.getSubtitle().setText(title.getGenreNames());
        viewHolder.getBody().setText(title.description);
    }
}
