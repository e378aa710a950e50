package com.gallelia.gallelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.gallelia.gallelia.creative.CreativeData;

import org.junit.Test;

import java.util.Arrays;

/** J3: a user signs out through the app and another signs in, in the same app process. */
public class SignOutTest extends SiteScreens {
	@Test
	public void theNextUserGetsTheirOwnRowsReportColumnsAndToken() {
		// The account manager uses its campaign and site lists, then taps the header's Logout.
		Dashboard d = signIn(MANAGER);
		drawer(d, 1);
		drawer(d, 4);
		d.findViewById(R.id.btnlogout).performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertTrue(d.getSharedPreferences("mypre", 0).getAll().isEmpty());

		// The admin gets the admin campaign rows, and its own token reaches the creatives and the ad-unit stats.
		d = signIn(ADMIN);
		String token = d.getIntent().getStringExtra("tokenid");
		ExpandableListView campaigns = (ExpandableListView) drawer(d, 1).getView().findViewById(R.id.expandablelistcampaign);
		View spring = CampaignTest.child(campaigns, 4);
		assertNotNull(spring.findViewById(R.id.imgbtnchangestatus));
		click(spring, R.id.imgbtncreative);
		CreativeData creatives = next(d, CreativeData.class);
		assertEquals(2, ((ExpandableListView) creatives.findViewById(R.id.expandablelistcreative)).getExpandableListAdapter()
				.getGroupCount());
		drawer(d, 2);
		siteButton(d, ADMIN, 0, R.id.imgbtnadunit);
		List_site_unit units = next(d, List_site_unit.class);
		ExpandableListView unitList = (ExpandableListView) units.findViewById(R.id.expandablelistadsunit);
		click(unitList.getExpandableListAdapter().getChildView(0, 0, true, null, unitList), R.id.imgbtnstat);
		assertEquals(token, next(units, SiteAndApps_Stats.class).getIntent().getStringExtra("tokenid"));

		// The drawer's Logout, then the advertiser's report has the advertiser's columns.
		openDrawerRow(d, 6);
		assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		ExpandableListView report = (ExpandableListView) drawer(signIn(ADVERTISER), 2).getView()
				.findViewById(R.id.explisttoshowcapreplistcampall);
		assertEquals(Arrays.asList("8539 | 87 | 15.63"),
				rows(report, R.id.txtcamprepimpression, R.id.txtcamprepclicks, R.id.txtcamprepspend).subList(0, 1));
	}
}
