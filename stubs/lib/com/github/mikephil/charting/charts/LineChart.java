// Stand-in for the chart library's LineChart: only the members Graphs calls, and a plain drawing of its data.
package com.github.mikephil.charting.charts;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws each data set as a line with dots and puts the x labels below, scaling each line against
 * the values on its own axis side. Unlike the library's LineChart, it draws no axes, grid, legend
 * or value labels, and it ignores the gesture settings.
 */
public class LineChart extends View {

	private LineData data;
	private OnChartValueSelectedListener listener;
	private Legend legend;
	private XAxis xAxis;
	private YAxis axisLeft;
	private YAxis axisRight;
	private float dragDecelerationFrictionCoef = 0.9f;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean drawGridBackground = true;
	private boolean highlightPerDragEnabled = true;
	private boolean pinchZoom = false;
	private float centerX;
	private float centerY;
	private Paint linePaint;
	private Paint circlePaint;
	private Paint labelPaint;

	public LineChart(Context context) {
		super(context);
		init();
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		legend = new Legend();
		xAxis = new XAxis();
		axisLeft = new YAxis();
		axisRight = new YAxis();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The listener is stored but never called, because the stub handles no touches; the library
	 * calls onValueSelected when a point is tapped.
	 */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/**
	 * Redraws at once and ignores the duration, unlike the library, which animates the lines in
	 * over that time.
	 */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void centerViewToAnimated(float xIndex, float yValue,
			YAxis.AxisDependency axis, long duration) {
		// onDraw never reads centerX or centerY, so the view does not move, unlike the library,
		// which scrolls to that point.
		centerX = xIndex;
		centerY = yValue;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
		highlightPerDragEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		List<String> xVals = data.getXVals();
		List<ILineDataSet> sets = data.getDataSets();
		int count = xVals.size();
		for (ILineDataSet set : sets) {
			for (Entry e : set.getEntries()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		if (count == 0) {
			return;
		}

		float density = getResources().getDisplayMetrics().density;
		float pad = 16f * density;
		labelPaint.setTextSize(xAxis.getTextSize() * density);
		labelPaint.setColor(xAxis.getTextColor());
		float labelHeight = labelPaint.getTextSize();
		float widest = 0f;
		for (String label : xVals) {
			widest = Math.max(widest, labelPaint.measureText(label));
		}
		float side = Math.max(pad, widest / 2f);
		float left = getPaddingLeft() + side;
		float right = getWidth() - getPaddingRight() - side;
		float top = getPaddingTop() + pad;
		float bottom = getHeight() - getPaddingBottom() - pad - labelHeight;
		if (right <= left || bottom <= top) {
			return;
		}
		float step = count > 1 ? (right - left) / (count - 1) : 0f;

		for (ILineDataSet set : sets) {
			List<Entry> entries = set.getEntries();
			if (entries.isEmpty()) {
				continue;
			}
			float[] range = axisRange(sets, set.getAxisDependency());
			linePaint.setColor(set.getColor());
			linePaint.setStrokeWidth(set.getLineWidth() * density);
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float x = xPos(e.getXIndex(), count, left, right, step);
				float y = yPos(e.getVal(), range, top, bottom);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			canvas.drawPath(path, linePaint);
			circlePaint.setColor(set.getCircleColor());
			for (Entry e : entries) {
				canvas.drawCircle(xPos(e.getXIndex(), count, left, right, step),
						yPos(e.getVal(), range, top, bottom),
						set.getCircleRadius() * density, circlePaint);
			}
		}

		int every = 1;
		if (step > 0f) {
			every = Math.max(1, (int) Math.ceil((widest + 8f * density) / step));
		}
		float labelY = bottom + pad * 0.5f + labelHeight;
		for (int i = 0; i < xVals.size(); i += every) {
			canvas.drawText(xVals.get(i), xPos(i, count, left, right, step),
					labelY, labelPaint);
		}
	}

	private float[] axisRange(List<ILineDataSet> sets, YAxis.AxisDependency axis) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (ILineDataSet set : sets) {
			if (set.getAxisDependency() != axis) {
				continue;
			}
			for (Entry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		return new float[] { min, max };
	}

	private float xPos(int index, int count, float left, float right, float step) {
		if (count <= 1) {
			return (left + right) / 2f;
		}
		return left + index * step;
	}

	private float yPos(float val, float[] range, float top, float bottom) {
		if (range[1] <= range[0]) {
			return (top + bottom) / 2f;
		}
		return bottom - (val - range[0]) / (range[1] - range[0]) * (bottom - top);
	}
}
