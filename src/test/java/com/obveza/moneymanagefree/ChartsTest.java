/*
 * Robolectric tests that pick a report period and dates on the main screen, open a chart and read
 * the chart screen back as text lines, title first. The pie chart sums each category's expenses
 * over the period, and the compare chart shows two consecutive periods as rings, or NoData when
 * the second period has no entries.
 */
package com.obveza.moneymanagefree;

import static com.obveza.moneymanagefree.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import org.achartengine.GraphicalActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	private static List<String> chart(Activity chart) {
		return texts(chart.findViewById(android.R.id.content));
	}

	private static HashSet<String> set(List<String> lines) {
		return new HashSet<String>(lines);
	}

	@Test
	public void pieChartSumsThePeriodsExpensesPerCategory() {
		MoneyManageFree main = startApp();
		click(main, R.id.month);
		pickDate(main, R.id.reportStartDate, 2026, Calendar.NOVEMBER, 10);
		click(main, R.id.chartView);
		// With nothing recorded yet, the chart button opens NoData.
		opened(main, NoData.class);

		insert("spends", 2026, Calendar.NOVEMBER, 3, 9, 10, "Groceries", 0);
		insert("spends", 2026, Calendar.NOVEMBER, 30, 9, 5, "Groceries", 0);
		insert("spends", 2026, Calendar.NOVEMBER, 15, 9, 20, "Rent", 0);
		// Paycheck is type 1, an income, and Travel lies in December, so neither may count in the
		// November chart.
		insert("spends", 2026, Calendar.NOVEMBER, 15, 9, 100, "Paycheck", 1);
		insert("spends", 2026, Calendar.DECEMBER, 1, 9, 50, "Travel", 0);
		click(main, R.id.chartView);
		GraphicalActivity chart = opened(main, GraphicalActivity.class);
		List<String> lines = chart(chart);
		assertEquals("Project budget", lines.get(0));
		// Groceries sums 10 + 5 = 15 and Rent 20, of 35 in all, giving 15 / 35 = 42.9% and 20 / 35
		// = 57.1%; comparing as sets keeps the check free of category order.
		assertEquals(set(Arrays.asList("Groceries (42.9%): 15.0", "Rent (57.1%): 20.0")), set(lines.subList(1, lines.size())));
		// Slices take renderer colours by position, so these two must differ.
		assertNotEquals(line(chart, 1).getCurrentTextColor(), line(chart, 2).getCurrentTextColor());
	}

	/** The chart screen's content holds a ScrollView with one TextView a line. */
	private static TextView line(Activity chart, int index) {
		ViewGroup content = chart.findViewById(android.R.id.content);
		// The content's child 0 is the scroll view and its child 0 holds the lines, with the title
		// at index 0.
		return (TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void compareShowsBothPeriodsOrNoData() {
		insert("spends", 2026, Calendar.MARCH, 7, 9, 10, "Groceries", 0);
		insert("spends", 2026, Calendar.MARCH, 8, 9, 7, "Rent", 0);
		MoneyManageFree main = startApp();
		click(main, R.id.week);
		// 2026-03-04 is a Wednesday, so the first week runs from Sunday the 1st, as the title
		// below expects.
		pickDate(main, R.id.reportStartDate, 2026, Calendar.MARCH, 4);
		pickDate(main, R.id.reportEndDate, 2026, Calendar.MARCH, 18);
		click(main, R.id.compareView);
		// The end week of the 18th, the 15th to the 21st, holds no entry, so NoData is expected
		// even though the first week has one.
		opened(main, NoData.class);

		pickDate(main, R.id.reportEndDate, 2026, Calendar.MARCH, 11);
		click(main, R.id.compareView);
		GraphicalActivity chart = opened(main, GraphicalActivity.class);
		assertEquals("MoneyManage", chart.getTitle().toString());
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		List<String> lines = chart(chart);
		assertEquals("Project budget: Week to week " + format.format(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime())
				+ " outer, " + format.format(new GregorianCalendar(2026, Calendar.MARCH, 8).getTime()) + " inner circle.", lines.get(0));
		assertEquals("Ring 1", lines.get(1));
		// Every category of both periods appears in each ring, at zero where its own period has
		// none: Groceries lies in the first week, and Rent, on Sunday the 8th, in the second.
		assertEquals(set(Arrays.asList("Groceries $10.0: 10.0", "Rent $0.0: 0.0")), set(lines.subList(2, 4)));
		assertEquals("Ring 2", lines.get(4));
		assertEquals(set(Arrays.asList("Groceries $0.0: 0.0", "Rent $7.0: 7.0")), set(lines.subList(5, 7)));

		// November's ring ends on the 30th.
		insert("spends", 2026, Calendar.NOVEMBER, 30, 9, 3, "Groceries", 0);
		insert("spends", 2026, Calendar.DECEMBER, 1, 9, 4, "Groceries", 0);
		click(main, R.id.month);
		pickDate(main, R.id.reportStartDate, 2026, Calendar.NOVEMBER, 10);
		pickDate(main, R.id.reportEndDate, 2026, Calendar.DECEMBER, 10);
		click(main, R.id.compareView);
		// Each month's ring holds just its own Groceries entry, so the 30th stays in November and
		// the 1st goes to December; subList skips the title.
		assertEquals(Arrays.asList("Ring 1", "Groceries $3.0: 3.0", "Ring 2", "Groceries $4.0: 4.0"),
				chart(opened(main, GraphicalActivity.class)).subList(1, 5));
	}
}
