/*
 * Group header row inflated from item_view_main_category. ButterKnife binds mainCategoryTitle in
 * onFinishInflate, and bind then shows the group's displayName after InputUtils.formatText.
 */
package com.alrotro.puhutv.ui.main.category.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.util.InputUtils;

/**
 * A group header in the categories list; it stays pinned at the top while its genres scroll by.
 */
public class MainCategoryItemView extends FrameLayout {
    @BindView(R.id.mainCategoryTitle) TextView mainCategoryTitle;

    public MainCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_main_category;
    }

    public void bind(Group group) {
        // This relies on onFinishInflate having run; on a view that was not inflated, the field is
        // still null.
        mainCategoryTitle.setText(InputUtils.formatText(group.displayName));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
