/*
 * Builds an AChartEngine doughnut chart that compares spending per category between the period
 * holding the report start date and the period holding the report end date. Each date is cloned
 * from MoneyManageFree's shared settings, widened to a whole day, week or month by REPORT_PERIOD,
 * and summed per category from the spends table. The categories of both periods become the slices,
 * and the label names the start period as the outer ring. If either range is empty, a NoData
 * Intent is returned instead.
 */
package com.obveza.moneymanagefree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.renderer.DefaultRenderer;

public class BudgetDoughnutChart extends AbstractChart {

	@Override
	public String getName() {
		return "Budget chart for several years";
	}

	@Override
	public String getDesc() {
		return "The budget per project for several years (doughnut chart)";
	}

	@Override
	public Intent execute(Context context) {

		DBHelper dbHelper = new DBHelper(context);
		dbHelper.open();
		// Clones leave the shared report dates untouched. Each period gets a lower bound at
		// 00:00:00 (startDate, stopDate) and an upper bound at 23:59:59 (startDate2, stopDate2),
		// and both bounds are inclusive in the queries.
		Calendar startDate = (Calendar) MoneyManageFree.reportStartdate.clone();
		Calendar stopDate = (Calendar) MoneyManageFree.reportEnddate.clone();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);

		Calendar startDate2 = (Calendar) MoneyManageFree.reportStartdate.clone();
		Calendar stopDate2 = (Calendar) MoneyManageFree.reportEnddate.clone();
		startDate2.set(Calendar.HOUR_OF_DAY, 23);
		startDate2.set(Calendar.MINUTE, 59);
		startDate2.set(Calendar.SECOND, 59);

		stopDate.set(Calendar.HOUR_OF_DAY, 0);
		stopDate.set(Calendar.MINUTE, 0);
		stopDate.set(Calendar.SECOND, 0);

		stopDate2.set(Calendar.HOUR_OF_DAY, 23);
		stopDate2.set(Calendar.MINUTE, 59);
		stopDate2.set(Calendar.SECOND, 59);

		// Start date always week start if selected period week
		String period = "Day to day";
		// Label for the default day period. The week and month branches rebuild it after moving
		// the lower bounds, so it shows the first day of each compared period.
		String caomareDate = DateFormat.getDateInstance(DateFormat.SHORT).format(startDate.getTime())  + " outer, " +
				DateFormat.getDateInstance(DateFormat.SHORT).format(stopDate.getTime()) + " inner circle.";

		if(MoneyManageFree.REPORT_PERIOD == MoneyManageFree.WEEK) {
			period = "Week to week";
			// DAY_OF_WEEK runs from 1 to 7, so subtracting (day - 1) lands on day 1 of the same
			// week: a day with value 4 moves back 3 days.
			startDate.add(Calendar.DAY_OF_WEEK, -(startDate.get(Calendar.DAY_OF_WEEK) - 1));
			// Adds (7 - day) days: a day with value 4 moves forward 3 days, to the last day of
			// the week, and that day's 23:59:59 becomes the upper bound.
			startDate2.add(Calendar.DAY_OF_YEAR, (7 - startDate2.get(Calendar.DAY_OF_WEEK)));
			stopDate.add(Calendar.DAY_OF_WEEK, -(stopDate.get(Calendar.DAY_OF_WEEK) - 1));
			stopDate2.add(Calendar.DAY_OF_YEAR, (7 - stopDate2.get(Calendar.DAY_OF_WEEK)));
			caomareDate = DateFormat.getDateInstance(DateFormat.SHORT).format(startDate.getTime())  + " outer, " +
					DateFormat.getDateInstance(DateFormat.SHORT).format(stopDate.getTime()) + " inner circle.";
		}
		if(MoneyManageFree.REPORT_PERIOD == MoneyManageFree.MONTH) {
			period = "Month to month";
			startDate.set(Calendar.DAY_OF_MONTH, 1);
			// getActualMaximum gives the length of that particular month, so an April date gets 30
			// and a February date 28 or 29, with the upper bound at 23:59:59 of that day.
			startDate2.set(Calendar.DAY_OF_MONTH, startDate2.getActualMaximum(Calendar.DAY_OF_MONTH));
			stopDate.set(Calendar.DAY_OF_MONTH, 1);
			stopDate2.set(Calendar.DAY_OF_MONTH, stopDate2.getActualMaximum(Calendar.DAY_OF_MONTH));

			caomareDate = DateFormat.getDateInstance(DateFormat.SHORT).format(startDate.getTime())  + " outer, " +
					DateFormat.getDateInstance(DateFormat.SHORT).format(stopDate.getTime()) + " inner circle.";
		}

		String[] from = { DBHelper.KEY_DAYTIME, DBHelper.KEY_CATEGORY,
				DBHelper.KEY_AMOUNT };

		// Sums rows of every category type in the first period. The where clause embeds the
		// millisecond bounds directly as numbers.
		Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.DATABASE_TABLE_SPENDS, from,
				DBHelper.KEY_DAYTIME + " >= " + startDate.getTimeInMillis()
				+ " AND " + DBHelper.KEY_DAYTIME + " <= "
				+ startDate2.getTimeInMillis(), null, null, null, null);
		int count = cursor.getCount();
		// If the first period is empty, the second is never queried and NoData is shown, even when
		// the second period has rows.
		if (count != 0) {
			cursor.moveToFirst();

			Map<String, Double> categoryAmountMap1 = new HashMap<String, Double>();
			// Groups by category text only, so a name seen twice adds column 2 (amount) into one
			// running total instead of making a second entry.
			for (int i = 0; i < count; i++) {
				String key = cursor.getString(1);
				if (categoryAmountMap1.containsKey(key)) {
					double value = categoryAmountMap1.get(key);
					value = value + cursor.getDouble(2);
					categoryAmountMap1.put(key, value);
				} else {
					categoryAmountMap1.put(key, cursor.getDouble(2));
				}
				cursor.moveToNext();
			}
			cursor.close();

			cursor = dbHelper.getReadableDatabase().query(DBHelper.DATABASE_TABLE_SPENDS, from,
					DBHelper.KEY_DAYTIME + " >= " + stopDate.getTimeInMillis()
					+ " AND " + DBHelper.KEY_DAYTIME + " <= "
					+ stopDate2.getTimeInMillis(), null, null, null, null);
			count = cursor.getCount();
			if (count == 0) {
				cursor.close();
				dbHelper.close();
				Intent intent = new Intent(context, NoData.class);
				return intent;
			}

			cursor.moveToFirst();

			Map<String, Double> categoryAmountMap2 = new HashMap<String, Double>();
			for (int i = 0; i < count; i++) {
				String key = cursor.getString(1);
				if (categoryAmountMap2.containsKey(key)) {
					double value = categoryAmountMap2.get(key);
					value = value + cursor.getDouble(2);
					categoryAmountMap2.put(key, value);
				} else {
					categoryAmountMap2.put(key, cursor.getDouble(2));
				}
				cursor.moveToNext();
			}
			cursor.close();

			dbHelper.close();

			// The keys of both maps are drawn, so each category of either period has its slice.
			Set<String> keyset = new HashSet<String>(categoryAmountMap1.keySet());
			keyset.addAll(categoryAmountMap2.keySet());

			double[] values1 = new double[keyset.size()];
			double[] values2 = new double[keyset.size()];
			String[] titles1 = new String[keyset.size()];
			String[] titles2 = new String[keyset.size()];
			int[] colors = new int[keyset.size()];
			Random rand = new Random();
			int i = 0;
			for (Iterator<String> it = keyset.iterator(); it.hasNext();) {
				String key = it.next();
				// The same index i fills all five arrays, so slice i of both rings stands for one
				// category and shares one color. HashSet order is arbitrary, so the slice order
				// can differ between runs.
				values1[i] = categoryAmountMap1.get(key) != null ? categoryAmountMap1.get(key) : 0;
				values2[i] = categoryAmountMap2.get(key) != null ? categoryAmountMap2.get(key) : 0;
				// The ternary mixes Double and int, so it yields a double: a missing category
				// reads as "Groceries $0.0" and an amount of 12.5 as "Groceries $12.5".
				titles1[i] = key + " $" + (categoryAmountMap1.get(key) != null ? categoryAmountMap1.get(key) : 0);
				titles2[i] = key + " $" + (categoryAmountMap2.get(key) != null ? categoryAmountMap2.get(key) : 0);
				// Colors are drawn fresh on each call, so a category can get a different color
				// every time the chart opens.
				int red = rand.nextInt(256);
				int green = rand.nextInt(256);
				int blue = rand.nextInt(256);
				colors[i] = Color.rgb(red, green, blue);
				i++;
			}

			List<double[]> values = new ArrayList<double[]>();
			values.add(values1);
			values.add(values2);

			List<String[]> titles = new ArrayList<String[]>();
			titles.add(titles1);
			titles.add(titles2);

			String lable = period + " " + caomareDate;
			DefaultRenderer renderer = buildCategoryRenderer(colors);

			renderer.setApplyBackgroundColor(true);

			return ChartFactory.getDoughnutChartIntent(context,
					buildMultipleCategoryDataset("Project budget", titles, values, lable),
					renderer, "MoneyManage");
		} else {
			cursor.close();
			dbHelper.close();
			Intent intent = new Intent(context, NoData.class);
			return intent;
		}
	}
}
