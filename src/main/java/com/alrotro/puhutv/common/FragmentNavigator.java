package com.alrotro.puhutv.common;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.mikepenz.materialdrawer.Drawer;

/**
 * The pages of the main screen: the root page (home) stays at the bottom and every page shown
 * from it goes on the back stack, so back returns page by page. The toolbar shows the current
 * page's title, and the up arrow instead of the drawer's button on a paged page.
 */
public class FragmentNavigator {

    /** The drawer's main-page item. */
    private static final long ROOT_DRAWER_ITEM = 1;

    private final HomeActivity activity;
    private final Drawer drawer;
    private final Toolbar toolbar;
    private final AppBarLayout appBarLayout;
    private final FragmentManager fragmentManager;

    public FragmentNavigator(HomeActivity activity, MainFragment rootFragment, Drawer drawer, Toolbar toolbar, AppBarLayout appBarLayout) {
        this.activity = activity;
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.appBarLayout = appBarLayout;
        this.fragmentManager = activity.getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(this::onPageChanged);
        // A recreated activity gets its pages back from the fragment manager.
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, rootFragment, rootFragment.getScreenName())
                    .commitNow();
        }
        onPageChanged();
    }

    /**
     * Shows the page on top of the current one; null goes back to the root page.
     */
    public void show(MainFragment fragment) {
        if (fragment == null) {
            if (!isAtRoot()) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            return;
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, fragment.getScreenName())
                .addToBackStack(fragment.getScreenName())
                .commit();
    }

    public boolean isAtRoot() {
        return fragmentManager.getBackStackEntryCount() == 0;
    }

    /**
     * While a row of the page is swiped sideways the drawer cannot be swiped open.
     */
    public void setEnabled(boolean enabled) {
        drawer.getDrawerLayout().setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void onPageChanged() {
        Fragment current = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (current instanceof MainFragment) {
            toolbar.setTitle(((MainFragment) current).getPageTitle(activity));
        }
        // A page opened from another page (a category, a title) has the up arrow for back.
        activity.setToolbarHidden(current instanceof MainFragment && ((MainFragment) current).isPaged());
        appBarLayout.setExpanded(true);
        if (isAtRoot()) {
            drawer.setSelection(ROOT_DRAWER_ITEM, false);
        }
    }
}
