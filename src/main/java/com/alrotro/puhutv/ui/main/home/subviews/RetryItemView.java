/*
 * Retry row inflated from item_view_retry. ButterKnife wires the button's click in
 * onFinishInflate, and bind only stores the RetryData that the click later uses.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.RetryData;

/**
 * Row shown after a failed page load; its button runs the retry callback of the bound data.
 */
public class RetryItemView extends FrameLayout {

    private RetryData retryData;

    public RetryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_retry;
    }

    public void bind(RetryData retryData) {
        this.retryData = retryData;
    }

    @OnClick(R.id.retryButton)
    public void onClickRetry() {
        // A click before bind, or data without a callback, does nothing.
        if (retryData != null && retryData.retryCallback != null) {
            retryData.retryCallback.onClickRetry();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without this binding the @OnClick handler is never attached to the button.
        ButterKnife.bind(this);
    }
}
