package com.alrotro.puhutv.ui.components;

/**
 * Told by a paged list when its loading row at the end comes into view, so the next page can be
 * requested.
 */
public interface ContentPageListener {
    void loadNextPage();
}
