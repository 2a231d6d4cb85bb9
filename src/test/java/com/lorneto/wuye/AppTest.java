/*
 * Robolectric tests that drive the splash, login, register and admin-login screens against the
 * local site that SiteTest starts for each test. Each test clicks a control, then uses waitFor to
 * run the main looper until the worker thread's reply has turned into a dialog, a finish or a
 * started activity. The site's own maps of members and of captcha codes by session are read
 * directly to learn the correct captcha and to check what a registration stored.
 */
package com.lorneto.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorneto.wuye.admin.AdminLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppTest extends SiteTest {

	@Test
	public void splashOpensLoginAfterTwoSeconds() throws Exception {
		Tip5sActivity splash = Robolectric.buildActivity(Tip5sActivity.class).setup().get();
		// Nothing may start at once; the login screen is expected only after the splash finishes.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitFor(splash::isFinishing);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginLinksOpenRegisterAndAdminLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(login);
		login.findViewById(R.id.register).performClick();
		Intent register = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// A cancelled result carries no extras and must leave the name field empty.
		shadow.receiveResult(register, Activity.RESULT_CANCELED, null);
		assertEquals("", login.input_name.getText().toString());
		shadow.receiveResult(register, Activity.RESULT_OK,
				new Intent().putExtra("name", "li").putExtra("password", "pw1"));
		assertEquals("li", login.input_name.getText().toString());
		assertEquals("pw1", login.input_password.getText().toString());

		login.findViewById(R.id.admin_login).performClick();
		Intent admin = shadow.getNextStartedActivity();
		assertEquals(AdminLoginActivity.class.getName(), admin.getComponent().getClassName());
		Activity adminLogin = Robolectric.buildActivity(AdminLoginActivity.class, admin).setup().get();
		adminLogin.findViewById(R.id.escape).performClick();
		assertTrue(adminLogin.isFinishing());
	}

	@Test
	public void registerShowsServerErrorThenRegistersMembers() throws Exception {
		RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		waitForCaptcha(first);
		// Picks a code that surely differs from the session's real one: 1111 when the real code is
		// 0000, else 0000.
		fill(first, "wang", "pw1", "0000".equals(site.code(first.cookie)) ? "1111" : "0000");
		first.register.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("验证码错误", dialogMessage());
		assertFalse(first.isFinishing());
		// The site drops a code on any try, so the next attempt first waits for the screen to load
		// a fresh captcha.
		waitForCaptcha(first);
		register(first, "wang", "pw1");
		register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "张三", "pw2");
		// The site stores each member as {password, mail}; both members share the mail that fill
		// types.
		assertEquals("pw1", site.members.get("wang")[0]);
		assertEquals("pw2", site.members.get("张三")[0]);
		assertEquals("zhangsan@example.com", site.members.get("张三")[1]);
	}

	void waitForCaptcha(RegisterActivity activity) throws InterruptedException {
		// Ready only when the button is enabled and the site holds a code for the session that the
		// screen's cookie names.
		waitFor(() -> activity.register.isEnabled() && activity.cookie != null
				&& site.code(activity.cookie) != null);
	}

	static void fill(RegisterActivity activity, String name, String password, String code) {
		activity.input_name.setText(name);
		activity.input_password.setText(password);
		// Both password fields get the same text so registration is not refused for a mismatch.
		activity.input_password_confim.setText(password);
		activity.input_email.setText("zhangsan@example.com");
		activity.input_yzm.setText(code);
	}

	void register(RegisterActivity activity, String name, String password) throws InterruptedException {
		waitForCaptcha(activity);
		fill(activity, name, password, site.code(activity.cookie));
		activity.register.performClick();
		waitFor(activity::isFinishing);
		// Success means the screen finished with RESULT_OK and passed the name and password back
		// for LoginActivity to prefill.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("name"));
		assertEquals(password, shadowOf(activity).getResultIntent().getStringExtra("password"));
	}

	@Test
	public void loginSignsInMemberAndRemembersThem() throws Exception {
		site.members.put("zhao", new String[] {"pw", "zhao@example.com"});
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.input_name.setText("zhao");
		login.input_password.setText("bad");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", dialogMessage());
		// A refused login must neither start MainActivity nor finish the screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		login.input_password.setText("pw");
		login.remember_pass.setChecked(true);
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("欢迎, zhao", ((TextView) signedIn.findViewById(R.id.show_name)).getText().toString());

		// A new screen shows the remembered user because remember_pass was checked on the
		// successful login.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhao", next.input_name.getText().toString());
		assertEquals("pw", next.input_password.getText().toString());
		assertTrue(next.remember_pass.isChecked());

		site.stop();
		// Kept so the wait below needs a dialog newer than the last one; with the site stopped,
		// the attempt must end in a dialog and start nothing.
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		next.findViewById(R.id.login).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
		assertNull(shadowOf(next).getNextStartedActivity());
	}
}
