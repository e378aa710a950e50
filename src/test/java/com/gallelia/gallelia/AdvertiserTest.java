/*
 * Checks the agency's advertiser screens by reading each group row of their expandable lists as
 * joined text and comparing it with the seeded rows. The agency first opens the list from the
 * Dashboard drawer. Its search box and filter button run from that fragment, and the filter
 * activity opens ResultAdvertiserList, which has its own search and filter. The failure test
 * restarts FakeApi partway through, so every request after that is refused, and the screens must
 * show an empty list and the FAILED toast.
 */
package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gallelia.stubs.api.FakeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J33: the agency's advertisers, their search and the status filter. */
public class AdvertiserTest extends AppTest {

	/** Each advertiser row as "name | country | status | campaigns". */
	static List<String> rows(View screen, int listId) {
		// The four text views are read in this order and joined by " | " in AppTest.rows, giving
		// name, country, status and campaign count.
		return rows(screen, listId, R.id.txtadvertisername, R.id.txtadvertisercountry, R.id.txtadvertiserstatus,
				R.id.txtadvertisercampcount);
	}

	/**
	 * These are the agency's three advertisers, in the order the list shows them.
	 */
	private static final String ADAM = "Adam Advertiser | India | Active | 3", BELLA = "Bella Beauty | United Kingdom | InActive | 1",
			CARL = "Carl Cars | United States | Active | 1";

	@Test
	public void agencyListsAndSearchesItsAdvertisers() {
		// Drawer row 1 puts the advertiser list in the Dashboard for the agency, and getView gives
		// the root that its views are found under.
		View list = openDrawerRow(signIn(AGENCY), 1).getView();
		assertEquals(Arrays.asList(ADAM, BELLA, CARL), rows(list, R.id.expandablelistadvertisers));
		((EditText) list.findViewById(R.id.edtadvertisersearch)).setText("bel");
		// click settles, so the search task has finished before the rows are read. The lowercase
		// "bel" still finds "Bella Beauty".
		click(list, R.id.imgbtnadvertisersearchsites);
		assertEquals(Arrays.asList(BELLA), rows(list, R.id.expandablelistadvertisers));
	}

	@Test
	public void aFailedSearchShowsNoRowsAndSaysSo() throws Exception {
		Dashboard d = signIn(AGENCY);
		View list = openDrawerRow(d, 1).getView();
		// The filter is started through the Dashboard, so next reads the started Intent from the
		// Dashboard, not from the fragment.
		click(list, R.id.imgbtnadvertiserfilter);
		FilterAdvertiser filter = next(d, FilterAdvertiser.class);
		click(filter, R.id.radio_inactive_advfilt);
		click(filter, R.id.imgfilterapplyadvfilt);
		ResultAdvertiserList result = next(filter, ResultAdvertiserList.class);
		FakeApi.start(); // a server restart forgets the sign-in, so the searches below answer 401
		((EditText) result.findViewById(R.id.edtadvertisersearchres)).setText("carl");
		click(result, R.id.imgbtnadvertisersearchsitesres);
		// The result screen's rows live in its window, so its decor view is the root searched for
		// the list.
		assertEquals(Arrays.asList(), rows(result.getWindow().getDecorView(), R.id.expandablelistadvertisersres));
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next assertion can only pass on a toast from the list
		// fragment's own failed search.
		ShadowToast.reset();
		((EditText) list.findViewById(R.id.edtadvertisersearch)).setText("carl");
		click(list, R.id.imgbtnadvertisersearchsites);
		assertEquals(Arrays.asList(), rows(list, R.id.expandablelistadvertisers));
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusFilterNarrowsTheListAndIsKeptWhenFilteringAgain() {
		Dashboard d = signIn(AGENCY);
		Fragment f = openDrawerRow(d, 1);
		click(f.getView(), R.id.imgbtnadvertiserfilter);
		FilterAdvertiser filter = next(d, FilterAdvertiser.class);
		click(filter, R.id.imgfilterapplyadvfilt);
		// Applying with no radio checked only warns. The same filter screen is then used again.
		assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
		click(filter, R.id.radio_inactive_advfilt);
		click(filter, R.id.imgfilterapplyadvfilt);
		ResultAdvertiserList result = next(filter, ResultAdvertiserList.class);
		View screen = result.getWindow().getDecorView();
		assertEquals(Arrays.asList(BELLA), rows(screen, R.id.expandablelistadvertisersres));
		((EditText) result.findViewById(R.id.edtadvertisersearchres)).setText("carl");
		click(result, R.id.imgbtnadvertisersearchsitesres);
		// Carl is Active, so a search inside the InActive result finds nothing. The search stays
		// within the chosen status.
		assertEquals(Arrays.asList(), rows(screen, R.id.expandablelistadvertisersres));

		// Filtering again opens on the status in use, and applying it as it is keeps it.
		click(result, R.id.imgbtnadvertiserfilterres);
		filter = next(result, FilterAdvertiser.class);
		assertTrue(((RadioButton) filter.findViewById(R.id.radio_inactive_advfilt)).isChecked());
		click(filter, R.id.imgfilterapplyadvfilt);
		result = next(filter, ResultAdvertiserList.class);
		assertEquals(Arrays.asList(BELLA), rows(result.getWindow().getDecorView(), R.id.expandablelistadvertisersres));

		// The status is switched this time, so the result replaces Bella with the two Active
		// advertisers, in list order.
		click(result, R.id.imgbtnadvertiserfilterres);
		filter = next(result, FilterAdvertiser.class);
		click(filter, R.id.radio_active_advfilt);
		click(filter, R.id.imgfilterapplyadvfilt);
		result = next(filter, ResultAdvertiserList.class);
		assertEquals(Arrays.asList(ADAM, CARL), rows(result.getWindow().getDecorView(), R.id.expandablelistadvertisersres));
	}
}
