/*
 * Helpers that drive the app's screens under Robolectric and seed or read its database directly.
 * Each action on the UI is followed by idle, which runs the main looper's queued work, so that
 * listeners, dialogs and started activities have taken effect before a test checks them. The
 * database helpers open their own DBHelper for each call and close it afterwards, working on the
 * same database file as the app.
 */
package com.obveza.moneymanagefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user would, and reads and seeds its database. */
final class TestSupport {

	static MoneyManageFree startApp() {
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views and dialogs exist.
		MoneyManageFree activity = Robolectric.buildActivity(MoneyManageFree.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs every task queued on the main looper, including those posted by the action just
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Follows the intent that the activity started last, checking that it opens the given screen. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		// Takes the next recorded start intent off the activity's queue; if none was started, the
		// intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
		click(activity, buttonId);
		// The button must have opened a DatePickerDialog as its latest dialog; month is
		// zero-based, as with Calendar.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// OK delivers the date to the app's listener, which updateDate alone does not do.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void answerYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void select(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are matched with equals, so the spinner must hold Strings and the name must
			// match exactly.
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		// A missing name fails the test instead of leaving the selection unchanged.
		throw new AssertionError(name + " not in the spinner");
	}

	static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add((String) spinner.getItemAtPosition(i));
		}
		return items;
	}

	/** Enter is on only while the amount reads as a number; the amount is left empty. */
	static EditText enterFollowsAmount(Activity activity, int amountId, int enterId) {
		EditText amount = activity.findViewById(amountId);
		View enter = activity.findViewById(enterId);
		assertFalse(enter.isEnabled());
		amount.setText("5");
		assertTrue(enter.isEnabled());
		// 12a does not read as a number, so Enter turns off.
		amount.setText("12a");
		assertFalse(enter.isEnabled());
		amount.setText("5");
		// Setting 5 first makes sure that clearing the field, not only the starting state, turns
		// Enter off.
		amount.setText("");
		assertFalse(enter.isEnabled());
		return amount;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of every TextView under the root, in layout order. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		// Buttons and the ad banner extend TextView, so their texts are collected too.
		if (root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}

	static void insert(String table, int year, int month, int day, int hour, double amount, String category, int type) {
		Calendar date = Calendar.getInstance();
		// Uses local time in the default time zone; seconds and milliseconds are zeroed so the
		// stored value lands exactly on the hour.
		date.set(year, month, day, hour, 0, 0);
		date.set(Calendar.MILLISECOND, 0);
		ContentValues values = new ContentValues();
		// The date goes in as epoch milliseconds, matching the SQL in the tests, which divides it
		// by 1000.
		values.put(DBHelper.KEY_DAYTIME, date.getTimeInMillis());
		values.put(DBHelper.KEY_AMOUNT, amount);
		values.put(DBHelper.KEY_CATEGORY, category);
		values.put(DBHelper.KEY_CATEGORY_TYPE, type);
		DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
		dbHelper.getWritableDatabase().insert(table, null, values);
		dbHelper.close();
	}

	/** Each row of the query as its columns joined by spaces. */
	static List<String> rows(String sql, String... args) {
		DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Columns are read as strings and joined by single spaces; a NULL column yields
				// the text null through StringBuilder.
				row.append(i == 0 ? "" : " ").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		dbHelper.close();
		return rows;
	}
}
