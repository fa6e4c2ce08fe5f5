/*
 * Fixes the permission to WRITE_EXTERNAL_STORAGE and the request code to 1, so every instance
 * answers handlesRequest(1).
 */
package com.velvatro.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for write access to external storage, where backups are kept.
 */
public class StoragePermissionRequest extends PermissionRequest {
	private static final int REQUEST_CODE = 1;

	public StoragePermissionRequest(Fragment fragment, PermissionListener listener){
		super(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE, listener);
	}

	/**
	 * Checks the current grant without asking the user, so a caller can skip request when it is
	 * already true.
	 */
	public static boolean isGranted(Context c){
		return ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
