package com.lorneto.wuye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import site.PropertySite;

/** Starts the site's stand-in around each test; the app's jobs answer on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
	protected PropertySite site;

	@Before
	public void startSite() throws Exception {
		site = new PropertySite("admin", "admin123");
	}

	@After
	public void stopSite() {
		site.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
