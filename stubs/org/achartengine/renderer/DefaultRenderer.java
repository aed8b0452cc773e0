// Stand-in for the chart library's renderer: the series colours and the labels' text size that
// the stand-in chart screen uses. It draws nothing.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float labelsTextSize;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** The stand-in chart screen keeps the theme's background. */
	public void setApplyBackgroundColor(boolean apply) {
	}
}
