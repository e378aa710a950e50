// Stand-in for the chart library's Highlight: the type only, as Graphs uses it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
