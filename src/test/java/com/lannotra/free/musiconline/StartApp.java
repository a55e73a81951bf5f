/*
 * Runs a whole launch and reports what it shows, with no assertions. Load mode 0 is stored in
 * MySession before the splash is built, so it is in place when the screens start. The splash then
 * hands off to MainActivity. Next comes about three seconds of mixed wall-clock and looper time
 * for the first tab's background load and its thumbnails. After that it prints the title, each
 * bottom tab and every visible piece of text, then draws the decor view into a PNG. Native
 * graphics mode and the fixed 400 by 780 dp qualifiers give a real drawing of a fixed size.
 */
package com.lannotra.free.musiconline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.free.musiconline.standin.YouTubeStandIn;
import com.lannotra.free.musiconline.ui.activity.SplashActivity;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (README): starts the YouTube stand-in, stores load mode 0 as
 * the remote config would, runs the launcher, goes on to the main screen (Trending), prints what
 * it shows and writes target/main-screen.png. Run with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeStandIn.start();
        MySession.setModeLoad(RuntimeEnvironment.getApplication(), 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher " + splash.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Trending loads on a background thread, then its thumbnails: give both real time.
        for (int i = 0; i < 30; i++) {
            // The sleep lets the background thread make real progress, and idleFor then runs what
            // it posted to the main looper; 30 rounds of 100 ms give about three seconds of each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = main.getWindow().getDecorView();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        System.out.println("Title: " + main.getTitle());
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            System.out.println("Tab: " + navigation.getMenu().getItem(i).getTitle()
                    + (navigation.getMenu().getItem(i).isChecked() ? " (selected)" : ""));
        }
        printTexts(root);

        // The bitmap takes the decor view's laid-out width and height; ARGB_8888 keeps full colour
        // and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks the view tree depth first and prints each TextView that has text. A view that is not
     * shown, or that has no visible rectangle on screen, is skipped together with all of its
     * children, so views hidden or clipped out of sight are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
