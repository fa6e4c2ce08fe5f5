/*
 * Works out from the stored accepted policy number whether the whole policy must be accepted or
 * only a list of changes shown, and collects those changes as string resource ids for
 * PolicyDialogs. The constructor reads pp_ver_accepted, which is 0 when never stored, and applies
 * each threshold in upgradeFromVersion. acceptPolicy stores 82 and clears both states, so a later
 * instance finds nothing pending.
 */
package com.velvatro.alarmclock.lib.startup;

import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.AppFlags;

import java.util.LinkedList;
import java.util.List;

public class PolicyState {
	protected boolean needsAcceptance = false;
	protected boolean hasChanges = false;
	
	private SharedPreferences prefs;
	
	//policy changes
	private List<Integer> baseChanges;
	private List<Integer> addedChanges;
	private List<Integer> removedChanges;
	
	public PolicyState(SharedPreferences prefs){
		this.prefs = prefs;
		baseChanges = new LinkedList<Integer>();
		addedChanges = new LinkedList<Integer>();
		removedChanges = new LinkedList<Integer>();
		
		int lastAccepted = this.prefs.getInt("pp_ver_accepted", 0);
		upgradeFromVersion(lastAccepted);
	}
	
	public boolean getNeedsAcceptance(){
		return needsAcceptance;
	}
	
	public void acceptPolicy(){
		prefs.edit().putInt("pp_ver_accepted", 82).commit();
		needsAcceptance = false;
		hasChanges = false;
		AppFlags.onPolicyAccepted();
	}

	public boolean getHasChanges(){
		return hasChanges;
	}
	
	public List<Integer> getBaseChanges(){
		return baseChanges;
	}
	
	public List<Integer> getAddedChanges(){
		return addedChanges;
	}
	
	public List<Integer> getRemovedChanges(){
		return removedChanges;
	}
	
	/**
	 * Below 62 only full acceptance is flagged and no change lists are filled. Otherwise every
	 * threshold above the stored value adds its entry, e.g. 75 adds one toggled change and then
	 * the same base change twice, which addChange keeps only once.
	 */
	protected void upgradeFromVersion(int ppVer){
		if(ppVer < 62){
			needsAcceptance = true;
		}else{
			if(ppVer < 76){
				toggleChange(R.string.policy_change_google_anal);
				hasChanges = true;
			}
			
			if(ppVer < 81){
				addChange(R.string.policy_changed_bc_law);
				hasChanges = true;
			}
			
			if(ppVer < 82){
				addChange(R.string.policy_changed_bc_law);
				hasChanges = true;
			}
			
		}
	}
	
	protected void addChange(Integer resourceID){
		if(!baseChanges.contains(resourceID))
			baseChanges.add(resourceID);
	}
	
	/**
	 * The parameter is an Integer, so remove(resourceID) removes by value rather than by index; a
	 * change already listed as removed is cancelled out instead of appearing as added.
	 */
	protected void toggleChange(Integer resourceID){
		//if it was already removed - don't show any of them
		if(removedChanges.contains(resourceID)){
			removedChanges.remove(resourceID);
		}else{
			addedChanges.add(resourceID);
		}
	}
}
