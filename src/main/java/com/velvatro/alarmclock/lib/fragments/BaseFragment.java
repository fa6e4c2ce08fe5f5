package com.velvatro.alarmclock.lib.fragments;

import android.support.v4.app.Fragment;

import com.velvatro.permissions.PermissionHelper;
import com.velvatro.permissions.PermissionRequest;

/**
 * A fragment that holds one PermissionRequest and hands it the permission results it asked for.
 */
public class BaseFragment extends Fragment {
    protected PermissionRequest permissionRequest;

    protected PermissionRequest getPermissionRequest() {
        return permissionRequest;
    }

    /**
     * Lets code outside the fragment (the migrators) receive the results of its own request.
     */
    public void setPermissionHelper(PermissionHelper helper) {
        permissionRequest = helper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionRequest != null && permissionRequest.handlesRequest(requestCode)) {
            permissionRequest.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
