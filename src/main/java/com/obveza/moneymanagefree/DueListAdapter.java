package com.obveza.moneymanagefree;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The due list's adapter: the same colours by type as MyListAdapter.
 */
public class DueListAdapter extends MyListAdapter {

	public DueListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}
}
