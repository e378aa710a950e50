// Stand-in for the chart library's Entry: one value at an x index, as Graphs builds it.
package com.github.mikephil.charting.data;

public class Entry {

	private float val;
	private int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}

	@Override
	public String toString() {
		return "Entry(x=" + xIndex + ", val=" + val + ")";
	}
}
