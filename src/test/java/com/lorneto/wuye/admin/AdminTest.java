/*
 * Robolectric test of the admin flow against the local site. A wrong password gives an error
 * dialog, while the right one finishes the admin screen and opens VipUserListActivity with the
 * session cookie and admin name. That list screen must show the member list in a dialog without
 * the cookie text appearing on screen or in a toast. With the site stopped, a login attempt must
 * bring a new dialog and leave the screen open.
 */
package com.lorneto.wuye.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorneto.wuye.SiteTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends SiteTest {

	@Test
	public void adminLoginOpensMemberList() throws Exception {
		site.members.put("wang", new String[] {"pw", "wang@example.com"});
		AdminLoginActivity admin = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
		login(admin, "wrong");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", dialogMessage());
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();

		login(admin, "admin123");
		waitFor(admin::isFinishing);
		Intent list = shadowOf(admin).getNextStartedActivity();
		assertEquals(VipUserListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(admin.cookie, list.getStringExtra("cookie"));
		assertEquals("admin", list.getStringExtra("name"));

		VipUserListActivity vip = Robolectric.buildActivity(VipUserListActivity.class, list).setup().get();
		assertFalse(vip.show_html.getText().toString().contains(admin.cookie));
		assertFalse(ShadowToast.getTextOfLatestToast().contains(admin.cookie));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
		assertTrue(dialogMessage(), dialogMessage().contains("wang wang@example.com"));

		AdminLoginActivity offline = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
		AlertDialog listed = ShadowAlertDialog.getLatestAlertDialog();
		// Waited for while the site still runs, since the login helper below also needs the
		// session cookie and the captcha code the site recorded for it.
		waitFor(offline.logion::isEnabled);
		site.stop();
		login(offline, "admin123");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != listed);
		assertFalse(offline.isFinishing());
	}

	void login(AdminLoginActivity admin, String password) throws InterruptedException {
		// Types the captcha code the site holds for the session in the screen's cookie, so only
		// the password decides the outcome.
		waitFor(() -> admin.logion.isEnabled() && admin.cookie != null
				&& site.code(admin.cookie) != null);
		admin.input_name.setText("admin");
		admin.input_password.setText(password);
		admin.input_yzm.setText(site.code(admin.cookie));
		admin.logion.performClick();
	}
}
