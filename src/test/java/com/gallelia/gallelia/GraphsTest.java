/*
 * Checks the line chart on the Graphs screen, opened from a home dashboard graph button: the
 * campaign chart for advertiser, agency and manager, the sites chart for the publisher, the limit
 * on long ranges and a reversed range. Expected points come from DashboardTest.Seed, with one
 * single-day sum per day. pick() drives the date picker each field opens. values() pulls one
 * labelled data set and checks that its entries line up with the x labels.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J7: the campaign graph of the home dashboard, for the last week and then for dates the user picks. */
public class GraphsTest extends AppTest {
	@Test
	public void campaignGraphShowsTheLastWeekThenTheChosenDates() throws Exception {
		DashboardTest.Seed seed = new DashboardTest.Seed();
		// The client ids whose campaigns each user's figures cover, the same sets the home
		// dashboard test uses.
		Object[][] cases = {{ADVERTISER, ids(102)}, {AGENCY, ids(102, 103, 107, 108)}, {MANAGER, ids(101, 103, 104, 107, 108)}};
		LocalDate today = LocalDate.now();
		for (Object[] c : cases) {
			Set<String> campaigns = seed.owned("campaigns", "campaignId", (Set<Integer>) c[1]);
			Graphs g = openGraph((String[]) c[0]);
			// By default the chart covers seven days, today minus 6 to today, and the from field
			// shows that first day in ISO form.
			assertChart(seed, campaigns, g, today.minusDays(6), today);
			assertEquals(today.minusDays(6).toString(), text(g.getWindow().getDecorView(), R.id.edtfromdate));

			// Today minus 30 to today is 31 days counting both ends, and the chart accepts it.
			pick(g, R.id.edtfromdate, today.minusDays(30));
			pick(g, R.id.edttodate, today);
			click(g, R.id.btnapplyshowgraph);
			assertChart(seed, campaigns, g, today.minusDays(30), today);
		}
	}

	@Test
	public void sitesGraphShowsTheLastWeekThenTheChosenDatesNewestFirst() throws Exception {
		DashboardTest.Seed seed = new DashboardTest.Seed();
		// Site ids are read from each site's "entry_id" and matched against "siteId" in siteStats.
		Set<String> sites = seed.owned("sites", "entry_id", ids(101));
		LocalDate today = LocalDate.now();
		Graphs g = openGraph(PUBLISHER, R.id.imgbtnshowgraphssites);
		assertSitesChart(seed, sites, g, today.minusDays(6), today);
		assertEquals(today.minusDays(6).toString(), text(g.getWindow().getDecorView(), R.id.edtfromdate));

		pick(g, R.id.edtfromdate, today.minusDays(20));
		pick(g, R.id.edttodate, today.minusDays(10));
		click(g, R.id.btnapplyshowgraph);
		assertSitesChart(seed, sites, g, today.minusDays(20), today.minusDays(10));
	}

	@Test
	public void aMonthOrMoreIsRefusedAndAnEmptyRangeClearsTheChart() {
		Graphs g = openGraph(ADVERTISER);
		LocalDate today = LocalDate.now();
		// Today minus 35 to today minus 3 is 33 days, over the limit, so an alert is shown instead
		// of a chart.
		pick(g, R.id.edtfromdate, today.minusDays(35));
		pick(g, R.id.edttodate, today.minusDays(3));
		click(g, R.id.btnapplyshowgraph);
		assertEquals("We can show data only for a period of 31 days",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The from date is after the to date, so the chart is left with no x labels and no data
		// sets.
		pick(g, R.id.edtfromdate, today.minusDays(3));
		pick(g, R.id.edttodate, today.minusDays(5));
		click(g, R.id.btnapplyshowgraph);
		assertTrue(chart(g).getData().getXVals().isEmpty());
		assertTrue(chart(g).getData().getDataSets().isEmpty());
	}

	private Graphs openGraph(String[] user) {
		return openGraph(user, R.id.imgbtnshowgraphs);
	}

	/**
	 * The button picks the chart: imgbtnshowgraphs opens the campaign chart and
	 * imgbtnshowgraphssites opens the sites chart.
	 */
	private Graphs openGraph(String[] user, int button) {
		Dashboard d = signIn(user);
		click(d.getFragmentManager().findFragmentById(R.id.mainContents).getView(), button);
		return next(d, Graphs.class);
	}

	/** The sites chart holds the days to..from, newest first, with the sites' impressions and eCPM of each day. */
	private static void assertSitesChart(DashboardTest.Seed seed, Set<String> sites, Graphs g, LocalDate from, LocalDate to)
			throws Exception {
		List<String> days = new ArrayList<>();
		List<Float> impressions = new ArrayList<>();
		LineData data = chart(g).getData();
		List<Float> ecpm = values(data, "ecpm");
		// The loop walks from to back to from, so index 0 is the newest day. ecpm.get(days.size()
		// - 1) therefore reads the point for day d.
		for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
			days.add(d.toString());
			double shown = seed.sum("siteStats", "siteId", sites, "impressions", d, d);
			// Cast to float because List.equals compares Float objects exactly against the chart's
			// entry values.
			impressions.add((float) shown);
			double revenue = seed.sum("siteStats", "siteId", sites, "revenue", d, d);
			// eCPM is the day's revenue per thousand impressions. The 0.006 tolerance absorbs
			// rounding in the chart's float values.
			assertEquals(revenue / shown * 1000, ecpm.get(days.size() - 1), 0.006);
		}
		assertEquals(days, data.getXVals());
		assertEquals(impressions, values(data, "Impression"));
	}

	/** The chart holds one x label per day from..to and, per day, the clients' campaigns' impressions and clicks. */
	private static void assertChart(DashboardTest.Seed seed, Set<String> campaigns, Graphs g, LocalDate from, LocalDate to)
			throws Exception {
		List<String> days = new ArrayList<>();
		List<Float> impressions = new ArrayList<>(), clicks = new ArrayList<>();
		// Ascending, with both ends included: one label and one point per day.
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			days.add(d.toString());
			impressions.add((float) seed.sum("campaignStats", "campaignId", campaigns, "impressions", d, d));
			clicks.add((float) seed.sum("campaignStats", "campaignId", campaigns, "clicks", d, d));
		}
		LineData data = chart(g).getData();
		assertEquals(days, data.getXVals());
		assertEquals(impressions, values(data, "Impression"));
		assertEquals(clicks, values(data, "Clicks"));
	}

	private static LineChart chart(Graphs g) {
		return (LineChart) g.findViewById(R.id.chart1);
	}

	/**
	 * Returns the values of the data set whose label matches. Each entry's x index must equal its
	 * position, so value i belongs to x label i. A missing label fails with an AssertionError.
	 */
	private static List<Float> values(LineData data, String label) {
		for (ILineDataSet set : data.getDataSets())
			if (set.getLabel().equals(label)) {
				List<Float> values = new ArrayList<>();
				for (int i = 0; i < set.getEntries().size(); i++) {
					Entry e = set.getEntries().get(i);
					assertEquals(i, e.getXIndex());
					values.add(e.getVal());
				}
				return values;
			}
		throw new AssertionError("no data set " + label);
	}

	/** Taps a date field and sets the date in the picker it opens. */
	private void pick(Graphs g, int field, LocalDate date) {
		click(g, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, while LocalDate months start at 1.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work triggered by the positive button finish before the next tap reads the
		// field.
		settle();
	}

	private static Set<Integer> ids(Integer... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}
}
