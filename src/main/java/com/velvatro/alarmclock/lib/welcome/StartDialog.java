package com.velvatro.alarmclock.lib.welcome;

import android.content.Context;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;
import com.velvatro.settings.Prefs;

/**
 * Shown until the user confirms it. The confirm button (0) stores "consents_ok", which
 * VersionUpgrader reads; closing it any other way shows it again on the next start.
 */
public class StartDialog extends ButtonDialog implements OnButtonClickListener {
	private final Context context;

	public StartDialog(Context context, StartReason reason) {
		super(context, R.string.start_dialog_title, R.string.start_dialog_confirm, 0, 0, null);
		this.context = context;
		setButtonClickListener(this);

		TextView text = new TextView(context);
		text.setText(textFor(reason));
		addContent(text);
	}

	private static int textFor(StartReason reason) {
		switch (reason) {
		case NEW_INSTALL:
			return R.string.start_new_install_text;
		case APP_UPDATE:
			return R.string.start_app_update_text;
		default:
			return R.string.start_other_start_text;
		}
	}

	@Override
	public void onButtonClick(ButtonDialog dialog, int button) {
		if (button == 0) {
			Prefs.get(context).edit().putBoolean("consents_ok", true).commit();
		}
	}
}
