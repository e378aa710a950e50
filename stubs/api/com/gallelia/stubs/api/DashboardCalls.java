// Stand-in for the ad platform's API server: the home dashboard, admin dashboard and graph calls (see FakeApi).
package com.gallelia.stubs.api;

class DashboardCalls implements FakeApi.Calls {
	@Override
	public FakeApi.Res handle(FakeApi api, FakeApi.Req r, String[] seg) throws Exception {
		switch (seg[0]) {
			default:
				return null;
		}
	}
}
