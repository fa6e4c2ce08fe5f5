package com.velvatro.permissions;

import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

/**
 * A storage permission request made with its task up front; a listener for refusals may be set
 * later.
 */
public class PermissionHelper extends StoragePermissionRequest {
	public PermissionHelper(Fragment fragment, Callable task){
		super(fragment, null);
		onGranted(task);
	}

	public void setListener(PermissionListener listener){
		this.listener = listener;
	}
}
