/*
 * The main screen of a personal money tracker: it records an amount against a category, adds or
 * removes categories, opens list, chart, due and fixed-transaction screens, and shows totals for
 * the day, week and month along with a predicted month-end balance. All data lives in SQLite
 * through DBHelper, in the tables spends, categorys, fixTrans and properties. A user name and
 * password, if stored in properties, lock the screen: onCreate disables the feature buttons and
 * shows a password dialog, and only a correct check enables the buttons, fills the totals and
 * loads the category spinner. Report start and end dates are kept in static Calendars that the
 * date dialogs change.
 */
package com.obveza.moneymanagefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Widgets found in onCreate are kept as fields so that listeners and helper methods can reach
 * them. Most methods assign a fresh DBHelper to dbHelper and close it after use.
 */
public class MoneyManageFree extends Activity
{
	//Reporting Radio buttons
	public static final int DAY = 0;
	/**
	 * DAY, WEEK and MONTH are the values that the radio group writes into REPORT_PERIOD. That
	 * field is public and static, so code outside this activity can read it.
	 */
	public static final int WEEK = 1;
	public static final int MONTH = 2;

	static final int LICENCES_DIALOG_ID = 2;

	//Reporting Calendar
	public static Calendar reportStartdate, reportEnddate;

	//Mode
	public static final int ENTER = 0;
	/**
	 * Modes for enterPassword: ENTER sets the first password, EDIT changes it after checking the
	 * current one, and CHECK unlocks the screen.
	 */
	public static final int EDIT = 1;
	public static final int CHECK = 2;
	
	//Transactions types
	public static final int EXPENSES = 0;
	/**
	 * EXPENSES and INCOME are the categoryType values of ordinary categories and spends rows.
	 * FIX_EXPENSES and FIX_INCOME mark rows in fixTrans, which is why the category queries filter
	 * on categoryType IN(0,1).
	 */
	public static final int INCOME = 1;
	public static final int FIX_EXPENSES = 2;
	public static final int FIX_INCOME = 3;

	/**
	 * Ids passed to showDialog. onCreateDialog maps each one to a DatePickerDialog seeded from the
	 * matching report Calendar.
	 */
	static final int DATE_START_DIALOG_ID = 1;
	static final int DATE_END_DIALOG_ID = 0;
	/**
	 * Set to DAY near the end of onCreate, then updated by the radio group listener.
	 */
	public static int REPORT_PERIOD = 0;
	
	/**
	 * Created on the UI thread in onCreate before the first enabledButtons call, which posts
	 * through it.
	 */
	private Handler buttonHandler;

	//RadioBuutons
	RadioButton weekRB, monthRB, dayRB;

	//Labels
	TextView tatalWeek, tatalDay, tatalMonth, totalMonthEarning, prediction;

	//EditText
	EditText amountT;

	//Spiners
	Spinner categoryS;

	RadioGroup radioGroup;

	/**
	 * Holds the open add-category dialog so cancelAlert can close it once the category is saved.
	 * It is null until enterCategory runs.
	 */
	AlertDialog addCategoryAlert = null;

	//Button
	Button amountEnterB, categoryEnterB, categoryRemoveB, dueViewB, enterFixTransB,
	reportStartDateB, reportEndDateB, chartViewB, compareViewB, listViewB;

	DBHelper dbHelper;

	/**
	 * Set true when no credentials are stored or when the CHECK dialog matches them. onResume
	 * refreshes totals and categories only while it is set.
	 */
	boolean userLogIn = false;
	
	// For ad
	private AdView adView;
	/**
	 * Ad unit given to the banner AdView built in onCreate.
	 */
	protected static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, otherwise the framework
		// rejects the request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.main);

		// The banner is built in code and added to the linearLayout container from main, so it
		// sits after that layout's existing children.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		
		// Add the AdMobView in
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.addView(adView);

	     // Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// The request marks the emulator as a test device, so runs on the emulator get test ads.
		adView.loadAd(adRequest);
		
		dayRB = (RadioButton) this.findViewById(R.id.day);
		weekRB = (RadioButton) this.findViewById(R.id.week);
		monthRB = (RadioButton) this.findViewById(R.id.month);

		amountEnterB = (Button) this.findViewById(R.id.amountEnter);
		categoryEnterB = (Button) this.findViewById(R.id.categoryEnter);
		categoryRemoveB = (Button) this.findViewById(R.id.categoryRemove);
		categoryS = (Spinner) this.findViewById(R.id.categorySpinner);
		reportStartDateB = (Button) this.findViewById(R.id.reportStartDate);
		tatalMonth = (TextView) this.findViewById(R.id.totalMonth);
		tatalWeek = (TextView) this.findViewById(R.id.totalWeek);
		tatalDay = (TextView) this.findViewById(R.id.totalDay);
		reportEndDateB = (Button) this.findViewById(R.id.reportEndDate);
		amountT = (EditText) this.findViewById(R.id.amountText);
		chartViewB = (Button) this.findViewById(R.id.chartView);
		listViewB = (Button) this.findViewById(R.id.listView);
		radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
		totalMonthEarning = (TextView) this.findViewById(R.id.totalMonthEarning);
		compareViewB = (Button) this.findViewById(R.id.compareView);
		enterFixTransB = (Button) this.findViewById(R.id.fixedTransEnter);
		dueViewB = (Button) this.findViewById(R.id.dueView);
		prediction = (TextView) this.findViewById(R.id.prediction);

		dbHelper = new DBHelper(getApplicationContext());

		// Opening a writable database once and then closing it lets DBHelper create or upgrade the
		// schema before this screen runs any query.
		dbHelper.getWritableDatabase();
		dbHelper.close();

		buttonHandler = new Handler();

		// Buttons start disabled. Only the no-password branch below or a correct CHECK in the
		// password dialog enables them.
		enabledButtons(false);

		// getUserPass returns non-null only when at least two matching property rows exist, so
		// stored credentials keep the screen locked until the dialog accepts them.
		if ( getUserPass() != null ) {
			enterPassword(CHECK);
		} else {
			userLogIn = true;
			enabledButtons(true);
			updateSpendLabels();
			// Category Spinner
			loadCatagorySpinner();
		}

		// This is checked before the radio listener is attached, so it does not fire the listener.
		// REPORT_PERIOD is set to DAY explicitly further down.
		dayRB.setChecked(true);

		//EditText listen change for valid double value
		amountEnterB.setEnabled(false);
		// amountEnterB stays enabled only while the whole text parses as a double. For example,
		// "12.5" enables it, while "" or "12a" disables it. This is why enterExpence can parse the
		// text directly.
		amountT.addTextChangedListener(new TextWatcher(){
			public void	onTextChanged(CharSequence s, int start, int before,int count){}
			public void	beforeTextChanged(CharSequence s, int start, int count,int after){}
			public void	afterTextChanged(Editable s)
			{
				try
				{
					Double.valueOf(amountT.getText().toString());
					amountEnterB.setEnabled(true);
				}
				catch (Exception e) { amountEnterB.setEnabled(false); }
			}
		});

		//Radio button listen for user input
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Any checked id other than week or month, including the day button, gives DAY.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.week:
					REPORT_PERIOD = WEEK;
					break;
				case R.id.month:
					REPORT_PERIOD = MONTH;
					break;
				default:
					REPORT_PERIOD = DAY;
				}
			}
		});
		//Button click listen for user input
		listViewB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showListView(); } });
		dueViewB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDueListView(); } });
		enterFixTransB.setOnClickListener(new OnClickListener() { public void onClick(View v) { manageFixTrans(); } });
		categoryEnterB.setOnClickListener(new OnClickListener() { public void onClick(View v) { enterCategory(); } });
		categoryRemoveB.setOnClickListener(new OnClickListener() { public void onClick(View v) { removeCategory(); } });
		chartViewB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showChartView(); } });
		compareViewB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showCompareView(); } });
		amountEnterB.setOnClickListener(new OnClickListener() { public void onClick(View v) { enterExpence(); } });

		// showDialog routes these ids to onCreateDialog, and the activity reuses the created
		// dialog on later calls.
		reportStartDateB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DATE_START_DIALOG_ID); } });
		reportEndDateB.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DATE_END_DIALOG_ID); } });

		//Setup the dates
		REPORT_PERIOD = DAY;

		// Both report dates start at the current moment, time of day included. The date pickers
		// later change only the year, month and day.
		reportStartdate = Calendar.getInstance();
		reportEnddate = Calendar.getInstance();

		// The SHORT date format follows the device locale.
		reportStartDateB.setText("Report Start: " + DateFormat.getDateInstance(DateFormat.SHORT).format(reportStartdate.getTime()));
		reportEndDateB.setText("Report End: " + DateFormat.getDateInstance(DateFormat.SHORT).format(reportEnddate.getTime()));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu resource holds the set and edit items that onPrepareOptionsMenu shows or hides.
		inflater.inflate(R.layout.manu, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs before each menu display, so once a password is first set the menu shows edit
		// instead of set without a restart.
		if ( getUserPass() != null ) {
			menu.findItem(R.id.edit).setVisible(true);
			menu.findItem(R.id.set).setVisible(false);
		} else {
			menu.findItem(R.id.set).setVisible(true);
			menu.findItem(R.id.edit).setVisible(false);
		}
		
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items fall to default and are still reported as handled because the method
        // returns true.
        switch (item.getItemId()) {
        	case R.id.edit:
        		enterPassword(EDIT);
        		break;
            case R.id.set:
            	enterPassword(ENTER);
                break;
            default:
                break;
        }

        return true;
    }
    
    /**
     * One dialog from the enterpassword layout serves all three modes, with the fields each mode
     * does not need hidden. CHECK shows only user and password, ENTER adds the confirm field, and
     * EDIT shows every field with the user name prefilled. The click listener validates according
     * to the mode and cancels PASSWORD_DIALOG on success.
     */
    private void enterPassword(final int mode) {
		String title = "Check Password";
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(MoneyManageFree.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.enterpassword,(ViewGroup) findViewById(R.layout.main));
		
		Button addEmailBU = (Button) layout.findViewById(R.id.addEmail);
		
		final EditText emailED = (EditText) layout.findViewById(R.id.emailED);
		final EditText passwordED = (EditText) layout.findViewById(R.id.passwordED);
		final EditText confpasswordED = (EditText) layout.findViewById(R.id.ConfirmpasswordED);
		TextView confpasswordLB = (TextView) layout.findViewById(R.id.ConfirmpasswordLB);
		final EditText currentpasswordED = (EditText) layout.findViewById(R.id.CurrentpasswordED);
		TextView currentpasswordLB = (TextView) layout.findViewById(R.id.CurrentpasswordLB);
		TextView heading = (TextView) layout.findViewById(R.id.heading);
		
		if ( mode == CHECK ) {
			confpasswordED.setVisibility(View.GONE);
			confpasswordLB.setVisibility(View.GONE);
			currentpasswordED.setVisibility(View.GONE);
			currentpasswordLB.setVisibility(View.GONE);
			heading.setText("Please enter user name and password.");
			title = "Check Password";
		}
		
		if ( mode == ENTER ) {
			currentpasswordED.setVisibility(View.GONE);
			currentpasswordLB.setVisibility(View.GONE);
			heading.setText("Please enter user name and password.");
			title = "Set Password";
		}
		
		if ( mode == EDIT ) {
			// EDIT comes only from the edit menu item, which onPrepareOptionsMenu shows only when
			// getUserPass is non-null.
			emailED.setText(getUserPass()[0]);
			heading.setText("Please enter user name and password.");
			title = "Update Password";
		}
		
		addEmailBU.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if ( mode == CHECK ) {
					String[] userPass = getUserPass();
					// Both inputs are trimmed before comparing, matching the trimmed values that
					// setUserPass stored. On a mismatch the buttons are disabled again and the
					// dialog stays open for another try.
					if ( userPass[0].equals(emailED.getText().toString().trim()) && userPass[1].equals(passwordED.getText().toString().trim()) ) {
						userLogIn = true;
						enabledButtons(true);
						updateSpendLabels();
						// Category Spinner
						loadCatagorySpinner();
						PASSWORD_DIALOG.cancel();
					} else {
						userLogIn = false;
						enabledButtons(false);
						Toast.makeText(getApplicationContext(),"Password or user name wrong. Please try again.", Toast.LENGTH_LONG).show();
					}
				} else if ( mode == ENTER ) {
					// length() > 3 requires at least four characters, counted before trimming, so
					// "abc" is rejected. The confirm comparison uses the untrimmed text.
					if ( passwordED.getText().length() > 3 && emailED.getText().length() > 3 ) {
						if ( passwordED.getText().toString().equals(confpasswordED.getText().toString()) ) {
							// Inserting only when nothing is stored keeps properties to one
							// user/password pair. If a pair already exists, the dialog stays open
							// and shows no message.
							if ( getUserPass() == null ) {
								setUserPass(new String[]{emailED.getText().toString().trim(), passwordED.getText().toString().trim()});
								PASSWORD_DIALOG.cancel();
								Toast.makeText(getApplicationContext(),"Password set successful.", Toast.LENGTH_LONG).show();	
							} 
						} else
							Toast.makeText(getApplicationContext(),"Password and confirm password has to be match.", Toast.LENGTH_LONG).show();
						} else
							Toast.makeText(getApplicationContext(),"User and password must be at least 4 characters long.", Toast.LENGTH_LONG).show();
					} else if ( mode == EDIT ) {
						if ( passwordED.getText().length() > 3 && emailED.getText().length() > 3 ) {
							if ( passwordED.getText().toString().equals(confpasswordED.getText().toString()) ) {
								String[] userPass = getUserPass();
								// The user name must equal the stored one and the current-password
								// field must match before the new password replaces the old one.
								if ( userPass[0].equals(emailED.getText().toString().trim()) && userPass[1].equals(currentpasswordED.getText().toString().trim()) ) {
									updateUserPass(new String[]{emailED.getText().toString().trim(), passwordED.getText().toString().trim()});
									PASSWORD_DIALOG.cancel();
									Toast.makeText(getApplicationContext(),"Password edit successful.", Toast.LENGTH_LONG).show();	
								} else {
									Toast.makeText(getApplicationContext(),"Password or user name wrong. Please try again.", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),"Password and confirm password has to be match.", Toast.LENGTH_LONG).show();
							}
						} else
							Toast.makeText(getApplicationContext(),"User and password must be at least 4 characters long.", Toast.LENGTH_LONG).show();
					}
				}
			}
		);
		
		alt_bld.setView(layout);
		// The listener reads PASSWORD_DIALOG only when clicked, and by then this assignment has
		// given it this dialog.
		PASSWORD_DIALOG = alt_bld.create();
		PASSWORD_DIALOG.setTitle(title);
		PASSWORD_DIALOG.setIcon(R.drawable.icon);
		PASSWORD_DIALOG.show();
	}
    
    /**
     * Reads the user and pasword rows from properties. The array is allocated only when the query
     * returns two or more rows, so zero rows gives null. When there are extra rows, a later row
     * with the same name overwrites an earlier one.
     */
    private String[] getUserPass() {
    	String[] userPass = null;
    	dbHelper = new DBHelper(getApplicationContext());
		Cursor cursor = dbHelper.getReadableDatabase().query("properties", new String[] {"propName","propValue"}, "propName='user' OR propName='pasword'", null, null, null, null); 
		if (cursor.getCount() > 1)
			userPass = new String[2];
		
		cursor.moveToFirst(); 
		for (int i=0; i<cursor.getCount(); i++) { 
			if ( cursor.getString(0).equals("user") ) userPass[0] = cursor.getString(1);
			if ( cursor.getString(0).equals("pasword") ) userPass[1] = cursor.getString(1);
			cursor.moveToNext(); 
		} 
		
		cursor.close();
		
		dbHelper.close();
    	
    	return userPass;
    }
    
    /**
     * Writes two separate rows, named user and pasword, which is the shape getUserPass reads. The
     * ENTER branch calls this only after finding no stored pair.
     */
    private void setUserPass(String[] userPass) {
    	dbHelper = new DBHelper(getApplicationContext());
    	ContentValues contentValues = new ContentValues();
		contentValues.put("propName", "user");
		contentValues.put("propValue", userPass[0]);
		dbHelper.getWritableDatabase().insert("properties", null, contentValues);
		ContentValues contentValues1 = new ContentValues();
		contentValues1.put("propName", "pasword");
		contentValues1.put("propValue", userPass[1]);
		dbHelper.getWritableDatabase().insert("properties", null, contentValues1);
		dbHelper.close();
    }
    
    /**
     * Updates the existing rows in place by propName, so the row count stays at two and
     * getUserPass keeps returning a pair.
     */
    private void updateUserPass(String[] userPass) {
    	dbHelper = new DBHelper(getApplicationContext());
    	ContentValues contentValues = new ContentValues();
		contentValues.put("propName", "user");
		contentValues.put("propValue", userPass[0]);
		dbHelper.getWritableDatabase().update("properties", contentValues, "propName='user'", null);
		ContentValues contentValues1 = new ContentValues();
		contentValues1.put("propName", "pasword");
		contentValues1.put("propValue", userPass[1]);
		dbHelper.getWritableDatabase().update("properties", contentValues1, "propName='pasword'", null);
		dbHelper.close();
    }
    
    @Override
	public void onResume() {
		super.onResume();		
		// Other screens, such as the list or fixed transactions, may have changed spends or
		// fixTrans, so the totals and categories are reloaded on return. While the screen is
		// locked nothing is loaded.
		if ( userLogIn ) {
			updateSpendLabels();
			// Category Spinner
			loadCatagorySpinner();
		}
	}
    
    /**
     * Static so that the password button's listener, created before the dialog exists, can cancel
     * whichever dialog enterPassword last built.
     */
    private static AlertDialog PASSWORD_DIALOG ;
    private boolean licensed = false;
    
    /**
     * Returns at once when the spinner has no selection. After confirmation, it deletes the
     * category's spends rows and then the category itself. Both deletes are limited to types 0 and
     * 1, so fixTrans rows with the same name stay, and the totals and spinner are refreshed
     * afterward.
     */
    private void removeCategory() {
    	if (categoryS.getSelectedItem() == null) return;
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage("Do you want to delete " + categoryS.getSelectedItem().toString() + " category. This will delete all the entrys for this category.")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		dbHelper = new DBHelper(getApplicationContext());
		// SQLite accepts == as equality, and the category name is bound as a parameter instead of
		// being concatenated.
		dbHelper.getWritableDatabase().execSQL("DELETE FROM spends WHERE category == ? AND categoryType IN(0,1)", new Object[] {categoryS.getSelectedItem().toString()});
		dbHelper.getWritableDatabase().execSQL("DELETE FROM categorys WHERE category == ? AND categoryType IN(0,1)", new Object[] {categoryS.getSelectedItem().toString()});
		dbHelper.close();
		updateSpendLabels();
		loadCatagorySpinner();
		}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle("Delete a selected caregory.");
		// Icon for AlertDialog
		alert.setIcon(R.drawable.icon);
		alert.show();
    }

    private void manageFixTrans() {
    	Intent intent = new Intent(getApplicationContext(), FixTransactions.class);
		startActivity(intent);
    }
    
	/**
	 * The add button is enabled only while the name field is non-empty. Saving stores the name
	 * with type INCOME if the checkbox is ticked, otherwise EXPENSES, then reloads the spinner and
	 * closes the dialog through cancelAlert.
	 */
	private void enterCategory() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.addcategory, (ViewGroup) findViewById(R.layout.main));

		final Button addCategoryB = (Button) layout.findViewById(R.id.addCaregory);
		final EditText catagoryName = (EditText) layout.findViewById(R.id.categortName);
		final CheckBox isIncome = (CheckBox) layout.findViewById(R.id.incomeOrExpence);

		addCategoryB.setEnabled(false);

		catagoryName.addTextChangedListener(new TextWatcher(){
			public void	onTextChanged(CharSequence s, int start, int before,int count){}
			public void	beforeTextChanged(CharSequence s, int start, int count,int after){}
			public void	afterTextChanged(Editable s)
			{
				if ( catagoryName.getText().toString().length() > 0 ) {
					addCategoryB.setEnabled(true);
				} else {
					addCategoryB.setEnabled(false);
				}
			}
		});

		addCategoryB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This local helper shadows the field, so the shared dbHelper is left as it was.
				// loadCatagorySpinner, called right after, uses the field.
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				ContentValues contentValues = new ContentValues();
				contentValues.put("category", catagoryName.getText().toString());
				contentValues.put("categoryType", isIncome.isChecked() ? INCOME : EXPENSES);
				dbHelper.getWritableDatabase().insert("categorys", null, contentValues);
				dbHelper.close();
				loadCatagorySpinner();
				cancelAlert();
			}
		});

		alt_bld.setView(layout);
		addCategoryAlert = alt_bld.create();
		// Title for AlertDialog
		addCategoryAlert.setTitle("Enter a new category.");
		// Icon for AlertDialog
		addCategoryAlert.setIcon(R.drawable.icon);
		addCategoryAlert.show();
	}

	/**
	 * Relies on enterCategory having assigned addCategoryAlert first.
	 */
	public void cancelAlert() {
		addCategoryAlert.cancel();
	}
	private void showChartView() {
		// BudgetPieChart builds the Intent from the application context, and this method only
		// starts it.
		Intent intent = new BudgetPieChart().execute(getApplicationContext());
		startActivity(intent);
	}

	private void showCompareView() {
		Intent intent = new BudgetDoughnutChart().execute(getApplicationContext());
		startActivity(intent);
	}

	private void showDueListView() {
		Intent intent = new Intent(getApplicationContext(), DueList.class);
		startActivity(intent);
	}

	private void showListView() {
		Intent intent = new Intent(getApplicationContext(), SpendsList.class);
		startActivity(intent);
	}

	//Update all labels
	private void updateSpendLabels() {
		// Runs four queries on one helper. They cover expense rows since midnight, expense rows
		// since the start of the week, all rows since the first of the month split by type, and
		// every fixTrans row regardless of date. The prediction is month income plus fixed income,
		// minus month spending and fixed spending.
		int i, count, type;
		Cursor cursor;
		double amount=0, amountSpends=0, amountEarnings=0, fixSpends=0, fixEarnings=0, monthEndPrediction=0;

		//for day
		Calendar calendar = Calendar.getInstance();
		// Zeroing the hour, minute and second gives today's start in local time. The date column
		// in spends is compared as epoch milliseconds.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		dbHelper = new DBHelper(this);

		String [] colunm = {"amount"};
		// The bound is concatenated into the SQL text. Only EXPENSES rows count, so income entered
		// today stays out of the day total.
		cursor = dbHelper.getReadableDatabase().query("spends", colunm, "date >= " + calendar.getTimeInMillis() + " AND categoryType == " + EXPENSES, null, null, null, null);
		count = cursor.getCount();
		cursor.moveToFirst();
		for (i=0; i<count; i++) {
			amount += cursor.getDouble(0);
			cursor.moveToNext();
		}
		tatalDay.setText("Total amount spent the day: $" + new DecimalFormat("#0.00").format(amount));
		cursor.close();

		//for week
		long dayStart = calendar.getTimeInMillis();
		// Steps back to the first day of the week, where Calendar numbers Sunday as 1. On a
		// Wednesday (4) it subtracts 3 days and lands on Sunday at midnight. On a Sunday it
		// subtracts 0.
		calendar.add(Calendar.DAY_OF_WEEK, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

		cursor = dbHelper.getReadableDatabase().query("spends", colunm, "date >= " + calendar.getTimeInMillis() + " AND categoryType == " + EXPENSES , null, null, null, null);
		count = cursor.getCount();
		cursor.moveToFirst();
		amount = 0;
		for (i=0; i<count; i++) {
			amount += cursor.getDouble(0);
			cursor.moveToNext();
		}
		tatalWeek.setText("Total amount spent for the week: $" + new DecimalFormat("#0.00").format(amount));
		cursor.close();

		//for month
		String [] colunm2 = {"amount", "categoryType"};
		// Restoring dayStart undoes the week shift first, so setting day 1 gives the first of the
		// current month even when the week began in the previous month.
		calendar.setTimeInMillis(dayStart);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		cursor = dbHelper.getReadableDatabase().query("spends", colunm2, "date >= " + calendar.getTimeInMillis(), null, null, null, null);
		count = cursor.getCount();
		cursor.moveToFirst();
		amount = 0;
		for (i=0; i<count; i++) {
			type = cursor.getInt(1);

			// Any type other than EXPENSES counts as earnings, so INCOME rows add to
			// amountEarnings.
			if ( type == EXPENSES )
				amountSpends += cursor.getDouble(0);
			else
				amountEarnings += cursor.getDouble(0);

			cursor.moveToNext();
		}
		tatalMonth.setText("Total amount spent for the month: $" + new DecimalFormat("#0.00").format(amountSpends));
		cursor.close();

		//For Fixed Transactions
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		cursor = dbHelper.getReadableDatabase().query("fixTrans", colunm2, null, null, null, null, null);
		count = cursor.getCount();
		cursor.moveToFirst();
		amount = 0;
		for (i=0; i<count; i++) {
			type = cursor.getInt(1);

			// Any fixTrans type other than FIX_EXPENSES counts as fixed earnings.
			if ( type == FIX_EXPENSES )
				fixSpends += cursor.getDouble(0);
			else
				fixEarnings += cursor.getDouble(0);

			cursor.moveToNext();
		}

		totalMonthEarning.setText("Total income for the month: $" + new DecimalFormat("#0.00").format(amountEarnings + fixEarnings));


		// For example, fixed income 2000 plus month income 150, minus fixed spending 1200 and
		// month spending 400, predicts 550.00 and shows it in green. A result below zero is shown
		// in red.
		monthEndPrediction = fixEarnings + amountEarnings - fixSpends - amountSpends ;

		//Prediction
		if ( monthEndPrediction < 0 ) {
			prediction.setTextColor(Color.RED);
			prediction.setText("Predicted month end balance: $" + new DecimalFormat("#0.00").format(monthEndPrediction));
		} else {
			prediction.setTextColor(Color.GREEN);
			prediction.setText("Predicted month end balance: $" + new DecimalFormat("#0.00").format(monthEndPrediction));	
		}

		cursor.close();

		dbHelper.close();
	}

	/**
	 * Looks up the selected category's type so the new spends row carries it, then stamps the row
	 * with the current time and the parsed amount. It then refreshes the totals and clears the
	 * input.
	 */
	private void enterExpence() {
		// The spinner is empty before the password is checked or once every category is removed.
		if (categoryS.getSelectedItem() == null) return;
		Cursor cursor;
		dbHelper = new DBHelper(this);
		String [] colunm = {"categoryType"};
		// The type filter matches the spinner's contents, so a fixed category with the same name
		// is not picked.
		cursor = dbHelper.getReadableDatabase().query("categorys", colunm, "category == ? AND categoryType IN(0,1)", new String[] {categoryS.getSelectedItem().toString()}, null, null, null);
		cursor.moveToFirst();

		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		// The text watcher enables this button only for text that parses as a double, which is the
		// same parse done here.
		values.put("amount", Double.valueOf(amountT.getText().toString()) );
		values.put("category", categoryS.getSelectedItem().toString());
		// The stored type is normalized: any value other than EXPENSES is written as INCOME.
		values.put("categoryType", cursor.getInt(0) == EXPENSES ? EXPENSES : INCOME );
		cursor.close();
		dbHelper.getWritableDatabase().insert("spends", null, values);

		// The totals are recomputed right after the insert, so the new amount shows at once.
		updateSpendLabels();
		amountT.setText("");
		dbHelper.close();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than the two date dialogs. DatePickerDialog and Calendar
		// both use zero-based months, so the values pass straight through.
		DatePickerDialog dpd = null;
		switch (id) {
		case DATE_END_DIALOG_ID:
			dpd = new DatePickerDialog(this, mDateSetListenerEnd, reportEnddate.get(Calendar.YEAR), reportEnddate.get(Calendar.MONTH), reportEnddate.get(Calendar.DAY_OF_MONTH));
			break;
		case DATE_START_DIALOG_ID:
			dpd = new DatePickerDialog(this, mDateSetListenerStart, reportStartdate.get(Calendar.YEAR), reportStartdate.get(Calendar.MONTH), reportStartdate.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dpd;
	}

	//OnDateSet listeners for the report start and end dates
	private OnDateSetListener mDateSetListenerStart =
		new OnDateSetListener() {
		// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. Only the date
		// fields change, and the time of day set in onCreate stays.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			reportStartdate.set(Calendar.MONTH, monthOfYear);
			reportStartdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			reportStartdate.set(Calendar.YEAR, year);

			reportStartDateB.setText("Report Start: " + DateFormat.getDateInstance(DateFormat.SHORT).format(reportStartdate.getTime()));
		}
	};

	private OnDateSetListener mDateSetListenerEnd =
		new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			reportEnddate.set(Calendar.MONTH, monthOfYear);
			reportEnddate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			reportEnddate.set(Calendar.YEAR, year);

			reportEndDateB.setText("Report End: " + DateFormat.getDateInstance(DateFormat.SHORT).format(reportEnddate.getTime()));
		}
	};

	//Load category spinner
	private void loadCatagorySpinner() {
		Cursor cursor;
		// Uses whichever helper dbHelper currently holds, and getReadableDatabase reopens it after
		// an earlier close. Rows are ordered by category, and column 0 of each full row becomes
		// the spinner text. An empty table gives an empty adapter, so getSelectedItem returns
		// null, which removeCategory and enterExpence check for.
		cursor = dbHelper.getReadableDatabase().query("categorys", null, "categoryType IN(0,1)", null, null, null, "category");
		int count = cursor.getCount();
		String [] categorys = new String [count];
		cursor.moveToFirst();
		for (int i=0; i<count; i++) {
			categorys[i] = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categorys);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		categoryS.setAdapter(adapter);
		// Selection needs no action here, because the selected item is read directly when an entry
		// is saved or a category is removed.
		categoryS.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) { }
			public void onNothingSelected(android.widget.AdapterView<?> arg0) { }
		});
	}

	//enabled/disabled all the buttons
	private void enabledButtons(final boolean enabled) {  
		// Posting runs the changes on the UI thread after the current message, so a call made
		// during onCreate takes effect after onCreate returns, and calls apply in the order they
		// were made. amountEnterB is not in this list, because the amount text watcher controls
		// it.
		buttonHandler.post(new Runnable() {  
			public void run() {
				categoryEnterB.setEnabled(enabled);
				categoryRemoveB.setEnabled(enabled);
				chartViewB.setEnabled(enabled);
				listViewB.setEnabled(enabled);
				compareViewB.setEnabled(enabled);
				dueViewB.setEnabled(enabled);
				enterFixTransB.setEnabled(enabled);
			}
		});
	} 
}
