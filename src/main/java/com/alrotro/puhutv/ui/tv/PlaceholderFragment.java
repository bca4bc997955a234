package com.alrotro.puhutv.ui.tv;

import android.view.View;

import androidx.leanback.app.ErrorFragment;

import com.alrotro.puhutv.R;

/**
 * The TV error screen's content. It stays empty until showContent, which shows the error picture,
 * the message and a button that closes the screen.
 */
public class PlaceholderFragment extends ErrorFragment {

    public void showContent() {
        setImageDrawable(getResources().getDrawable(R.drawable.lb_ic_sad_cloud));
        setMessage(getString(R.string.tv_error_message));
        setDefaultBackground(true);
        setButtonText(getString(R.string.tv_error_dismiss));
        setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
