package com.obveza.moneymanagefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyManageFreeTest {

	private MoneyManageFree start() {
		MoneyManageFree activity = Robolectric.buildActivity(MoneyManageFree.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void startShowsMainScreen() {
		MoneyManageFree activity = start();
		Spinner spinner = activity.findViewById(R.id.categorySpinner);
		assertEquals(44, spinner.getCount());
		assertEquals("ATM/Cash", spinner.getItemAtPosition(0));
		assertEquals("Wages Paid", spinner.getItemAtPosition(43));
		LinearLayout layout = activity.findViewById(R.id.linearLayout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		for (int id : new int[] { R.id.totalDay, R.id.totalWeek, R.id.totalMonth, R.id.totalMonthEarning, R.id.prediction }) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
	}
}
