/*
 * Shows the end-user terms as a titled, scrolling list of sections built from two string arrays.
 * After them comes a privacy section whose underlined text starts an ACTION_VIEW intent for the
 * policy URL. An optional DialogCallback is told when the dialog is constructed, when the link is
 * opened, when focus returns after the link, and when the dialog is dismissed. The single OK
 * button dismisses through the overridden dismiss, so the callback hears that dismissal as well.
 */
package com.velvatro.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.tracking.DialogCallback;
import com.velvatro.util.DeviceUtils;
import com.velvatro.views.TextButton;

public class EulaDialog extends ButtonDialog {

	public EulaDialog(Context context, DialogCallback callback) {
		// The superclass builds the frame with no title and one OK button before these fields are
		// assigned; buildContent runs afterwards because it needs context. onShown fires here at
		// construction, not when show() is later called.
		super(context, 0, R.string.btn_ok, 0, 0, null);
		this.context = context;
		this.callback = callback;
		buildContent();
		if (this.callback != null) {
			callback.onShown();
		}
	}

	Context context;
	DialogCallback callback;
	private boolean linkOpened;

	/**
	 * linkOpened lets onWindowFocusChanged tell a return from the policy page apart from other
	 * times the window regains focus.
	 */
	final void openPolicyLink() {
		if(callback != null) {
			callback.onPolicyLinkOpened();
		}
		linkOpened = true;
		String url = context.getString(R.string.policy_link);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

    private void buildContent() {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, DeviceUtils.MATCH_PARENT));
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(parent);
		Resources res = context.getResources();

		String[] strings = res.getStringArray(R.array.eula_titles);
		String[] texts = res.getStringArray(R.array.eula_texts);

		LinearLayout.LayoutParams divLayout = new LinearLayout.LayoutParams(DeviceUtils.MATCH_PARENT, 1);
		divLayout.setMargins(5, 15, 5, 15);

		TextView title = new TextView(context);
		title.setText(R.string.eula_title);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		parent.addView(title);

		// texts is read with the same index, so eula_texts needs at least as many entries as
		// eula_titles.
		for (int idx = 0; idx < strings.length; idx++) {

			View div1 = new View(context);
			div1.setBackgroundResource(R.drawable.divider_list);

			title = new TextView(context);
			title.setTextSize(15);
			title.setTextColor(Color.WHITE);
			title.setText(strings[idx]);
			parent.addView(title);

			TextView text = new TextView(context);
			text.setTextSize(13);
			text.setText(texts[idx]);
			parent.addView(text);

			if (idx < strings.length - 1) {
				parent.addView(div1, divLayout);
			}
		}

		// privacy
		title = new TextView(context);
		title.setText(R.string.eula_title_privacy);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setPadding(0, 40, 0, 0);
		parent.addView(title);


		View div = new View(context);
		div.setBackgroundResource(R.drawable.divider_list);

		// The privacy text and the in-English string are joined directly, with no separator, and
		// shown underlined so they read as a link.
		TextButton linkText = new TextButton(context);
		linkText.setTextSize(13);
		String privacyText = context.getString(R.string.eula_text_privacy);
		String inEnglish = context.getString(R.string.in_english_string);
		linkText.setText(new StringBuilder(privacyText).append(inEnglish).toString());
		linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linkText.setOnClickListener(new EulaLinkListener(this));
		parent.addView(linkText);

		addContent(scrollView);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag is cleared before the callback, so onPolicyLinkReturned fires once per opening
		// of the link; it runs before the superclass passes focus on to any OnWindowFocusListener.
		if (hasFocus && linkOpened) {
			linkOpened = false;
			if (callback != null) {
				callback.onPolicyLinkReturned();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void dismiss() {
		// The OK button's ButtonClickListener ends up here, so the callback hears of that
		// dismissal before the window closes.
		if (callback != null) {
			callback.onDismissed();
		}
		super.dismiss();
	}
}
