/*
 * Hosts the TV sign-in flow. On first creation it adds TVAuthFragment as the root guided step in
 * the content view; after recreation the restored fragment is kept instead.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepFragment;

public class TVAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            GuidedStepFragment.addAsRoot(
                    this,
                    new TVAuthFragment(),
                    android.R.id.content);
        }
    }
}
