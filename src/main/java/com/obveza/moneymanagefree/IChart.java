package com.obveza.moneymanagefree;

import android.content.Context;
import android.content.Intent;

/**
 * Represents a chart that can be displayed on a device.
 * It provides basic information as well as an intent that 
 * when executed will display the chart. 
 */
public interface IChart {

	/**
	 * Key strings named for the values from getName and getDesc; this interface does not use them
	 * itself.
	 */
	public static final String NAME = "name";
	public static final String DESC = "desc";
	
	/**
	 *
	 * @return the chart name. 
	 */
	String getName();
	
	/**
	 * 
	 * @return the chart description.
	 */
	String getDesc();
		
	 /**
     * Executes the chart and returns the Intent to use to display it.
     * 
     * @param context the context
     * @return the Intent to display the chart
     */
	Intent execute(Context context);
	
}
