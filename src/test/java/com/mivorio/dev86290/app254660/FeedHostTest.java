/*
 * Base for the feed tests: starts the local FeedHost once before a class's tests and stops it
 * after them. It grants the network-state permission before each test, because Robolectric gives
 * each test a fresh application.
 */
package com.mivorio.dev86290.app254660;

import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import feedhost.FeedHost;

/** Tests of the jobs that read the stand-in feed host. */
public abstract class FeedHostTest {

	@BeforeClass
	public static void startHost() throws Exception {
		FeedHost.start();
	}

	@AfterClass
	public static void stopHost() {
		FeedHost.stop();
	}

	@Before
	public void grantNetworkState() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
	}
}
