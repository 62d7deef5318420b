/*
 * Builds the whole player screen in code as a full-screen player with three hidden overlays: the
 * channel panel, the number overlay and the menu. It loads the channel guide from a bundled JSON
 * resource, starts the first channel of the first category live and signs in on a separate thread.
 * Every remote key passes through dispatchKeyEvent. The menu gets the key while it shows, then the
 * channel panel while it shows, and otherwise the live-play handler. The panel keeps two kinds of
 * state apart: what is selected (selectedAssort, column and the list views' current indexes) and
 * what is on air (playingAssort, playingChannel). Number keys build up num, and
 * NumChangeChannelView calls back through the listener methods to look a number up, switch to it,
 * clear it or hide.
 */
package com.cylalor.tv;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.model.channel.AssortItem;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.DateItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.report.PageActionReport;
import com.cylalor.tv.report.PageActionReport.Action;
import com.cylalor.tv.report.PageActionReport.FocusType;
import com.cylalor.tv.report.PageActionReport.ModuleType;
import com.cylalor.tv.report.PageActionReport.PageType;
import com.cylalor.tv.view.AssortItemView;
import com.cylalor.tv.view.ChannelListView;
import com.cylalor.tv.view.INumChangeChannelViewListener;
import com.cylalor.tv.view.NumChangeChannelView;
import com.cylalor.tv.view.PlayerView;
import com.cylalor.tv.view.ProgramView;
import com.cylalor.tv.view.TVMenuView;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.ViewConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/**
 * The player: signs in, plays the first channel live and routes the remote keys to the channel
 * panel (categories, channels, programmes), the number keys, the menu and time-shift.
 */
public class PlayActivity extends Activity implements INumChangeChannelViewListener {
	/**
	 * Panel column indexes, left to right; LEFT and RIGHT step column by one, so the three values
	 * must stay consecutive.
	 */
	private static final int COLUMN_ASSORT = 0;
	private static final int COLUMN_CHANNEL = 1;
	private static final int COLUMN_PROGRAM = 2;

	private PlayerView playerView;
	private LinearLayout channelPanel;
	private AssortItemView[] assortViews;
	private ChannelListView channelListView;
	private ProgramView programView;
	private NumChangeChannelView numChangeChannelView;
	private TVMenuView tvMenuView;

	private final List<AssortItem> assorts = new ArrayList<AssortItem>();
	/**
	 * What is on air, which can differ from the panel's selection until OK is pressed; showPanel
	 * opens on it and BACK returns live to it.
	 */
	private AssortItem playingAssort;
	private ChannelItem playingChannel;
	/**
	 * Index into assorts of the category the panel shows; only showPanel and move change it.
	 */
	private int selectedAssort = 0;
	/**
	 * Which panel column has focus; showPanel resets it to the channel column each time the panel
	 * opens.
	 */
	private int column = COLUMN_CHANNEL;
	/**
	 * Digits typed so far; each digit key appends one, so 1 then 2 gives "12", and only clearNum
	 * empties it.
	 */
	private volatile String num = "";
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayManager dm = DisplayManager.GetInstance();
		dm.init(this);
		LocalManager.GetInstance().init(this);
		// The version goes to the menu and to the report setup; not finding the app's own package
		// is turned into an unchecked exception.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// Must run before the views are built, since the category column gets one AssortItemView
		// per loaded category.
		loadChannels();

		FrameLayout root = new FrameLayout(this);
		playerView = new PlayerView(this);
		root.addView(playerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// A horizontal row of three columns: categories, the selected category's channels and the
		// selected channel's programmes.
		channelPanel = new LinearLayout(this);
		channelPanel.setBackgroundResource(R.drawable.cs_channel_left_bg);
		LinearLayout assortColumn = new LinearLayout(this);
		assortColumn.setOrientation(LinearLayout.VERTICAL);
		assortColumn.setPadding(0, dm.changeHeightSize(80), 0, 0);
		assortViews = new AssortItemView[assorts.size()];
		for (int i = 0; i < assortViews.length; i++) {
			assortViews[i] = new AssortItemView(this);
			assortViews[i].setData(assorts.get(i).getAssortName());
			assortColumn.addView(assortViews[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dm.changeHeightSize(100)));
		}
		channelPanel.addView(assortColumn, new LinearLayout.LayoutParams(dm.changeWidthSize(220), LayoutParams.MATCH_PARENT));
		channelListView = new ChannelListView(this);
		channelPanel.addView(channelListView, new LinearLayout.LayoutParams(dm.changeWidthSize(540), LayoutParams.MATCH_PARENT));
		programView = new ProgramView(this);
		channelPanel.addView(programView, new LinearLayout.LayoutParams(dm.changeWidthSize(540), LayoutParams.MATCH_PARENT));
		root.addView(channelPanel, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		numChangeChannelView = new NumChangeChannelView(this);
		numChangeChannelView.setiNumChangeChannelViewListener(this);
		root.addView(numChangeChannelView, new FrameLayout.LayoutParams(dm.changeWidthSize(360),
				dm.changeHeightSize(140), Gravity.TOP | Gravity.RIGHT));

		tvMenuView = new TVMenuView(this, playerView);
		tvMenuView.setVersion(versionName);
		tvMenuView.setInitFinish(true);
		root.addView(tvMenuView, new FrameLayout.LayoutParams(dm.changeWidthSize(560), LayoutParams.MATCH_PARENT));

		// dispatchKeyEvent picks a handler by these visibilities, so all three overlays start
		// hidden and live play gets the keys.
		channelPanel.setVisibility(View.GONE);
		numChangeChannelView.setVisibility(View.GONE);
		tvMenuView.setVisibility(View.GONE);
		setContentView(root);

		// Needs at least one category whose channel list is not empty, or get(0) throws; play
		// starts before sign-in, so it never waits on the network.
		playLive(assorts.get(0), assorts.get(0).getChannelList().get(0));
		new Thread(this::signIn).start();
	}

	/** Signs in off the UI thread; without a user the app plays on and reports nothing. */
	private void signIn() {
		// Reporting is set up only after a successful sign-in; a failure only shows a toast,
		// posted to the UI thread because this runs on the sign-in thread.
		if (AuthManager.GetInstance().login(getString(R.string.auth_url))) {
			PageActionReport.GetInstance().init(versionName, getString(R.string.app_id));
			PageActionReport.GetInstance().reportPageAction(PageType.StartPage);
		} else {
			runOnUiThread(() -> Toast.makeText(this, "登录失败，播放不上报", Toast.LENGTH_LONG).show());
		}
	}

	/** Reads res/raw/channels.json; programme times are HH:mm clock times of today. */
	private void loadChannels() {
		// Midnight of the current local day, the base that clockTime adds each HH:mm to.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		try (Scanner in = new Scanner(getResources().openRawResource(R.raw.channels), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as one string; the root object must hold an "assorts" array of objects with
			// "name" and "channels".
			JSONArray assortArray = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("assorts");
			for (int i = 0; i < assortArray.length(); i++) {
				JSONObject assort = assortArray.getJSONObject(i);
				JSONArray channelArray = assort.getJSONArray("channels");
				List<ChannelItem> channels = new ArrayList<ChannelItem>();
				for (int j = 0; j < channelArray.length(); j++) {
					JSONObject c = channelArray.getJSONObject(j);
					JSONArray programArray = c.getJSONArray("programs");
					List<ProgramItem> programs = new ArrayList<ProgramItem>();
					for (int k = 0; k < programArray.length(); k++) {
						// Each programme is a three-element array: start "HH:mm", stop "HH:mm" and
						// name, in that order.
						JSONArray p = programArray.getJSONArray(k);
						programs.add(new ProgramItem(p.getString(2), clockTime(today, p.getString(0)),
								clockTime(today, p.getString(1))));
					}
					// Each channel gets a single DateItem holding all its programmes, the one
					// programs() reads at index 0.
					List<DateItem> dates = new ArrayList<DateItem>();
					dates.add(new DateItem(programs));
					// getString throws when a key is missing, while optString gives "" for a
					// missing hdUrl, which PlayerView.play treats as no HD stream.
					channels.add(new ChannelItem(c.getString("id"), c.getString("no"), c.getString("title"),
							c.getString("hasHD"), c.getString("backEnable"), c.getString("url"),
							c.optString("hdUrl"), dates));
				}
				assorts.add(new AssortItem(assort.getString("name"), channels));
			}
		} catch (JSONException e) {
			throw new IllegalStateException("channels.json", e);
		}
	}

	/**
	 * Adds the clock time to midnight in milliseconds: "20:30" gives midnight + 20*3,600,000 +
	 * 30*60,000 = midnight + 73,800,000. Hours of 24 or more carry into the next day.
	 */
	private static long clockTime(Calendar today, String hhmm) {
		String[] parts = hhmm.split(":");
		return today.getTimeInMillis() + Integer.parseInt(parts[0]) * 3600000L + Integer.parseInt(parts[1]) * 60000L;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the menu shows, both down and up events go to menuKey, so the menu sees whole
		// presses; otherwise only down events are handled here.
		if (tvMenuView.getVisibility() == View.VISIBLE) {
			return menuKey(event);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int key = event.getKeyCode();
			// A key that the chosen handler returns false for falls through to the framework.
			if (channelPanel.getVisibility() == View.VISIBLE ? panelKey(key) : liveKey(key)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** Keys reach the menu and its focused item; the arrows move focus between its items. */
	private boolean menuKey(KeyEvent event) {
		int key = event.getKeyCode();
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		// MENU is consumed on up as well as down so the up event reaches nothing else; only the
		// down toggles.
		if (key == KeyEvent.KEYCODE_MENU) {
			if (down) {
				tvMenuView.toggle();
			}
			return true;
		}
		if (key == KeyEvent.KEYCODE_BACK) {
			// Up is swallowed; down counts as handled only if the menu itself handles BACK, and
			// false is returned without calling super.
			return !down || tvMenuView.onKeyDown(key, event);
		}
		// Focused menu views get the key first; only an unhandled down event goes on to the focus
		// search below.
		if (super.dispatchKeyEvent(event) || !down) {
			return true;
		}
		// Arrow keys map to focus directions; any other key gets 0 and is reported unhandled.
		int direction = key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
				: key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		// Focus moves from whichever view in the window holds it; with nothing focused the key is
		// left unhandled.
		View focused = getWindow().getDecorView().findFocus();
		View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
		return next != null && next.requestFocus(direction);
	}

	private boolean liveKey(int key) {
		if (key >= KeyEvent.KEYCODE_0 && key <= KeyEvent.KEYCODE_9) {
			// Adding an int to a String appends its decimal digit, so KEYCODE_5 appends "5".
			num += key - KeyEvent.KEYCODE_0;
			numChangeChannelView.show(num);
			return true;
		}
		switch (key) {
		case KeyEvent.KEYCODE_MENU:
			tvMenuView.toggle();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			showPanel();
			return true;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			// During playback of a past programme the key is consumed but ignored; otherwise each
			// press toggles between pause and resume through timeShift.
			if (playerView.getPlayState() != ViewConst.BACK_STATE) {
				playerView.timeShift();
				numChangeChannelView.setShiftingMode();
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			// PlayerView keeps TIMESHIFT_STATE after a resume, so a resumed time-shift also counts
			// as not live and BACK returns live; only from live does BACK exit.
			if (playerView.getPlayState() != ViewConst.LIVE_STATE) {
				playLive(playingAssort, playingChannel);
			} else {
				PageActionReport.GetInstance().reportPageAction(PageType.ExitPage);
				finish();
			}
			return true;
		default:
			return false;
		}
	}

	private boolean panelKey(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			channelPanel.setVisibility(View.GONE);
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			move(key == KeyEvent.KEYCODE_DPAD_UP);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left stops at the category column.
			if (column > COLUMN_ASSORT) {
				focusColumn(column - 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right only enters a column that has rows: from categories when the selected one has
			// channels, from channels when the selected channel has programmes, and never past
			// programmes.
			if (column == COLUMN_ASSORT ? !channels().isEmpty()
					: column == COLUMN_CHANNEL && !programs(selectedChannel()).isEmpty()) {
				focusColumn(column + 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			choose();
			return true;
		default:
			return false;
		}
	}

	/** Opens the channel panel on the playing category, the playing channel selected. */
	private void showPanel() {
		// The index is set first so showAssort builds the lists for the category on air;
		// focusColumn runs after it because it reselects rows by the indexes that data sets.
		selectedAssort = assorts.indexOf(playingAssort);
		channelPanel.setVisibility(View.VISIBLE);
		showAssort();
		focusColumn(COLUMN_CHANNEL);
	}

	private void move(boolean up) {
		if (column == COLUMN_ASSORT) {
			// No wrapping: UP on the first category or DOWN on the last leaves the selection as
			// is.
			int next = selectedAssort + (up ? -1 : 1);
			if (next >= 0 && next < assorts.size()) {
				selectedAssort = next;
				showAssort();
			}
		} else if (column == COLUMN_CHANNEL) {
			if (up) {
				channelListView.setPreChannel();
			} else {
				channelListView.setNextChannel();
			}
			// The programme column follows the channel selection, so it is rebuilt after every
			// channel step.
			showPrograms();
		} else if (up) {
			programView.setPreProgram();
		} else {
			programView.setNextProgram();
		}
	}

	/** Shows the selected category's channels, the playing one marked when it is among them. */
	private void showAssort() {
		markAssorts();
		AssortItem assort = assorts.get(selectedAssort);
		// A category other than the one on air opens at its first channel; the playing category
		// opens at the playing channel.
		boolean isSortChange = assort != playingAssort;
		long now = System.currentTimeMillis();
		channelListView.setData(assort.getChannelList(), now);
		channelListView.setCurrentPlayingChannelIndex(isSortChange ? 0 : channels().indexOf(playingChannel), now,
				isSortChange, assort);
		// An empty category has no row to select.
		if (!channels().isEmpty()) {
			channelListView.setSelected(channelListView.currentChannelViewIndex, true);
		}
		showPrograms();
	}

	private void markAssorts() {
		// The selected row gets only setSelected; every other row is drawn as playing, or by
		// whether the category column has focus.
		for (int i = 0; i < assortViews.length; i++) {
			assortViews[i].setSelected(i == selectedAssort);
			if (i != selectedAssort) {
				if (assorts.get(i) == playingAssort) {
					assortViews[i].setPlaying(true);
				} else {
					assortViews[i].focusEvent(column == COLUMN_ASSORT);
				}
			}
		}
	}

	/** Shows today's programmes of the selected channel, the one on air marked. */
	private void showPrograms() {
		// An empty category gives a null channel, a null programme list, index -1 and an empty
		// title.
		ChannelItem channel = channels().isEmpty() ? null : selectedChannel();
		long now = System.currentTimeMillis();
		programView.setData(programs(channel), channel);
		programView.setCurrentProgramIndex(channel == null ? -1 : channelListView.findCurrentPlayingProgramIndex(channel, now),
				now, true, channel == null ? "" : channel.getTitle());
	}

	private void focusColumn(int newColumn) {
		// column is set before markAssorts, which reads it to choose the category rows' focus
		// look.
		column = newColumn;
		markAssorts();
		channelListView.focusEvent(column == COLUMN_CHANNEL);
		programView.focusEvent(column == COLUMN_PROGRAM);
		// Both lists turn their divider on only while the programme column has focus.
		channelListView.setDivde(column == COLUMN_PROGRAM);
		programView.setDivde(column == COLUMN_PROGRAM);
		if (!channels().isEmpty()) {
			channelListView.setSelected(channelListView.currentChannelViewIndex, true);
			if (!programs(selectedChannel()).isEmpty()) {
				// The programme row is drawn selected only while the programme column holds focus.
				programView.setSelected(programView.currentProgramViewIndex, column == COLUMN_PROGRAM);
			}
		}
	}

	/** OK plays the selected channel live, or plays a started programme of it back. */
	private void choose() {
		// OK in the category column does nothing.
		if (column == COLUMN_CHANNEL) {
			ChannelItem channel = selectedChannel();
			playLive(assorts.get(selectedAssort), channel);
			PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.ChannelList,
					channel.getChannelId(), FocusType.ChannelListSwitch, Action.OKKey);
			channelPanel.setVisibility(View.GONE);
		} else if (column == COLUMN_PROGRAM) {
			ChannelItem channel = selectedChannel();
			// currentProgramIndex indexes the same programme list that showPrograms gave
			// ProgramView.
			ProgramItem program = programs(channel).get(programView.currentProgramIndex);
			// Only a started programme of a channel with backEnable "1" plays back, and one still
			// on air counts as started. At 20:15 a 20:00 programme plays back, while a 21:00 one
			// does nothing and leaves the panel open.
			if ("1".equals(channel.getBackEnable()) && program.getlStartTime() < System.currentTimeMillis()) {
				// The playing pair is set here without playLive, so BACK later returns live to
				// this channel.
				playingAssort = assorts.get(selectedAssort);
				playingChannel = channel;
				playerView.playBack(channel, program);
				numChangeChannelView.setBackMode();
				channelListView.setPlayState(ViewConst.BACK_STATE);
				channelListView.setPlayingChannelId(channel.getChannelId());
				PageActionReport.GetInstance().reportPageAction(PageType.PlaybackPage, ModuleType.ChannelList,
						channel.getChannelId(), FocusType.ChannelPlayBack, Action.OKKey);
				channelPanel.setVisibility(View.GONE);
			}
		}
	}

	private void playLive(AssortItem assort, ChannelItem channel) {
		// Besides the playback branch of choose, the only place that changes what is on air.
		playingAssort = assort;
		playingChannel = channel;
		playerView.play(channel);
		numChangeChannelView.hide();
		channelListView.setPlayState(ViewConst.LIVE_STATE);
	}

	private List<ChannelItem> channels() {
		return assorts.get(selectedAssort).getChannelList();
	}

	/**
	 * currentChannelIndex indexes the category's channel list; callers check that the list is not
	 * empty first.
	 */
	private ChannelItem selectedChannel() {
		return channels().get(channelListView.currentChannelIndex);
	}

	/**
	 * Reads only the first DateItem, the single one loadChannels creates; a null channel gives
	 * null, not an empty list.
	 */
	private static List<ProgramItem> programs(ChannelItem channel) {
		return channel == null ? null : channel.getDateList().get(0).getProgramItemList();
	}

	@Override
	public void onTimeOut() {
		// The hide is posted to the UI thread, so the overlay is touched only there.
		runOnUiThread(numChangeChannelView::hide);
	}

	@Override
	public void clearNum() {
		num = "";
	}

	@Override
	public ChannelItem isChannelAvailable(String num) {
		for (AssortItem assort : assorts) {
			for (ChannelItem channel : assort.getChannelList()) {
				if (num.equals(channel.getChannelNo())) {
					return channel;
				}
			}
		}
		return null;
	}

	@Override
	public void onChannelChange(final ChannelItem channel) {
		// Runs on the UI thread. The first category holding the channel becomes the playing one,
		// and the number-switch report is sent even if no category holds it.
		runOnUiThread(() -> {
			for (AssortItem assort : assorts) {
				if (assort.getChannelList().contains(channel)) {
					playLive(assort, channel);
					break;
				}
			}
			PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, null, channel.getChannelId(),
					FocusType.NumKeySwitch, null);
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		tvMenuView.stopDetectAndHide();
	}
}
