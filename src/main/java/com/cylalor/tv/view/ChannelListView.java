/*
 * Shows one category of TV channels as a titled vertical column of up to seven item views, with a
 * divider and arrow images beside it, and tracks which channel is current as the user steps
 * through the list. Callers first pass the channel list and reference time to setData, then call
 * setCurrentPlayingChannelIndex, which sizes the slots, picks the window of channels to show and
 * marks the current slot. setPreChannel and setNextChannel then move the highlight or scroll the
 * window. Each slot's program text is worked out on an AsyncTask and written back on the UI
 * thread, so a slot shows its channel before its program text arrives.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.AssortItem;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.ViewConst;

import java.util.ArrayList;
import java.util.List;

public class ChannelListView extends BaseChannelRelativeLayout {
	public interface UpdateContent{
		void updateContextInfo(ChannelItemView itemView,ChannelItem item);
	}
	
	private TextView txtTitle = null;
	private LinearLayout ll_channel = null;
	/**
	 * Slot count of the column at full size; its half, 3 in integer division, is the middle slot
	 * where a scrolled window keeps the current channel.
	 */
	private static final int ITEM_VIEW_SIZE = 7;
	private static final int UPDATE_CHANNEL = 21;
	/**
	 * Number of slots actually built: 7, the list size when the list is shorter, or -1 after an
	 * empty list, so that every loop bounded by it skips the slots then.
	 */
	public int ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
	private ChannelItemView[] channelItems = null;
	private List<ChannelItem> channelItemList = null;

	/**
	 * Position of the current channel in channelItemList, while currentChannelViewIndex below is
	 * its slot within the visible column.
	 */
	public int currentChannelIndex = 0;

	public int currentChannelViewIndex = 0;
	
	/**
	 * Reference time that program lookups compare against program start times; written by both
	 * setData methods' callers and read by the background tasks.
	 */
	private long timeMsec;
	
	/**
	 * Copied from the list size only in setCurrentPlayingChannelIndex, so navigation works on the
	 * size seen at that call.
	 */
	private int channelListSize = 0;
	
	private int playState = ViewConst.LIVE_STATE;
	
	private String playingChannelId = "";

	private int ItemHeight = 0;
	private int screenHeight;
	private int width = 0;
	
	private RelativeLayout.LayoutParams llParams = null;
	
	/**
	 * Volatile so a reader on another thread sees the flag; it turns true once the slots are
	 * bound, even while their program text is still loading.
	 */
	private volatile boolean isLoaded = false;
	
	private ImageView leftView = null;
	
	private ImageView rightView = null;
	
	private ImageView leftDivideView = null;
	
	public volatile boolean isProgramThreadLive = false;
	
	public int lastProgramWaitTime = 0;
	
	public boolean isProgramOnKeyUp = false;
	
	public volatile boolean programThreadState = false;

	public ChannelListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Fills the program text of a single slot; the decision is the same as in NewLazyAsyncTask,
	 * but the result goes only to the view given here.
	 */
	class LazyAsyncTask extends AsyncTask<Integer, String, String> {
		private ChannelItem channelItem = null;
		private ChannelItemView view = null;

		public LazyAsyncTask(ChannelItem channelItem, ChannelItemView itemView) {
			this.channelItem = channelItem;
			this.view = itemView;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the UI thread and reads timeMsec, playState and playingChannelId as they
			// are at that moment, so a change made after execute may or may not be seen.
			ProgramItem curProgram = getCurrentContent(channelItem, timeMsec);
			String content = ctx.getResources().getString(R.string.none_program);
			if (playState == ViewConst.BACK_STATE && playingChannelId.equals(channelItem.getChannelId())) {
				content = "节目回看";
			} else {
				if (curProgram != null
						&& !TextUtils.isEmpty(curProgram.getProgramName())) {
					content = curProgram.getProgramName();
				}
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			// The result lands on the view captured at construction, even if that slot has since
			// been bound to another channel.
			if (view != null) {
				view.setContent(result);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Computes the program text for a whole window of channels in one background pass, in the
	 * order of the list passed in, so result i belongs to slot i.
	 */
	class NewLazyAsyncTask extends
			AsyncTask<Integer, String, List<String>> {

		private List<ChannelItem> items = null;
		
		public NewLazyAsyncTask(List<ChannelItem> items) {
			this.items = items;
		}


		@Override
		protected List<String> doInBackground(Integer... params) {
			// Lowers this worker thread's priority so the lookups compete less with the UI thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			List<String> contents = new ArrayList<String>(ITEM_VIEW_SIZE);
			for (ChannelItem item : items) {
				ProgramItem curProgram = getCurrentContent(item, timeMsec);
				String content = ctx.getResources().getString(R.string.none_program);
				// For the channel being played back, a fixed replay label replaces the program
				// name. This applies only while playState is BACK_STATE.
				if (playState == ViewConst.BACK_STATE
						&& playingChannelId.equals(item.getChannelId())) {
					content = "节目回看";
				} else {
					if (curProgram != null
							&& !TextUtils.isEmpty(curProgram.getProgramName())) {
						content = curProgram.getProgramName();
					}
				}
				contents.add(content);
			}
			return contents;
		}

		@Override
		protected void onPostExecute(List<String> results) {
			// Results are applied only when there is one for every current slot, and channelItems
			// is read here on the UI thread. Example: seven strings arriving after the column
			// shrank to five slots fill slots 0 to 4 with the first five; five strings arriving
			// after it grew to seven are dropped.
			if(results!=null && results.size()>=ACTUAL_VIEW_SIZE) {
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++) {
					channelItems[i].setContent(results.get(i));
				}
			}
			super.onPostExecute(results);
		}

	}
	
	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the view; an UPDATE_CHANNEL message carries a List of String in obj, applied under
	 * the same length rule as NewLazyAsyncTask.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        	switch (msg.what) {
             
			case UPDATE_CHANNEL:
				@SuppressWarnings("unchecked")
				List<String> contentStrs = (List<String>) msg.obj;
				LogUtil.i("ChannelListView--->ACTUAL_VIEW_SIZE::"+ACTUAL_VIEW_SIZE+",contentStrs::"+contentStrs.size());
				if(contentStrs!=null && contentStrs.size()>=ACTUAL_VIEW_SIZE) {
					for(int i=0;i<ACTUAL_VIEW_SIZE;i++) {
						channelItems[i].setContent(contentStrs.get(i));
					}
				}
				break;
			default:
				break;
			}
        }
    };


	@Override
	protected void init(final Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		width = DisplayManager.GetInstance().getScreenWidth() * 1 / 2;
		screenHeight = DisplayManager.GetInstance().getScreenHeight();
		initLeft(context);
		initTitle(context, this);
		initChannel(context, this);
		initRight(context);
	}
	
	private void initRight(final Context context) {
		rightView = new ImageView(context);
		rightView.setId(20004);
		rightView.setBackgroundResource(R.drawable.cs_right_arrow);
		rightView.setVisibility(View.VISIBLE);
		LayoutParams div_params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		div_params.addRule(RIGHT_OF,20003);
		// A top margin of half the screen height plus a small offset puts the arrow near the
		// vertical middle.
		div_params.setMargins(changeWidth(10), screenHeight/2+changeHeight(10), 0, 0);
		rightView.setLayoutParams(div_params);
		addView(rightView);
	}
	
	private void initLeft(final Context context) {
		// The divider spans the full height; the left arrow starts GONE and only setDivde(true)
		// shows it.
		leftDivideView = new ImageView(context);
		leftDivideView.setId(20002);
		leftDivideView.setBackgroundResource(R.drawable.cs_right_divide);
		leftDivideView.setVisibility(View.VISIBLE);
		LayoutParams div_params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		leftDivideView.setLayoutParams(div_params);
		addView(leftDivideView);
		leftView = new ImageView(context);
		leftView.setBackgroundResource(R.drawable.cs_left_arrow);
		leftView.setVisibility(View.GONE);
		LayoutParams arrow_params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		arrow_params.setMargins(changeWidth(20), screenHeight/2+changeHeight(10), 0, 0);
		leftView.setLayoutParams(arrow_params);
		addView(leftView);
	}

	private void initTitle(final Context context, ViewGroup parent) {
		txtTitle = new TextView(context);
		txtTitle.setId(20001);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(34));
		txtTitle.setTextColor(getColor(R.color.deep_text));
		LayoutParams txtParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, changeHeight(60));
		txtTitle.setLayoutParams(txtParams);
		txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
		parent.addView(txtTitle);
	}

	private void initChannel(final Context context, ViewGroup parent) {
		ll_channel = new LinearLayout(context);
		ll_channel.setId(20003);
		// Height of one slot when slots use fixed heights: the screen height less a scaled 120,
		// split seven ways. For example, a 1080 screen with changeHeight(120) giving 120 yields
		// 960 / 7 = 137 pixels.
		ItemHeight = (screenHeight - changeHeight(120)) / ITEM_VIEW_SIZE;
		// Column width is three sevenths of half the screen plus a scaled 55; for a 1920-wide
		// screen, width is 960 and 960 * 3 / 7 gives 411 before the extra.
		llParams = new LayoutParams(
				width * 3 / 7 + changeWidth(55),
				LayoutParams.MATCH_PARENT);
		llParams.setMargins(0, changeHeight(20), 0, changeHeight(20));
		llParams.addRule(RelativeLayout.BELOW, 20001);
		ll_channel.setLayoutParams(llParams);
		ll_channel.setPadding(0, 0, changeWidth(10), 0);
		ll_channel.setOrientation(LinearLayout.VERTICAL);
		channelItems = new ChannelItemView[ITEM_VIEW_SIZE];
		// Height 0 with weight 1 makes the seven slots share the column height equally.
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		param_item.setMargins(changeWidth(35), 0, 0, 0 );
		for (int i = 0; i < ITEM_VIEW_SIZE; i++) {
			channelItems[i] = new ChannelItemView(context);
			channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
			channelItems[i].setLayoutParams(param_item);
			ll_channel.addView(channelItems[i]);
		}
		parent.addView(ll_channel);
	}
	
	/**
	 * Selection and marquee move together, so only the highlighted slot scrolls its long text.
	 */
	public void setSelected(int index,boolean isFocus){
		channelItems[index].setSelected(isFocus);
		channelItems[index].setMarquee(isFocus);
	}

	/**
	 * Only stores the list and time; nothing is drawn until setCurrentPlayingChannelIndex runs,
	 * which must follow this call.
	 */
	public void setData(List<ChannelItem> channelItems, long timeMsec) {
		this.channelItemList = channelItems;
		this.timeMsec = timeMsec;
	}

	public void setCurrentPlayingChannelIndex(int selectIndex, long timeMsec,boolean isSortChange,AssortItem assortItem) {
		setCurrentPlayingChannelIndex(selectIndex, timeMsec, isSortChange, assortItem, false);
	}
	
	/**
	 * isFocus true gives every slot the focused look instead of marking a playing slot, and
	 * isSortChange true skips marking the playing slot. An empty or null list swaps the slots for
	 * a single tip text and returns before index, size or time are updated.
	 */
	public void setCurrentPlayingChannelIndex(int selectIndex, long timeMsec,boolean isSortChange,AssortItem assortItem,boolean isFocus) {
		txtTitle.setText(assortItem.getAssortName());
		if(channelItemList==null || channelItemList.size()==0) {
			// -1 makes setChannelItem rebuild the slots when the next non-empty list arrives, and
			// makes focusEvent skip the old slot views that channelItems still references.
			ACTUAL_VIEW_SIZE = -1;
			ll_channel.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			txtTip.setText("暂无节目单");
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(40));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_channel.addView(txtTip);
			isLoaded = true;
			return;
		}
		this.currentChannelIndex = selectIndex;
		this.channelListSize = channelItemList.size();
		currentChannelViewIndex = 0;
		this.timeMsec = timeMsec;
		setChannelItem(isSortChange,isFocus);
	}

	/**
	 * Picks which channels go into which slots, starts the background text lookup for that window,
	 * and records the current channel's slot in currentChannelViewIndex.
	 */
	private void setChannelItem(boolean isSortChange,boolean isFocus) {
		// Short lists need no scrolling: each channel has its own slot, and the slot index equals
		// the list index.
		if (channelListSize <= ITEM_VIEW_SIZE) {
			// Rebuild when the list is shorter than seven or the previous column had fewer slots;
			// a list of exactly seven reuses seven existing weighted slots. Short-list slots get
			// the fixed ItemHeight so they do not stretch to fill the column.
			if (channelListSize < ITEM_VIEW_SIZE
					|| ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = channelListSize;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, ItemHeight);
				param_item.setMargins(changeWidth(30), 0, 0, 0 );
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}
			}
			List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
					ITEM_VIEW_SIZE);
			for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
				ChannelItem channelItem = channelItemList.get(i);
				setData(channelItem, channelItems[i]);
				channelItemArray.add(channelItem);
			}
			setContent(channelItemArray);
			currentChannelViewIndex = currentChannelIndex;
		} else {
			// Long lists use seven weighted slots; the column is rebuilt only if a short or empty
			// list shrank it earlier.
			if (ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 0, 1);
				param_item.setMargins(changeWidth(30), 0, 0, 0 );
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}
			}
			// Three windows, shown here for 20 channels. Index 0 to 3 shows channels 0 to 6, with
			// the slot equal to the index. Index 4 to 16 centres the channel; for example, index
			// 10 shows 7 to 13 in slot 3. Index 17 to 19 shows the last seven, 13 to 19; for
			// example, index 18 lands in slot 7 + 18 - 20 = 5.
			if (currentChannelIndex <= ACTUAL_VIEW_SIZE / 2) {
				List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
						ITEM_VIEW_SIZE);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[i]);
					channelItemArray.add(channelItem);
				}
				setContent(channelItemArray);
				currentChannelViewIndex = currentChannelIndex;
			} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
					&& currentChannelIndex < channelListSize
							- ACTUAL_VIEW_SIZE / 2) {
				List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
						ITEM_VIEW_SIZE);
				int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[j]);
					channelItemArray.add(channelItem);
					i++;
				}
				setContent(channelItemArray);
				currentChannelViewIndex = ACTUAL_VIEW_SIZE / 2;
			} else {
				List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
						ITEM_VIEW_SIZE);
				int i = channelListSize - ACTUAL_VIEW_SIZE;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[j]);
					channelItemArray.add(channelItem);
					i++;
				}
				setContent(channelItemArray);
				currentChannelViewIndex = ACTUAL_VIEW_SIZE + currentChannelIndex
						- channelListSize;
			}
		}
		// When not focused, every playing mark is cleared before the current one is set below;
		// when focused, every slot gets the focused look instead.
		for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
			if(!isFocus){
				channelItems[i].setPlaying(false);
			}else{
				channelItems[i].focusEvent(true);
			}
		}
		if(!isFocus){
			if (!isSortChange) {
				if(channelItems.length>0 && (currentChannelViewIndex != -1)){
					// Any exception from marking the slot is logged and swallowed, leaving the
					// column without a playing mark.
					try {
						channelItems[currentChannelViewIndex].setPlaying(true);
					} catch (Exception e) {
						LogUtil.e("ChannelListView-->setChannelItem-->"+e.toString());
					}
				}
			}
		}
		isLoaded = true;
		Log.i("load", "setChannelItem channel isLoaded::"+isLoaded);
	}

	private ProgramItem getCurrentContent(ChannelItem channelItem, long time) {
        // Lookups use only the first entry of the channel's date list.
        List<ProgramItem> programItems = channelItem.getDateList().get(0).getProgramItemList();
        int index = findCurrentPlayingProgramIndex(channelItem, time);
        if(index>=0) {
        	return programItems.get(index);
        }
		return null;
	}
    
    // Index of the last program that starts at or before timeMsec, or -1 if there are none.
    public int findCurrentPlayingProgramIndex(ChannelItem channel,long timeMsec) {
        // Example with start times 100, 200, 300: time 250 stops at i = 2 and returns 1, and time
        // 400 finishes the loop and returns 2. Time 50 stops at i = 1 and returns 0, since the
        // first program's own start is never compared. A null or empty list gives -1, which
        // getCurrentContent turns into null and the tasks into the no-program text.
        List<ProgramItem> programItems = channel.getDateList().get(0).getProgramItemList();
        if(programItems!=null && programItems.size()>0) {
            for(int i=1;i<programItems.size();i++) {
                long msec = programItems.get(i).getlStartTime();
                if(timeMsec<msec) {
                    return i-1;
                }
            }
            return programItems.size()-1;
        }
        return -1;
    }

	/**
	 * Moves the current channel up by one and does nothing at index 0. With 20 channels, landing
	 * on index 3 to 15 scrolls the window so the channel sits in slot 3. Other positions only move
	 * the highlight up one slot, because the window already shows the neighbour.
	 */
	public void setPreChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"+currentChannelViewIndex);
		if (currentChannelIndex > 0) {
			currentChannelIndex--;
			if(channelListSize<=ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex > 0) {
					setSelected(currentChannelViewIndex, false);
					currentChannelViewIndex--;
					setSelected(currentChannelViewIndex, true);
				}
			} else {
				if (currentChannelIndex < channelListSize - ACTUAL_VIEW_SIZE / 2 - 1) {
					if(currentChannelIndex < ACTUAL_VIEW_SIZE/2) {
						if (currentChannelViewIndex > 0) {
							setSelected(currentChannelViewIndex, false);
							currentChannelViewIndex--;
							setSelected(currentChannelViewIndex, true);
						}
					} else if (currentChannelIndex >= ACTUAL_VIEW_SIZE / 2
							&& currentChannelIndex < channelListSize - ACTUAL_VIEW_SIZE / 2 - 1) {
						// currentChannelViewIndex is left unchanged, since this path relies on the
						// current slot already being the middle one. Every slot is deselected
						// before slot 3 is reselected.
						List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
								ITEM_VIEW_SIZE);
						int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
						for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
							ChannelItem channelItem = channelItemList.get(i);
							setData(channelItem, channelItems[j]);
							channelItems[j].setSelected(false);
							channelItemArray.add(channelItem);
							i++;
						}
						setContent(channelItemArray);
						setSelected(ACTUAL_VIEW_SIZE / 2, true);
					}
				} else {
					if (currentChannelViewIndex > 0) {
						setSelected(currentChannelViewIndex, false);
						currentChannelViewIndex--;
						setSelected(currentChannelViewIndex, true);
					}
				}
			}
		}
	}

	/**
	 * Moves the current channel down by one and does nothing at the last index. With 20 channels,
	 * landing on index 4 to 16 scrolls the window with the channel in slot 3. Landing on 1 to 3 or
	 * 17 to 19 only moves the highlight down one slot.
	 */
	public void setNextChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"+currentChannelViewIndex);
		if (currentChannelIndex < channelListSize-1) {
			currentChannelIndex++;
			if(channelListSize<=ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex < ACTUAL_VIEW_SIZE-1) {
					setSelected(currentChannelViewIndex, false);
					currentChannelViewIndex++;
					setSelected(currentChannelViewIndex, true);
				}
			} else {
				if (currentChannelIndex > channelListSize - ACTUAL_VIEW_SIZE / 2) {
					if (currentChannelViewIndex < ACTUAL_VIEW_SIZE-1) {
						setSelected(currentChannelViewIndex, false);
						currentChannelViewIndex++;
						setSelected(currentChannelViewIndex, true);
					}
				} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
						&& currentChannelIndex < channelListSize - ACTUAL_VIEW_SIZE / 2) {
					List<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(
							ITEM_VIEW_SIZE);
					int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
					for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
						ChannelItem channelItem = channelItemList.get(i);
						setData(channelItem, channelItems[j]);
						channelItems[j].setSelected(false);
						channelItemArray.add(channelItem);
						i++;
					}
					setContent(channelItemArray);
					setSelected(ACTUAL_VIEW_SIZE / 2, true);
				} else {
					if (currentChannelViewIndex < ACTUAL_VIEW_SIZE-1) {
						setSelected(currentChannelViewIndex, false);
						currentChannelViewIndex++;
						setSelected(currentChannelViewIndex, true);
					}
				}
			}
		}
	}

	/**
	 * True only for a size of 0 with the current channel at the first position or below.
	 */
	public boolean isBegin(int size) {
		if (size == 0 ) {
			if(currentChannelIndex<=0) {
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * True only when size equals the last list position and the current channel is at or past it;
	 * channelListSize comes from the last non-empty setCurrentPlayingChannelIndex.
	 */
	public boolean isEnd(int size) {
		LogUtil.i("isEnd::"+(currentChannelIndex>=channelListSize)+",cur="+currentChannelIndex+",size="+channelListSize);
		if(size == channelListSize-1){
		    if (currentChannelIndex >= channelListSize-1) {
		        return true;
		    }else {
		        return false;
		    }
		}else {
			return false;
		}
	}
	
	/**
	 * Read by the background tasks, so it affects only program text computed after the change;
	 * slots already filled keep their text until the next window update.
	 */
	public void setPlayState(int playState) {
		this.playState = playState;
	}
	
	public void setPlayingChannelId(String playingChannelId) {
		this.playingChannelId = playingChannelId;
	}
	
	/**
	 * Per-slot path: binds the channel at once and fills the program text later through a
	 * LazyAsyncTask.
	 */
	private void setContent(ChannelItem channelItem, ChannelItemView view) {
		view.setData(channelItem);
		LazyAsyncTask task = new LazyAsyncTask(channelItem, view);
		task.execute();
	}
	
	private void setData(ChannelItem channelItem, ChannelItemView view) {
		view.setData(channelItem);
	}
	
	/**
	 * Window path: the list order must match the slot order, because NewLazyAsyncTask writes
	 * result i into slot i.
	 */
	private void setContent(List<ChannelItem> arrays) {
		NewLazyAsyncTask task = new NewLazyAsyncTask(arrays);
		task.execute();
	}

	@Override
	public void focusEvent(boolean isFocus) {
		if(isFocus) {
			txtTitle.setTextColor(getColor(R.color.dark_text));
		} else {
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (!isBelongSelected(i)) {
				channelItems[i].focusEvent(isFocus);
			} else {
				channelItems[i].changeIcon(isFocus);
				channelItems[i].setPlaying(true);
			}
		}
	}

	private boolean isBelongSelected(int index) {
		boolean isSelected = false;
		if (currentChannelViewIndex == index) {
			isSelected = true;
		}
		return isSelected;
	}

	@Override
	public void clearAllSelected() {
		if (channelItems != null) {
			for (ChannelItemView view : channelItems) {
				view.setBackgroundResource(0);
			}
		}
	}
	
	public boolean isLoaded() {
		Log.i("load", "isLoaded() channel isLoaded::"+isLoaded);
		return isLoaded;
	}

	/**
	 * Setting false makes isLoaded report false until the next setCurrentPlayingChannelIndex sets
	 * it true again.
	 */
	public void setLoaded(boolean isLoaded) {
		Log.i("load", "setLoaded channel isLoaded::"+isLoaded);
		this.isLoaded = isLoaded;
	}

	/**
	 * Hides all three images, then shows either the left arrow alone (true) or the divider and
	 * right arrow (false), adjusting the title padding and the column's left margin to match.
	 * llParams is the same object given to the column in initChannel, so its margins change in
	 * place.
	 */
	public void setDivde(boolean state) {
		clearView();
		if(state) {
			leftView.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(80), changeHeight(10), 0, 0);
			llParams.setMargins(changeWidth(30), changeHeight(20), 0, changeHeight(10));
			
		} else {
			leftDivideView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
			llParams.setMargins(0, changeHeight(20), 0, changeHeight(10));
		}
		
	}
	
	private void clearView() {
		leftDivideView.setVisibility(View.GONE);
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}
}
