/*
 * Opens the app's SQLite database, named MoneyManage at schema version 2, and defines its four
 * tables. spends and fixTrans share one column layout of date, amount, category and category type,
 * categorys lists category names by type, and properties holds name/value text pairs. On first
 * creation the category lists are seeded, and an upgrade from version 1 adds only the properties
 * table. The public column and table names are what the charts and lists use to build their
 * queries. Callers run open() before querying and close() afterwards, which also shuts the extra
 * helper that open() creates.
 */
package com.obveza.moneymanagefree;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String KEY_DAYTIME = "date";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_PROP_NAME = "propName";
	public static final String KEY_PROP_VALUE = "propValue";

	// 0 = spent, 1 = income, 2 = fix expense, 3 = fix income
	public static final String KEY_CATEGORY_TYPE = "categoryType";

	private static final String TAG = "DBAdapter";

	/**
	 * No primary key is declared, so rows are told apart only by SQLite's implicit rowid, which
	 * DueList uses to delete a single fixed entry.
	 */
	private static final String DATABASE_CREATE_SPENDS = "create table spends (date timestamp, amount money not null, category text not null, categoryType INTEGER not null);";
	private static final String DATABASE_CREATE_CATEGORYS = "create table categorys (category text not null, categoryType INTEGER not null);";
	private static final String DATABASE_CREATE_FIX_TRANS = "create table fixTrans (date timestamp, amount money not null, category text not null, categoryType INTEGER not null);";
	private static final String DATABASE_CREATE_PROPERTIES = "create table properties (propName text not null, propValue text not null);";
	

	public static final String DATABASE_TABLE_SPENDS = "spends";
	public static final String DATABASE_TABLE_CATEGORYS = "categorys";
	public static final String DATABASE_TABLE_SPENDS_FIX = "fixTrans";
	public static final String DATABASE_TABLE_PROPERTIES = "properties";
	private static final String DATABASE_NAME = "MoneyManage";
	private static final int DATABASE_VERSION = 2;
	
	public static final String USER = "user";
	public static final String PASSWORD = "pasword";

	/**
	 * Seed lists for onCreate. Some names appear under two types, such as Paycheck as income and
	 * fixed income, or Rent as expense and fixed expense, so a category name alone is not unique
	 * in categorys.
	 */
	String[] catelogIncomeArray = { "Paycheck", "Bonus", "Tax returns" };

	String[] catelogFixExpenssArray = { "Mortgages", "Rent",
										"Credit card 1", "Credit card 2", "Credit card 3",
										"Insurance", "Car pament",
										"Telephone Services" };
	
	String[] catelogFixIncomeArray = { "Paycheck", "Bonus" };

	String[] catelogArray = { "ATM/Cash", "Advertising",
            "Automotive Expenses", "Business Miscellaneous",
            "Cable/Satellite Services", "Charitable Giving",
            "Checks", "Child/Dependent Expenses", "Clothing/Shoes",
            "Dues and Subscriptions", "Education", "Electronics",
            "Entertainment", "Gasoline/Fuel",
            "General Merchandise", "Gifts", "Groceries",
            "Healthcare/Medical", "Hobbies", "Home Improvement",
            "Home Maintenance", "Insurance", "Loans", "Mortgages",
            "Office Maintenance", "Office Supplies", "Online Services",
            "Other Bills", "Other Expenses", "Personal Care",
            "Pets/Pet Care", "Postage and Shipping", "Printing",
            "Rent", "Restaurants/Dining", "Service Charges/Fees",
            "Taxes", "Telephone Services",
            "Travel", "Utilities", "Wages Paid" };


	private final Context myContext;
	private DBHelper myDBHelper;
	private SQLiteDatabase DB;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_SPENDS);
		db.execSQL(DATABASE_CREATE_CATEGORYS);
		db.execSQL(DATABASE_CREATE_FIX_TRANS);
		db.execSQL(DATABASE_CREATE_PROPERTIES);
		
		// Add the categories
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < catelogArray.length; i++) {
			initialValues.put(KEY_CATEGORY, catelogArray[i]);
			initialValues.put(KEY_CATEGORY_TYPE, MoneyManageFree.EXPENSES);
			db.insert(DATABASE_TABLE_CATEGORYS, null, initialValues);
		}
		initialValues = new ContentValues();
		for (int i = 0; i < catelogIncomeArray.length; i++) {
			initialValues.put(KEY_CATEGORY, catelogIncomeArray[i]);
			initialValues.put(KEY_CATEGORY_TYPE, MoneyManageFree.INCOME);
			db.insert(DATABASE_TABLE_CATEGORYS, null, initialValues);
		}
		
		// Add fix income categories
		for (int i = 0; i < catelogFixIncomeArray.length; i++) {
			initialValues.put(KEY_CATEGORY, catelogFixIncomeArray[i]);
			initialValues.put(KEY_CATEGORY_TYPE, MoneyManageFree.FIX_INCOME);
			db.insert(DATABASE_TABLE_CATEGORYS, null, initialValues);
		}
		
		initialValues = new ContentValues();
		for (int i = 0; i < catelogFixExpenssArray.length; i++) {
			initialValues.put(KEY_CATEGORY, catelogFixExpenssArray[i]);
			initialValues.put(KEY_CATEGORY_TYPE, MoneyManageFree.FIX_EXPENSES);
			db.insert(DATABASE_TABLE_CATEGORYS, null, initialValues);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 2 added the properties table
		if (oldVersion < newVersion && oldVersion < 2) {
			db.execSQL(DATABASE_CREATE_PROPERTIES);
		}
	}

	public DBHelper open() throws SQLException {
		// A second helper on the same context supplies the writable database kept in DB. Callers
		// still query through getReadableDatabase() on this helper, so close() is needed to
		// release both.
		myDBHelper = new DBHelper(myContext);
		DB = myDBHelper.getWritableDatabase();
		return this;
	}

	/** Closes the helper that open() made along with this one. */
	@Override
	public synchronized void close() {
		if (myDBHelper != null) {
			myDBHelper.close();
		}
		super.close();
	}

}
