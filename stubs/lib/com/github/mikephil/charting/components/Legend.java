// Stand-in for the chart library's Legend: the enums and setters Graphs uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

	public enum LegendPosition {
		LEFT_OF_CHART, ABOVE_CHART_LEFT
	}

	public enum LegendForm {
		LINE
	}

	private LegendPosition position = LegendPosition.ABOVE_CHART_LEFT;
	private LegendForm form = LegendForm.LINE;
	private float textSize = 10f;
	private int textColor = Color.BLACK;
	private float yOffset = 0f;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	/**
	 * Stores the size as given, while the chart library clamps it to 6..24 and converts dp to
	 * pixels.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}
}
