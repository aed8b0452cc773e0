/*
 * Lists the rows of the spends table that fall in the current report period and lets the user
 * delete one by tapping it. The period comes from MoneyManageFree.reportStartdate and
 * REPORT_PERIOD and covers a day, a Sunday-to-Saturday week or a calendar month. getListValues and
 * delete work out the same window and query with the same date ordering, because delete finds its
 * row by list position alone. The list has an ad header, then a summary row, then one row per
 * entry. After a delete the activity restarts itself to rebuild the list.
 */
package com.obveza.moneymanagefree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpendsList extends ListActivity {
	DBHelper dbHelper;
	/**
	 * Map keys shared with MyListAdapter: LIST_DATE and LIST_PRICE feed the two text views, and
	 * LIST_TYPE carries the stored categoryType of each row.
	 */
	private static final String LIST_DATE = "DATE";
	private static final String LIST_PRICE = "LIST_PRICE";
	public final static String LIST_TYPE = "CATEGORY_TYPE";
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The banner is added as a list header, so it takes position 0 and shifts every data row
		// down by one.
		getListView().addHeaderView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		setListAdapter(new MyListAdapter(this, getListValues(),
				android.R.layout.simple_list_item_2,
				new String[] { LIST_DATE, LIST_PRICE }, new int[] {
						android.R.id.text1, android.R.id.text2 }));
	}

	private List<Map<String, String>> getListValues() {
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();

		// Both ends are cloned so that widening the window does not change the shared
		// reportStartdate.
		Calendar calendarStart = (Calendar) MoneyManageFree.reportStartdate.clone();
		Calendar calendarEnd = (Calendar) MoneyManageFree.reportStartdate.clone();

		calendarStart.set(Calendar.HOUR_OF_DAY, 0);
		calendarStart.set(Calendar.MINUTE, 0);
		calendarStart.set(Calendar.SECOND, 0);

		calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
		calendarEnd.set(Calendar.MINUTE, 59);
		calendarEnd.set(Calendar.SECOND, 59);

		String range = "day of " + DateFormat.getDateInstance(
				DateFormat.SHORT).format(calendarStart.getTime());
		if (MoneyManageFree.REPORT_PERIOD == MoneyManageFree.WEEK) {
			// DAY_OF_WEEK runs from 1 for Sunday, so this moves back to Sunday. For a Wednesday
			// (4) the start moves back 3 days and the end moves forward 7 - 4 = 3 days to
			// Saturday. add carries across month and year boundaries.
			calendarStart.add(Calendar.DAY_OF_WEEK, -(calendarStart.get(Calendar.DAY_OF_WEEK) - 1));
			calendarEnd.add(Calendar.DAY_OF_YEAR, 7 - calendarEnd.get(Calendar.DAY_OF_WEEK));
			range = "week of " + DateFormat.getDateInstance(DateFormat.SHORT).format(calendarStart.getTime());
		}
		if (MoneyManageFree.REPORT_PERIOD == MoneyManageFree.MONTH) {
			calendarStart.set(Calendar.DATE, 1);
			// The end becomes the real last day of the month, for example 29 in a leap-year
			// February.
			calendarEnd.set(Calendar.DATE, calendarEnd.getActualMaximum(Calendar.DATE));
			range = "month of " + DateFormat.getDateInstance(DateFormat.SHORT).format(calendarStart.getTime());
		}
		dbHelper = new DBHelper(this);
		dbHelper.open();
		String[] colunm = { "date", "category", "amount", "categoryType" };
		Cursor cursor = dbHelper.getReadableDatabase().query("spends",
				colunm,
				// selection
				"date >= " + calendarStart.getTimeInMillis() + " AND date <= "
						+ calendarEnd.getTimeInMillis(), null, null, null, "date");
		int count = cursor.getCount();
		Map<String, String> v = new HashMap<String, String>();
		v.put(LIST_DATE, "Incomes and Expenses for the " + range);
		v.put(LIST_PRICE, "");
		// The summary row gets an empty price and type "3", and it sits at list position 1, below
		// the ad header.
		v.put(LIST_TYPE, "3");
		values.add(v);
		cursor.moveToFirst();
		for (int c = 0; c < count; c++) {
			Map<String, String> v1 = new HashMap<String, String>();
			// java.sql.Date prints as yyyy-mm-dd, and the price cell reads, for example, "Rent
			// $450.0".
			v1.put(LIST_DATE, new Date(cursor.getLong(0)).toString());
			v1.put(LIST_PRICE, cursor.getString(1) + "            $" + cursor.getDouble(2));
			v1.put(LIST_TYPE, cursor.getString(3));
			values.add(v1);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return values;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// rows 0 and 1 are the ad header and the summary line
		if (position >= 2) {
			final String heading = "Delete";
			final String posetiveKey = "Yes";
			final String message = "Do you want to delete selected entry?";
			final int index = position;

			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(message)
					.setPositiveButton(posetiveKey,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									delete(index);
								}
							});

			AlertDialog alert = alt_bld.create();
			alert.setTitle(heading);
			alert.setIcon(R.drawable.icon);
			alert.show();
		}
	}

	private void delete(int index) {
		// compute the start and end of the report period
		Calendar calendarStart = (Calendar) MoneyManageFree.reportStartdate.clone();
		Calendar calendarEnd = (Calendar) MoneyManageFree.reportStartdate.clone();

		calendarStart.set(Calendar.HOUR_OF_DAY, 0);
		calendarStart.set(Calendar.MINUTE, 0);
		calendarStart.set(Calendar.SECOND, 0);

		calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
		calendarEnd.set(Calendar.MINUTE, 59);
		calendarEnd.set(Calendar.SECOND, 59);

		if (MoneyManageFree.REPORT_PERIOD == MoneyManageFree.WEEK) {
			calendarStart.add(Calendar.DAY_OF_WEEK, -(calendarStart.get(Calendar.DAY_OF_WEEK) - 1));
			calendarEnd.add(Calendar.DAY_OF_YEAR, 7 - calendarEnd.get(Calendar.DAY_OF_WEEK));
		}
		if (MoneyManageFree.REPORT_PERIOD == MoneyManageFree.MONTH) {
			calendarStart.set(Calendar.DATE, 1);
			calendarEnd.set(Calendar.DATE, calendarEnd.getActualMaximum(Calendar.DATE));
		}
		dbHelper = new DBHelper(this);
		dbHelper.open();
		String[] colunm = { "date", "category", "amount", "categoryType" };
		Cursor cursor = dbHelper.getReadableDatabase().query("spends", 
				colunm, "date >= " + calendarStart.getTimeInMillis() + " AND date <= " 
						+ calendarEnd.getTimeInMillis(), null, null, null, "date");
		cursor.getCount();
		// Skips the ad header and the summary row. The requery uses the same filter and date
		// order, so row index - 2 is the tapped entry as long as the table has not changed since
		// the list was built.
		cursor.moveToPosition(index - 2);
		long time = cursor.getLong(0);
		String category = cursor.getString(1);
		Double amount = cursor.getDouble(2);
		String type = cursor.getString(3);
		cursor.close();
		dbHelper.close();

		// Matches on all four stored values, so any rows identical to the tapped one in date,
		// category, amount and type are deleted together.
		dbHelper.getWritableDatabase().execSQL(
				"DELETE FROM spends WHERE date=" + time + " and category=? and amount=" + amount
						+ " and categoryType=?", new Object[] { category, type });
		dbHelper.close();

		// Starting a fresh SpendsList and finishing this one rebuilds the list from the table
		// after the deletion.
		Intent intent = new Intent(getApplicationContext(), SpendsList.class);
		startActivity(intent);
		finish();
	}
}
