// Stand-in for the chart library's chart screen: one line a title or category, in the colour
// ChartFactory handed in (0 keeps the theme's colour). It draws no chart.
package org.achartengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getStringExtra(ChartFactory.TITLE) != null) {
			setTitle(intent.getStringExtra(ChartFactory.TITLE));
		}
		String[] lines = intent.getStringArrayExtra(ChartFactory.LINES);
		int[] colors = intent.getIntArrayExtra(ChartFactory.COLORS);
		float textSize = intent.getFloatExtra(ChartFactory.TEXT_SIZE, 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < lines.length; i++) {
			TextView line = new TextView(this);
			line.setText(lines[i]);
			if (colors[i] != 0) {
				line.setTextColor(colors[i]);
			}
			if (textSize > 0) {
				line.setTextSize(textSize);
			}
			layout.addView(line);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
	}
}
