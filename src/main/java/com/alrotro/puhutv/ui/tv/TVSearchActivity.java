/*
 * Shows the TV search screen, whose content comes entirely from the tv_search_layout layout.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.os.Bundle;

import com.alrotro.puhutv.R;

public class TVSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_search_layout);
    }
}
