/*
 * Shows the TV details screen by inflating its layout in onCreate; it holds no other logic.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.os.Bundle;

import com.alrotro.puhutv.R;

public class TVDetailsActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_details);
    }
}
