/*
 * Lets the user manage fixed categories and record fixed entries against them. It shows a banner
 * ad, fills a spinner with the categories whose categoryType is 2 or 3, and saves an amount for
 * the selected category into the fixTrans table. Each action opens its own DBHelper, does its work
 * and closes it. loadCatagorySpinner runs on every resume and after each add or delete, so the
 * spinner follows the categorys table. The calendar field holds the chosen date for new entries,
 * and the enter button stays disabled until the amount text parses as a double.
 */
package com.obveza.moneymanagefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Calendar;

public class FixTransactions extends Activity {
	/**
	 * Reassigned to a fresh helper by each method that touches the database and closed again
	 * before that method returns, so no connection stays open between user actions.
	 */
	DBHelper dbHelper;
	/**
	 * Created once in onCreate and changed only in its year, month and day by the date picker, so
	 * a stored entry keeps the time of day at which the screen was created.
	 */
	Calendar calendar;

	Button addB;
	Button removeB;
	Spinner categoryS;
	Button enterB;
	EditText amountT;
	Button setDateB;
	TextView dateLable;
	/**
	 * Kept so that the add button inside the dialog can close it through cancelAlert. It stays
	 * null until enterCategory has run once.
	 */
	AlertDialog addCategoryAlert = null;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	protected static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixtransactions);

		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.FixAdd);
		// Index 1 inserts the banner as the second child of the FixAdd layout rather than
		// appending it at the end.
		layout.addView(adView, 1);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		addB = (Button) findViewById(R.id.categoryEnterFix);
		removeB = (Button) findViewById(R.id.categoryRemoveFix);
		enterB = (Button) findViewById(R.id.amountEnterFix);
		amountT = (EditText) findViewById(R.id.amountTextFix);
		categoryS = (Spinner) findViewById(R.id.categorySpinnerFix);
		setDateB = (Button)findViewById(R.id.selectDate);
		dateLable = (TextView)findViewById(R.id.dateLable);

		addB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterCategory();
			}
		});

		removeB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCategory();
			}
		});

		enterB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterExpence();
			}
		});
		setDateB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		
		calendar = Calendar.getInstance();
		// The first label shows today's date in short form with no prefix, while a picked date is
		// shown with a "Start: " prefix.
		dateLable.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()));

		// Starts disabled because the amount field is empty, and an empty string does not parse as
		// a double.
		enterB.setEnabled(false);
		amountT.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the parse result decides the button state. For example, "12.5" enables it,
				// while "" or "abc" throws and disables it. Double.valueOf also accepts forms such
				// as "1e3", which gives 1000.0.
				try {
					Double.valueOf(amountT.getText().toString());
					enterB.setEnabled(true);
				} catch (Exception e) {
					enterB.setEnabled(false);
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here instead of in onCreate keeps the spinner current both on first display
		// and when returning to the screen.
		loadCatagorySpinner();
	}

	private void enterCategory() {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.addcategory,
				(ViewGroup) findViewById(R.layout.main));
		final Button addCategoryB = (Button) layout
				.findViewById(R.id.addCaregory);
		final EditText catagoryName = (EditText) layout
				.findViewById(R.id.categortName);
		final CheckBox isIncome = (CheckBox) layout
				.findViewById(R.id.incomeOrExpence);
		// The add button is enabled by any non-empty name, even a single space, and is disabled
		// again when the field is cleared.
		addCategoryB.setEnabled(false);
		catagoryName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (catagoryName.getText().toString().length() > 0) {
					addCategoryB.setEnabled(true);
				} else {
					addCategoryB.setEnabled(false);
				}
			}
		});

		addCategoryB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				dbHelper.open();

				ContentValues contentValues = new ContentValues();
				contentValues.put("category", catagoryName.getText().toString());
				// The checkbox alone picks the stored type: checked saves FIX_INCOME, unchecked
				// saves FIX_EXPENSES.
				contentValues.put("categoryType", isIncome.isChecked() ? MoneyManageFree.FIX_INCOME : MoneyManageFree.FIX_EXPENSES);
				dbHelper.getWritableDatabase().insert("categorys", null, contentValues);

				dbHelper.close();
				// The spinner is reloaded before the dialog closes, so the new category is listed
				// as soon as the dialog disappears.
				loadCatagorySpinner();
				cancelAlert();
			}
		});

		alt_bld.setView(layout);
		addCategoryAlert = alt_bld.create();

		addCategoryAlert.setTitle("Enter a new category.");
		addCategoryAlert.setIcon(R.drawable.icon);
		addCategoryAlert.show();
	}

	public void cancelAlert(){
		addCategoryAlert.cancel();
	}
	
	private void enterExpence() {
		// The spinner is empty once every fixed category is removed.
		if (categoryS.getSelectedItem() == null) return;
		dbHelper = new DBHelper(this);
		dbHelper.open();
		String[] colunm = { "categoryType" };
		// Looks up the stored type of the selected category, using the same IN(2,3) filter as the
		// spinner query, so the entry copies its category's type.
		Cursor cursor = dbHelper.getReadableDatabase().query("categorys", colunm,
		// selection
				"category == ? AND categoryType IN(2,3)",
				new String[] { categoryS.getSelectedItem().toString() }, null, null, null);

		cursor.moveToFirst();
		ContentValues values = new ContentValues();
		// Supplies the values for each column
		values.put("date", calendar.getTimeInMillis());
		// This parse normally succeeds, because the enter button is enabled only after the same
		// text has passed Double.valueOf.
		values.put("amount", Double.valueOf(amountT.getText().toString()));
		values.put("category", categoryS.getSelectedItem().toString());
		
		// Any stored type other than a fixed expense is saved as fixed income.
		values.put("categoryType", cursor.getInt(0) == MoneyManageFree.FIX_EXPENSES
				? MoneyManageFree.FIX_EXPENSES : MoneyManageFree.FIX_INCOME);
		cursor.close();
		dbHelper.getWritableDatabase().insert("fixTrans", null, values);
		// Clearing the field fires the text watcher, and the empty text disables the enter button
		// again until a new amount is typed.
		amountT.setText("");

		dbHelper.close();
	}

	private void removeCategory() {
		// With no categories the spinner has no selection, so nothing is asked or deleted.
		if (categoryS.getSelectedItem() == null) return;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage(
				"Do you want to delete "
						+ categoryS.getSelectedItem().toString()
						+ " category. This will delete all the entrys for this category.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dbHelper = new DBHelper(getApplicationContext());
								dbHelper.open();
								// The fixTrans entries of the category are removed first and then
								// the category row. Both statements match on the spinner's name
								// with the same type filter, so every entry recorded under that
								// name goes with it.
								dbHelper.getWritableDatabase().execSQL(
										"DELETE FROM fixTrans WHERE category == ? AND categoryType IN(2,3)",
										new Object[] { categoryS.getSelectedItem().toString() });
								dbHelper.getWritableDatabase().execSQL(
										"DELETE FROM categorys WHERE category == ? AND categoryType IN(2,3)",
										new Object[] { categoryS.getSelectedItem().toString() });
								// The reload runs inside the Yes handler, so it sees the deletion,
								// and the adapter it installs resets the selection to the first
								// remaining category.
								loadCatagorySpinner();
								dbHelper.close();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});

		AlertDialog alert = alt_bld.create();
		alert.setTitle("Delete a selected caregory.");
		alert.setIcon(R.drawable.icon);
		alert.show();
	}

	/**
	 * Reads the names of every category whose type is 2 or 3, sorted by name, into an array that
	 * backs the spinner. With no matching rows the count is 0, the loop never runs and the spinner
	 * is left empty, which the null checks in enterExpence and removeCategory rely on.
	 */
	private void loadCatagorySpinner() {
		dbHelper = new DBHelper(this);
		dbHelper.open();
		String[] column = { "category" };
		Cursor cursor = dbHelper.getReadableDatabase().query("categorys", column,
		// selection
				"categoryType IN(2,3)", null, null, null, "category");
		int count = cursor.getCount();
		String[] categorys = new String[count];
		cursor.moveToFirst();
		for (int c = 0; c < count; c++) {
			categorys[c] = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categorys);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// Installing a new adapter replaces the previous list, so the selection falls back to the
		// first item after each reload.
		categoryS.setAdapter(adapter);
		categoryS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int pos, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	
	/**
	 * Writes the picked date into calendar, which enterExpence reads when saving the next entry.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; picking
			// March gives 2.
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			calendar.set(Calendar.YEAR, year);
			
			dateLable.setText("Start: " +
					DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()));   
		}
		
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	        // A dialog built through onCreateDialog is created on the first showDialog call and
	        // reused afterwards, so calendar supplies only the starting date for that first
	        // opening.
	        return new DatePickerDialog(this, mDateSetListener, calendar.get(Calendar.YEAR),
	        		calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	    }
	    return null;
	}
}
