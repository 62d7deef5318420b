/*
 * Shows the channel number being typed and, two seconds after the last digit, asks the listener
 * for a matching channel, then either switches to it or shows a tip. Each show() call cancels any
 * pending lookup and schedules a one-shot java.util.Timer task, so the wait restarts with each
 * digit. The task runs on the timer thread and sends view changes through ncHandler.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.TimerLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class NumChangeChannelView extends TimerLinearLayout{
	private TextView numShowView = null;
	private INumChangeChannelViewListener iNumChangeChannelViewListener = null;
	private Timer showNumTimer = null;
	private ShowTimeTask showNumTimerTask = null;
	private static final int SHOW_NUM_INTERVAL = 2000;
	private String num = "";
	private static final int SHOW_TIP_INFO = 1;
	private Context ctx = null;
	/**
	 * Bound to the looper of the thread that constructs the view, so messages sent from the timer
	 * thread update views on that thread.
	 */
	private Handler ncHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case SHOW_TIP_INFO:
					setVisibility(View.VISIBLE);
					numShowView.setText(R.string.num_tip);
					numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(50));
					break;
				default:
					break;
			}
		}
	};
	
	public NumChangeChannelView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}
	
	public NumChangeChannelView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public NumChangeChannelView(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		ctx = context;
		setBackgroundResource(R.drawable.cs_programmenu_bg);
		setGravity(Gravity.CENTER);
		
		numShowView = new TextView(context);
		numShowView.setGravity(Gravity.CENTER);
		numShowView.setTextColor(Color.WHITE);
		numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(55));
		
		LinearLayout.LayoutParams param_num = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		numShowView.setLayoutParams(param_num);
		// The inherited TIME_INTERVAL is set to the same 2000 ms as the wait for the next digit.
		TIME_INTERVAL = SHOW_NUM_INTERVAL;
		addView(numShowView);
	}
	
	@Override
	protected void timeOut() {
		if (iNumChangeChannelViewListener != null){
			iNumChangeChannelViewListener.onTimeOut();
		}
	}
	
	public void setiNumChangeChannelViewListener(
			INumChangeChannelViewListener iNumChangeChannelViewListener) {
		this.iNumChangeChannelViewListener = iNumChangeChannelViewListener;
	}
	
	public void hide(){
		this.setVisibility(View.GONE);
	}
	
	public void show(String num){
		// Without a listener, input is ignored and nothing is shown.
		if(iNumChangeChannelViewListener != null){
			this.num = num;
			// Cancelling first restarts the wait: digits 1 then 2 within two seconds produce a
			// single lookup, of "12".
			cancelShowNumTimer();
			// Over three characters, such as "1234", the number is cleared and the tip is shown at
			// once, with no lookup scheduled.
			if(num.length() > 3){
				iNumChangeChannelViewListener.clearNum();
				numShowView.setText(R.string.num_tip);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(50));
			}else{
				numShowView.setText(num);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(55));
				startShowNumTimer();
			}
			setVisibility(View.VISIBLE);
		}
	}

	// Switches to the entered channel, or shows a tip if no such channel exists
	private class ShowTimeTask extends TimerTask{
		// The timer this task was scheduled on; it runs one task, so it is cancelled after the run.
		private final Timer timer = showNumTimer;

		@Override
		public void run() {
			if(iNumChangeChannelViewListener != null){
				// Parsing drops leading zeros, so "007" is looked up as "7".
				int showNumInt = Integer.parseInt(num);
				ChannelItem item = iNumChangeChannelViewListener.isChannelAvailable(showNumInt + "");
				if(item != null){
					iNumChangeChannelViewListener.onChannelChange(item);
				}else{
					startDisplayTimer();
					// This runs on the timer thread, so the tip is shown through ncHandler rather
					// than by touching views here.
					Message msg = Message.obtain();
					msg.what = SHOW_TIP_INFO;
					ncHandler.sendMessage(msg);
				}
				// Cleared after either outcome so the next digit starts a new number.
				iNumChangeChannelViewListener.clearNum();
			}
			// Ends this task's own timer thread; the showNumTimer field may already hold a newer
			// timer.
			timer.cancel();
		}
		
	}
	
	private void startShowNumTimer(){
		LogUtil.d("startExitTimer");
		if(showNumTimer == null){
			showNumTimer = new Timer();
			// The task copies showNumTimer when it is constructed, so it must follow the
			// assignment above.
			showNumTimerTask = new ShowTimeTask();
			showNumTimer.schedule(showNumTimerTask, SHOW_NUM_INTERVAL);
		}
	}
	private void cancelShowNumTimer(){
		LogUtil.d("cancelExitTimer");
		if(showNumTimerTask != null){
			showNumTimerTask.cancel();
			showNumTimerTask = null;
		}
		if(showNumTimer != null){
			showNumTimer.cancel();
			showNumTimer.purge();
			showNumTimer = null;
		}
	}
	
	public void setBackMode(){
		setVisibility(View.VISIBLE);
		numShowView.setText("回看");
		cancelDisplayTimer();
	}
	
	public void setShiftingMode(){
		setVisibility(View.VISIBLE);
		numShowView.setText("时移");
		cancelDisplayTimer();
	}
}
