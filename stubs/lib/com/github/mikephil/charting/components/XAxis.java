// Stand-in for the chart library's XAxis: the setters Graphs calls and the label style LineChart reads.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Only text size and colour take effect; grid, axis-line and spacing settings are ignored.
 */
public class XAxis {

	private float textSize = 10f;
	private int textColor = Color.BLACK;
	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;
	private int spaceBetweenLabels = 4;

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public void setSpaceBetweenLabels(int spaceBetweenLabels) {
		this.spaceBetweenLabels = spaceBetweenLabels;
	}
}
