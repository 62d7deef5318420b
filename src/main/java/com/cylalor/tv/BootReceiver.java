/*
 * Handles each broadcast by setting up the shared settings store first, so the autostart lookup
 * can read it, and acts only on boot-completed.
 */
package com.cylalor.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylalor.tv.common.utils.LocalManager;

/**
 * Starts the player after boot when "autostart" is on ("1").
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalManager.GetInstance().init(context);
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& "1".equals(LocalManager.GetInstance().getLocal("autostart", "0"))) {
			// A receiver's context is not an activity, so starting one from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(new Intent(context, PlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
