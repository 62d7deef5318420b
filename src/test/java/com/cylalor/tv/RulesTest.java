/*
 * Checks the rules beneath the features, either by building ChannelListView, ProgramView and
 * TVMenuView directly in the running activity and feeding them generated channels and programmes,
 * or by pressing keys on the activity. The list tests compare a text picture of the seven-row
 * window, with a star on the selected row, at the head, middle and tail of twenty items, and for
 * short and empty lists. The remaining tests fix start times around noon to check the on-air
 * search and the time tips. They also check number-key limits, the menu's guards, and that play
 * goes on after a failed sign-in.
 */
package com.cylalor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.model.channel.AssortItem;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.DateItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.ChannelListView;
import com.cylalor.tv.view.PlayerView;
import com.cylalor.tv.view.ProgramView;
import com.cylalor.tv.view.TVMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rules the features rest on. */
public class RulesTest extends PlayTest {
    static final long MINUTE = 60000L;

    static ChannelItem channel(String name, List<ProgramItem> programs) {
        // Each name field gets the same text, and all programmes go into a single DateItem.
        return new ChannelItem(name, name, name, "0", "1", "u", "", Collections.singletonList(new DateItem(programs)));
    }

    static List<ChannelItem> channels(int count) {
        List<ChannelItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(channel("c" + i, new ArrayList<>()));
        }
        return list;
    }

    /** count programmes of ten minutes each from start. */
    static List<ProgramItem> programs(long start, int count) {
        List<ProgramItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Programme i runs from start + 10i minutes to start + 10(i+1) minutes, so each one
            // ends where the next starts. With start 0, p1 spans 600000 to 1200000 ms.
            list.add(new ProgramItem("p" + i, start + i * 10 * MINUTE, start + (i + 1) * 10 * MINUTE));
        }
        return list;
    }

    /** The channel names or programme names of the rows, and which row is highlighted. */
    static String window(ViewGroup rows, int nameChild) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = nameChild < 0 ? nameView(row) : (TextView) ((ViewGroup) row).getChildAt(nameChild);
            // A star marks a row that has a background, which is how the selected row is drawn. A
            // negative nameChild reads a channel row's name through nameView; otherwise the name
            // is the row's child at that index.
            all.append(i > 0 ? " " : "").append(row.getBackground() != null ? "*" : "").append(name.getText());
        }
        return all.toString();
    }

    ChannelListView loadChannels(List<ChannelItem> items, int index) {
        ChannelListView list = new ChannelListView(activity);
        list.setData(items, 0);
        list.setCurrentPlayingChannelIndex(index, 0, false, new AssortItem("a", items));
        // Selecting the current view index draws the highlight that window() reads. Without it, as
        // in the first list of the next test, rows show only the playing and plain colours.
        list.setSelected(list.currentChannelViewIndex, true);
        return list;
    }

    @Test
    public void channelListWindowsAtHeadMiddleAndTailMoveUpAndDown() {
        List<ChannelItem> items = channels(20);
        ChannelListView list = new ChannelListView(activity);
        list.setData(items, 0);
        list.setCurrentPlayingChannelIndex(2, 0, false, new AssortItem("a", items));
        assertEquals(activity.getColor(R.color.dark_blue_text), nameView(rows(list).getChildAt(2)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.deep_text), nameView(rows(list).getChildAt(1)).getCurrentTextColor());
        list = loadChannels(items, 2);
        // At the head, the selected row sits in its own place: index 2 is row 2.
        assertEquals("c0 c1 *c2 c3 c4 c5 c6", window(rows(list), -1));
        list.setNextChannel();
        list.setNextChannel();
        // Moving down, the highlight descends to row 3 and then the window scrolls beneath it, so
        // index 4 sits at row 3 over c1 to c7.
        assertEquals("c1 c2 c3 *c4 c5 c6 c7", window(rows(list), -1));
        list.setPreChannel();
        list.setPreChannel();
        assertEquals("c0 c1 *c2 c3 c4 c5 c6", window(rows(list), -1));

        list = loadChannels(items, 10);
        // In the middle, the selected channel is centred at row 3.
        assertEquals("c7 c8 c9 *c10 c11 c12 c13", window(rows(list), -1));
        list = loadChannels(items, 18);
        // At the tail, the window ends with the last channel, so index 18 sits at row 5.
        assertEquals("c13 c14 c15 c16 c17 *c18 c19", window(rows(list), -1));
        list.setNextChannel();
        list.setNextChannel();
        // Down at the last channel stays at index 19.
        assertEquals(19, list.currentChannelIndex);
        assertEquals("c13 c14 c15 c16 c17 c18 *c19", window(rows(list), -1));
        for (int i = 0; i < 4; i++) {
            list.setPreChannel();
        }
        // Going up from row 6, the highlight rises to row 3 and then the window scrolls. Four ups
        // from c19 leave c15 at row 3 over c12 to c18.
        assertEquals("c12 c13 c14 *c15 c16 c17 c18", window(rows(list), -1));

        list.setData(items.subList(0, 3), 0);
        list.setCurrentPlayingChannelIndex(2, 0, false, new AssortItem("a", items));
        // Fewer than seven channels give one row each.
        assertEquals(3, rows(list).getChildCount());
        list.setNextChannel();
        list.setPreChannel();
        list.setPreChannel();
        // Up at index 0 stays at index 0, and the view index stays at 0 too.
        assertEquals(0, list.currentChannelIndex);
        assertEquals("*c0 c1 c2", window(rows(list), -1));
        list.setPreChannel();
        assertEquals(0, list.currentChannelViewIndex);

        list.setData(new ArrayList<ChannelItem>(), 0);
        list.setCurrentPlayingChannelIndex(0, 0, false, new AssortItem("a", items));
        // An empty list shows the none_program text. Loading twenty channels again gives back
        // seven rows.
        assertEquals("暂无节目单", text(rows(list)));
        list.setData(items, 0);
        list.setCurrentPlayingChannelIndex(0, 0, false, new AssortItem("a", items));
        assertEquals(7, rows(list).getChildCount());
    }

    ProgramView loadPrograms(List<ProgramItem> items, int index, long now) {
        ProgramView guide = new ProgramView(activity);
        guide.setData(items, channel("c", items));
        guide.setCurrentProgramIndex(index, now, true, "c");
        guide.setSelected(guide.currentProgramViewIndex, true);
        return guide;
    }

    @Test
    public void programmeWindowsAtHeadMiddleAndTailMoveUpAndDown() {
        List<ProgramItem> items = programs(0, 20);
        ProgramView guide = loadPrograms(items, 3, 0);
        // Programmes follow the same window rules as channels, with the name in child 2 of each
        // row.
        assertEquals("p0 p1 p2 *p3 p4 p5 p6", window(rows(guide), 2));
        guide.setNextProgram();
        assertEquals("p1 p2 p3 *p4 p5 p6 p7", window(rows(guide), 2));
        guide.setPreProgram();
        guide.setPreProgram();
        assertEquals("p0 p1 *p2 p3 p4 p5 p6", window(rows(guide), 2));

        guide = loadPrograms(items, 10, 0);
        assertEquals("p7 p8 p9 *p10 p11 p12 p13", window(rows(guide), 2));
        guide = loadPrograms(items, 18, 0);
        assertEquals("p13 p14 p15 p16 p17 *p18 p19", window(rows(guide), 2));
        guide.setNextProgram();
        guide.setNextProgram();
        assertEquals("p13 p14 p15 p16 p17 p18 *p19", window(rows(guide), 2));
        for (int i = 0; i < 4; i++) {
            guide.setPreProgram();
        }
        assertEquals("p12 p13 p14 *p15 p16 p17 p18", window(rows(guide), 2));

        guide.setData(items.subList(0, 2), channel("c", items));
        guide.setCurrentProgramIndex(1, 0, true, "c");
        assertEquals(2, rows(guide).getChildCount());
        guide.setNextProgram();
        // With two programmes, down at the last one stays at index 1.
        assertEquals(1, guide.currentProgramIndex);
        guide.setData(new ArrayList<ProgramItem>(), channel("c", items));
        guide.setCurrentProgramIndex(0, 0, true, "c");
        // An empty programme list shows the none_program text, and a full list afterwards rebuilds
        // seven rows.
        assertEquals("暂无节目单", text(rows(guide)));
        guide.setData(items, channel("c", items));
        guide.setCurrentProgramIndex(0, 0, true, "c");
        assertEquals(7, rows(guide).getChildCount());
    }

    @Test
    public void programmeOnAirTimeTipsAndPlayingMark() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 12, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        // The day is fixed in local time so the clock texts are known. p1 runs from 11:00 to
        // 12:03, so it is on air at noon, and the later starts fall 3, 5, 6, 59 and 60 minutes
        // after noon.
        long noon = midnight + 12 * 60 * MINUTE;
        long[] starts = {midnight, noon - 60 * MINUTE, noon + 3 * MINUTE, noon + 5 * MINUTE, noon + 6 * MINUTE,
                noon + 59 * MINUTE, noon + 60 * MINUTE, noon + 90 * MINUTE};
        List<ProgramItem> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            items.add(new ProgramItem("p" + i, starts[i], starts[i + 1]));
        }
        ChannelListView list = new ChannelListView(activity);
        // At noon the search finds p1. Before the first start it gives 0, after the last stop it
        // gives the last index, 6, and with no programmes it gives -1.
        assertEquals(1, list.findCurrentPlayingProgramIndex(channel("c", items), noon));
        assertEquals(0, list.findCurrentPlayingProgramIndex(channel("c", items), midnight - MINUTE));
        assertEquals(6, list.findCurrentPlayingProgramIndex(channel("c", items), noon + 600 * MINUTE));
        assertEquals(-1, list.findCurrentPlayingProgramIndex(channel("c", new ArrayList<>()), noon));

        ProgramView guide = new ProgramView(activity);
        guide.setData(items, channel("c", items));
        // At noon, started rows show their start clock with the child 1 mark visible. A start up
        // to five minutes away shows the playing-soon text, one 6 to 59 minutes away shows a
        // minute count, and one 60 or more minutes away shows the clock time again, as the
        // expected string spells out.
        guide.setCurrentProgramIndex(1, noon, true, "c");
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            ViewGroup row = (ViewGroup) rows(guide).getChildAt(i);
            times.append(((TextView) row.getChildAt(0)).getText()).append(row.getChildAt(1).getVisibility() == View.VISIBLE ? "+ " : " ");
            Typeface typeface = ((TextView) row.getChildAt(2)).getTypeface();
            // Only the programme on air, p1, is bold and in the playing colour; the rest use the
            // plain colour.
            assertEquals(i == 1, typeface != null && typeface.getStyle() == Typeface.BOLD);
            assertEquals(activity.getColor(i == 1 ? R.color.dark_blue_text : R.color.deep_text),
                    ((TextView) row.getChildAt(2)).getCurrentTextColor());
        }
        assertEquals("00:00+ 11:00+ 即将播放 即将播放 6分钟后 59分钟后 13:00 ", times.toString());
    }

    @Test
    public void numberKeysPastThreeDigitsOrUnknownShowTheTip() throws Exception {
        String tip = activity.getString(R.string.num_tip);
        // A fourth digit goes past three, so the tip replaces the digits.
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        assertEquals(tip, text(numView()));
        press(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        assertEquals("99", text(numView()));
        // 99 names no channel, so after the wait the tip shows and the stream stays on the live HD
        // channel.
        waitFor(() -> tip.equals(text(numView())));
        assertEquals(LIVE_HD, video().getVideoURIString());
        // A digit after the tip starts new input.
        press(KeyEvent.KEYCODE_5);
        assertEquals("5", text(numView()));
    }

    @Test
    public void menuTogglesOnlyAfterInitAndRatioClickThatChangesNothing() throws Exception {
        // A TVMenuView that was built but never initialised ignores toggle and stays gone.
        TVMenuView menu = new TVMenuView(activity, (PlayerView) root(0));
        menu.setVisibility(View.GONE);
        menu.toggle();
        assertEquals(View.GONE, menu.getVisibility());

        // Down, right and centre pick the first ratio option, which is already current, so the
        // video keeps its full width.
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        VideoView videoView = (VideoView) ((ViewGroup) root(0)).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
        press(KeyEvent.KEYCODE_MENU);
        // Polling the queue directly, without report()'s skipping, proves that no report came
        // between the two MenuKey reports, so a ratio click that changes nothing sends none.
        assertTrue(standIn.reports.poll(5, TimeUnit.SECONDS).contains("action=MenuKey"));
        assertTrue(standIn.reports.poll(5, TimeUnit.SECONDS).contains("action=MenuKey"));
    }

    @Test
    public void failedSignInIsShownAndPlayGoesOn() throws Exception {
        // Stopping the SignInStandIn first makes sign-in fail for the activity built next.
        // activity is replaced so that the helpers read the new one.
        stop();
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // The failure toast comes from background work, so the test waits for it. Afterwards no
        // user is signed in, and the live HD stream plays anyway.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败，播放不上报", ShadowToast.getTextOfLatestToast());
        assertNull(AuthManager.GetInstance().getUser());
        assertEquals(LIVE_HD, video().getVideoURIString());
    }
}
