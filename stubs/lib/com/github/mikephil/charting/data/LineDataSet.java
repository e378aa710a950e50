// Stand-in for the chart library's LineDataSet: keeps the entries and the style Graphs sets.
package com.github.mikephil.charting.data;

import java.util.List;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineDataSet implements ILineDataSet {

	private List<Entry> entries;
	private String label;
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private int color = Color.BLACK;
	private int circleColor = Color.BLACK;
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private int fillAlpha = 85;
	private int fillColor = Color.BLACK;
	private int highLightColor = Color.BLACK;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void clear() {
		entries.clear();
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return axisDependency;
	}

	public void setAxisDependency(YAxis.AxisDependency axisDependency) {
		this.axisDependency = axisDependency;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * Stores the width as given, while the chart library clamps it to 0.2..10 and converts dp to
	 * pixels.
	 */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	/**
	 * Stores the radius as given, while the chart library converts it from dp to pixels.
	 */
	public void setCircleRadius(float circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setFillAlpha(int fillAlpha) {
		this.fillAlpha = fillAlpha;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setHighLightColor(int highLightColor) {
		this.highLightColor = highLightColor;
	}
}
