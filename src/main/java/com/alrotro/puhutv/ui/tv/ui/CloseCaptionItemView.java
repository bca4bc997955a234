/*
 * One row of a closed-caption picker, inflated from item_view_cc. After inflation it binds its
 * check-mark image and name text. bind shows the check mark only for the selected option and sets
 * the option's name.
 */
package com.alrotro.puhutv.ui.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.tv.model.CloseCaptionOption;

public class CloseCaptionItemView extends LinearLayout {

    @BindView(R.id.checkMarkCC)
    ImageView checkMark;

    @BindView(R.id.ccName)
    TextView ccName;

    public CloseCaptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation finishes, so they are bound here rather than
        // in the constructor.
        ButterKnife.bind(this);
    }

    public void bind(CloseCaptionOption ccOption) {
        // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether
        // selected or not.
        checkMark.setVisibility(ccOption.selected ? View.VISIBLE : View.INVISIBLE);
        ccName.setText(ccOption.name);
    }


    public static int getViewId() {
        return R.layout.item_view_cc;
    }

}
