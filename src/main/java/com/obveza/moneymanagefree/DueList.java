/*
 * Lists the fixed income and expense entries from the fixTrans table, each with its due date moved
 * into the current month, under an ad banner and a title row. getListValues builds one map per
 * row: the date and the category-plus-amount text fill the two visible lines, and the category
 * type is passed along for DueListAdapter. Tapping an entry asks for confirmation, deletes that
 * row by rowid, and restarts the activity so the list is rebuilt from the database.
 */
package com.obveza.moneymanagefree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DueList extends ListActivity {

	/**
	 * Indexed by Calendar.MONTH, which runs from 0 to 11, to name the current month in the title
	 * row.
	 */
	public static final String[] MONTH = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };

	private static final String LIST_DATE = "DATE";
	private static final String LIST_PRICE = "LIST_PRICE";
	public static final String LIST_TYPE = "CATEGORY_TYPE";
	
	private AdView adView;

	DBHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Show the ad as the list header
		getListView().addHeaderView(adView);
		
		// Advertising...
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		
		// Initiate a generic request to load it with an ad
		adView.loadAd(adRequest);

		setListAdapter(new DueListAdapter(this, getListValues(),
				android.R.layout.simple_list_item_2,
				new String[] { LIST_DATE, LIST_PRICE }, new int[] {
						android.R.id.text1, android.R.id.text2 }));
	}

	private List<Map<String, String>> getListValues() {
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();
		Calendar calendar = Calendar.getInstance();

		dbHelper = new DBHelper(this);
		dbHelper.open();

		String[] colunm = { DBHelper.KEY_DAYTIME, DBHelper.KEY_CATEGORY,
				DBHelper.KEY_AMOUNT, DBHelper.KEY_CATEGORY_TYPE };
		Cursor cursor = dbHelper.getReadableDatabase().query(
				DBHelper.DATABASE_TABLE_SPENDS_FIX, colunm, null, null, null,
				null, DBHelper.KEY_DAYTIME);
		int count = cursor.getCount();

		// Add header
		Map<String, String> map = new HashMap<String, String>();
		map.put(LIST_DATE, "Fix Income and Expenses for "
				+ MONTH[calendar.get(Calendar.MONTH)]);
		map.put(LIST_PRICE, "");
		// The title row is the adapter's first item, so database entries start at list position 2.
		map.put(LIST_TYPE, "3");
		values.add(map);

		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			map = new HashMap<String, String>();
			// Only the month is replaced. The stored day and year are kept, a day past the end of
			// the month becomes its last day, and java.sql.Date prints as yyyy-mm-dd.
			Date dueDate = new Date(cursor.getLong(0));
			int day = dueDate.getDate();
			// Setting day 1 before the month avoids rollover: a stored January 31 moved straight
			// to April would become May 1. Here day 31 is kept aside, the date becomes April 1,
			// then April 30, since April has 30 days.
			dueDate.setDate(1);
			dueDate.setMonth(calendar.get(Calendar.MONTH));
			Calendar due = Calendar.getInstance();
			due.setTime(dueDate);
			dueDate.setDate(Math.min(day, due.getActualMaximum(Calendar.DAY_OF_MONTH)));
			map.put(LIST_DATE, dueDate.toString());

			// The second line shows the category, padding spaces, then the amount as a double, for
			// example Rent followed by $800.0.
			map.put(LIST_PRICE, cursor.getString(1) + "            $"
					+ cursor.getDouble(2));
			map.put(LIST_TYPE, cursor.getString(3));
			values.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();

		return values;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions 0 and 1 are the ad view and the header row
		if(position >= 2){
			
			// Copied to a final local so the dialog listener can read it after this method has
			// returned.
			final int index = position;

			String heading = "Delete";
			String message = "Do you want to delete selected entry?";
			String posetiveKey = "Yes";

			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(message).setPositiveButton(posetiveKey,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dbHelper = new DBHelper(getApplicationContext());
							dbHelper.open();
							String[] colunm = { DBHelper.KEY_DAYTIME,
									DBHelper.KEY_CATEGORY,
									DBHelper.KEY_AMOUNT,	
									DBHelper.KEY_CATEGORY_TYPE, "rowid" };
							// Re-runs the query on the same table with the same date ordering as
							// getListValues, so row index - 2 lines up with the tapped entry.
							// rowid is added as column 4.
							Cursor cursor = dbHelper.getReadableDatabase()
									.query(DBHelper.DATABASE_TABLE_SPENDS_FIX,
											colunm, null, null, null, null,
											DBHelper.KEY_DAYTIME);
							cursor.moveToPosition(index - 2);
							SQLiteDatabase db = dbHelper.getWritableDatabase();
							// Matches the selected row by its rowid, so an identical entry stays.
							db.execSQL("DELETE FROM "
									+ DBHelper.DATABASE_TABLE_SPENDS_FIX
									+ " WHERE rowid=?",
									new Object[] { cursor.getLong(4) });
							cursor.close();
							dbHelper.close();
							// Starting a new DueList and finishing this one redraws the list
							// without the deleted row.
							Intent intent = new Intent(
									getApplicationContext(), DueList.class);
							startActivity(intent);
							finish();
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.setTitle(heading);
			alert.setIcon(R.drawable.icon);
			alert.show();
		}
	}
}
