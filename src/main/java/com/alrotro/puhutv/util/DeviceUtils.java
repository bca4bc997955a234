package com.alrotro.puhutv.util;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

/**
 * What kind of device this is, and the sizes the screens lay themselves out with. The screen size
 * is read once and kept until refreshDisplayMetrics() (after a rotation).
 */
public final class DeviceUtils {

    /** Height to width of the "wide" photos (16:9). */
    private static final float WIDE_RATIO = 9f / 16f;
    /** Height to width of the "super_wide" photos (1170x450). */
    private static final float SUPER_WIDE_RATIO = 450f / 1170f;
    /** Playlist cards across the screen: one and a half on a phone held upright, else three and a half. */
    private static final float ITEMS_PER_SCREEN_NARROW = 1.5f;
    private static final float ITEMS_PER_SCREEN_WIDE = 3.5f;
    /** Title posters across the screen: three and a half on a phone held upright, else six and a half. */
    private static final float TITLES_PER_SCREEN_NARROW = 3.5f;
    private static final float TITLES_PER_SCREEN_WIDE = 6.5f;
    /** Columns of the title grids on tablets, and the space around each cell. */
    private static final int TABLET_GRID_COLUMNS = 5;
    private static final int TABLET_GRID_CELL_MARGIN_DP = 10;
    /** The navigation drawer is at most this wide. */
    private static final int SIDE_MENU_MAX_WIDTH_DP = 320;
    private static final int DEFAULT_TOOLBAR_HEIGHT_DP = 56;

    private static int screenWidth = -1;
    private static int screenHeight = -1;

    private DeviceUtils() {
    }

    // -- Device kind

    /**
     * A tablet: the shorter side of the screen is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The app runs on a television (Android TV).
     */
    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * A screen of Android's "large" size class or bigger.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Whether the app follows the device into landscape outside the full-screen player: tablets do,
     * phones stay upright.
     */
    public static boolean canRotate(Context context) {
        return isTablet(context);
    }

    // -- Units and screen

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth < 0) {
            readDisplayMetrics(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight < 0) {
            readDisplayMetrics(context);
        }
        return screenHeight;
    }

    /**
     * Forgets the kept screen size, so the next call reads it again (after the configuration
     * changed).
     */
    public static void refreshDisplayMetrics() {
        screenWidth = -1;
        screenHeight = -1;
    }

    private static void readDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The height a window's content gets: the screen height without the status bar.
     */
    public static int getWindowHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The theme's action bar height (56 dp when the theme has none).
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(context, DEFAULT_TOOLBAR_HEIGHT_DP);
    }

    /**
     * The width of the dialog's window: the width it was given or has been laid out at; before it is
     * shown, the minimum width its theme asks for (a fraction of the screen width).
     */
    public static int getDialogWidth(Dialog dialog) {
        Context context = dialog.getContext();
        Window window = dialog.getWindow();
        if (window != null) {
            if (window.getAttributes().width > 0) {
                return window.getAttributes().width;
            }
            View decor = window.peekDecorView();
            if (decor != null && decor.getWidth() > 0) {
                return decor.getWidth();
            }
        }
        int screen = getScreenWidth(context);
        TypedValue value = new TypedValue();
        int attr = isLandscape(context) ? android.R.attr.windowMinWidthMajor : android.R.attr.windowMinWidthMinor;
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.type == TypedValue.TYPE_FRACTION) {
                return (int) value.getFraction(screen, screen);
            }
            if (value.type == TypedValue.TYPE_DIMENSION) {
                return (int) value.getDimension(context.getResources().getDisplayMetrics());
            }
        }
        return screen;
    }

    // -- Sizes of the home and list items

    /**
     * Height of a spotlight: the screen width at the aspect of the photo shown there, "super_wide"
     * on tablets and large screens, "wide" elsewhere.
     */
    public static int getSpotlightHeight(Context context) {
        float ratio = isTablet(context) || isLargeScreen(context) ? SUPER_WIDE_RATIO : WIDE_RATIO;
        return (int) (getScreenWidth(context) * ratio);
    }

    /**
     * Height of an announcement row: its "wide" photo across the screen width.
     */
    public static int getAnnouncementHeight(Context context) {
        return (int) (getScreenWidth(context) * WIDE_RATIO);
    }

    /**
     * Width of a playlist card.
     */
    public static int getItemWidth(Context context) {
        return (int) (getScreenWidth(context) / (isWideLayout(context) ? ITEMS_PER_SCREEN_WIDE : ITEMS_PER_SCREEN_NARROW));
    }

    /**
     * Width of the loading and retry cards at the end of a playlist: half a card.
     */
    public static int getNarrowItemWidth(Context context) {
        return getItemWidth(context) / 2;
    }

    /**
     * Width of a title poster in a home row.
     */
    public static int getHomeTitleWidth(Context context) {
        return (int) (getScreenWidth(context) / (isWideLayout(context) ? TITLES_PER_SCREEN_WIDE : TITLES_PER_SCREEN_NARROW));
    }

    /**
     * Width of a poster in the tablets' five-column title grid.
     */
    public static int getTabletDetailTitleWidth(Context context) {
        return getScreenWidth(context) / TABLET_GRID_COLUMNS - dpToPx(context, TABLET_GRID_CELL_MARGIN_DP);
    }

    /**
     * Width of the navigation drawer: the screen width less a toolbar height, at most 320 dp.
     */
    public static int getSideMenuWidth(Context context) {
        return Math.min(getScreenWidth(context) - getToolbarHeight(context), dpToPx(context, SIDE_MENU_MAX_WIDTH_DP));
    }

    /**
     * More items fit across: a tablet, or a phone held sideways.
     */
    private static boolean isWideLayout(Context context) {
        return isTablet(context) || isLandscape(context);
    }
}
