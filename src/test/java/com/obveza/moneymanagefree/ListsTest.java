/*
 * Robolectric tests for the period list and the due list. Each list's adapter holds an ad view at
 * position 0, a header row at 1, and then one row for each stored entry, drawn red for expenses
 * and green for incomes. Tapping a row and answering Yes deletes that entry, and the screen
 * finishes and reopens itself with the shorter list.
 */
package com.obveza.moneymanagefree;

import static com.obveza.moneymanagefree.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private static String row(ListView list, int position) {
		// For the header row, DATE holds the heading and LIST_PRICE is empty, hence the bare bar.
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(position);
		return row.get("DATE") + " | " + row.get("LIST_PRICE");
	}

	private static int color(ListView list, int position) {
		// Builds the row view afresh and reads text2, which MyListAdapter colours by the row's
		// type.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2)).getCurrentTextColor();
	}

	private static SpendsList openList(int period, int year, int month, int day) {
		MoneyManageFree main = startApp();
		click(main, period);
		pickDate(main, R.id.reportStartDate, year, month, day);
		click(main, R.id.listView);
		return opened(main, SpendsList.class);
	}

	@Test
	public void listShowsTheDayAndDeletesTheTappedEntry() {
		insert("spends", 2026, Calendar.MARCH, 4, 10, 12.5, "Groceries", 0);
		insert("spends", 2026, Calendar.MARCH, 4, 15, 300, "Paycheck", 1);
		insert("spends", 2026, Calendar.MARCH, 5, 9, 7, "Groceries", 0);
		SpendsList activity = openList(R.id.day, 2026, Calendar.MARCH, 4);
		ListView list = activity.getListView();
		// The ad, the header and the two entries of March 4; the March 5 entry lies outside the
		// day.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getView(0, null, list) instanceof AdView);
		String day = DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime());
		assertEquals("Incomes and Expenses for the day of " + day + " | ", row(list, 1));
		assertEquals("2026-03-04 | Groceries            $12.5", row(list, 2));
		assertEquals("2026-03-04 | Paycheck            $300.0", row(list, 3));
		assertEquals(Color.RED, color(list, 2));
		assertEquals(Color.GREEN, color(list, 3));

		// Position 2 is the 12.5 Groceries entry; after Yes, the Paycheck of the 4th and the
		// Groceries of the 5th remain.
		list.performItemClick(null, 2, 0);
		answerYes();
		assertEquals(Arrays.asList("Paycheck", "Groceries"), rows("SELECT category FROM spends ORDER BY date"));
		assertTrue(activity.isFinishing());
		assertEquals(3, opened(activity, SpendsList.class).getListView().getAdapter().getCount());
	}

	@Test
	public void periodsCoverExactlyTheirOwnDays() {
		insert("spends", 2026, Calendar.NOVEMBER, 1, 1, 1, "Rent", 0);
		insert("spends", 2026, Calendar.NOVEMBER, 30, 12, 2, "Rent", 0);
		insert("spends", 2026, Calendar.DECEMBER, 1, 12, 3, "Rent", 0);
		ListView month = openList(R.id.month, 2026, Calendar.NOVEMBER, 10).getListView();
		// The 01:00 entry of the 1st and the noon entry of the 30th fall in November, and the one
		// of December 1 does not.
		assertEquals(4, month.getAdapter().getCount());
		assertEquals("2026-11-30 | Rent            $2.0", row(month, 3));

		// Wednesday 2026-11-18: the week runs from Sunday the 15th to Saturday the 21st.
		insert("spends", 2026, Calendar.NOVEMBER, 15, 1, 4, "Rent", 0);
		insert("spends", 2026, Calendar.NOVEMBER, 21, 23, 5, "Rent", 0);
		insert("spends", 2026, Calendar.NOVEMBER, 22, 12, 6, "Rent", 0);
		ListView week = openList(R.id.week, 2026, Calendar.NOVEMBER, 18).getListView();
		// Entries at 01:00 on the 15th and 23:00 on the 21st sit at the week's two ends and count;
		// the 22nd does not.
		assertEquals(4, week.getAdapter().getCount());
		assertEquals("2026-11-15 | Rent            $4.0", row(week, 2));
		assertEquals("2026-11-21 | Rent            $5.0", row(week, 3));
	}

	@Test
	public void dueListMovesFixedEntriesToThisMonthAndDeletesTheTappedOne() {
		insert("fixTrans", 2026, Calendar.JANUARY, 15, 9, 3000, "Paycheck", 3);
		insert("fixTrans", 2026, Calendar.MARCH, 31, 9, 1200, "Rent", 2);
		insert("fixTrans", 2026, Calendar.MARCH, 31, 9, 1200, "Rent", 2);
		MoneyManageFree main = startApp();
		click(main, R.id.dueView);
		DueList activity = opened(main, DueList.class);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		// The ad, the header and all three fixed entries, both identical Rent rows included.
		assertEquals(5, adapter.getCount());
		Calendar now = Calendar.getInstance();
		String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
		assertEquals("Fix Income and Expenses for " + DueList.MONTH[now.get(Calendar.MONTH)] + " | ", row(list, 1));
		// The expected date keeps 2026 and the stored day, but takes the month the test runs in.
		assertEquals("2026-" + month + "-15 | Paycheck            $3000.0", row(list, 2));
		// Day 31 stays in this month, on its last day.
		assertEquals("2026-" + month + "-" + now.getActualMaximum(Calendar.DAY_OF_MONTH) + " | Rent            $1200.0", row(list, 3));
		assertEquals(Color.GREEN, color(list, 2));
		assertEquals(Color.RED, color(list, 3));

		// Position 3 is one of the two identical Rent rows; only one of them is deleted.
		list.performItemClick(null, 3, 0);
		answerYes();
		assertEquals(Arrays.asList("Paycheck", "Rent"), rows("SELECT category FROM fixTrans ORDER BY date"));
		assertEquals(4, opened(activity, DueList.class).getListView().getAdapter().getCount());
	}
}
