// Stand-in for the chart library's multiple category series: one ring a category, each with its
// own titles and values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<String[]> titles = new ArrayList<String[]>();
	private final List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, String[] titles, double[] values) {
		categories.add(category);
		this.titles.add(titles);
		this.values.add(values);
	}

	public String getTitle() {
		return title;
	}

	public int getCategoriesCount() {
		return categories.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public String[] getTitles(int index) {
		return titles.get(index);
	}

	public double[] getValues(int index) {
		return values.get(index);
	}
}
