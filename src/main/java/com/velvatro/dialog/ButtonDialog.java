/*
 * Builds a dialog window in code, with three parts: an optional title over a 3-pixel coloured
 * rule, a weighted content area, and up to three buttons below a 1-pixel rule. Subclasses and
 * DialogBuilder fill the content area through addContent. Every constructor reduces titles and
 * button labels to views and ends in setup, which gives each button a ButtonClickListener holding
 * its index. That listener reads the package-visible listener and dismissOnClick fields on every
 * click, so changing them after construction still affects later clicks. Window focus changes are
 * passed on to an optional OnWindowFocusListener.
 */
package com.velvatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.util.DeviceUtils;
import com.velvatro.utils.ViewUtils;

public class ButtonDialog extends Dialog {

	protected LinearLayout contentLayout;
	protected LinearLayout.LayoutParams contentParams;
	boolean dismissOnClick = true;

	private Button positiveButton;
	private Button neutralButton;
	private Button negativeButton;

	OnButtonClickListener listener;
	private OnWindowFocusListener focusListener;

	/**
	 * A title resource of 0 gives no title row, and a label of 0 gives no button; buttons are
	 * always laid out horizontally here.
	 */
	protected ButtonDialog(Context context, int title, int positive, int neutral, int negative, OnButtonClickListener listener) {
		this(context, title != 0 ? context.getString(title) : null, positive, neutral, negative, listener, false);
	}

	protected ButtonDialog(Context context, String title, int positive, int neutral, int negative, OnButtonClickListener listener) {
		this(context, title, positive, neutral, negative, listener, false);
	}

	/**
	 * Takes ready-made buttons, as DialogBuilder supplies them; any null button is left out of the
	 * layout.
	 */
	protected ButtonDialog(Context context, String title, Button positive, Button neutral, Button negative, OnButtonClickListener listener, boolean vertical) {
		super(context, R.style.KogDialog);
		setup(context, title, positive, neutral, negative, listener, vertical);
	}

	/**
	 * Creates a Button only for each nonzero label resource before setup runs, so setup receives
	 * either a view or null for each slot.
	 */
	protected ButtonDialog(Context context, String title, int positive, int neutral, int negative, OnButtonClickListener listener, boolean vertical) {
		super(context, R.style.KogDialog);
		Button positiveButton = null;
		Button neutralButton = null;
		Button negativeButton = null;
		if (positive != 0) {
			positiveButton = new Button(context);
			positiveButton.setText(positive);
		}
		if (negative != 0) {
			negativeButton = new Button(context);
			negativeButton.setText(negative);
		}
		if (neutral != 0) {
			neutralButton = new Button(context);
			neutralButton.setText(neutral);
		}
		setup(context, title, positiveButton, neutralButton, negativeButton, listener, vertical);
	}


	// buttons report index 0 (positive), 1 (neutral) or 2 (negative) to the listener
	private void setup(Context context, String title, Button positive, Button neutral, Button negative, OnButtonClickListener listener, boolean vertical) {
		// Stored before any ButtonClickListener is created; setButtonClickListener can replace it
		// later, and the listeners pick up the new value because they read the field on each
		// click.
		this.listener = listener;

		LinearLayout parent = new LinearLayout(context);
		contentLayout = new LinearLayout(context);
		LinearLayout buttonsLayout = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		if (title != null) {
			TextView textTitle = new TextView(context);
			textTitle.setText(title);
			textTitle.setTextSize(20);
			textTitle.setTextColor(Color.WHITE);
			textTitle.setPadding(15, 15, 15, 15);
			parent.addView(textTitle);
			View div = new View(context);
			div.setBackgroundColor(0xFF33B5E5);
			parent.addView(div, DeviceUtils.MATCH_PARENT, 3);
		}

		// Weight 1 makes the content area take the height left over by the title and buttons; the
		// params sit in a protected field so subclasses can change the margins.
		contentParams = new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT, 1f);
		contentParams.setMargins(10, 20, 10, 20);
		parent.addView(contentLayout, contentParams);

		final Resources res;
		int buttonSize = 0;

		// The lower rule and the text-size lookup happen only when at least one button exists;
		// with no buttons, buttonSize stays 0 and styleButton is never called.
		if (positive != null || neutral != null || negative != null) {
			View div2 = new View(context);
			div2.setBackgroundColor(0xFF33B5E5);
			parent.addView(div2, DeviceUtils.MATCH_PARENT, 1);
			res = context.getResources();
			buttonSize = res.getDimensionPixelSize(R.dimen.dialog_button_text);

		}

		// One params object with weight 1 is shared by every button, so in a horizontal row they
		// split the width equally; for example, three buttons get a third each.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.WRAP_CONTENT);
		buttonParams.weight = 1f;
		// From the top, the order is positive, neutral, negative. A divider goes before neutral
		// when positive exists and before negative when neutral exists, so with no neutral the
		// positive and negative buttons sit directly together.
		if (vertical) {
			buttonsLayout.setOrientation(LinearLayout.VERTICAL);

			if (positive != null) {
				styleButton(positive, buttonsLayout, buttonParams, buttonSize, 0);
				positiveButton = positive;
			}

			if (neutral != null) {
				if (positive != null) {
					buttonsLayout.addView(createDivider(context));
				}

				styleButton(neutral, buttonsLayout, buttonParams, buttonSize, 1);
				neutralButton = neutral;
			}

			if (negative != null) {
				if (neutral != null) {
					buttonsLayout.addView(createDivider(context));
				}

				styleButton(negative, buttonsLayout, buttonParams, buttonSize, 2);
				negativeButton = negative;

			}
		} else {
			// From the left, the order is negative, neutral, positive, which puts the positive
			// button at the end of the row; no dividers are added here.
			buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

			if (negative != null) {
				styleButton(negative, buttonsLayout, buttonParams, buttonSize, 2);
				negativeButton = negative;
			}

			if (neutral != null) {
				styleButton(neutral, buttonsLayout, buttonParams, buttonSize, 1);
				neutralButton = neutral;
			}

			if (positive != null) {
				styleButton(positive, buttonsLayout, buttonParams, buttonSize, 0);
				positiveButton = positive;
			}
		}
		parent.addView(buttonsLayout);
		setContentView(parent);
	}

	/**
	 * The size is set in raw pixels because textSize came from getDimensionPixelSize.
	 */
	private void styleButton(Button button, LinearLayout parent, LinearLayout.LayoutParams params, int textSize, int buttonType) {
		button.setOnClickListener(new ButtonClickListener(this, buttonType));
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		parent.addView(button, params);
	}

	private View createDivider(Context context) {
		View div = new View(context);
		ViewUtils.setBackground(div, context.getResources().getDrawable(R.drawable.divider_list));

		div.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, 1));
		return div;
	}

	protected void addContent(View v) {
		contentLayout.addView(v);
	}

	public void setButtonClickListener(OnButtonClickListener l){
		listener = l;
	}

	public void setWindowFocusListener(OnWindowFocusListener l) {
		focusListener = l;
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	/**
	 * Uses the same 0, 1, 2 index scheme as the click listener, and other values do nothing; the
	 * chosen button must have been created when the dialog was constructed.
	 */
	public void setButtonEnabled(int button, boolean enabled) {
		switch (button) {
		case 0:
			positiveButton.setEnabled(enabled);
			break;
		case 1:
			neutralButton.setEnabled(enabled);
			break;
		case 2:
			negativeButton.setEnabled(enabled);
			break;
		}
	}

	/**
	 * Uses the same index scheme as setButtonEnabled; resource is a string resource id.
	 */
	public void setButtonText(int button, int resource) {
		switch (button) {
		case 0:
			positiveButton.setText(resource);
			break;
		case 1:
			neutralButton.setText(resource);
			break;
		case 2:
			negativeButton.setText(resource);
			break;
		}
	}

	/**
	 * The superclass handles focus first, then the focus listener runs if one is set; EulaDialog
	 * does its own work before this whole method.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (focusListener != null) {
			focusListener.onFocusChanged(hasFocus);
		}
	}
}
