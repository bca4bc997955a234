/*
 * Genre row inflated from item_view_category. ButterKnife binds categoryTitle in onFinishInflate,
 * and bind then shows the genre's name after InputUtils.formatText.
 */
package com.alrotro.puhutv.ui.main.category.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.util.InputUtils;

/**
 * A genre row under its group in the categories list.
 */
public class CategoryItemView extends FrameLayout {
    @BindView(R.id.categoryTitle) TextView categoryTitle;

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_category;
    }

    public void bind(Genre genre) {
        // categoryTitle is only set once inflation has finished, so bind must run on an inflated
        // view.
        categoryTitle.setText(InputUtils.formatText(genre.name));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
