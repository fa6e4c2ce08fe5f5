/*
 * Robolectric tests of the DialogFactory helpers and DialogBuilder on a bare activity, checking
 * which texts a dialog shows, in what order, and which button index reaches the listener. Each
 * test shows a dialog, reads its texts through TestViews, clicks a button by its label and
 * inspects the clicks list that the recorder fills. The private helpers walk the window's view
 * tree to find the buttons where only buttons and their layout matter.
 */
package com.velvatro.dialog;

import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
	private Activity activity;
	private final List<Integer> clicks = new ArrayList<>();
	/**
	 * Records only the button index and ignores the dialog, so clicks from several dialogs in one
	 * test build up in one list.
	 */
	private final OnButtonClickListener recorder = (dialog, button) -> clicks.add(button);

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void messageDialogsShowTitleTextAndOk() {
		ButtonDialog titled = DialogFactory.showMessage(activity, R.string.error_string, R.string.too_old_text);
		titled.show();
		assertEquals(Arrays.asList("Error", activity.getString(R.string.too_old_text), "OK"), texts(titled));

		// A title id of 0 leaves the title out, so only the message and OK are listed.
		ButtonDialog untitled = DialogFactory.showMessage(activity, 0, R.string.too_old_text);
		untitled.show();
		assertEquals(Arrays.asList(activity.getString(R.string.too_old_text), "OK"), texts(untitled));

		TextView content = new TextView(activity);
		content.setText("custom");
		ButtonDialog built = new DialogBuilder(activity).setTitle("T").setContentView(content).build();
		built.show();
		assertEquals("a builder without buttons adds OK", Arrays.asList("T", "custom", "OK"), texts(built));
	}

	@Test
	public void buttonClickReportsIndexThenDismisses() {
		ButtonDialog dialog = DialogFactory.showFourButtons(activity, R.string.backup_load_over_title, "text",
				R.string.btn_yes, R.string.btn_no, R.string.btn_cancel, recorder);
		dialog.show();
		// side by side: negative, neutral, positive
		assertEquals(Arrays.asList("Restore", "text", "Cancel", "No", "Yes"), texts(dialog));
		click(dialog, "No");
		// The index follows the button's role, not its place on screen: No sits in the middle and
		// reports 1.
		assertEquals(Arrays.asList(1), clicks);
		assertFalse(dialog.isShowing());

		ButtonDialog kept = DialogFactory.showThreeButtons(activity, R.string.too_old_text, R.string.btn_yes, R.string.btn_cancel, recorder);
		kept.setDismissOnClick(false);
		kept.show();
		click(kept, "Cancel");
		click(kept, "Yes");
		// This dialog has only Yes and Cancel: Cancel reports 2 and Yes reports 0, appended after
		// the earlier 1, so Cancel keeps index 2 even without a No button.
		assertEquals(Arrays.asList(1, 2, 0), clicks);
		// With dismiss-on-click off, both clicks reach the listener and the dialog stays open.
		assertTrue(kept.isShowing());
	}

	@Test
	public void noCancelDialogsStackButtonsTopDown() {
		ButtonDialog three = DialogFactory.showThreeButtonsNoCancel(activity, R.string.migrating_title, "text",
				R.string.btn_yes, R.string.btn_cancel, recorder);
		three.show();
		assertEquals(Arrays.asList("Yes", "Cancel"), buttonTexts(three));
		// The first button's parent is a vertical LinearLayout, so the buttons are stacked and
		// buttonTexts lists them top-down in view-tree order.
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) findButtons(three).get(0).getParent()).getOrientation());

		ButtonDialog five = DialogFactory.showFiveButtonsNoCancel(activity, R.string.update_app_menu,
				R.string.legacy_update_is_present, R.string.btn_yes, R.string.btn_no, R.string.btn_cancel, recorder);
		five.show();
		assertEquals(Arrays.asList("Yes", "No", "Cancel"), buttonTexts(five));
		click(five, "Cancel");
		// Cancel reports 2 here as well, the same as in the side-by-side dialogs.
		assertEquals(Arrays.asList(2), clicks);
	}

	@Test
	public void listDialogJoinsPrefixAndKeepsMaxAndBottomText() {
		// The argument 1 limits the dialog to the first title and text pair, and the test expects
		// the version string to prefix that title as 4.0 followed by a dash.
		ButtonDialog dialog = DialogFactory.showListDialog(activity, R.string.changelog_dialog_title, R.array.changes_titles,
				R.string.version, R.array.changes_texts, R.string.btn_ok, 0, recorder, 1, R.string.changelog_shortchangelog_info);
		dialog.show();
		String[] titles = activity.getResources().getStringArray(R.array.changes_titles);
		String[] textsArr = activity.getResources().getStringArray(R.array.changes_texts);
		assertEquals(Arrays.asList(activity.getString(R.string.changelog_dialog_title),
				"4.0 - " + titles[0], textsArr[0],
				activity.getString(R.string.changelog_shortchangelog_info), "OK"), texts(dialog));
		click(dialog, "OK");
		assertEquals(Arrays.asList(0), clicks);

		ButtonDialog all = DialogFactory.showListDialog(activity, R.string.important, R.array.eula_titles,
				R.array.eula_texts, R.string.btn_ok, 0, null);
		all.show();
		List<String> shown = texts(all);
		String[] eulaTitles = activity.getResources().getStringArray(R.array.eula_titles);
		// The shorter overload shows every pair: the title, two texts per entry, then OK; with
		// three entries that is 1 + 6 + 1 = 8.
		assertEquals(1 + eulaTitles.length * 2 + 1, shown.size());
		// The last title is third from the end, followed by its text and OK.
		assertEquals(eulaTitles[eulaTitles.length - 1], shown.get(shown.size() - 3));
	}

	private static List<String> buttonTexts(ButtonDialog dialog) {
		List<String> out = new ArrayList<>();
		for (Button b : findButtons(dialog)) out.add(b.getText().toString());
		return out;
	}

	/**
	 * Starts from the decor view so that buttons anywhere in the window are found, in the order
	 * collect visits them.
	 */
	private static List<Button> findButtons(ButtonDialog dialog) {
		List<Button> out = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * Depth-first with each parent before its children, so buttons come out in the order they
	 * appear in the tree.
	 */
	private static void collect(View v, List<Button> out) {
		if (v instanceof Button) out.add((Button) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
