/*
 * Shows the home list footer as a single text view. bind writes a fixed multi-line build
 * description into it once onFinishInflate has bound the view.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.FooterData;

public class FooterItemView extends FrameLayout {
    @BindView(R.id.footerText) TextView footerText;

    public FooterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_footer;
    }

    public void bind(FooterData footerData) {
        // Null before onFinishInflate has bound the view, in which case nothing is set.
        if (footerText != null) {
            footerText.setText("PuhuTV production\nRelease\nVersion Name: 1.3.31\nVersion Code 236");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run after inflation so the footer text view exists to bind.
        ButterKnife.bind(this);
    }
}
