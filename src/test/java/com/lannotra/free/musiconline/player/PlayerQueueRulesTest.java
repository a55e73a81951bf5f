/*
 * Checks which video next and previous pick in the three-item queue as repeat and shuffle change.
 * Each test starts a playing Road trip queue through PlayerRun and clicks the repeat button
 * (control_play_queue) and the shuffle button (control_play_mod) in the floating window. It reads
 * the chosen video from the last loadVideo call the player made. The After hook ends the service
 * and closes the database.
 */
package com.lannotra.free.musiconline.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Next and previous over the queue vid0, vid1, vid2 under each repeat mode and shuffle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerQueueRulesTest {
    private PlayerRun run;

    @After
    public void end() {
        run.end();
    }

    @Test
    public void withoutRepeatNextAndPreviousStayOnTheLastAndFirstVideo() throws Exception {
        run = new PlayerRun();
        // Starting on vid0 with no repeat, previous reloads vid0, and next stops on vid2 without
        // wrapping.
        assertEquals("vid0", press(R.id.control_skip_previous));
        assertEquals("vid1", press(R.id.control_skip_next));
        assertEquals("vid2", press(R.id.control_skip_next));
        assertEquals("vid2", press(R.id.control_skip_next));
        assertEquals("vid1", press(R.id.control_skip_previous));
    }

    @Test
    public void repeatOneReplaysTheCurrentVideoEvenWithShuffle() throws Exception {
        run = new PlayerRun();
        press(R.id.control_skip_next);
        run.view(R.id.control_play_queue).performClick();
        // One repeat click gives mode 1, repeat one; turning shuffle on as well still keeps next
        // and previous on the current video.
        run.view(R.id.control_play_mod).performClick();
        assertEquals(1, MySession.getRepeatType(run.main));
        assertTrue(MySession.getShuffleType(run.main));
        assertEquals(R.drawable.ic_repeat_one_black_24dp, shadowOf(((ImageView) run.view(R.id.control_play_queue)).getDrawable()).getCreatedFromResId());
        assertEquals("vid1", press(R.id.control_skip_next));
        assertEquals("vid1", press(R.id.control_skip_previous));
    }

    @Test
    public void repeatAllGoesRoundAtBothEnds() throws Exception {
        run = new PlayerRun();
        // Each click moves repeat through 0, 1, 2 and back to 0, so two clicks give mode 2, repeat
        // all.
        run.view(R.id.control_play_queue).performClick();
        run.view(R.id.control_play_queue).performClick();
        assertEquals(2, MySession.getRepeatType(run.main));
        // Previous from vid0 wraps round to vid2, and next from vid2 wraps round to vid0.
        assertEquals("vid2", press(R.id.control_skip_previous));
        assertEquals("vid0", press(R.id.control_skip_next));
        assertEquals("vid1", press(R.id.control_skip_next));
        run.view(R.id.control_play_queue).performClick();
        assertEquals(0, MySession.getRepeatType(run.main));
    }

    @Test
    public void shufflePlaysAQueueVideoAndShowsIt() throws Exception {
        run = new PlayerRun();
        run.view(R.id.control_play_mod).performClick();
        for (int i = 0; i < 4; i++) {
            for (int button : new int[]{R.id.control_skip_next, R.id.control_skip_previous}) {
                String id = press(button);
                // The order is random, so only the id's form is checked, along with a title that
                // matches it: the fourth character of vid1 gives Song 1.
                assertTrue(id.matches("vid[012]"));
                assertEquals("Song " + id.charAt(3), ((TextView) run.view(R.id.txt_player_title_1)).getText().toString());
            }
        }
    }

    /** Presses a button and returns the video the player was asked to load. */
    private String press(int button) {
        run.view(R.id.control_play_button).performClick();
        run.view(button).performClick();
        String js = run.js();
        // Offset 22 is the length of javascript:loadVideo(' and the last two characters are the
        // closing quote and bracket, so javascript:loadVideo('vid1') yields vid1; any other script
        // comes back whole so that a failed check shows it.
        return js.startsWith("javascript:loadVideo('") ? js.substring(22, js.length() - 2) : js;
    }
}
