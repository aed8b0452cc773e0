// Stand-in for the chart library's chart factory: instead of drawing, its intents open
// GraphicalActivity, which lists the series' title and each category with its value in its
// renderer's colour.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {
	public static final String TITLE = "title";
	public static final String LINES = "lines";
	public static final String COLORS = "colors";
	public static final String TEXT_SIZE = "textSize";

	/**
	 * The library's pie intent opens an activity that draws the chart from the dataset and
	 * renderer; this stub's intent instead carries only text lines, their colours and the label
	 * text size, with a null title.
	 */
	public static Intent getPieChartIntent(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		List<String> lines = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		add(lines, colors, dataset.getTitle(), 0);
		for (int i = 0; i < dataset.getItemCount(); i++) {
			add(lines, colors, dataset.getCategory(i) + ": " + dataset.getValue(i), color(renderer, i));
		}
		return intent(context, null, lines, colors, renderer);
	}

	public static Intent getDoughnutChartIntent(Context context, MultipleCategorySeries dataset,
			DefaultRenderer renderer, String activityTitle) {
		List<String> lines = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		add(lines, colors, dataset.getTitle(), 0);
		for (int ring = 0; ring < dataset.getCategoriesCount(); ring++) {
			add(lines, colors, dataset.getCategory(ring), 0);
			String[] titles = dataset.getTitles(ring);
			double[] values = dataset.getValues(ring);
			for (int i = 0; i < titles.length; i++) {
				add(lines, colors, titles[i] + ": " + values[i], color(renderer, i));
			}
		}
		return intent(context, activityTitle, lines, colors, renderer);
	}

	private static void add(List<String> lines, List<Integer> colors, String line, int color) {
		lines.add(line);
		colors.add(color);
	}

	private static int color(DefaultRenderer renderer, int index) {
		return renderer.getSeriesRendererAt(index % renderer.getSeriesRendererCount()).getColor();
	}

	private static Intent intent(Context context, String title, List<String> lines, List<Integer> colors,
			DefaultRenderer renderer) {
		int[] colorArray = new int[colors.size()];
		for (int i = 0; i < colorArray.length; i++) {
			colorArray[i] = colors.get(i);
		}
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(LINES, lines.toArray(new String[lines.size()]));
		intent.putExtra(COLORS, colorArray);
		intent.putExtra(TEXT_SIZE, renderer.getLabelsTextSize());
		return intent;
	}
}
