package com.velvatro.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.velvatro.logger.Logger;

import java.util.concurrent.Callable;

/**
 * Asks for a permission through a fragment. The fragment forwards its permission results here;
 * a grant runs the waiting task, a refusal tells the listener.
 */
public class PermissionRequest {
	private final Fragment fragment;
	private final String permission;
	private final int requestCode;
	PermissionListener listener;
	private Callable task;

	/**
	 * requestCode must fit in 16 bits, as the support library requires of fragment requests.
	 */
	public PermissionRequest(Fragment fragment, String permission, int requestCode, PermissionListener listener){
		this.fragment = fragment;
		this.permission = permission;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	/**
	 * Sets the task that runs once the permission is granted, replacing any earlier one.
	 */
	public PermissionRequest onGranted(Callable task){
		this.task = task;
		return this;
	}

	public void request(){
		fragment.requestPermissions(new String[]{permission}, requestCode);
	}

	public boolean handlesRequest(int code){
		return code == requestCode;
	}

	/**
	 * An empty result (the request was interrupted) counts as a refusal.
	 */
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults){
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			if(task != null){
				try{
					task.call();
				}catch(Exception e){
					Logger.error(e, "permission task");
				}
			}
		}else if(listener != null){
			listener.onPermissionDenied();
		}
	}
}
