package com.velvatro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

public class DeviceUtils {
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * True when the app is installed on external storage, where alarms fail while it is unmounted.
	 */
	public static boolean shouldShowSdCardInfo(Context c) {
		return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}

	/**
	 * The context the databases are opened with.
	 */
	public static Context wrapContext(Context c) {
		return c;
	}
}
