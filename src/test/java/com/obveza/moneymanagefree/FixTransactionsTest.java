/*
 * One Robolectric test walks the fixed-transactions screen: it adds a fixed income category, saves
 * an amount on a chosen start date, and removes a seeded fixed category together with its entries.
 * It also checks that Remove and Enter do nothing once the spinner is empty.
 */
package com.obveza.moneymanagefree;

import static com.obveza.moneymanagefree.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FixTransactionsTest {

	@Test
	public void fixedCategoriesAndEntries() {
		MoneyManageFree main = startApp();
		click(main, R.id.fixedTransEnter);
		FixTransactions activity = opened(main, FixTransactions.class);
		// The ad banner sits as the second child of the screen's FixAdd layout.
		assertTrue(((LinearLayout) activity.findViewById(R.id.FixAdd)).getChildAt(1) instanceof AdView);
		Spinner spinner = activity.findViewById(R.id.categorySpinnerFix);
		assertEquals(10, spinner.getCount());

		click(activity, R.id.categoryEnterFix);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.categortName)).setText("Dividends");
		dialog.findViewById(R.id.incomeOrExpence).performClick();
		dialog.findViewById(R.id.addCaregory).performClick();
		select(spinner, "Dividends");

		pickDate(activity, R.id.selectDate, 2026, Calendar.MAY, 5);
		assertEquals("Start: " + DateFormat.getDateInstance(DateFormat.SHORT).format(
				new GregorianCalendar(2026, Calendar.MAY, 5).getTime()), text(activity, R.id.dateLable));
		EditText amount = enterFollowsAmount(activity, R.id.amountTextFix, R.id.amountEnterFix);
		amount.setText("250");
		click(activity, R.id.amountEnterFix);
		assertFalse(activity.findViewById(R.id.amountEnterFix).isEnabled());
		// The date is kept as epoch milliseconds, so SQLite divides by 1000 to show it as a local
		// date; a fixed income is stored as type 3.
		assertEquals(Arrays.asList("Dividends 250 3 2026-05-05"),
				rows("SELECT category, amount, categoryType, date(date / 1000, 'unixepoch', 'localtime') FROM fixTrans"));

		insert("fixTrans", 2026, Calendar.MARCH, 1, 9, 1200, "Rent", 2);
		select(spinner, "Rent");
		click(activity, R.id.categoryRemoveFix);
		answerYes();
		assertFalse(items(spinner).contains("Rent"));
		assertEquals(Arrays.asList("Dividends"), rows("SELECT category FROM fixTrans"));
		// Only the fixed Rent goes; the ordinary Rent category, type 0, stays in categorys.
		assertEquals(Arrays.asList("0"), rows("SELECT categoryType FROM categorys WHERE category = ?", "Rent"));

		// A fresh main screen counts the 250 fixed income into the month, although its stored
		// start date is in May 2026.
		assertEquals("Total income for the month: $250.00", text(startApp(), R.id.totalMonthEarning));

		// With every fixed category removed, Remove and Enter do nothing.
		while (spinner.getCount() > 0) {
			click(activity, R.id.categoryRemoveFix);
			answerYes();
		}
		// One more Remove on the empty spinner must not fail.
		click(activity, R.id.categoryRemoveFix);
		amount.setText("5");
		click(activity, R.id.amountEnterFix);
		// Enter with no category to select stores nothing.
		assertTrue(rows("SELECT * FROM fixTrans").isEmpty());
	}
}
