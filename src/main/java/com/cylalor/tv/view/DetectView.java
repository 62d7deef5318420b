/*
 * A panel shows the app version and one button; each press clears the old lines and starts a new
 * thread that runs three checks in order. The thread posts one line per check to the UI thread.
 * detectThread ties lines to the run that made them: a new press makes its own thread current and
 * stopDetect clears the field. Lines from an older or stopped run are therefore dropped, not
 * shown.
 */
package com.cylalor.tv.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.report.PageActionReport;
import com.cylalor.tv.report.PageActionReport.Action;
import com.cylalor.tv.report.PageActionReport.FocusType;
import com.cylalor.tv.report.PageActionReport.ModuleType;
import com.cylalor.tv.report.PageActionReport.PageType;
import com.cylalor.tv.view.base.DisplayManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fault detection: the button runs the checks off the UI thread (network connected, user signed
 * in, report server answers) and shows a line per result.
 */
public class DetectView extends LinearLayout {

	private final Activity activity;
	/**
	 * Fixed at construction, so the user check shows the user handed in then, while the report
	 * address is read from AuthManager on each run.
	 */
	private final User user;
	private final Button detectButton;
	private final TextView resultView;
	/**
	 * The run whose lines may still be shown; null shows none.
	 */
	private volatile Thread detectThread = null;

	public DetectView(Context context, Activity activity, String version, User user) {
		super(context);
		this.activity = activity;
		this.user = user;
		DisplayManager dm = DisplayManager.GetInstance();
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.cs_programmenu_bg);

		TextView titleView = new TextView(context);
		titleView.setText("故障检测    版本号：" + version);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(dm.changeTextSize(40));
		titleView.setTextColor(getResources().getColor(R.color.white));
		addView(titleView);

		detectButton = new Button(context);
		detectButton.setText("开始检测");
		detectButton.setTextSize(dm.changeTextSize(36));
		// Lets the button take focus even in touch mode, so requestButtonFocus works there too.
		detectButton.setFocusableInTouchMode(true);
		detectButton.setOnClickListener(v -> startDetect());
		addView(detectButton, new LayoutParams(dm.changeWidthSize(300), LayoutParams.WRAP_CONTENT));

		resultView = new TextView(context);
		resultView.setGravity(Gravity.CENTER);
		resultView.setTextSize(dm.changeTextSize(34));
		resultView.setTextColor(getResources().getColor(R.color.light_white));
		addView(resultView);
	}

	private void startDetect() {
		// An older run still going is not stopped, but its lines are dropped since detectThread no
		// longer names it.
		cleanDialog();
		PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, null,
				FocusType.FaultDetection, Action.OKKey);
		Thread thread = new Thread(this::detect);
		detectThread = thread;
		thread.start();
	}

	private void detect() {
		// With no active network getActiveNetworkInfo gives null, counted as not connected.
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		showResult("网络连接：" + (network != null && network.isConnected() ? "正常" : "未连接"));
		showResult("用户认证：" + (user != null ? "正常（" + user.getUid() + "）" : "失败"));
		showResult("上报服务：" + (answers(AuthManager.GetInstance().getUrlList().getPlayReport()) ? "正常" : "无响应"));
	}

	/**
	 * Any HTTP answer counts, whatever its status code. A null address, a failed connection or no
	 * reply within the 3-second timeouts all count as no response.
	 */
	private boolean answers(String address) {
		if (address == null) {
			return false;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.getResponseCode();
			connection.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Shows a result unless the check that found it has been stopped. */
	private void showResult(final String line) {
		// Captured on the check thread, since inside the posted Runnable currentThread would be
		// the UI thread.
		final Thread thread = Thread.currentThread();
		activity.runOnUiThread(() -> {
			// A stopped run, or one replaced by a newer press, fails this test and its line is
			// discarded.
			if (detectThread == thread) {
				resultView.append(line + "\n");
			}
		});
	}

	public void stopDetect() {
		detectThread = null;
	}

	public void cleanDialog() {
		resultView.setText("");
	}

	public void requestButtonFocus() {
		detectButton.requestFocus();
	}
}
