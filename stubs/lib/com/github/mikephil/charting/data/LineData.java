// Stand-in for the chart library's LineData: the x labels and the data sets of one chart.
package com.github.mikephil.charting.data;

import java.util.List;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Value text settings are only stored; the library passes them on to each data set.
 */
public class LineData {

	private List<String> xVals;
	private List<ILineDataSet> dataSets;
	private int valueTextColor = Color.BLACK;
	private float valueTextSize = 10f;

	public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<ILineDataSet> getDataSets() {
		return dataSets;
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public void clearValues() {
		dataSets.clear();
		xVals.clear();
	}
}
