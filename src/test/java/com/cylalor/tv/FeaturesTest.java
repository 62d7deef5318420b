/*
 * Drives PlayActivity the way a viewer would, pressing remote keys through PlayTest.press and then
 * reading what shows: the stream URI and state of the VideoView shadow, the player's play state,
 * which panels are visible, their texts and colours, and the reports that reach the SignInStandIn
 * queue. Each test begins where PlayTest.start left it, with the first channel playing live and
 * the start report already taken from the queue. Because report() drops every query it passes
 * over, the report() calls inside a test must follow the order in which the app sends them.
 */
package com.cylalor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.model.channel.ResourceManager;
import com.cylalor.tv.view.ChannelListView;
import com.cylalor.tv.view.ProgramItemView;
import com.cylalor.tv.view.ProgramView;
import com.cylalor.tv.view.base.ViewConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** One test a feature, each started from PlayActivity with remote keys. */
public class FeaturesTest extends PlayTest {

    @Test
    public void startSignsInPlaysFirstChannelLiveAndReportsStart() {
        // Sign-in and the start report are checked in PlayTest.start, which waits for the
        // StartPage report. Here only the live HD stream, the started video and the hidden panel
        // are checked.
        assertEquals(LIVE_HD, video().getVideoURIString());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertEquals(ViewConst.LIVE_STATE, playState());
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void channelListShowsPlayingCategoryMovesAndPlaysTheChosenChannel() throws Exception {
        // Centre during live play opens the panel, and its channel list holds the category of the
        // playing channel.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, panel().getVisibility());
        ChannelListView list = channelList();
        // Seven rows is the size of the window, not the size of the category: ten presses further
        // down still reach channel index 10.
        assertEquals(7, rows(list).getChildCount());
        assertTrue(text(list).startsWith("央视|综合频道|"));
        int playing = activity.getColor(R.color.dark_blue_text);
        // the playing row is selected (light blue over the border) and no other row is playing
        assertEquals(activity.getColor(R.color.light_blue_text), nameView(rows(list).getChildAt(0)).getCurrentTextColor());
        assertNotNull(rows(list).getChildAt(0).getBackground());
        assertFalse(nameView(rows(list).getChildAt(1)).getCurrentTextColor() == playing);
        // Programme names load after the list is drawn, so this waits until row 0 holds more than
        // the bare channel name.
        waitFor(() -> !text(rows(list).getChildAt(0)).equals("综合频道"));

        for (int i = 0; i < 10; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Each down moves the selection by one channel, so ten of them from index 0 reach index
        // 10.
        assertEquals(10, list.currentChannelIndex);
        // By now the window has scrolled, so its top row is no longer the first channel.
        assertTrue(text(rows(list)).startsWith("体育频道|"));
        // A channel without programmes shows the none_program text in place of a programme name.
        // The wait covers programmes that are still loading.
        waitFor(() -> text(rows(list).getChildAt(6)).equals("戏曲频道|" + activity.getString(R.string.none_program)));
        // Up leaves the window where it is and moves the highlight to view row 5. The channel
        // index it selects, 9, is checked after the panel reopens.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(5, list.currentChannelViewIndex);

        // Centre plays the selected channel (focus id 110), hides the panel and sends a
        // ChannelListSwitch report that names that id.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:18760/live/110.m3u8", video().getVideoURIString());
        assertEquals(View.GONE, panel().getVisibility());
        assertTrue(report("focustype=ChannelListSwitch").contains("focusid=110"));

        // When reopened, the list selects the channel now playing rather than the first one.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(9, channelList().currentChannelIndex);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void categoriesReloadTheChannelList() {
        // Centre opens the panel, left moves focus to the category column, and down selects the
        // second category, which reloads the channel list.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("央视|卫视|我的收藏", text(child(panel(), 0)));
        // Category row 1 carries the selection background.
        assertNotNull(child(panel(), 0).getChildAt(1).getBackground());
        assertEquals("卫视", text(channelList().getChildAt(2)));
        assertEquals("北方卫视", name(rows(channelList()).getChildAt(0)));
        // This category has four channels, so the window holds four rows rather than seven.
        assertEquals(4, rows(channelList()).getChildCount());
        int playing = activity.getColor(R.color.dark_blue_text);
        // The playing channel lies in the first category, so no row here has the playing colour.
        for (int i = 0; i < rows(channelList()).getChildCount(); i++) {
            assertFalse(nameView(rows(channelList()).getChildAt(i)).getCurrentTextColor() == playing);
        }
        // The first category's name keeps the playing colour, which shows where the playing
        // channel is.
        assertEquals(playing, ((TextView) ((ViewGroup) child(panel(), 0).getChildAt(0)).getChildAt(0)).getCurrentTextColor());

        // The third category has no channels. The list shows only its title and the none_program
        // text, and the guide shows the same text in its rows.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("我的收藏|暂无节目单", text(channelList()));
        assertEquals("暂无节目单", text(rows(programs())));
        // After right and two ups, the first category is back with channel index 0 selected.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, channelList().currentChannelIndex);
        assertTrue(text(channelList()).startsWith("央视|综合频道"));
    }

    @Test
    public void programmeGuideShowsTodayAndPagesWithDividers() {
        // Opening the panel also fills the guide for the playing channel, and child 2 of the guide
        // is its title.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ProgramView guide = programs();
        assertEquals("综合频道", text(guide.getChildAt(2)));
        assertEquals(View.VISIBLE, channelList().getChildAt(4).getVisibility());
        // Right moves focus into the guide: child 4 of the list hides and its child 1 shows, while
        // the guide shows its children 1 and 4 and hides child 0. Left reverses this at the end of
        // the test.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, channelList().getChildAt(4).getVisibility());
        assertEquals(View.VISIBLE, channelList().getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, guide.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, guide.getChildAt(4).getVisibility());
        assertEquals(View.GONE, guide.getChildAt(0).getVisibility());

        long now = System.currentTimeMillis();
        ViewGroup rows = rows(guide);
        assertEquals(7, rows.getChildCount());
        // For each row, a started programme shows its start clock and a visible child 1 mark. A
        // programme not yet started shows a clock or a countdown form, with child 1 invisible so
        // it keeps its space. Only the programme on air (started, with its stop not yet passed)
        // has a bold name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ProgramItem item = ((ProgramItemView) row).getProgramItem();
            String time = ((TextView) row.getChildAt(0)).getText().toString();
            boolean started = item.getlStartTime() < now;
            assertTrue(time, started ? time.matches("\\d\\d:\\d\\d") : time.matches("即将播放|\\d+分钟后|\\d\\d:\\d\\d"));
            assertEquals(started ? View.VISIBLE : View.INVISIBLE, row.getChildAt(1).getVisibility());
            boolean onAir = started && item.getlStopTime() >= now;
            Typeface typeface = ((TextView) row.getChildAt(2)).getTypeface();
            assertEquals(onAir, typeface != null && typeface.getStyle() == Typeface.BOLD);
        }
        // The guide's selected index matches ChannelListView.findCurrentPlayingProgramIndex for
        // channel "1" at the same time, so both views agree on which programme is on air.
        assertEquals(guide.currentProgramIndex, channelList().findCurrentPlayingProgramIndex(
                activity.isChannelAvailable("1"), now));

        // Twenty ups are more than enough to reach the first programme. The index stops at 0 and
        // does not wrap.
        for (int i = 0; i < 20; i++) {
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        assertEquals(0, guide.currentProgramIndex);
        assertEquals(0, guide.currentProgramViewIndex);
        // The highlight stops at row 3 while the window can scroll, and it reaches bottom row 6
        // only at the tail (see RulesTest). So index 13 at row 6 means today's guide ends with
        // programme 13.
        for (int i = 0; i < 13; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(13, guide.currentProgramIndex);
        assertEquals(6, guide.currentProgramViewIndex);
        assertTrue(text(rows).endsWith("体育快讯"));
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, channelList().getChildAt(4).getVisibility());
        assertEquals(View.GONE, guide.getChildAt(1).getVisibility());
    }

    @Test
    public void backPlayOfAStartedProgrammeAndBackToLive() throws Exception {
        // Right moves into the guide, up selects the programme before the one on air, which has
        // already started, and centre plays it back instead of live.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ViewConst.BACK_STATE, playState());
        // The back-play URI is the channel's non-HD stream with a starttime parameter, and the
        // play is reported as ChannelPlayBack.
        assertTrue(video().getVideoURIString().startsWith("http://127.0.0.1:18760/live/101.m3u8?starttime="));
        assertEquals("回看", text(numView()));
        assertTrue(report("focustype=ChannelPlayBack").contains("focusid=101"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // When the panel is reopened during back play, row 0 pairs the channel name with the
        // back-play label instead of a programme.
        waitFor(() -> text(rows(channelList()).getChildAt(0)).equals("综合频道|节目回看"));
        // The first back closes the panel. The second leaves back play for the live HD stream and
        // hides the label.
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertEquals(ViewConst.LIVE_STATE, playState());
        assertEquals(LIVE_HD, video().getVideoURIString());
        assertEquals(View.GONE, numView().getVisibility());
    }

    @Test
    public void pauseGoesIntoTimeShiftAndPlaysOn() {
        // Pausing live play switches to time shift, with the video paused and the time-shift label
        // shown. Pressing again resumes within time shift, and back returns to live.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(ViewConst.TIMESHIFT_STATE, playState());
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        assertEquals("时移", text(numView()));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(ViewConst.LIVE_STATE, playState());
    }

    @Test
    public void numberKeysSwitchToTheChannelAfterTwoSeconds() throws Exception {
        // Digits collect in the number view, and the channel does not change at once.
        press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        assertEquals("22", text(numView()));
        assertEquals(LIVE_HD, video().getVideoURIString());
        // The stream for channel 22 (focus id 202) starts after a delay. waitFor allows up to
        // about eight seconds.
        waitFor(() -> "http://127.0.0.1:18760/live/202.m3u8".equals(video().getVideoURIString()));
        assertTrue(report("focustype=NumKeySwitch").contains("focusid=202"));
        // The number view then hides by itself.
        waitFor(() -> numView().getVisibility() == View.GONE);
    }

    @Test
    public void menuOpensInLivePlayShowsVersionAndCloses() throws Exception {
        // The menu key opens the menu during live play, and the menu lists the version text.
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, menu().getVisibility());
        assertTrue(text(menu()).contains("版本号：1.0|"));
        // The MenuKey report is taken from the queue first so that the ExitKey report after it can
        // be found.
        report("action=MenuKey");
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menu().getVisibility());
        report("action=ExitKey");
        // Back only closes the menu; the activity stays.
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, menu().getVisibility());
        press(KeyEvent.KEYCODE_MENU);
        // Left alone, the open menu hides itself by its own time-out.
        waitFor(() -> menu().getVisibility() == View.GONE);
        // In time shift, the menu key does not open the menu.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, menu().getVisibility());
    }

    @Test
    public void playModeStandardPlaysTheStandardStreamAndIsKept() throws Exception {
        // Right enters the play-mode options, and down focuses the standard-stream option.
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("流畅优先", ((TextView) activity.getWindow().getDecorView().findFocus()).getText());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre switches to the non-HD stream and reports SwitchSource with focus id 0.
        assertEquals("http://127.0.0.1:18760/live/101.m3u8", video().getVideoURIString());
        assertTrue(report("focustype=SwitchSource").contains("focusid=0"));
        // A second activity built now reads the stored resource state 1 and starts with the non-HD
        // stream, so the choice outlives the activity.
        PlayActivity again = Robolectric.buildActivity(PlayActivity.class).setup().get();
        assertEquals("1", ResourceManager.GetInstance().getResourceState());
        assertEquals("http://127.0.0.1:18760/live/101.m3u8",
                shadowOf((VideoView) ((ViewGroup) ((ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getVideoURIString());
        // press still sends keys to the first activity, where up and centre pick the HD option
        // again.
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LIVE_HD, video().getVideoURIString());
    }

    @Test
    public void pictureRatioOriginalShowsFourToThree() throws Exception {
        // Down moves to the picture-ratio row, right enters it, and down focuses the
        // original-ratio option.
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("原始比例", ((TextView) activity.getWindow().getDecorView().findFocus()).getText());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        VideoView videoView = (VideoView) ((ViewGroup) root(0)).getChildAt(0);
        // 1440 is four thirds of 1080. The chosen scale is stored as 1 and reported with focus id
        // 0.
        assertEquals(1440, videoView.getLayoutParams().width);
        assertEquals("1", ResourceManager.GetInstance().getResourceScale());
        assertTrue(report("focustype=PictureRatio").contains("focusid=0"));
        // Up and centre pick the first ratio option, which restores the full width.
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
    }

    @Test
    public void startAtBootTogglesAutostartAndStartsAfterBoot() throws Exception {
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The start-at-boot option's text ends with a space.
        assertEquals("开机启动 ", ((TextView) activity.getWindow().getDecorView().findFocus()).getText());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre switches autostart to 1 in local storage and reports BootBoot with focus id 1.
        assertEquals("1", LocalManager.GetInstance().getLocal("autostart", "0"));
        assertTrue(report("focustype=BootBoot").contains("focusid=1"));
        // With autostart at 1, BootReceiver answers boot completed by starting PlayActivity.
        // getNextStartedActivity takes that intent off the list, so the later null check sees only
        // what comes after it.
        new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());

        // A second centre turns autostart back to 0, after which boot completed starts nothing.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", LocalManager.GetInstance().getLocal("autostart", "0"));
        new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void faultDetectionRunsItsChecksAndPlaysAgainWhenClosed() throws Exception {
        // The detection option opens a popup window and stops playback while the popup shows.
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(ShadowVideoView.STOP, video().getCurrentVideoState());
        View detect = popup.getContentView();
        // Keys go to the popup's own root view because the popup is a separate window from the
        // activity. Centre starts the checks.
        detect.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        detect.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The checks add their lines as they finish. The last three lines report the network,
        // sign-in and the report service as working.
        waitFor(() -> text(detect).split("\n").length == 3);
        assertTrue(text(detect), text(detect).endsWith("网络连接：正常\n用户认证：正常（10086）\n上报服务：正常\n"));
        // Back closes the popup. Idling the main looper lets the dismiss run, after which playback
        // starts again and the menu is closed.
        detect.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detect.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertEquals(View.GONE, menu().getVisibility());

        // When opened again, the popup closes as the activity is paused and stopped.
        press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(popup.isShowing());
        controller.pause().stop();
        assertFalse(popup.isShowing());
    }

    @Test
    public void reportCarriesTheBaseInfoAndOnlyTheFieldsSet() throws Exception {
        press(KeyEvent.KEYCODE_MENU);
        // The MenuKey report holds the base fields from oemid to uid, then the page, module and
        // action, with epgid -1. It has no focustype or focusid because this action sets none.
        assertEquals("oemid=817&appid=1001&version=1.0.0&hid=00E04C000001&uid=10086&pagetype=PlayPage&moduletype=SetFunc&action=MenuKey&epgid=-1",
                report("MenuKey"));
    }
}
