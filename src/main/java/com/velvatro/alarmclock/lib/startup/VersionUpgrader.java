/*
 * Builds, at startup, the bitmask of pending dialogs that PolicyDialogs.showPendingDialogs tests,
 * from the stored version, preference states and usage time, and updates those preferences along
 * the way. The version marker is committed at once, while the usage and vote flags go through one
 * editor that is committed at the end. Any exception is logged and reported, and the bits gathered
 * up to that point are still returned, with the shared editor's changes left uncommitted.
 */
package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.compat.Android8Warnings;
import com.velvatro.dialog.SettingsDialog;
import com.velvatro.prefs.PreferenceMigrator;
import com.velvatro.analytics.tracking.AnalyticsTracker;
import com.velvatro.util.DeviceUtils;
import com.velvatro.settings.PreferenceCleaner;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.migration.MigrationHelper;

public class VersionUpgrader {
	public static int checkVersionUpgrade(Context c, SharedPreferences prefs, AlarmDatabase ad){
		boolean legacyUpgrade = false;
		int flags = 0;
		try{
			//check if it's first run and if it's upgrade of version
			int oldVersion = prefs.getInt("version", 0);
			boolean newInstall = oldVersion == 0;
			// Example: a stored version of 90 marks a legacy upgrade, 93 or above a normal start,
			// and 0 a new install.
			legacyUpgrade = !newInstall && oldVersion < 93;
			
			SharedPreferences.Editor editor = prefs.edit();
			
			flags |= UpgradeRules.getUpgradeFlags(c, prefs, ad, oldVersion);
			
			flags |= getChangelogFlag(c, prefs, oldVersion);
			
			if(prefs.getBoolean("sdcardshown", false) == false && DeviceUtils.shouldShowSdCardInfo(c)) 
				flags |= 0x04; //sdcard
			
			if(prefs.getBoolean("ver4info_onstart", false) == false)
				flags |= 0x40000; //version 4 update info dialog
			
			// Until consents_ok is stored, one start-dialog bit is set according to install kind:
			// 0x4000 for a new install, 0x8000 for a legacy upgrade, 0x10000 otherwise.
			if(prefs.getBoolean("consents_ok", false) == false){
				if(newInstall){
					flags |= 0x4000;
				}else if(legacyUpgrade){
					flags |= 0x8000;					
				}else{
					flags |= 0x10000;					
				}
			}
				
			if(SettingsDialog.shouldShow(c, prefs))
				flags |= 0x20000;
			
			if(Android8Warnings.shouldShowAndroid8Warning(prefs))
				flags |= 0x100000;
			
			markVersion93(prefs, oldVersion);
			
			PreferenceMigrator.migrate(c, prefs, editor);
			
			PreferenceCleaner.clean(c, prefs);
			
			boolean voteShown = prefs.getBoolean("voteShown", false);
			boolean longUser = prefs.getBoolean("longuser", false);
			
			// Visits are recorded only until both the vote and long-user states are stored. The
			// vote bit is added only when no other bit is set, so it never stacks with another
			// dialog; 5 days is 432,000,000 ms and 10 days is 864,000,000 ms, both within int
			// range.
			if(!voteShown || !longUser){
				long timeExists = recordVisit(c, prefs);
				//user has used the app for 10 days - is treated as long user
				if(longUser == false && timeExists > (10 * 24 * 60 * 60 * 1000)) 
					editor.putBoolean("longuser", true);
				//user has used the app for 5 days and voting dialog wasn't shown - show it
				if(voteShown == false && timeExists > (5 * 24 * 60 * 60 * 1000) && flags == 0){
					flags |= 0x10;
					editor.putBoolean("voteShown", true);
				}
			}
					
			// The update prompt is also added only when flags is still 0, so a vote bit set above
			// keeps it off.
			if(MigrationHelper.shouldShowUpdatePrompt(prefs))
				if(flags == 0)
					flags |= 0x80000; //update prompt
			
			editor.commit();
		}catch(Exception e){
			Logger.error(e, "updating version");
			LogSenderActivity.report(c, LogSenderActivity.ErrorIDs.UNKNOWN);
		}
		return flags;
	}
	
	private static void markVersion93(SharedPreferences prefs, int oldVersion){
		if(oldVersion < 93){
			Logger.log("=== APP UPDATED TO 93");
			prefs.edit().putInt("version", 93).commit();
		}
	}
	
	private static int getChangelogFlag(Context c, SharedPreferences prefs, int oldVersion){
		// Only upgrades from a known older version are checked; the default comes from a resource
		// string parsed as a number, where nonzero means show. Example: 91 gives 0x02 and 92 gives
		// 0x2000.
		if(oldVersion != 0 && oldVersion < 93){
			boolean shouldShowChangelog = prefs.getBoolean(
					c.getString(R.string.changelog_show_key), 
					Integer.valueOf(c.getString(R.string.changelog_show_def)) != 0); 
			
			if(shouldShowChangelog){
				AnalyticsTracker.onChangelogShown();
				
				if(oldVersion < 92)
					return 0x02;
				else
					return 0x2000;
			}else{
				AnalyticsTracker.onChangelogSkipped();
			}
		}
		
		return 0;
	}
	
	/**
	 * Stores now as the last visit. A gap of more than three days since the previous visit,
	 * including a first visit when none is stored, restarts the first-visit time and returns 0;
	 * otherwise the result is the time since that first visit. Example: visits on days 0, 2 and 4
	 * return 4 days on day 4, and a next visit on day 8 returns 0.
	 */
	public static long recordVisit(Context c, SharedPreferences prefs){
		final long DAY = 24 * 60 * 60 * 1000l;
		
		long lastCountedVisit = prefs.getLong("lCountedVisit", 0);
		long now = System.currentTimeMillis();
		
		SharedPreferences.Editor e = prefs.edit();
		e.putLong("lCountedVisit", now);
		long timeExists = 0;
		
		if(now - lastCountedVisit > (3 * DAY)){
			e.putLong("fCountedVisit", now);
		}else{
			timeExists = now - prefs.getLong("fCountedVisit", 0);
		}
		
		e.commit();
		
		return timeExists;
	}
}
