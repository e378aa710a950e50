// Stand-in for the chart library's ILineDataSet: what Graphs and the stand-in LineChart read.
package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

	List<Entry> getEntries();

	String getLabel();

	int getColor();

	float getLineWidth();

	int getCircleColor();

	float getCircleRadius();

	YAxis.AxisDependency getAxisDependency();
}
