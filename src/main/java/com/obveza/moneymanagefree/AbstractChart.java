package com.obveza.moneymanagefree;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Builds the renderer and the datasets that the budget charts hand to the chart library.
 */
public abstract class AbstractChart implements IChart {

	/**
	 * One series renderer a colour, in the order of the dataset's categories.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * One slice a category with its sum; each label also shows the slice's share of the total.
	 */
	protected CategorySeries buildCategoryDataset(String title, Map<String, Double> values, double total) {
		CategorySeries series = new CategorySeries(title);
		for (Map.Entry<String, Double> entry : values.entrySet()) {
			series.add(entry.getKey() + " (" + new DecimalFormat("#0.0").format(100 * entry.getValue() / total) + "%)",
					entry.getValue());
		}
		return series;
	}

	/**
	 * One ring an entry of titles and values, the first the outer ring; the label shows with the
	 * title.
	 */
	protected MultipleCategorySeries buildMultipleCategoryDataset(String title, List<String[]> titles,
			List<double[]> values, String label) {
		MultipleCategorySeries series = new MultipleCategorySeries(title + ": " + label);
		for (int i = 0; i < values.size(); i++) {
			series.add("Ring " + (i + 1), titles.get(i), values.get(i));
		}
		return series;
	}
}
