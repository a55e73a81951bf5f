/*
 * Checks the launch path and the main screen's wiring. The splash hands off to MainActivity and
 * finishes, and a splash torn down before its delay opens nothing. The bottom bar and the
 * ViewPager keep each other's selection in step, and coming back from the overlay permission
 * screen without the permission brings up a toast. Each test builds its activities itself or
 * through AppRun and moves time with the main looper's clock, not by sleeping.
 */
package com.lannotra.free.musiconline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.lannotra.free.musiconline.ui.activity.SplashActivity;
import com.lannotra.free.musiconline.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashOpensMainScreenWithTabsToolbarDrawerAndBottomBar() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of looper time is enough for the splash's posted start to run; the asserts
        // below show it started MainActivity and finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals("Trending", navigation.getMenu().getItem(0).getTitle().toString());
        assertEquals("Discover", navigation.getMenu().getItem(1).getTitle().toString());
        assertEquals("My playlists", navigation.getMenu().getItem(2).getTitle().toString());
        // Three pages, one for each bottom bar item checked above.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_setting));
        assertNotNull((DrawerLayout) main.findViewById(R.id.drawer_layout));
        assertTrue(((FloatingActionButton) main.findViewById(R.id.floatingActionButton)).isShown());
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before any clock time passes; a null next intent after a full
        // second then shows that its pending start launched nothing.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void bottomBarAndSwipesSwitchTabs() {
        MainActivity main = AppRun.startMain();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        ViewPager viewPager = main.findViewById(R.id.viewPager);

        // The third bottom item maps to page index 2, and setting page 1 checks the second item,
        // so the link works in both directions.
        navigation.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(2, viewPager.getCurrentItem());

        viewPager.setCurrentItem(1);
        assertTrue(navigation.getMenu().getItem(1).isChecked());
        // Half a second after moving to the second page the floating action button is hidden,
        // while the first test shows it visible on the first page.
        AppRun.idle(500);
        assertFalse(((FloatingActionButton) main.findViewById(R.id.floatingActionButton)).isShown());
    }

    @Test
    public void returningFromTheOverlayPermissionScreenWithoutItShowsTheMessage() {
        MainActivity main = AppRun.startMain();
        Utils.showDialogConfirmSetOverlayPermission(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to the system overlay settings screen; the short idle lets any
        // posted start run before it is read.
        AppRun.idle(100);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // RESULT_CANCELED with no data plays the part of coming back from settings without
        // granting the permission, and the app answers with the overlay message toast.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.message_overlay_permission), ShadowToast.getTextOfLatestToast());
    }
}
