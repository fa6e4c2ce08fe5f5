/*
 * Base view for a wake-up task, hosted by an Activity. The constructor needs a non-null listener
 * and a Bundle that carries the STARTED_FROM value. It loads preferences, creates a class logger
 * when class logging is enabled, and lays itself out as a full-size vertical column. Subclasses
 * end through finish or onErrorFinish, which release the controller and then call
 * listener.onFinished, or they report results with notifyResult. The host forwards lifecycle
 * calls, and here these only log or pause or release the controller.
 */
package com.velvatro.alarmclock.lib.wums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvatro.core.AppFlags;
import com.velvatro.core.helpers.ClassLogger;
import com.velvatro.core.helpers.MethodController;
import com.velvatro.dialog.OnWindowFocusListener;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.LogSenderActivity$ErrorIDs;
import com.velvatro.logger.Logger;
import com.velvatro.util.LayoutDefaults;
import com.velvatro.util.PreferenceHelper;

import lombok.SneakyThrows;

@SuppressLint("ViewConstructor")
public class WakeUpMethod extends LinearLayout {
	
	public static String startedFromKey = "STARTED_FROM";
	protected boolean errorFinish;
	int startedFrom;
	Context context;
	Activity activity;
	MethodController controller;
	WakeUpMethod$WUMListener listener;
	ClassLogger classLogger;
	LayoutInflater inflater;
	OnWindowFocusListener wumData = null;
	String logTag;
    SharedPreferences preferences;
	
	public WakeUpMethod(String logTag, Activity activity, WakeUpMethod$WUMListener listener,
			Bundle data) {
		this(logTag, activity, listener, null, data);
	}

	/**
	 * SneakyThrows lets the checked Exception for a null listener leave the constructor without a
	 * throws clause.
	 */
	@SneakyThrows
	public WakeUpMethod(String logTag, Activity activity, WakeUpMethod$WUMListener listener,
			OnWindowFocusListener dialogData, Bundle data) {
		super(activity);
			this.wumData = dialogData;
			this.logTag = logTag;
			
		if(listener == null) {
			throw new Exception("WUMListener cant be null");
		}
		
		// data must not be null; if the key is missing, Bundle.getInt returns 0.
		this.startedFrom = data.getInt(startedFromKey);
		this.activity = activity;
		this.context = activity.getBaseContext();
		this.listener = listener;

       preferences = PreferenceHelper.getPreferences(activity);
		
		errorFinish = false;

		if (AppFlags.isClassLoggingEnabled())
			classLogger = new ClassLogger(this.getClass());
		
		initView();
	}

	private void initView() {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		  LayoutDefaults.FILL, LayoutDefaults.FILL);
		params.weight = 1;
		setLayoutParams(params);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	protected void finish() {
		finishWakeUp();
	}
	
	/**
	 * The flag is set before finishWakeUp, so listener.onFinished already sees getIsErrorFinish as
	 * true; the log is sent after that.
	 */
	protected void onErrorFinish() {
			errorFinish = true;
		
		finishWakeUp();

		LogSenderActivity.sendLog(context, LogSenderActivity$ErrorIDs.UNKNOWN);
	}
	
	protected void finishWakeUp() {
		// controller is released only if a subclass assigned it, because this class never sets it.
		this.onDestroy();
		listener.onFinished();
	}
	
	protected void finishNormally() {
		// 0 is the result code reported for a normal finish.
		notifyResult(0);
	}
	
	protected void notifyResult(int result) {
		listener.onResult(result);
	}
	
	protected void log(String message) {
		Logger.info(logTag + ": " + message);
	}
	
	public boolean getIsErrorFinish() {
		return this.errorFinish;
	}
	
	public void onShown(){
		log("onShown");
		if (classLogger != null) {
				classLogger.logShown();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{}
	
	public void onSaveState(Bundle state) {}
	
	public void onRestoreState(Bundle state) {}
	
	public void onDestroy() {
		log("onDestroy");
		if(controller != null) {
			controller.release();
		}
	}
	
	public void onStart() {
		log("onStart");
	}
	
	public void onStop() {
		log("onStop");
	}
	
	public void onPause() {
		if(controller != null) {
			controller.pause();
		}
	}
}
