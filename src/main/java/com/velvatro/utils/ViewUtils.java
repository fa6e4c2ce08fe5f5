/*
 * Wraps View.setBackground for setting a view's background drawable.
 */
package com.velvatro.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {
	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
