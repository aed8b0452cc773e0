/*
 * Robolectric tests for the main screen: the category spinner and its seeded data, entering
 * expenses and incomes and the totals they drive, adding and removing categories, and the report
 * period and date pickers. They also cover the password set, edit and check flow and the upgrade
 * of a version-1 database. Each test starts the app through TestSupport and checks the screen's
 * texts and the rows it leaves in the database.
 */
package com.obveza.moneymanagefree;

import static com.obveza.moneymanagefree.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyManageFreeTest {

	@Test
	public void startShowsMainScreen() {
		MoneyManageFree activity = startApp();
		// 54 categories are seeded, but the main spinner shows 44, the expense and income ones;
		// the other ten appear on the fixed-transactions screen.
		assertEquals(54, rows("SELECT * FROM categorys").size());
		Spinner spinner = activity.findViewById(R.id.categorySpinner);
		assertEquals(44, spinner.getCount());
		assertEquals("ATM/Cash", spinner.getItemAtPosition(0));
		assertTrue(items(spinner).contains("Paycheck"));
		assertEquals("Wages Paid", spinner.getItemAtPosition(43));
		LinearLayout layout = activity.findViewById(R.id.linearLayout);
		// The ad banner is the last child of the main layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		assertEquals("Total amount spent the day: $0.00", text(activity, R.id.totalDay));
		assertEquals("Total income for the month: $0.00", text(activity, R.id.totalMonthEarning));
		// The remaining totals are only printed, not checked.
		for (int id : new int[] { R.id.totalDay, R.id.totalWeek, R.id.totalMonth, R.id.totalMonthEarning, R.id.prediction }) {
			System.out.println(text(activity, id));
		}
	}

	// In a locale whose weeks start on Monday, the week total still counts from Sunday.
	@Test
	@Config(qualifiers = "en-rGB")
	public void enterExpenseAndIncomeUpdatesLabels() {
		MoneyManageFree activity = startApp();
		EditText amount = enterFollowsAmount(activity, R.id.amountText, R.id.amountEnter);

		select((Spinner) activity.findViewById(R.id.categorySpinner), "Groceries");
		amount.setText("12.5");
		click(activity, R.id.amountEnter);
		// A saved amount clears the field.
		assertEquals("", amount.getText().toString());
		assertEquals("Total amount spent the day: $12.50", text(activity, R.id.totalDay));
		assertEquals("Total amount spent for the week: $12.50", text(activity, R.id.totalWeek));
		assertEquals("Total amount spent for the month: $12.50", text(activity, R.id.totalMonth));
		TextView prediction = activity.findViewById(R.id.prediction);
		// With no income yet, the prediction is 0 - 12.50 = -12.50, shown in red.
		assertEquals("Predicted month end balance: $-12.50", prediction.getText().toString());
		assertEquals(Color.RED, prediction.getCurrentTextColor());

		select((Spinner) activity.findViewById(R.id.categorySpinner), "Paycheck");
		amount.setText("100");
		click(activity, R.id.amountEnter);
		assertEquals("Total amount spent the day: $12.50", text(activity, R.id.totalDay));
		assertEquals("Total income for the month: $100.00", text(activity, R.id.totalMonthEarning));
		// 100 - 12.50 = 87.50 is positive, so the label turns green; the day total above stays
		// 12.50, since an income is not spending.
		assertEquals("Predicted month end balance: $87.50", prediction.getText().toString());
		assertEquals(Color.GREEN, prediction.getCurrentTextColor());
		// Expense entries are stored as type 0 and income entries as type 1.
		assertEquals(Arrays.asList("Groceries 12.5 0", "Paycheck 100 1"), rows("SELECT category, amount, categoryType FROM spends"));
	}

	@Test
	public void addIncomeCategory() {
		MoneyManageFree activity = startApp();
		click(activity, R.id.categoryEnter);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = dialog.findViewById(R.id.categortName);
		// Add stays off while the name is empty, including after text is typed and then cleared.
		assertFalse(dialog.findViewById(R.id.addCaregory).isEnabled());
		name.setText("D");
		name.setText("");
		assertFalse(dialog.findViewById(R.id.addCaregory).isEnabled());
		name.setText("Dividends");
		assertTrue(dialog.findViewById(R.id.addCaregory).isEnabled());
		// Ticking incomeOrExpence makes the category an income, stored as type 1.
		dialog.findViewById(R.id.incomeOrExpence).performClick();
		dialog.findViewById(R.id.addCaregory).performClick();
		assertTrue(items((Spinner) activity.findViewById(R.id.categorySpinner)).contains("Dividends"));
		assertEquals(Arrays.asList("1"), rows("SELECT categoryType FROM categorys WHERE category = ?", "Dividends"));
	}

	@Test
	public void removeCategoryTakesItsEntries() {
		MoneyManageFree activity = startApp();
		Spinner spinner = activity.findViewById(R.id.categorySpinner);
		select(spinner, "Groceries");
		((EditText) activity.findViewById(R.id.amountText)).setText("20");
		click(activity, R.id.amountEnter);
		assertEquals("Total amount spent the day: $20.00", text(activity, R.id.totalDay));

		select(spinner, "Groceries");
		// Removing a category deletes its entries too, so the day total falls back to zero.
		click(activity, R.id.categoryRemove);
		answerYes();
		assertFalse(items(spinner).contains("Groceries"));
		assertEquals(43, spinner.getCount());
		assertTrue(rows("SELECT * FROM spends").isEmpty());
		assertEquals("Total amount spent the day: $0.00", text(activity, R.id.totalDay));

		// Removes every expense and income category one by one; each Remove waits for a Yes.
		while (spinner.getCount() > 0) {
			click(activity, R.id.categoryRemove);
			answerYes();
		}
		// A Remove with the spinner empty must not fail.
		click(activity, R.id.categoryRemove);
		// No type 0 or 1 category is left in the table, so the spinner's removals reached the
		// database.
		assertTrue(rows("SELECT * FROM categorys WHERE categoryType IN(0,1)").isEmpty());
	}

	@Test
	public void reportPeriodAndDates() {
		MoneyManageFree activity = startApp();
		click(activity, R.id.week);
		// The period buttons set the static REPORT_PERIOD field, which is read here straight from
		// the class.
		assertEquals(MoneyManageFree.WEEK, MoneyManageFree.REPORT_PERIOD);
		click(activity, R.id.month);
		assertEquals(MoneyManageFree.MONTH, MoneyManageFree.REPORT_PERIOD);
		click(activity, R.id.day);
		assertEquals(MoneyManageFree.DAY, MoneyManageFree.REPORT_PERIOD);

		pickDate(activity, R.id.reportStartDate, 2026, Calendar.MARCH, 4);
		pickDate(activity, R.id.reportEndDate, 2026, Calendar.APRIL, 9);
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		assertEquals("Report Start: " + format.format(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime()),
				text(activity, R.id.reportStartDate));
		assertEquals("Report End: " + format.format(new GregorianCalendar(2026, Calendar.APRIL, 9).getTime()),
				text(activity, R.id.reportEndDate));
		// The picked dates are held in the static calendars reportStartdate and reportEnddate, as
		// well as being shown on the buttons.
		assertEquals(4, MoneyManageFree.reportStartdate.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.APRIL, MoneyManageFree.reportEnddate.get(Calendar.MONTH));
	}

	private static void fillPassword(String user, String password, String confirm, String current) {
		// The same dialog serves for setting, editing and checking the password; any field a step
		// does not use is passed empty.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.emailED)).setText(user);
		((EditText) dialog.findViewById(R.id.passwordED)).setText(password);
		((EditText) dialog.findViewById(R.id.ConfirmpasswordED)).setText(confirm);
		((EditText) dialog.findViewById(R.id.CurrentpasswordED)).setText(current);
		dialog.findViewById(R.id.addEmail).performClick();
		idle();
	}

	@Test
	public void passwordSetCheckedAndEdited() {
		MoneyManageFree activity = startApp();
		shadowOf(activity).clickMenuItem(R.id.set);
		fillPassword("anna", "abc", "abc", "");
		// A user or password under four characters is refused; abc has three.
		assertEquals("User and password must be at least 4 characters long.", ShadowToast.getTextOfLatestToast());
		fillPassword("anna", "secret", "secreT", "");
		// A confirmation that differs only in the case of one letter is refused.
		assertEquals("Password and confirm password has to be match.", ShadowToast.getTextOfLatestToast());
		fillPassword("anna", "secret", "secret", "");
		assertEquals("Password set successful.", ShadowToast.getTextOfLatestToast());
		// The user and password are kept as two rows of properties, keyed user and pasword.
		assertEquals(Arrays.asList("user anna", "pasword secret"), rows("SELECT propName, propValue FROM properties"));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The menu items are rebuilt on a fresh menu; once a password exists, Edit shows and Set
		// hides.
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.edit).isVisible());
		assertFalse(menu.findItem(R.id.set).isVisible());

		shadowOf(activity).clickMenuItem(R.id.edit);
		assertEquals("anna", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.emailED)).getText().toString());
		// Editing needs the current password: wrong is refused, and secret, the one set above, is
		// accepted.
		fillPassword("anna", "newpass", "newpass", "wrong");
		assertEquals("Password or user name wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		fillPassword("anna", "newpass", "newpass", "secret");
		assertEquals("Password edit successful.", ShadowToast.getTextOfLatestToast());

		MoneyManageFree restarted = startApp();
		assertEquals("Check Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(restarted.findViewById(R.id.listView).isEnabled());
		fillPassword("anna", "secret", "", "");
		// After the edit, the old password secret no longer passes.
		assertEquals("Password or user name wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(restarted.findViewById(R.id.listView).isEnabled());
		// Until the check passes, the category spinner is empty, fixed entries are off, and an
		// entered amount is not stored.
		assertEquals(0, ((Spinner) restarted.findViewById(R.id.categorySpinner)).getCount());
		assertFalse(restarted.findViewById(R.id.fixedTransEnter).isEnabled());
		((EditText) restarted.findViewById(R.id.amountText)).setText("5");
		click(restarted, R.id.amountEnter);
		assertTrue(rows("SELECT * FROM spends").isEmpty());
		fillPassword("anna", "newpass", "", "");
		// The new password unlocks the screen and loads the 44 categories.
		assertTrue(restarted.findViewById(R.id.listView).isEnabled());
		assertTrue(restarted.findViewById(R.id.chartView).isEnabled());
		assertEquals(44, ((Spinner) restarted.findViewById(R.id.categorySpinner)).getCount());
	}

	@Test
	public void upgradeFromVersionOneAddsProperties() {
		// Builds the database file by hand under the app's database name MoneyManage, with the
		// three tables of version 1 and no properties table.
		File path = RuntimeEnvironment.getApplication().getDatabasePath("MoneyManage");
		path.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("create table spends (date timestamp, amount money not null, category text not null, categoryType INTEGER not null)");
		db.execSQL("create table categorys (category text not null, categoryType INTEGER not null)");
		db.execSQL("create table fixTrans (date timestamp, amount money not null, category text not null, categoryType INTEGER not null)");
		db.setVersion(1);
		db.close();

		// Opening the app upgrades the database: properties is created, and with no password
		// stored the list button is on.
		MoneyManageFree activity = startApp();
		assertTrue(activity.findViewById(R.id.listView).isEnabled());
		assertEquals(Arrays.asList("properties"), rows("SELECT name FROM sqlite_master WHERE name = ?", "properties"));
	}
}
