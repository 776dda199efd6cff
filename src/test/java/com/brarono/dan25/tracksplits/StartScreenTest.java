/*
 * Drives StartScreen from its launcher intent under Robolectric, with frames that take no time and
 * fake sounds, and checks it as a stopwatch. The first tap starts the clock, later taps record
 * splits, the fifth stops it, and a tap after that starts a new run. Each test alternates touch()
 * and tick(), so every time shown is the sum of the ticks between taps. The last test checks that
 * destroying the activity removes the clock's callback from the handler.
 */
package com.brarono.dan25.tracksplits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Kept so a test can walk the activity through pause, stop and destroy.
     */
    private ActivityController<StartScreen> controller;
    private StartScreen screen;

    @Before
    public void startFromLauncher() {
        // Frames take no time, so only tick() moves the clock.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Context context = RuntimeEnvironment.getApplication();
        // The host's media: MediaPlayer.create opens the two sounds by their resource address.
        for (int sound : new int[] {R.raw.mm_gunshot_mike_koenig, R.raw.slipt}) {
            // Gives each sound a 200 ms length and no preparation delay, so it is ready to play at
            // once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry no longer points at StartScreen.
        assertEquals(StartScreen.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(StartScreen.class, launcher).setup();
        screen = controller.get();
    }

    /** A touch on an empty part of the screen, as the window hands it on. */
    private void touch(int action) {
        // The arguments are down time and event time (both 0), the action, x = 10, y = 300 and no
        // meta state.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 300, 0));
    }

    /**
     * Lets the time pass, then runs the queued work: a frame and the clock's runnable, which
     * re-posts itself at once (so idling the looper would never return).
     */
    private void tick(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        for (int task = 0; task < 5; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void opensReadyForTheStartTap() {
        assertEquals(screen.getString(R.string.tap_to_start), text(screen.instruction));
        assertEquals(View.VISIBLE, screen.split1.getVisibility());
        for (View hidden : new View[] {screen.split2, screen.split3, screen.split4, screen.finaltime}) {
            assertEquals(View.INVISIBLE, hidden.getVisibility());
        }
        String[] distances = {"100m(25m Split)", "200m(50m Split)", "400m(100m Split)",
                "800m(200m Split)", "1600m(400m Split)", "3200m(800m Split)"};
        // The spinner must hold exactly these six entries, in this order.
        assertEquals(distances.length, screen.dropdown.getCount());
        for (int i = 0; i < distances.length; i++) {
            assertEquals(distances[i], String.valueOf(screen.dropdown.getItemAtPosition(i)));
        }
        // The first entry, 100 m, is the default selection, and the speed in the next test is
        // worked out from it.
        assertEquals(distances[0], String.valueOf(screen.dropdown.getSelectedItem()));
    }

    @Test
    public void eachTapSplitsAndTheFifthStops() {
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(screen.gun.isPlaying());
        assertEquals(View.VISIBLE, screen.finaltime.getVisibility());
        tick(5123);
        // 5123 ms is shown as minutes:seconds:millis, with seconds padded to two digits and millis
        // to three.
        assertEquals("0:05:123", text(screen.split1));

        touch(MotionEvent.ACTION_DOWN);
        assertTrue(screen.split.isPlaying());
        assertEquals(View.VISIBLE, screen.split2.getVisibility());
        tick(6234);
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, screen.split3.getVisibility());
        tick(61345);
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, screen.split4.getVisibility());
        tick(7456);
        touch(MotionEvent.ACTION_DOWN);
        // The fifth tap stopped the clock, so these 3000 ms must leave every time below unchanged.
        tick(3000);

        assertEquals("0:05:123", text(screen.split1));
        assertEquals("0:06:234", text(screen.split2));
        assertEquals("1:01:345", text(screen.split3));
        assertEquals("0:07:456", text(screen.split4));
        // The final time is the sum of the four splits: 5123 + 6234 + 61345 + 7456 = 80158 ms,
        // shown as 1:20:158.
        assertEquals("1:20:158", text(screen.finaltime));
        // 100 m / 80.158 s ≈ 1.2475, rounded to two places.
        assertEquals("1.25 m/s", text(screen.finalspeed));
    }

    @Test
    public void theChosenDistanceSetsTheSpeedWhileTheClockRuns() {
        touch(MotionEvent.ACTION_DOWN);
        tick(40000);
        // After 40 s each distance gives distance / 40, for example 3200 / 40 = 80.00.
        String[] speeds = {"2.50 m/s", "5.00 m/s", "10.00 m/s", "20.00 m/s", "40.00 m/s", "80.00 m/s"};
        // Starting from the last index means every setSelection moves away from the current item.
        for (int i = speeds.length - 1; i >= 0; i--) {
            screen.dropdown.setSelection(i);
            // A zero tick runs the queued selection work and a frame without moving the clock.
            tick(0);
            assertEquals(speeds[i], text(screen.finalspeed));
        }
    }

    @Test
    public void theNextStartAfterARunOnAWholeSecondShowsItAndStartsFromZero() {
        touch(MotionEvent.ACTION_DOWN);
        tick(12000);
        for (int tap = 0; tap < 4; tap++) {
            // With no time between them, these taps make zero-length splits, and the fourth one is
            // the fifth tap overall, which stops the run.
            touch(MotionEvent.ACTION_DOWN);
        }

        touch(MotionEvent.ACTION_DOWN);
        // This tap starts a new run and shows the previous run's 12000 ms.
        assertEquals("Last Time: 0:12:000", text(screen.instruction));
        for (View hidden : new View[] {screen.split2, screen.split3, screen.split4}) {
            assertEquals(View.INVISIBLE, hidden.getVisibility());
        }
        tick(1234);
        // The new run counts from zero, so it shows only the 1234 ms since the restart.
        assertEquals("0:01:234", text(screen.finaltime));
    }

    @Test
    public void onlyAFingerGoingDownCounts() {
        touch(MotionEvent.ACTION_UP);
        touch(MotionEvent.ACTION_MOVE);
        assertFalse(screen.gun.isPlaying());
        assertEquals(View.INVISIBLE, screen.finaltime.getVisibility());

        touch(MotionEvent.ACTION_DOWN);
        tick(1000);
        // Lifting or moving the finger while the clock runs records no split, so split1 keeps
        // counting through both ticks.
        touch(MotionEvent.ACTION_UP);
        touch(MotionEvent.ACTION_MOVE);
        tick(1000);
        assertEquals(View.INVISIBLE, screen.split2.getVisibility());
        assertEquals("0:02:000", text(screen.split1));
    }

    @Test
    public void leavingTheScreenStopsTheClock() {
        touch(MotionEvent.ACTION_DOWN);
        tick(1000);
        controller.pause().stop().destroy();
        assertFalse(screen.handler.hasCallbacks(screen.runnable));
    }
}
