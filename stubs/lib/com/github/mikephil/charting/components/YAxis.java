// Stand-in for the chart library's YAxis: the axis side enum and the setters Graphs calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	private int textColor = Color.BLACK;
	private boolean drawGridLines = true;
	private boolean granularityEnabled = false;
	private boolean drawZeroLine = false;

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public void setGranularityEnabled(boolean granularityEnabled) {
		this.granularityEnabled = granularityEnabled;
	}

	public void setDrawZeroLine(boolean drawZeroLine) {
		this.drawZeroLine = drawZeroLine;
	}
}
