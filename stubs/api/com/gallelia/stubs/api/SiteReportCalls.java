// Stand-in for the ad platform's API server: the sites and apps report and payout calls (see FakeApi).
package com.gallelia.stubs.api;

class SiteReportCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			default:
				return null;
		}
	}
}
