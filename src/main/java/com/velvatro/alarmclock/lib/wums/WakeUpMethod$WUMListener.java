/*
 * Callbacks a wake-up method view uses to reach its host.
 */
package com.velvatro.alarmclock.lib.wums;

import android.content.Intent;

public interface WakeUpMethod$WUMListener {
		void onStartActivity(Intent intent, int code);
		
		void onFinished();
		
		void onResult(int result);
	}
