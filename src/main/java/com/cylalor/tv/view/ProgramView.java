/*
 * A TV program-guide panel: a title row, a vertical column of up to seven program rows, and a
 * divider and an arrow image on each side, with only one pair shown at a time. Callers hand over
 * the list with setData, then call setCurrentProgramIndex. That call runs setProgramItem, which
 * builds the rows and binds a window of the list so the selected program stays near the middle
 * row. setPreProgram and setNextProgram move the selection, either by moving the highlight or by
 * rebinding every row to a shifted window. Three fields tie this together: currentProgramIndex
 * (list position), currentProgramViewIndex (row position) and ACTUAL_VIEW_SIZE (row count).
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;

import java.util.List;

/** 
 * 节目单组件
 * @file                ProgramView.java
 * @package             com.cylalor.tv.view
 */
public class ProgramView extends BaseChannelRelativeLayout{
	private TextView txtTitle	= null;		
	private LinearLayout ll_program = null;
	/**
	 * Maximum number of rows, and the divisor for ItemHeight.
	 */
	private final static int ITEM_VIEW_SIZE=7;//初始节目单视图的数量
	/**
	 * Number of rows currently in ll_program. It is the list size when fewer than seven programs
	 * exist, and -1 while the empty tip is shown, so every row loop bounded by it is skipped.
	 */
	private int ACTUAL_VIEW_SIZE=ITEM_VIEW_SIZE;//实际节目单视图的数量
	private ProgramItemView[] programItems = null;
	private List<ProgramItem> programItemList = null;
	public int currentProgramIndex=0;//当前节目集合中的index
	/**
	 * Equals currentProgramIndex only when the window starts at list position 0.
	 */
	public int currentProgramViewIndex=0;//当前节目显示的index,并不一定等于currentProgramIndex
	/**
	 * Reference time used by setProgramView to choose between past, current and upcoming labels.
	 */
	private long timeMsec=0;//当前时间
	private int programListSize=0;
	private ChannelItem curChannelItem = null;
	private ChannelItem tempChannelItem=null;
	private int tempProgramIndex = 0;
	/**
	 * Fixed row height used when the list has fewer than seven programs, so short lists keep
	 * full-column row heights instead of stretching.
	 */
	private int ItemHeight=0;
	private int screenHeight;//默认分辨率获取的高度
	private int width=0;	
	private volatile boolean isLoaded=false;
	private long playTime=0;
	/**
	 * Kept as a field so setDivde can change the list margins after construction.
	 */
	private LayoutParams llParams;
	/*调音线*/
	private ImageView right_arrow_view = null;	
	private ImageView left_arrow_view = null;
	private ImageView right_divide_view = null;
	private ImageView left_divide_view = null;
	/**
	 * @param context
	 */
	public ProgramView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		width = DisplayManager.GetInstance().getScreenWidth() * 1/2 ; 
		screenHeight = DisplayManager.GetInstance().getScreenHeight();
		/*调音线*/
		initLeft(context);
		initTitle(context, this);
		initProgram(context, this);
		initRight(context);
	}
	/*节目单调音台左侧*/
	private void initLeft(Context context) {
		//左侧默认隐藏、显示
		left_divide_view = new ImageView(context);
		left_divide_view.setBackgroundResource(R.drawable.cs_right_divide);
		left_divide_view.setVisibility(View.VISIBLE);//0
		LayoutParams  div_params =  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		left_divide_view.setLayoutParams(div_params);
		addView(left_divide_view);
		
		//左侧箭头默认显示、隐藏
		left_arrow_view = new ImageView(context);
		left_arrow_view.setBackgroundResource(R.drawable.cs_left_arrow);
		left_arrow_view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams  arrow_params =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Top margin puts the arrow just below the vertical middle of the screen.
		arrow_params.setMargins(changeWidth(20), screenHeight/2+changeHeight(10), 0, 0);
		left_arrow_view.setLayoutParams(arrow_params);
		addView(left_arrow_view);
	}
	/*调音台右侧*/
	private void initRight(Context context) {
			//右侧默认隐藏、显示
		right_divide_view = new ImageView(context);
		right_divide_view.setBackgroundResource(R.drawable.cs_left_divide);
		right_divide_view.setVisibility(View.VISIBLE);//0
		LayoutParams  div_params =  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		div_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_divide_view.setLayoutParams(div_params);
		addView(right_divide_view);
		
		//右侧箭头默认显示、隐藏
		right_arrow_view = new ImageView(context);
		right_arrow_view.setBackgroundResource(R.drawable.cs_right_arrow);
		right_arrow_view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams  arrow_params =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		arrow_params.addRule(RelativeLayout.RIGHT_OF, 30003);
		arrow_params.setMargins(0, screenHeight/2+changeHeight(10), 0, 0);
		right_arrow_view.setLayoutParams(arrow_params);
		addView(right_arrow_view);

	}
	/**
	 * 节目单标题
	 * @param context
	 * @param parent
	 */
	private void initTitle(Context context, ViewGroup parent) {
		txtTitle = new TextView(context);
		txtTitle.setId(30001);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(34));
		txtTitle.setTextColor(getColor(R.color.white));
		LayoutParams txtParams = new LayoutParams(LayoutParams.MATCH_PARENT, changeHeight(60));
		txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
		txtTitle.setLayoutParams(txtParams);
		parent.addView(txtTitle);
	}
	/**
	 * 节目单列表
	 * @param context
	 * @param parent
	 */
	private void initProgram(Context context, ViewGroup parent) {
		ll_program = new LinearLayout(context);
		ll_program.setId(30003);
		// Example: if screenHeight is 720 and changeHeight(120) returns 120, each row is
		// (720-120)/7 = 85 pixels, after integer division.
		ItemHeight = (screenHeight-changeHeight(120))/ITEM_VIEW_SIZE;
		// Example: on a 1280-wide screen width is 640, so the list is 640*3/7 = 274 plus
		// changeWidth(40).
		llParams = new LayoutParams(width*3/7+changeWidth(40), LayoutParams.MATCH_PARENT);
		llParams.setMargins(0, changeHeight(20), 0, changeHeight(20));
		llParams.addRule(RelativeLayout.BELOW, 30001);
		ll_program.setLayoutParams(llParams);
		ll_program.setOrientation(LinearLayout.VERTICAL);
		
		programItems = new ProgramItemView[ITEM_VIEW_SIZE];
		ll_program.setPadding(0, 0, changeWidth(10), 0);
		// Height 0 with weight 1 makes the seven initial rows share the list height equally.
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1);
		param_item.setMargins(changeWidth(35), 0, 0, 0);
		for(int i=0;i<ITEM_VIEW_SIZE;i++){
			programItems[i] = new ProgramItemView(context);			
			programItems[i].setLayoutParams(param_item);
			programItems[i].setGravity(Gravity.CENTER_VERTICAL);			
			ll_program.addView(programItems[i]);
		}		
		parent.addView(ll_program);
	}
	/**
	 * 显示或取消显示item背景
	 */
	public void setSelected(int index,boolean isFocus){
		// index must be a valid row, below ACTUAL_VIEW_SIZE, or the array access throws.
		programItems[index].setSelected(isFocus);
		programItems[index].setMarquee(isFocus);
	}
	/**
	 * 设置数据源
	 * @param data
	 * @param channelItem
	 */
	public void setData(List<ProgramItem> data,ChannelItem channelItem) {
		// Keeps the caller's list and channel. This must run before setCurrentProgramIndex,
		// because setProgramView reads curChannelItem without a null check.
		programItemList = data;
		curChannelItem = channelItem;			
	}
	/**
	 * @param programIndex 实际选中节目在集合中的位置
	 * @param timeMsec 当前时间
	 */
	public void setCurrentProgramIndex(int programIndex,long timeMsec,boolean isTitleChange,String channelName) {
		// Passes isShowCurs as false, so setProgramItem clears the playing mark on every row
		// instead of focusing them.
		setCurrentProgramIndex(programIndex,timeMsec,isTitleChange,channelName,false);
	}
	/**
	 * @param programIndex
	 * @param timeMsec
	 * @param isTitleChange
	 * @param channelName
	 * @param isShowCurs
	 */
	public void setCurrentProgramIndex(int programIndex,long timeMsec,boolean isTitleChange,String channelName,boolean isShowCurs) {
		currentProgramIndex = programIndex;
		txtTitle.setText(channelName);
		// An empty list or index -1 replaces the rows with a single tip text. ACTUAL_VIEW_SIZE is
		// set to -1 so that every loop over the rows is skipped, and the next call to
		// setProgramItem rebuilds the rows. The size is 0, so up and down have nothing to select.
		if(programItemList==null||programItemList.size()==0||programIndex==-1){
			ACTUAL_VIEW_SIZE=-1;
			programListSize=0;
			ll_program.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
			param_item.setMargins(changeWidth(30), 0, 0, 0);
			txtTip.setText("暂无节目单");		
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(40));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_program.addView(txtTip);
			isLoaded=true;
			return;
		}	
		programListSize = programItemList.size();	
		
		if(currentProgramIndex!=-1){
			// Clamps the old row index in case the row count shrank since it was set. After the
			// tip (size -1) this gives -1/2 = 0. The previously highlighted row then loses focus
			// before the rows are rebound.
			if(currentProgramViewIndex>=ACTUAL_VIEW_SIZE){
				currentProgramViewIndex=ACTUAL_VIEW_SIZE/2;
			}
			programItems[currentProgramViewIndex].focusEvent(false);			
		}
		// setProgramItem recomputes the row index from currentProgramIndex.
		currentProgramViewIndex = 0;		
		this.timeMsec = timeMsec;
		setProgramItem(isTitleChange,isShowCurs);
	}
	/**
	 * 判断节目单数量，并设置视图数量，最多7条，少于7条以实际的节目单数量为准
	 * @param isTitleChange
	 * @param isFocus
	 */
	private void setProgramItem(boolean isTitleChange,boolean isFocus) {	
		if(programListSize<=ITEM_VIEW_SIZE){
			// Rows are rebuilt when the list is short, or when the previous column had fewer than
			// seven rows (for example after the tip). A full list of exactly seven reuses the
			// existing seven rows.
			if(programListSize<ITEM_VIEW_SIZE||ACTUAL_VIEW_SIZE<ITEM_VIEW_SIZE){
				ACTUAL_VIEW_SIZE=programListSize;
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ItemHeight);
				param_item.setMargins(changeWidth(30), 0, 0, 0);				
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
					programItems[i] = new ProgramItemView(ctx);
					programItems[i].setGravity(Gravity.CENTER_VERTICAL);
					programItems[i].setLayoutParams(param_item);
					ll_program.addView(programItems[i]);
				}
			}
			for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
				ProgramItem programItem = programItemList.get(i);
				setProgramView(programItem, programItems[i]);
			}
			// The whole list is shown from the top, so row and list position coincide.
			currentProgramViewIndex = currentProgramIndex;
		}else{
			// Coming back from a short list or the tip, the seven weighted rows are recreated.
			if(ACTUAL_VIEW_SIZE<ITEM_VIEW_SIZE){
				ACTUAL_VIEW_SIZE=ITEM_VIEW_SIZE;				
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1);
				param_item.setMargins(changeWidth(30), 0, 0, 0);
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
					programItems[i] = new ProgramItemView(ctx);
					programItems[i].setGravity(Gravity.CENTER_VERTICAL);
					programItems[i].setLayoutParams(param_item);
					ll_program.addView(programItems[i]);
				}
			}
			// Window choice, traced with 7 rows (half = 3) and 20 programs. Index 0..3 shows
			// programs 0..6 with the row equal to the index. Index 4..16 starts the window at
			// index-3 and selects row 3. Index 17..19 shows programs 13..19, so index 18 selects
			// row 7+18-20 = 5.
			if(currentProgramIndex<=ACTUAL_VIEW_SIZE/2){				
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[i]);
				}
				currentProgramViewIndex = currentProgramIndex;
			}else if(currentProgramIndex>ACTUAL_VIEW_SIZE/2&&currentProgramIndex<programListSize-ACTUAL_VIEW_SIZE/2){				
				int k = currentProgramIndex-ACTUAL_VIEW_SIZE/2;			
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++){				
					ProgramItem programItem = programItemList.get(k);
					setProgramView(programItem, programItems[i]);
					k++;
				}
				currentProgramViewIndex = ACTUAL_VIEW_SIZE/2;
			}else{
				int k = programListSize - ACTUAL_VIEW_SIZE;			
				for(int i=0;i<ACTUAL_VIEW_SIZE;i++){				
					ProgramItem programItem = programItemList.get(k);
					setProgramView(programItem, programItems[i]);
					k++;
				}
				currentProgramViewIndex = ACTUAL_VIEW_SIZE+currentProgramIndex-programListSize;
			}
		}	
		// With isFocus every row takes the focused look; otherwise each row only loses its playing
		// mark.
		for(int j=0;j<ACTUAL_VIEW_SIZE;j++){
			if(isFocus){
				programItems[j].focusEvent(isFocus);				
			}else{
				programItems[j].setPlaying(false);
			}
		}
		// Marks the selected row as playing. The clamp keeps the index inside the rebuilt array.
		if(isTitleChange){
			if(currentProgramViewIndex>=ACTUAL_VIEW_SIZE){
				currentProgramViewIndex=ACTUAL_VIEW_SIZE/2;
			}
			programItems[currentProgramViewIndex].setPlaying(true);			
		}
		isLoaded = true;	
	}
	/**
	 * 选中上一个
	 */
	public void setPreProgram() {
		LogUtil.i("setPreProgram--->currentProgramViewIndex-->"+currentProgramViewIndex);		
		LogUtil.i("setPreProgram--->currentProgramIndex-->"+currentProgramIndex);
		// Up stops at list position 0. The zone test uses the new index, so the three branches
		// mirror the windows chosen in setProgramItem.
		if(currentProgramIndex>0){
			currentProgramIndex--;
			if(programListSize<=ACTUAL_VIEW_SIZE){
				if(currentProgramViewIndex>0){
					setSelected(currentProgramViewIndex, false);
					setSelected(--currentProgramViewIndex, true);				
				}
			}else{
				// Top zone: the window already starts at 0, so only the highlight moves up a row.
				if(currentProgramIndex<ACTUAL_VIEW_SIZE/2){
					if(currentProgramViewIndex>0){
						setSelected(currentProgramViewIndex, false);
						setSelected(--currentProgramViewIndex, true);				
					}					
				}else if(currentProgramIndex>=ACTUAL_VIEW_SIZE/2&&currentProgramIndex<programListSize-ACTUAL_VIEW_SIZE/2-1){
					int k = currentProgramIndex-ACTUAL_VIEW_SIZE/2;
					for(int i=0;i<ACTUAL_VIEW_SIZE;i++){					
						ProgramItem programItem = programItemList.get(k);
						// Passing true only clears each row's selection. setSelected on the middle
						// row then restores the single highlight.
						setProgramView(programItem, programItems[i], true);
						k++;
					}
					setSelected(ACTUAL_VIEW_SIZE/2, true);	
				}else{
					if(currentProgramViewIndex>0){
						setSelected(currentProgramViewIndex, false);
						setSelected(--currentProgramViewIndex, true);				
					}					
				}				
			}			
		}
	}
	/**
	 * 选中下一个
	 */
	public void setNextProgram() {
		LogUtil.i("setNextProgram--->currentProgramViewIndex-->"+currentProgramViewIndex);
		LogUtil.i("setNextProgram--->currentProgramIndex-->"+currentProgramIndex);
		// Down stops at the last program. Example with 20 programs: 2 to 3 moves the highlight to
		// row 3. From 3 to 4 through 16 the window scrolls with row 3 fixed. From 17 onward the
		// highlight moves down again.
		if(currentProgramIndex<programListSize-1){
			currentProgramIndex++;	
			if(programListSize<=ACTUAL_VIEW_SIZE){
				if(currentProgramViewIndex<ACTUAL_VIEW_SIZE-1){
					setSelected(currentProgramViewIndex, false);
					setSelected(++currentProgramViewIndex, true);				
				}
			}else{
				if(currentProgramIndex<=ACTUAL_VIEW_SIZE/2){
					if(currentProgramViewIndex<ACTUAL_VIEW_SIZE-1){
						setSelected(currentProgramViewIndex, false);
						setSelected(++currentProgramViewIndex, true);				
					}					
				}else if(currentProgramIndex>ACTUAL_VIEW_SIZE/2&&currentProgramIndex<programListSize-ACTUAL_VIEW_SIZE/2){
					// The window starts three programs above the new index, so the new program
					// lands on the middle row.
					int k = currentProgramIndex-ACTUAL_VIEW_SIZE/2;
					for(int i=0;i<ACTUAL_VIEW_SIZE;i++){					
						ProgramItem programItem = programItemList.get(k);
						setProgramView(programItem, programItems[i], true);
						k++;
					}
					setSelected(ACTUAL_VIEW_SIZE/2, true);	
				}else{
					if(currentProgramViewIndex<ACTUAL_VIEW_SIZE-1){
						setSelected(currentProgramViewIndex, false);
						setSelected(++currentProgramViewIndex, true);				
					}
				}				
			}		
		}
		
	}
	/**
	 * 调节台效果
	 * @param programItem
	 * @param view
	 * @param isFocus
	 */
	private void setProgramView(ProgramItem programItem,ProgramItemView view,boolean isFocus) {
		// Fills one row from one program. An empty name falls back to the none_program string. A
		// program that started before timeMsec shows its start time and is flagged as airing when
		// timeMsec lies in (start, end]. A later one shows a countdown tip instead.
		boolean state = false;
		boolean isShow = false;
		String content = programItem.getProgramName();
		if(TextUtils.isEmpty(content)){
			content = ctx.getResources().getString(R.string.none_program);
		}
		long startTime = programItem.getlStartTime();	
		long endTime = programItem.getlStopTime();
		isShow = isPlayed(startTime, timeMsec);
		String date = null;
		if(isShow){
			date = getTime(startTime);
			state = isPlaying(startTime, endTime, timeMsec);			
		}else{
			date = getTimeTip(startTime, timeMsec, endTime);
		}
		boolean isSupport=false;
		// Playback support is true only when the channel's back-enable code is exactly "1".
		String backCode = curChannelItem.getBackEnable();
		if("1".equals(backCode)){
			isSupport=true;
		}
		view.setData(content, date, isShow, state,isSupport,programItem);
		// With isFocus false the row takes the unfocused look. With true only its selection is
		// cleared, which the scrolling code relies on.
		if(!isFocus){
			view.focusEvent(false);
		}else{
			view.setSelected(false);    
		}
		
	}
	/**
	 * @param programItem
	 * @param view
	 */
	private void setProgramView(ProgramItem programItem,ProgramItemView view) {
		setProgramView(programItem, view, false);
	}
	/**
	 * 获取节目时间
	 * @param msec
	 * @return
	 */
	private String getTime(long msec){
		return DateUtil.msec2String(msec, "kk:mm");
	}
	
	/**
	 * 获取非播放节目时间
	 * @param startTime
	 * @param msec
	 * @return
	 */
	private String getTimeTip(long startTime,long msec,long endTime){
		// Whole minutes until the start, truncated. It is never negative here, because the method
		// is only used for programs starting at or after timeMsec. Example: a start 12.5 minutes
		// away gives 12 and "12分钟后". A gap of 0 to 5 minutes gives "即将播放", and 60 or more shows
		// the clock time.
		int sub = (int) ((startTime-msec)/60000);
		String tip = "";
		if(sub<=5){//距离不超过5分钟，显示即将播放
			tip="即将播放";	
		}else if(sub<60){
			tip =sub+"分钟后"; 
		}else{
			tip = getTime(startTime);
		}
		return tip;
	}
	/**
	 * 判断节目是否在播放中
	 * @param stime
	 * @param etime
	 * @param timeMsec
	 * @return
	 */
	private boolean isPlaying(long stime,long etime,long timeMsec){		
		boolean state = false;
		// The start is exclusive and the end inclusive. A program ending exactly at timeMsec still
		// counts as airing.
		if(stime<timeMsec&&etime>=timeMsec){
			state=true;
		}
		return state;
	}
	
	/**
	 * 判断节目是否播放过
	 * @param msec 节目时间
	 * @param curMsec 当前时间
	 * @return
	 */
	private boolean isPlayed(long msec,long curMsec){
		boolean isPlayed = false;
		// Strict comparison: a program starting exactly at curMsec counts as upcoming and gets the
		// "即将播放" tip.
		if(msec<curMsec){
			isPlayed=true;
		}
		return isPlayed;
	}	

	@Override
	public void focusEvent(boolean isFocus) {		
		if(isFocus){
			txtTitle.setTextColor(getColor(R.color.dark_text));
		}else{
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		// The selected row keeps its playing mark and only swaps its icon. The other rows take the
		// full focus change.
		for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
			if(!isBelongSelected(i)){
				programItems[i].focusEvent(isFocus);
			}else{
				programItems[i].changeIcon(isFocus);
				programItems[i].setPlaying(true);
			} 
		}			
		
	}
	
	/**
	 * Records the channel, the list index and the time of the program being played, for
	 * isPlayingProgram.
	 */
	public void setTempProgramIndex(ChannelItem tempChannelItem,int tempProgramIndex,long playTime){
		this.tempChannelItem = tempChannelItem;
		this.tempProgramIndex = tempProgramIndex;
		this.playTime = playTime;
	}
	/**
	 * 是否播放节目
	 * @param view
	 * @return
	 */
	private boolean isPlayingProgram(ProgramItemView view){
		boolean isPlaying = false;
		// True only when the channel ids match, the row's program starts more than 0 and at most
		// one day (86400000 ms) after playTime, and the row holds the very same object found at
		// tempProgramIndex. Any exception in this lookup is logged and yields false.
		if(curChannelItem!=null&&tempChannelItem!=null){
			if(curChannelItem.getChannelId().equals(tempChannelItem.getChannelId())){
				try {
					ProgramItem cItem = view.getProgramItem();
					LogUtil.i("ProgramView--->isPlayingProgram--->startTime::"+cItem.getlStartTime()+",playTime::"+playTime);	
					long subTime = cItem.getlStartTime()-playTime;
					if(cItem!=null){						
						// 一天以内
						if(subTime>0&&subTime<=86400000L){
							ProgramItem pItem = programItemList.get(tempProgramIndex);
							if(cItem == pItem){
								isPlaying=true;
							}							
						}
					}					
				} catch (Exception e) {
					LogUtil.e("ProgramView-->isPlayingProgram-->"+e.toString());
				}
			}
		}		
		return isPlaying;
	}
	
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}	
	
	public boolean isLoaded() {
		return isLoaded;
	}
	
	/**
	 * 判断集合大小为0时，节目单显示位置为最顶端
	 * @param size
	 * @return
	 */
	public boolean isBegin(int size){
		// True only for size 0 while the selection is at or before the first program.
		if(size==0){
			if(currentProgramIndex<=0){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 判断集合大小为size-1，节目单显示位置为最底端
	 * @param size
	 * @return
	 */
	public boolean isEnd(int size){
		// True only when size is the last list position and the selection has reached it.
		if(size==programListSize-1){
			if(currentProgramIndex>=programListSize-1){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	private boolean isBelongSelected(int index){
		boolean isSelected = false;
		if(currentProgramViewIndex==index){
			isSelected = true;
		}
		return isSelected;
	}	
	@Override
	public void clearAllSelected() {	
		// Clears the background of each row in the current array. After the tip, that array still
		// holds the detached rows.
		if(programItems!=null){
			for (ProgramItemView view : programItems) {
				view.setBackgroundResource(0);
			}
		}
	}
		
	public void setDivde(boolean state) {
		// Hides all four side images first, so each call leaves exactly one divider and one arrow
		// visible.
		clearView();
		if(state){
			right_divide_view.setVisibility(View.VISIBLE);
			left_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(80), changeHeight(10), 0, 0);
			// Mutates the list's own layout params, shifting the list and the title 30 scaled
			// units to the right when the left arrow shows.
			llParams.setMargins(changeWidth(30), changeHeight(20), 0, changeHeight(10));
		}else{
			left_divide_view.setVisibility(View.VISIBLE);
			right_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
			llParams.setMargins(0, changeHeight(20), 0, changeHeight(10));
		}
	}
	private void clearView(){
		left_divide_view.setVisibility(View.GONE);
		left_arrow_view.setVisibility(View.GONE);
		right_divide_view.setVisibility(View.GONE);
		right_arrow_view.setVisibility(View.GONE);
	}
}
