/*
 * Shared setup and helpers for the PlayActivity tests under Robolectric. start builds a
 * SignInStandIn on the port taken from R.string.auth_url before the activity exists, so the
 * activity's reports land in its queue, and then waits for the start report; stop ends it after
 * each test. The helpers press keys and run the main looper, wait on conditions while letting
 * background work post back, take reports from the queue, and reach views by their fixed
 * positions: root child 0 is the PlayerView, 1 the panel, 2 the number view and 3 the menu.
 */
package com.cylalor.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylalor.tv.standin.SignInStandIn;
import com.cylalor.tv.view.ChannelListView;
import com.cylalor.tv.view.PlayerView;
import com.cylalor.tv.view.ProgramView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the sign-in stand-in and PlayActivity; what a viewer does and sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayTest {
    static final String LIVE_HD = "http://127.0.0.1:18760/live/101_hd.m3u8";

    SignInStandIn standIn;
    ActivityController<PlayActivity> controller;
    PlayActivity activity;

    @Before
    public void start() throws Exception {
        standIn = new SignInStandIn(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.auth_url)).getPort());
        // setup runs create, start and resume, so the activity is showing and playing when the
        // test body begins.
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        // Blocks until the start report arrives and drops any report sent before it.
        report("pagetype=StartPage");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    void press(int... keys) {
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Idling the main looper after each key runs whatever the key posted before the next
            // key is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 400 tries 20 ms apart, about eight seconds, and idles the main looper each
        // time so that results posted from other threads are handled. The final assert fails if
        // the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next report that holds the text, skipping others. */
    String report(String text) throws InterruptedException {
        // Each poll waits up to five seconds, and a timeout ends the loop. Reports that don't
        // match are dropped for good, so a later search cannot find them.
        for (String query = standIn.reports.poll(5, TimeUnit.SECONDS); query != null;
                query = standIn.reports.poll(5, TimeUnit.SECONDS)) {
            if (query.contains(text)) {
                return query;
            }
        }
        throw new AssertionError("no report with " + text);
    }

    View root(int index) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    View panel() {
        return root(1);
    }

    ChannelListView channelList() {
        return (ChannelListView) ((ViewGroup) panel()).getChildAt(1);
    }

    ProgramView programs() {
        return (ProgramView) ((ViewGroup) panel()).getChildAt(2);
    }

    View numView() {
        return root(2);
    }

    View menu() {
        return root(3);
    }

    ShadowVideoView video() {
        return shadowOf((VideoView) ((ViewGroup) root(0)).getChildAt(0));
    }

    int playState() {
        return ((PlayerView) root(0)).getPlayState();
    }

    static ViewGroup child(View v, int index) {
        return (ViewGroup) ((ViewGroup) v).getChildAt(index);
    }

    /** The visible texts under a view, joined with "|". */
    static String text(View v) {
        // Hidden and gone views count as empty, so only what a viewer could see is joined. For
        // example, a row with a visible name and programme gives "name|programme", and with the
        // programme hidden it gives "name".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    all.append(all.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return all.toString();
    }

    /** The rows of the channel list (child 3) or the programme list (child 3). */
    static ViewGroup rows(View list) {
        return child(list, 3);
    }

    /** The name of a channel row. */
    static TextView nameView(View row) {
        return (TextView) child(row, 0).getChildAt(0);
    }

    static String name(View row) {
        return nameView(row).getText().toString();
    }
}
