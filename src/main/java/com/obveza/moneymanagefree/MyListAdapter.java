package com.obveza.moneymanagefree;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Shows each row's texts red for an expense (types 0 and 2) and green for an income (1 and 3),
 * read from the row's LIST_TYPE.
 */
public class MyListAdapter extends SimpleAdapter {

	public MyListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String type = (String) ((Map<?, ?>) getItem(position)).get(SpendsList.LIST_TYPE);
		int color = "0".equals(type) || "2".equals(type) ? Color.RED : Color.GREEN;
		((TextView) view.findViewById(android.R.id.text1)).setTextColor(color);
		((TextView) view.findViewById(android.R.id.text2)).setTextColor(color);
		return view;
	}
}
