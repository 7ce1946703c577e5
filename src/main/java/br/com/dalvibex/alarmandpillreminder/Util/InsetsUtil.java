/*
 * Lets an activity draw behind the status bar, navigation bar and display cutouts, then moves
 * chosen views clear of them. setupEdgeToEdge stops the window from fitting content to the system
 * bars and sets the bar icon contrast. Each apply method installs a window-insets listener on one
 * view that resets its padding, margins or height on every insets pass, then requests a pass so
 * the listener runs at least once. The padding helpers capture the view's declared padding at
 * install time and add the inset to that base, so repeated passes don't stack. A view holds only
 * one such listener, so a second apply call on the same view replaces the first.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Helpers for drawing edge-to-edge: content reads system-bar and cutout insets and
 * pads itself around them.
 */
public final class InsetsUtil {

    private InsetsUtil() {
    }

    /**
     * Draws the activity edge-to-edge, letting app content occupy the full screen.
     *
     * @param darkStatusBar     {@code true} for light icons on a dark status bar.
     * @param darkNavigationBar {@code true} for light icons on a dark navigation bar.
     */
    public static void setupEdgeToEdge(Activity activity, boolean darkStatusBar, boolean darkNavigationBar) {
        // After this, content is laid out under the system bars, and the apply helpers are what
        // keep views clear of them.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        // The flags are inverted on purpose: a dark bar needs light icons, which is
        // setAppearanceLightStatusBars(false).
        controller.setAppearanceLightStatusBars(!darkStatusBar);
        controller.setAppearanceLightNavigationBars(!darkNavigationBar);
    }

    /** Pads {@code topBar} down by the status-bar/cutout inset, on top of its declared padding. */
    public static void applyTopBarInsets(View topBar) {
        // The base padding is read once, before any insets arrive, and the listener adds the
        // insets to these values. Example: a declared top of 8 px and a 24 px status bar give 32;
        // a later pass with a 0 inset restores 8.
        final int padLeft = topBar.getPaddingLeft();
        final int padTop = topBar.getPaddingTop();
        final int padRight = topBar.getPaddingRight();
        final int padBottom = topBar.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(topBar, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // The bottom stays at its base value, so a top bar leaves no room for the navigation
            // bar.
            view.setPadding(padLeft + bars.left, padTop + bars.top, padRight + bars.right, padBottom);
            // Returning the insets unchanged leaves them unconsumed for the rest of the dispatch.
            return windowInsets;
        });
        // Asks for a fresh dispatch, so the listener also runs when insets were delivered before
        // it was set.
        ViewCompat.requestApplyInsets(topBar);
    }

    /** Resizes {@code statusBarScrim} to the status-bar height. */
    public static void applyStatusBarScrimHeight(View statusBarScrim) {
        ViewCompat.setOnApplyWindowInsetsListener(statusBarScrim, (scrim, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            ViewGroup.LayoutParams params = scrim.getLayoutParams();
            // The height becomes the top inset itself, not a base plus the inset. Layout is
            // requested only when the value changes, which avoids a relayout on every pass.
            if (params.height != bars.top) {
                params.height = bars.top;
                scrim.setLayoutParams(params);
            }
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(statusBarScrim);
    }

    /** Insets app content for side cutouts and the bottom navigation bar; the top padding is left alone. */
    public static void applyContentInsets(View root) {
        final int padLeft = root.getPaddingLeft();
        final int padRight = root.getPaddingRight();
        final int padBottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // The top padding is read live on each pass rather than captured, so whatever the view
            // already has on top is kept; only the sides and bottom get insets.
            view.setPadding(padLeft + bars.left, view.getPaddingTop(),
                    padRight + bars.right, padBottom + bars.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Like {@link #applyContentInsets} but also insets the bottom edge for the soft IME. */
    public static void applyContentInsetsWithIme(View root) {
        final int padLeft = root.getPaddingLeft();
        final int padRight = root.getPaddingRight();
        final int padBottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            view.setPadding(padLeft + bars.left, view.getPaddingTop(),
                    padRight + bars.right, padBottom + Math.max(bars.bottom, ime.bottom));
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Pads all four edges of {@code root} by the system-bar inset, on top of its declared padding. */
    public static void applyAllBarInsets(View root) {
        final int padLeft = root.getPaddingLeft();
        final int padTop = root.getPaddingTop();
        final int padRight = root.getPaddingRight();
        final int padBottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(padLeft + bars.left, padTop + bars.top,
                    padRight + bars.right, padBottom + bars.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** Sets an action-mode bar's top, left and right margins to the system-bar and cutout insets. */
    public static void applyActionModeInsets(View actionModeBar) {
        ViewCompat.setOnApplyWindowInsetsListener(actionModeBar, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Margins change only when the layout params support them; otherwise the listener just
            // passes the insets on. The bottom margin is never touched.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // Values are reassigned only when one differs, so repeated passes with the same
                // insets don't call setLayoutParams and trigger a relayout.
                if (margins.topMargin != bars.top || margins.leftMargin != bars.left
                        || margins.rightMargin != bars.right) {
                    // The margins are set to the inset itself, replacing any margin declared in
                    // the layout rather than adding to it.
                    margins.topMargin = bars.top;
                    margins.leftMargin = bars.left;
                    margins.rightMargin = bars.right;
                    view.setLayoutParams(margins);
                }
            }
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(actionModeBar);
    }

    /**
     * Insets a navigation drawer: pads the drawer content for side cutouts and the bottom
     * navigation bar, and pushes {@code drawerHeaderContent} under the status bar.
     */
    public static void applyDrawerInsets(View drawerChild, View drawerHeaderContent) {
        final int padLeft = drawerChild.getPaddingLeft();
        final int padRight = drawerChild.getPaddingRight();
        final int padBottom = drawerChild.getPaddingBottom();
        // Only the header's top padding is captured; its other sides are read live on each pass.
        final int headerPadTop = drawerHeaderContent.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(drawerChild, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(padLeft + bars.left, view.getPaddingTop(),
                    padRight + bars.right, padBottom + bars.bottom);
            // The header is padded from drawerChild's listener, so it updates only when insets
            // reach drawerChild.
            drawerHeaderContent.setPadding(drawerHeaderContent.getPaddingLeft(),
                    headerPadTop + bars.top, drawerHeaderContent.getPaddingRight(),
                    drawerHeaderContent.getPaddingBottom());
            return windowInsets;
        });
        // Only drawerChild gets the request, because the header has no listener of its own.
        ViewCompat.requestApplyInsets(drawerChild);
    }
}
