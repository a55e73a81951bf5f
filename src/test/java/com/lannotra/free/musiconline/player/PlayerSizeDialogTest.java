/*
 * Drives the player-size chooser the way the Settings screen does and checks both the stored size
 * and the mini player's width. A PlayerRun supplies the main activity and the running service, and
 * the settings activity is built from the intent that the drawer's settings entry starts. Picking
 * a row stores the choice at once. The negative button puts back the size that was stored when the
 * dialog opened.
 */
package com.lannotra.free.musiconline.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.playback.utils.PlayerUtils;
import com.lannotra.free.musiconline.ui.activity.SettingActivity;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerSizeDialogTest {

    @Test
    public void theSizeDialogStoresTheSizeAndResizesTheMiniPlayer() throws Exception {
        PlayerRun run = new PlayerRun();
        ((NavigationView) run.main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(run.main).getNextStartedActivity()).setup().get();
        // as the Settings row "floating view size" does
        PlayerUtils.showDialogChoosePlayerSize(settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list is the first child of its custom frame. Position 1 is checked on
        // opening because size 1 is the value stored before the test.
        ListView sizes = (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals("Small", sizes.getAdapter().getItem(0));
        assertEquals(1, sizes.getCheckedItemPosition());

        sizes.performItemClick(sizes.getChildAt(0), 0, 0);
        AppRun.idle(100);
        assertEquals(0, MySession.getPlayerSize(settings));
        assertEquals(175, run.service().globalParams.width);
        // a row recycled for another entry shows that entry
        CheckedTextView recycled = (CheckedTextView) sizes.getAdapter().getView(2, sizes.getChildAt(0), sizes);
        assertEquals(sizes.getAdapter().getItem(2), recycled.getText().toString());
        assertFalse(recycled.isChecked());
        // Cancelling restores size 1 and width 200 even though row 0 was picked, so the dialog
        // keeps the opening value to fall back to.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertEquals(1, MySession.getPlayerSize(settings));
        assertEquals(200, run.service().globalParams.width);
        run.end();
    }
}
