/*
 * Shows the nodata layout as a fixed screen with no logic.
 */
package com.obveza.moneymanagefree;

import android.app.Activity;
import android.os.Bundle;

public class NoData extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nodata);
	}
}
