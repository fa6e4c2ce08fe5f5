package com.velvatro.views;

import android.content.Context;
import android.widget.TextView;

/**
 * A clickable text, drawn in the link colour.
 */
public class TextButton extends TextView {
	public TextButton(Context context) {
		super(context);
		setClickable(true);
		setTextColor(0xFF33B5E5);
	}
}
