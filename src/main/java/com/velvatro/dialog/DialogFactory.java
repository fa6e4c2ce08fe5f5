/*
 * Offers static shortcuts that set up a DialogBuilder for common dialog shapes and return the
 * built ButtonDialog, plus a scrolling layout of titled text entries. None of these methods shows
 * the dialog, so callers call show() themselves, as CopyInfoClickListener does. The showListDialog
 * overloads resolve resources, fill in defaults of 0, and end in buildListDialog, which wraps the
 * buildMultiTextLayout view in a dialog with positive and negative buttons.
 */
package com.velvatro.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.common.Strings;
import com.velvatro.util.DeviceUtils;

public class DialogFactory {

	/**
	 * Produces a dialog with no buttons at all, because newBuilder turns off the default OK
	 * button; a null title leaves out the title row.
	 */
	public static ButtonDialog show(Context context, String title, View content){
		return newBuilder(context, title, content).build();
	}
	
	/**
	 * Returned unbuilt so callers can add buttons, a listener or other settings before calling
	 * build.
	 */
	public static DialogBuilder newBuilder(Context context, String title, View content){
		return new DialogBuilder(context)
		.setTitle(title)
		.setContentView(content)
		.setNoDefaultButton(true);
	}


	/**
	 * The text becomes a scrollable content view.
	 */
	public static ButtonDialog showMessage(Context context, String title, String text){	
		return new DialogBuilder(context)
		.setTitle(title)
		.setPositiveButton(R.string.btn_ok)
		.setMessageText(text)
		.build();
	}
	
	public static ButtonDialog showMessage(Context context, int title, int text){	
		return new DialogBuilder(context)
		.setTitleRes(title)
		.setPositiveButton(R.string.btn_ok)
		.setMessageRes(text)
		.build();
	}
	
	/**
	 * Has no title, because setTitle is never called; the title stays null and ButtonDialog skips
	 * the title row.
	 */
	public static ButtonDialog showMessage(Context context,	int text) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageRes(text)
		.build();	
	}
	
	public static ButtonDialog showMessage(Context context,	int text, OnButtonClickListener listener) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageRes(text)
		.setListener(listener)
		.build();	
	}	
	
	public static ButtonDialog showMessage(Context context,	String text, OnButtonClickListener listener) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageText(text)
		.setListener(listener)
		.build();	
	}
	
	public static ButtonDialog showTextWithSize(Context context,	int text, int textSize) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageResWithSize(text, textSize)
		.build();	
	}
	public static ButtonDialog showTextWithSize(Context context,	String text, int textSize) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageWithSize(text, textSize)
		.build();
	}

	public static ButtonDialog showMessage(Context context,	String text) {
		return new DialogBuilder(context)
		.setPositiveButton(R.string.btn_ok)
		.setMessageText(text)
		.build();	
	}

	/**
	 * A positiveText of 0 adds no explicit button, but build then adds the default OK button, so
	 * this dialog always has at least one button.
	 */
	public static ButtonDialog showCustom(Context context, int title, int positiveText, View content, OnButtonClickListener listener) {
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setListener(listener)
		.setTitleRes(title)
		.setContentView(content)
		.build();	
	}

	public static ButtonDialog showCustom(Context context, int title, View content, OnButtonClickListener listener) {
		return showCustom(context, title, R.string.btn_ok, content, listener);	
	}
	
	/**
	 * Builds positive and negative buttons with a message resource and no title; a label of 0
	 * drops that button, and if both labels are 0 the default OK button appears instead.
	 */
	public static ButtonDialog showThreeButtons(Context context, int text, int positiveText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setListener(listener)
		.setMessageRes(text)
		.build();
	}

	public static ButtonDialog showThreeButtons(Context context, int title, String text, int positiveText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setMessageText(text)
		.setListener(listener)
		.setTitleRes(title)
		.build();
	}

	/**
	 * Same as the titled showThreeButtons, except the buttons are stacked vertically with positive
	 * on top.
	 */
	public static ButtonDialog showThreeButtonsNoCancel(Context context, int title, String text, int positiveText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setMessageText(text)
		.setListener(listener)
		.setTitleRes(title)
		.setVertical(true)
		.build();
	}

	public static ButtonDialog showFourButtons(Context context, int title, int content, int positiveText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setMessageRes(content)
		.setListener(listener)
		.setTitleRes(title)
		.build();
	}

	public static ButtonDialog showCustomThreeButtons(Context context, int title, View content, int positiveText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setContentView(content)
		.setListener(listener)
		.setTitleRes(title)
		.build();
	}
	
	/**
	 * Adds a neutral button between the others; in the horizontal row they read negative, neutral,
	 * positive.
	 */
	public static ButtonDialog showFourButtons(Context context, int title, String content, int positiveText, int neutralText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setNeutralButton(neutralText)
		.setMessageText(content)
		.setListener(listener)
		.setTitleRes(title)
		.build();
	}
	
	public static ButtonDialog showFiveButtons(Context context, int title, int content, int positiveText, int neutralText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setNeutralButton(neutralText)
		.setMessageRes(content)
		.setListener(listener)
		.setTitleRes(title)
		.build();
	}
	
	/**
	 * Vertical form of showFiveButtons: positive, neutral and negative are stacked from top to
	 * bottom with dividers between them.
	 */
	public static ButtonDialog showFiveButtonsNoCancel(Context context, int title, int content, int positiveText, int neutralText, int negativeText, OnButtonClickListener listener){
		return new DialogBuilder(context)
		.setPositiveButton(positiveText)
		.setNegativeButton(negativeText)
		.setNeutralButton(neutralText)
		.setMessageRes(content)
		.setListener(listener)
		.setTitleRes(title)
		.setVertical(true)
		.build();
	}

	/**
	 * A prefix of 0 means entry titles get no prefix; max and header default to 0, which shows
	 * every entry and no extra text at the end.
	 */
	public static ButtonDialog showListDialog(Context context, int title, int titles, int texts, int positiveText, int negativeText, OnButtonClickListener listener){
		return showListDialog(context, title, titles, 0, texts, positiveText, negativeText, listener);
	}
	
	
	public static ButtonDialog showListDialog(Context context, int title, int titles, int prefix, int texts, int positiveText, int negativeText, OnButtonClickListener listener){
		return showListDialog(context, title, titles, prefix, texts, positiveText, negativeText, listener, 0, 0);
	}
	
	public static ButtonDialog showListDialog(Context context, int title, int titles, int prefix, int texts, int positiveText, int negativeText, OnButtonClickListener listener, int max, int header){
		Resources res = context.getResources();
		// Both string arrays are read from resources; the texts array needs at least as many
		// entries as the titles that will be shown.
		return buildListDialog(context, title, res.getStringArray(titles), prefix != 0 ? res.getString(prefix) : null, res.getStringArray(texts), positiveText, negativeText, listener, max, header);
	}

	public static ButtonDialog buildListDialog(Context context, int title, String titles[], String prefix, String[] texts, int positiveText, int negativeText, OnButtonClickListener listener, int max, int header) {
		View content = buildMultiTextLayout(context, titles, prefix, texts, max, header);
		// The dialog is built with a null listener, and the listener is attached only when one is
		// given; with a null listener, button clicks are not reported to anyone.
		ButtonDialog dialog = showCustomThreeButtons(context, title, content, positiveText, negativeText, null);
		if (listener != null) {
			dialog.setButtonClickListener(listener);
		}
		return dialog;
	}

	/**
	 * Lays out each entry as a white title line followed by a smaller text line, with list
	 * dividers between entries, inside a full-size ScrollView.
	 */
	public static ScrollView buildMultiTextLayout(Context context, String[] titles, String prefix, String[] texts, int max, int headerTextId) {
		ScrollView scroll = new ScrollView(context);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT));
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(parent);

		// A max of 0 means no limit; a max larger than titles.length does no harm because the loop
		// checks both bounds.
		if (max == 0) {
			max = titles.length;
		}
		
		LinearLayout.LayoutParams divLayout = new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, 1);
		divLayout.setMargins(0, 10, 0, 10);

		Resources res = context.getResources();
		int textSize = res.getDimensionPixelSize(R.dimen.dialog_multi_text);

		// Example: with five titles and max 3, entries 0 to 2 are shown, and dividers follow
		// entries 0 and 1 only.
		for (int idx = 0; idx < titles.length && idx < max; idx++) {

			View div1 = new View(context);
			div1.setBackgroundResource(R.drawable.divider_list);

			TextView title = new TextView(context);
			title.setTextSize(15);
			title.setTextColor(Color.WHITE);
			// With a prefix, the title reads as the prefix, then Strings.SEPARATOR, then the entry
			// title.
			if (prefix != null) {
				title.setText(new StringBuilder(prefix).append(Strings.SEPARATOR).append(titles[idx]).toString());
			} else {
				title.setText(titles[idx]);
			}

			parent.addView(title);

			TextView text = new TextView(context);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			text.setText(texts[idx]);
			parent.addView(text);

			// no divider after the last shown entry
			if (idx < titles.length - 1 && idx < max - 1) {
				parent.addView(div1, divLayout);
			}
		}


		// The header text is added after all entries, so it appears at the bottom of the scrolled
		// list, in the smaller multi-text size.
		if (headerTextId != 0) {
			TextView header = new TextView(context);
			header.setText(headerTextId);
			header.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dialog_multi_small_text));
			header.setPadding(5, 15, 5, 5);
			parent.addView(header);
		}
		return scroll;
	}
}
