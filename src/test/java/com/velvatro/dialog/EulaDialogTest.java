/*
 * Robolectric test of EulaDialog: it lists every EULA title and text, then a privacy section whose
 * link text opens the policy link, and it reports each step to a DialogCallback. The anonymous
 * callback records events in the order they arrive, so the final assertion checks both which
 * callbacks ran and their sequence.
 */
package com.velvatro.dialog;

import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.tracking.DialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EulaDialogTest {

	@Test
	public void listsSectionsOpensPolicyLinkAndReportsEachStep() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<>();
		DialogCallback callback = new DialogCallback(1) {
			@Override public void onShown() { heard.add("shown"); }
			@Override public void onDismissed() { heard.add("dismissed"); }
			@Override public void onPolicyLinkOpened() { heard.add("opened"); }
			@Override public void onPolicyLinkReturned() { heard.add("returned"); }
		};
		EulaDialog dialog = new EulaDialog(activity, callback);
		dialog.show();

		List<String> shown = texts(dialog);
		String[] titles = activity.getResources().getStringArray(R.array.eula_titles);
		String[] sections = activity.getResources().getStringArray(R.array.eula_texts);
		List<String> expected = new ArrayList<>();
		expected.add(activity.getString(R.string.eula_title));
		for (int i = 0; i < titles.length; i++) {
			expected.add(titles[i]);
			expected.add(sections[i]);
		}
		// The link's visible text is the privacy text with the in_english string appended
		// directly, with no separator; clicking that text must start a VIEW intent on policy_link.
		String link = activity.getString(R.string.eula_text_privacy) + activity.getString(R.string.in_english_string);
		expected.addAll(Arrays.asList(activity.getString(R.string.eula_title_privacy), link, "OK"));
		assertEquals(expected, shown);

		click(dialog, link);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(activity.getString(R.string.policy_link), opened.getDataString());

		// Losing focus and then gaining it twice must produce a single returned event, since the
		// final list holds returned once, between opened and dismissed.
		dialog.onWindowFocusChanged(false);
		dialog.onWindowFocusChanged(true);
		dialog.onWindowFocusChanged(true);
		assertTrue(dialog.isShowing());
		click(dialog, "OK");
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("shown", "opened", "returned", "dismissed"), heard);
	}
}
