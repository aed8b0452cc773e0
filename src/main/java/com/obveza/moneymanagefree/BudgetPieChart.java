/*
 * Builds an AChartEngine pie chart of spending per category for the single day, week or month that
 * holds the report start date. Rows of category type 0 in that range are summed per category name.
 * Their grand total goes along with the map to buildCategoryDataset, and each category gets a
 * random color. An empty range leads to NoData instead.
 */
package com.obveza.moneymanagefree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.renderer.DefaultRenderer;

public class BudgetPieChart extends AbstractChart {

	@Override
	public String getName() {
		return "Budget chart";
	}

	@Override
	public String getDesc() {
		return "The budget per project for this year (pie chart)";
	}

	@Override
	public Intent execute(Context context) {

		DBHelper dbHelper = new DBHelper(context);
		dbHelper.open();
		Calendar startDate = (Calendar) MoneyManageFree.reportStartdate.clone();
		// Both bounds come from reportStartdate, so the range covers only the start date's period,
		// and reportEnddate plays no part here.
		Calendar stopDate = (Calendar) MoneyManageFree.reportStartdate.clone();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		stopDate.set(Calendar.HOUR_OF_DAY, 23);
		stopDate.set(Calendar.MINUTE, 59);
		stopDate.set(Calendar.SECOND, 59);

		if(MoneyManageFree.REPORT_PERIOD == MoneyManageFree.WEEK) {
			// Same week arithmetic as the doughnut chart: back to day 1 of the week, and forward
			// (7 - day) days for the upper bound.
			startDate.add(Calendar.DAY_OF_WEEK, -(startDate.get(Calendar.DAY_OF_WEEK) - 1));
			stopDate.add(Calendar.DAY_OF_YEAR, (7 - stopDate.get(Calendar.DAY_OF_WEEK)));
		}
		if(MoneyManageFree.REPORT_PERIOD == MoneyManageFree.MONTH) {
			startDate.set(Calendar.DAY_OF_MONTH, 1);
			stopDate.set(Calendar.DAY_OF_MONTH, stopDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		String[] from = { DBHelper.KEY_DAYTIME, DBHelper.KEY_CATEGORY,
				DBHelper.KEY_AMOUNT };

		// Only rows whose categoryType equals 0 are counted, and both time bounds are inclusive.
		Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.DATABASE_TABLE_SPENDS, from,

				DBHelper.KEY_DAYTIME + " >= " + startDate.getTimeInMillis() 
				+ " AND " + DBHelper.KEY_DAYTIME + " <= "
				+ stopDate.getTimeInMillis() + " AND "
				+ DBHelper.KEY_CATEGORY_TYPE + " == 0", null, null, null, null);
		int count = cursor.getCount();
		if (count != 0) {
			cursor.moveToFirst();

			Map<String, Double> categoryAmountMap = new HashMap<String, Double>();
			// Running total of every matched amount, kept beside the per-category sums. For rows
			// of 10 and 5 under one category, the map holds 15 and so does this total.
			double ammountGlobal = 0;
			for (int i = 0; i < count; i++) {
				String key = cursor.getString(1);
				ammountGlobal = ammountGlobal + cursor.getDouble(2);
				if (categoryAmountMap.containsKey(key)) {
					double value = categoryAmountMap.get(key);
					value = value + cursor.getDouble(2);
					categoryAmountMap.put(key, value);
				} else {
					categoryAmountMap.put(key, cursor.getDouble(2));
				}
				cursor.moveToNext();
			}
			cursor.close();

			dbHelper.close();

			// One random color per distinct category, so the colors change each time the chart
			// opens.
			int[] colors = new int[categoryAmountMap.size()];
			Random rand = new Random();
			for (int i = 0; i < colors.length; i++) {
				int red = rand.nextInt(256);
				int green = rand.nextInt(256);
				int blue = rand.nextInt(256);
				colors[i] = Color.rgb(red, green, blue);
			}

			DefaultRenderer renderer = buildCategoryRenderer(colors);
			renderer.setLabelsTextSize(10);
			return ChartFactory.getPieChartIntent(context,
					buildCategoryDataset("Project budget", categoryAmountMap,
							ammountGlobal), renderer);
		} else {
			cursor.close();
			dbHelper.close();
			Intent intent = new Intent(context, NoData.class);
			return intent;
		}
	}
}
