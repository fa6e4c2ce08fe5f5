/*
 * Shows startup dialogs one at a time from a bitmask of pending items. showPendingDialogs picks
 * the highest-priority set bit, clears it, shows that dialog and attaches a dismiss listener that
 * holds the reduced flags; the listener calls showPendingDialogs again, so dialogs chain until no
 * tested bit is left. A policy that still needs acceptance comes before everything else. The
 * policy and privacy-change dialogs go through PolicyDismissHandler, which either exits the app or
 * records acceptance and resumes the chain. The same PolicyState is passed along the whole chain,
 * and its state decides which branch runs.
 */
package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.welcome.StartDialog;
import com.velvatro.alarmclock.lib.welcome.StartReason;
import com.velvatro.compat.Android8Warnings;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.FirstRunDialog;
import com.velvatro.dialog.SettingsDialog;
import com.velvatro.analytics.AppFlags;
import com.velvatro.analytics.tracking.DialogCallback;
import com.velvatro.util.DeviceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.migration.MigrationDialogs;
import com.velvatro.migration.MigrationHelper;
import com.velvatro.views.TextButton;

public class PolicyDialogs {
	public static void showPendingDialogs(Context c, SharedPreferences prefs, int flags, final PolicyState policyState){
		// While acceptance is pending, no other dialog is shown and the flags pass to the handler
		// unchanged; acceptPolicy clears the pending state before the handler calls back here, so
		// this branch is not taken twice.
		if(policyState.getNeedsAcceptance()){ 
			//policy must be accepted
			flags = !prefs.getBoolean("first_run_shown", false) ? (flags | 0x1) : flags; //add 'show first run'
			
			// The tracker is created only when tracking is enabled; otherwise null is passed on
			// and the dismiss handler skips its callbacks.
			DialogCallback analCallback = null;
			if(AppFlags.isTrackingEnabled()){
				analCallback = new DialogCallback(2);
			}
			
			ButtonDialog d = buildEulaDialog(c, 
					c.getString(R.string.eula_text_base) + c.getString(R.string.eula_text_middle) + c.getString(R.string.eula_text_end), 
					analCallback);
					
			String failtxt = c.getString(R.string.eula_fail);
			
			showDialogAndTrack(c, prefs, flags, policyState, d, failtxt, analCallback);
		}else{ 
			// A new install's start dialog outranks every later bit; only 0x4000 is cleared, so
			// the other pending dialogs still follow it.
			if((flags & 0x4000) == 0x4000){
				//new install - show start dialog
				showStartDialog(c, StartReason.NEW_INSTALL, prefs, flags & ~0x4000, policyState);
			}else{
				// This bit also clears 0x1, 0x2 and 0x20000, so those dialogs are dropped rather
				// than shown after the update dialog, e.g. flags 0x40003 become 0. Storing
				// ver4info_onstart stops VersionUpgrader from setting 0x40000 again.
				if((flags & 0x40000) == 0x40000){
					flags = flags & ~0x40000;
					
					//remove flags intended for ver4 that were set
					int f_firstRun = 0x1;
					int f_changelog = 0x2;
					int f_oldFixit = 0x20000;
					
					if((flags & f_firstRun) == f_firstRun)
						flags = flags & ~f_firstRun;
					if((flags & f_changelog) == f_changelog)
						flags = flags & ~f_changelog;
					if((flags & f_oldFixit) == f_oldFixit)
						flags = flags & ~f_oldFixit;
								
					prefs.edit().putBoolean("ver4info_onstart", true).commit();
					
					ButtonDialog updateDialog;
					
					try {
						// The cast needs c to be an ActivityMain; if it is not, or the dialog
						// cannot be built, the exception is logged and the checks below continue
						// with the already-reduced flags.
						updateDialog = MigrationDialogs.createUpdateDialog((ActivityMain) c);
						showDialog(c, prefs, flags, policyState, updateDialog);
						return;
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				
				if((flags & 0x1) == 0x1){
					//first run dialog
					int flagsResolved = flags & ~0x1; //resolve it
					
					// Saved before showing, so a later pass through the acceptance branch does not
					// add 0x1 back.
					prefs.edit().putBoolean("first_run_shown", true).commit();
					
					ButtonDialog firstRunDialog = null;
					
					boolean showSdcard = false;
					// The first-run dialog carries the sdcard info itself, so 0x04 is cleared here
					// and no separate sdcard dialog follows.
					if((flagsResolved & 0x04) == 0x04){ //first run dialog also covers the sdcard info
						flagsResolved = flagsResolved & ~0x04; //resolve it also
						showSdcard = true;
					}
					
					firstRunDialog = FirstRunDialog.create(c, showSdcard);
					
					showDialog(c, prefs, flagsResolved, policyState, firstRunDialog);
				}else if((flags & 0x1000) == 0x1000){
					flags = flags & ~0x1000; //resolve it
					ButtonDialog dialog = DialogFactory.showMessage(c, R.string.error_string, R.string.too_old_text);
					showDialog(c, prefs, flags, policyState, dialog);
				}else if(((flags & 0x2) == 0x02) || policyState.getHasChanges()){
					boolean showChangelog = false;
					if((flags & 0x2) == 0x02) {
						showChangelog = true;
						flags = flags & ~0x2; //resolve it
					}
					
					boolean showPrivacyChanges = false;
					if(policyState.getHasChanges())
						showPrivacyChanges = true;
					
					DialogCallback privTracker = null;
					// A failure to build the tracker is logged and leaves it null; the dismiss
					// handler skips a null tracker.
					if(showPrivacyChanges)
						try{
							privTracker = new DialogCallback(3);
						}catch(Exception e){
							Logger.log(e, "creating EULAAndInfoTrackers");
						}
					
					ButtonDialog dialog = buildChangesDialog(c, prefs, showChangelog, showPrivacyChanges, policyState, privTracker);
					
					// Only a dialog with privacy changes needs an accept or decline outcome;
					// declining it shows the base failure text followed by the update-specific
					// text.
					if(showPrivacyChanges){
						showDialogAndTrack(c, prefs, flags, policyState, dialog, 
								c.getString(R.string.eula_fail) + c.getString(R.string.eula_fail_on_update), privTracker);
					}else{
						//just show the dialog
						showDialog(c, prefs, flags, policyState, dialog);
					}
				}else{
					// The remaining bits are taken in this order: start dialog after update,
					// version dialog, sdcard info, start dialog on other start, vote; each branch
					// clears just its own bit.
					if((flags & 0x8000) == 0x8000){ //start dialog after update
						showStartDialog(c, StartReason.APP_UPDATE, prefs, flags & ~0x8000, policyState);
					}else if((flags & 0x2000) == 0x2000){
						//show version dialog
						ButtonDialog dialog = buildVersionDialog(c);
						showDialog(c, prefs, flags & ~0x2000, policyState, dialog);
					}else if((flags & 0x04) == 0x04){ //sdcard modal
						//sdcard info dialog
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("sdcardshown", true);
						edit.commit();
						
						ButtonDialog dialog = DialogFactory.showMessage(c, R.string.sdcard_dialog_title, R.string.sdcard_text);
						showDialog(c, prefs, flags & ~0x04, policyState, dialog);
					}else if((flags & 0x10000) == 0x10000){ //start dialog on other start
						showStartDialog(c, StartReason.OTHER_START, prefs, flags & ~0x10000, policyState);
					}else if((flags & 0x10) == 0x10){ //vote
						ButtonDialog dialog = buildVoteDialog(c);
						showDialog(c, prefs, flags & ~0x10, policyState, dialog);
					}else{
						// The update prompt is scheduled before its dialog is built; if building
						// fails, the Android 8 and old-settings checks below still run, with
						// 0x80000 already cleared.
						if((flags & 0x80000) == 0x80000){ //prompt update
							flags = flags & ~0x80000; //resolve it
							MigrationHelper.scheduleUpdatePrompt(prefs);
							
							ButtonDialog updateDialog;
							
							try {
								updateDialog = MigrationDialogs.createLegacyUpdateCheckDialog((ActivityMain)c);
								showDialog(c, prefs, flags, policyState, updateDialog);
								return;
							} catch (Exception e) {
								Logger.error(e);
							}
						}
						
						// If none of the tested bits is set, nothing is shown and no listener is
						// attached, which ends the chain; a set bit that no branch tests is simply
						// ignored.
						if((flags & 0x100000) == 0x100000){//android8
							ButtonDialog dialog = Android8Warnings.createAndroid8Dialog(c, prefs);
							showDialog(c, prefs, flags & ~0x100000, policyState, dialog); 						
						}else if((flags & 0x20000) == 0x20000){ //old settings info
							ButtonDialog oldFixitDialog = new SettingsDialog(c, prefs);
							showDialog(c, prefs, flags & ~0x20000, policyState, oldFixitDialog);							
						}
					}
				}
			}
		}
	}
	
	/**
	 * The listener carries flags that the caller has already cleared of this dialog's bit, so
	 * dismissing the dialog moves the chain forward instead of showing the same dialog again.
	 */
	private static void showDialog(Context c, SharedPreferences prefs, int flags, 
			final PolicyState policyState, ButtonDialog dialog){
		dialog.setOnDismissListener(new PolicyDismissListener(c, prefs, flags, policyState));
		dialog.show();
	}
	
	private static void showDialogAndTrack(Context c, SharedPreferences prefs, int flags,
			final PolicyState policyState, ButtonDialog dialog, final String failtxt, final DialogCallback analCallback){
		// The one-element array lets PolicyAcceptListener write a result that PolicyDismissHandler
		// reads on dismiss; it starts false, so closing the dialog without pressing button 0
		// counts as a decline.
		final boolean[] accepted = new boolean[]{false};
		
		dialog.setButtonClickListener(new PolicyAcceptListener(accepted));
		
		dialog.setOnDismissListener(new PolicyDismissHandler(accepted, analCallback, c, failtxt, policyState, prefs, flags));
		
		dialog.show();
	}
	
	/**
	 * StartDialog gets the same dismiss chaining as the dialogs passed to showDialog.
	 */
	private static void showStartDialog(Context c, StartReason startReason, SharedPreferences prefs,
			int flags, PolicyState policyState){
		StartDialog dialog = new StartDialog(c, startReason);
		dialog.setOnDismissListener(new PolicyDismissListener(c, prefs, flags, policyState));
		dialog.show();
	}
	
	//--------------Eula---------------
	private static ButtonDialog buildEulaDialog(final Context c, String eulaText, final DialogCallback callback){
		// The scrolling text and a details button go into a dialog with a single confirm button;
		// whether the policy was accepted is decided by the listeners that showDialogAndTrack
		// adds, not here.
		ScrollView sw = new ScrollView(c);
		sw.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT));
		
		LinearLayout content = new LinearLayout(c);
		content.setOrientation(LinearLayout.VERTICAL);
		sw.addView(content);
		
		TextView tv = new TextView(c);
		tv.setTextSize(13);
		tv.setText(eulaText);
		content.addView(tv);
		
		TextButton btn = new TextButton(c);
		btn.setText(R.string.eula_show_full); //see full details link
		btn.setOnClickListener(new EulaDetailsListener(c, callback));
		btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		btn.setPadding(10, 15, 10, 15);
		content.addView(btn);
		
		return DialogFactory.showCustom(c, R.string.eula_title, R.string.eula_ok, sw, null);
	}
	
	//--------------Changes, version_----------------
	private static ButtonDialog buildChangesDialog(Context c, SharedPreferences prefs, 
			boolean showChangesInChangelog, boolean showBasePrivacy, PolicyState policyState, DialogCallback callback){
		
		ScrollView sv_changes = null;
		if(showChangesInChangelog){
			Resources r = c.getResources();

			String [] changesTitles = r.getStringArray(R.array.changes_titles);
			String lastVersion = r.getString(R.string.version);
			String [] changesTexts = r.getStringArray(R.array.changes_texts);
			
			sv_changes = DialogFactory.buildMultiTextLayout(c,
					changesTitles,
					lastVersion,
					changesTexts,
					1,
					R.string.changelog_shortchangelog_info);
		}
		
		LinearLayout ll_privacy_changes = null;
		if(showBasePrivacy){
			ll_privacy_changes = new LinearLayout(c);
			ll_privacy_changes.setOrientation(LinearLayout.VERTICAL);
			
			String txt = c.getString(R.string.policy_changed_base);
			
			// Each entry is a string resource id. Base changes are listed as they are, while added
			// and removed ones are placed into a template by replacing "$1", e.g. a template
			// "Added: $1" yields a line " - Added: " followed by the change text.
			if(policyState.getBaseChanges().size() > 0){
				for(int id : policyState.getBaseChanges()){
					txt += "\n - " + c.getString(id);
				}
			}
			
			if(policyState.getAddedChanges().size() > 0){
				String baseAdded = c.getString(R.string.policy_changes_added);
				for(int id : policyState.getAddedChanges()){
					txt += "\n - " + baseAdded.replace("$1", c.getString(id));
				}
			}
			
			if(policyState.getRemovedChanges().size() > 0){
				String baseRemoved = c.getString(R.string.policy_changes_removed);
				for(int id : policyState.getRemovedChanges()){
					txt += "\n - " + baseRemoved.replace("$1", c.getString(id));
				}
			}
			
			TextView txtPrivacyChanges = new TextView(c);
			txtPrivacyChanges.setText(txt);
			ll_privacy_changes.addView(txtPrivacyChanges);
			
			TextButton btnReadFull = new TextButton(c);
			btnReadFull.setText(R.string.eula_show_full);
			btnReadFull.setOnClickListener(new EulaDetailsListener(c, callback));
			btnReadFull.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			btnReadFull.setPadding(10, 25, 10, 25);
			ll_privacy_changes.addView(btnReadFull);
			
			TextView txtAccept = new TextView(c);
			txtAccept.setText(R.string.policy_changed_accept);
			ll_privacy_changes.addView(txtAccept);
			
			String oldPaidTxt = c.getString(R.string.policy_changed_send_old_paid);
			// The paid-account note is added only when its resource text is not empty.
			if(oldPaidTxt.length() > 0){
				TextView txtPaidAccount = new TextView(c);
				txtPaidAccount.setTextSize(10f);
				txtPaidAccount.setPadding(0, 10, 0, 5);
				txtPaidAccount.setText(oldPaidTxt);
				ll_privacy_changes.addView(txtPaidAccount);
			}
		}
		
		ButtonDialog dialog;
		
		// The caller only gets here with at least one of the two sections built, so when
		// sv_changes is null, the final else has the privacy section.
		if(sv_changes != null && ll_privacy_changes != null){
			LinearLayout ll = new LinearLayout(c);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			// Weight 1 gives the changelog scroll view the space the other children leave over.
			ll.addView(sv_changes, new LinearLayout.LayoutParams(DeviceUtils.WRAP_CONTENT, DeviceUtils.MATCH_PARENT, 1f));
			
			LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, 1);
			divLp.setMargins(0, 20, 0, 20);
			
			View divider = new View(c);
			divider.setBackgroundResource(R.drawable.divider_list);
			ll.addView(divider, divLp);
			
			TextView privacyLbl = new TextView(c);
			privacyLbl.setText(R.string.eula_title_privacy);
			privacyLbl.setTextSize(18f);
			privacyLbl.setTextColor(Color.WHITE);
			ll.addView(privacyLbl);
			
			ll.addView(ll_privacy_changes, new LinearLayout.LayoutParams(DeviceUtils.WRAP_CONTENT, DeviceUtils.MATCH_PARENT));
			
			// The combined dialog and the privacy-only dialog both offer accept and no buttons,
			// which feed the accept or decline handling set up in showDialogAndTrack.
			dialog = DialogFactory.showCustomThreeButtons(c, R.string.changelog_dialog_title, ll, R.string.btn_accept, R.string.btn_no, null);
		}else if(sv_changes != null){
			// The changelog-only dialog has no decline path and is shown through plain showDialog.
			dialog = DialogFactory.showCustom(c, R.string.changelog_dialog_title, sv_changes, null);
		}else{
			//privChanges != null
			dialog = DialogFactory.showCustomThreeButtons(c, 
					R.string.eula_title_privacy, ll_privacy_changes, R.string.btn_accept, R.string.btn_no, null);
		}
		
		return dialog;
	}
	
	private static ButtonDialog buildVersionDialog(Context c){
		ScrollView sv = DialogFactory.buildMultiTextLayout(c,
				new String[] {c.getString(R.string.ver_current)},
				c.getString(R.string.version),
				new String[] {c.getString(UpgradeRules.VERSION_LABEL)},
				1,
				R.string.changelog_shortchangelog_info);
		
		return DialogFactory.showCustom(c, R.string.changelog_dialog_title, sv, null);
	}
	
	private static ButtonDialog buildVoteDialog(Context c){
		ScrollView sw = new ScrollView(c);
		sw.setPadding(5, 5, 5, 5);
		sw.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT));
		
		LinearLayout content = new LinearLayout(c);
		content.setOrientation(LinearLayout.VERTICAL);
		sw.addView(content);
		
		TextView tv = new TextView(c);
		tv.setText(R.string.vote_dialog_text);
		content.addView(tv);
		
		// The rating bar is fixed at five stars and disabled, so it only displays; button presses
		// go to VoteListener.
		RatingBar rb = new RatingBar(c);
		rb.setRating(5);
		rb.setEnabled(false);

		LinearLayout.LayoutParams rbLp = new LinearLayout.LayoutParams(DeviceUtils.WRAP_CONTENT, DeviceUtils.WRAP_CONTENT);
		rbLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		rbLp.topMargin = 15;
		rbLp.leftMargin = 5;
		rbLp.rightMargin = 5;
		content.addView(rb, rbLp);
		
		return DialogFactory.showCustomThreeButtons(c, R.string.vote_dialog_title, sw, R.string.vote_dialog_ok, R.string.btn_no, new VoteListener(c));
	}
}
