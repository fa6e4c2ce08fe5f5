/*
 * Collects a title, a content view, up to three buttons, a listener and a layout direction through
 * chained setters, then passes them to ButtonDialog in build. Setters that take a resource treat 0
 * as "leave unchanged". Each message setter replaces the content view, so whichever content call
 * comes last wins.
 */
package com.velvatro.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.util.DeviceUtils;

public class DialogBuilder {
	Context context;
	String title;
	View contentView;
	Button positiveButton;
	Button neutralButton;
	Button negativeButton;
	/**
	 * When false, build adds an OK positive button to a dialog that has no buttons; when true, the
	 * dialog can end up with no buttons at all.
	 */
	boolean noDefaultButton;
	boolean vertical;

	OnButtonClickListener listener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * null is ignored and keeps the previous value.
	 */
	public DialogBuilder setTitle(String title) {
		if (title != null) {
			this.title = title;
		}
		return this;
	}

	/**
	 * A resource of 0 keeps the current title, just as a null string does in setTitle.
	 */
	public DialogBuilder setTitleRes(int title) {
		if (title != 0) {
			return setTitle(context.getString(title));
		}
		return this;
	}

	public DialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	/**
	 * Wraps the text in a ScrollView that fills the content area, so long messages scroll; a size
	 * of 0 keeps the TextView's default size, and any other value is taken in scaled pixels.
	 */
	public DialogBuilder setMessageWithSize(String message, int size) {
		TextView textView = new TextView(context);
		textView.setText(message);
		if (size != 0) {
			textView.setTextSize(size);
		}
		ScrollView view = new ScrollView(context);
		view.addView(textView);
		view.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT));
		setContentView(view);
		return this;
	}

	public DialogBuilder setMessageText(String message) {
		return setMessageWithSize(message, 0);
	}

	public DialogBuilder setMessageResWithSize(int  message, int size) {
		return setMessageWithSize(context.getString(message), size);
	}
	
	public DialogBuilder setMessageRes(int message) {
		return setMessageResWithSize(message, 0);
	}

	/**
	 * A label of 0 leaves any earlier button in place, while a nonzero label creates a new Button
	 * on each call; the neutral and negative setters follow the same rule.
	 */
	public DialogBuilder setPositiveButton(int text) {
		if(text != 0) {
			positiveButton = new Button(context);
			positiveButton.setText(text);
		}
		return this;
	}

	public DialogBuilder setNeutralButton(int text) {
		if(text != 0) {
			neutralButton = new Button(context);
			neutralButton.setText(text);
		}
		return this;
	}

	public DialogBuilder setNegativeButton(int text) {
		if(text != 0) {
			negativeButton = new Button(context);
			negativeButton.setText(text);
		}
		return this;
	}

	public DialogBuilder setNoDefaultButton(boolean value) {
		noDefaultButton = value;
		return this;
	}

	public DialogBuilder setListener(OnButtonClickListener listener) {
		this.listener = listener;
		return this;
	}
	
	public DialogBuilder setVertical(boolean value) {
		vertical = value;
		return this;
	}

	/**
	 * Example: a builder given only a message and no buttons gets an OK positive button here; the
	 * same builder with setNoDefaultButton(true) builds a dialog with no buttons and no lower
	 * rule.
	 */
	public ButtonDialog build() {

		if (!noDefaultButton && positiveButton == null && neutralButton == null && negativeButton == null) {
			positiveButton = new Button(context);
			positiveButton.setText(R.string.btn_ok);
		}

		ButtonDialog dialog = new ButtonDialog(context, title, positiveButton, neutralButton, negativeButton, listener, vertical);
		dialog.addContent(contentView);
		return dialog;
	}
	
}
