/*
 * A Robolectric test that starts ActivityMain, runs the pending main-looper tasks, then prints the
 * texts of the latest dialog if it is still showing and the titles of the preferences in the main
 * fragment's list. It asserts nothing; the printed output is the result.
 */
package com.velvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would (the manifest's Application, then ActivityMain) and prints the
 * open dialog and the settings screen. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setup runs the activity through create, start and resume, as a launch would.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs tasks the activity posted to the main looper, so dialogs shown later in startup are
        // open before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog created may already be dismissed, so isShowing is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog (" + dialog.getClass().getSimpleName() + "):");
            printTexts(dialog.getWindow().getDecorView());
        } else {
            System.out.println("No dialog open.");
        }

        System.out.println("Screen:");
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // Expects the fragment's view to hold a ListView with the id android.R.id.list, as a
        // preference list uses.
        ListView list = screen.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Adapter items that are not preferences are skipped.
            if (item instanceof Preference) {
                System.out.println("  " + ((Preference) item).getTitle());
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            // Buttons are printed in brackets to tell them from plain text; Button extends
            // TextView, so both pass the check above.
            System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
