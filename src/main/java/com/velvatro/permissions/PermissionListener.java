package com.velvatro.permissions;

/**
 * Told when the user refuses a requested permission.
 */
public interface PermissionListener {
	void onPermissionDenied();
}
