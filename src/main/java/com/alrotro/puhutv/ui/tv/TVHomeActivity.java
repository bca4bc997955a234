package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melsalix.sdk.MelsaLix;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.helper.AppConfig;

public class TVHomeActivity extends Activity {

    private MelsaLix melsaLix;

    private void initMelsaLix() {
        // Site id depends on whether this is the primary site.
        final String melsaLixSiteId = AppConfig.isPrimarySite(this) ? "YOUR_MELSALIX_SITE_ID" : "YOUR_MELSALIX_SITE_ID_ALT";

        melsaLix = MelsaLix.getInstance(this, getApplicationContext(), false, true, melsaLixSiteId, "1.2.26", null, new Handler(), true);
        // Opt-in is forced on each time the activity is created.
        melsaLix.setOptInPreference(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_home);
        initMelsaLix();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The member's card starts the TV sign-in from this activity (AuthService.login): its
        // result goes to the home fragment, which refreshes the rows as after its own sign-in.
        getFragmentManager().findFragmentById(R.id.main_browse_fragment).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because resume uses the instance built in onCreate.
        if (melsaLix != null) {
            melsaLix.resume();
        }
    }
}
