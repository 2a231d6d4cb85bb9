/*
 * Full-screen splash screen that shows a splash ad and then opens LoginActivity. If the ad is
 * dismissed, login opens right away; if it fails to load, loadLogo waits two seconds on a worker
 * thread and signals the main-thread Handler, which stops the thread and opens login. Each ad
 * outcome is logged as an analytics event. Key presses skip the Activity's default handling, so
 * back does not close the splash.
 */
package com.lorneto.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.splash.SplashAd;
import com.qq.e.splash.SplashAdListener;
import com.umeng.analytics.MobclickAgent;

public class Tip5sActivity extends Activity {
	Handler handler = null;
	Thread countTime;
	long startTime;
	int isEnd = 0;
	Time t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		kaiping();

	}

	// Waits the given seconds, then opens the login screen
	private void loadLogo(final int second) {
		// The deadline is measured from here; with second = 2 the thread fires once 2000 ms have
		// passed.
		startTime = System.currentTimeMillis();
		countTime = new Thread(new Runnable() {
			public void run() {
				// Checks the clock repeatedly; setting isEnd to 1 before sending ends the loop, so
				// exactly one message is sent.
				while (isEnd == 0) {
					if (System.currentTimeMillis() - startTime >= (second * 1000)) {
						isEnd = 1;
						handler.sendEmptyMessage(1);
					}
				}
			}
		});
		countTime.start();
		// Built on the main thread, so leaving for login happens on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The countdown normally has just ended by now; join waits for it before the
					// activity finishes.
					if (countTime != null && countTime.isAlive()) {
						try {
							countTime.interrupt();
							countTime.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					Intent i = new Intent(Tip5sActivity.this,
							LoginActivity.class);
					startActivity(i);
					Tip5sActivity.this.finish();
				}

				super.handleMessage(msg);
			}
		};
	}

	private void kaiping() {
			FrameLayout container = (FrameLayout) this
					.findViewById(R.id.splashcontainer);
			// Creating the ad shows it in the container; the listener callbacks alone decide when
			// login opens.
			new SplashAd(this, container, "YOUR_GDT_APP_ID",
					"YOUR_GDT_SPLASH_POS_ID", new SplashAdListener() {

						@Override
						public void onAdPresent() {
							MobclickAgent.onEvent(getApplicationContext(), "GDT_kaiping_count_loadsuccess");
						}

						@Override
						public void onAdFailed(int errCode) {
							MobclickAgent.onEvent(getApplicationContext(), "GDT_kaiping_count_loadfaile");
							// Falls back to a two-second wait so the splash still leads to login.
							loadLogo(2);
						}

						@Override
						public void onAdDismissed() {
							MobclickAgent.onEvent(getApplicationContext(), "GDT_kaiping_count_dismissed");
							// The countdown exists only if onAdFailed ran earlier; otherwise login
							// opens directly.
							if (countTime != null && countTime.isAlive()) {
								try {
									countTime.interrupt();
									countTime.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
							Intent i = new Intent(Tip5sActivity.this,
									LoginActivity.class);
							startActivity(i);
							Tip5sActivity.this.finish();
						}
					});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the Activity's own key handling.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
