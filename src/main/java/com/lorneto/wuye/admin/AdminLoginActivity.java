/*
 * Logs into a web management site. A background thread waits for the network, scrapes the login
 * page's hidden form fields into userAllPostInfo, and fetches a captcha image along with its
 * session cookie, then the main-thread handler re-enables the form. The login button appends the
 * typed name, password and captcha to those fields and POSTs them with that cookie on another
 * thread, and checkServiceBackMsg reads the response on the UI thread. A null or blank response
 * counts as success and opens VipUserListActivity with the cookie and name. Any other text is
 * shown as an error and starts a fresh page and captcha fetch.
 */
package com.lorneto.wuye.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneto.wuye.Constant;
import com.lorneto.wuye.GetUrlImage;
import com.lorneto.wuye.GetWebHtml;
import com.lorneto.wuye.NetIsConnection;
import com.lorneto.wuye.R;
import com.lorneto.wuye.test.testDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AdminLoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Login page URL; its HTML supplies the hidden fields that getUserLogionInfo copies into the
	 * POST.
	 */
	String logionURL = "http://service.example/webguanli";
	ImageView showYZM;
	Button logion;
	EditText input_name;
	EditText input_password;
	LinearLayout show_loading;
	TextView show_tip_text;
	EditText input_yzm;
	Handler handler;
	GetUrlImage getUrlImage;
	CheckBox remember_pass;
	/**
	 * Seconds spent waiting for a network connection, shown in the tip text and reset to zero once
	 * connected.
	 */
	int second = 0;
	Button cancle;
	TextView forget_pass, register, escape;
	String login_yzmURL = "http://service.example/webguanli/Verification.aspx";
	String errormsg;
	/**
	 * Cleared at the start of checkServiceBackMsg and set again by errorTip, so it ends false only
	 * when the response carried no message.
	 */
	boolean isError = true;
	/**
	 * Session cookie taken from the captcha request in getNewYZM, sent with the login POST and
	 * passed on to the list screen.
	 */
	String cookie;
	/**
	 * Form fields from the last scraped login page; getLoginpage replaces this list, and each
	 * login click adds name, pwd and ck to it.
	 */
	List<NameValuePair> userAllPostInfo;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_login);
		showYZM = (ImageView) findViewById(R.id.show_code_admin);
		logion = (Button) findViewById(R.id.login_admin);
		input_name = (EditText) findViewById(R.id.job_number_admin);
		input_password = (EditText) findViewById(R.id.password_admin);
		show_loading = (LinearLayout) findViewById(R.id.show_loading_admin);
		show_tip_text = (TextView) findViewById(R.id.show_tip_text_admin);
		input_yzm = (EditText) findViewById(R.id.input_yzm_admin);
		escape = (TextView) findViewById(R.id.escape);
		escape.setOnClickListener(this);
		// Runs on the main thread. GetUrlImage is given this handler, and when the captcha image
		// message arrives the loading view is hidden and the inputs are re-enabled.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.GOT_IMAGE_FROM_INTERNET_COMPELETE:
					// msg.obj carries the raw image bytes, which are decoded in full.
					showYZM.setImageBitmap(BitmapFactory.decodeByteArray(
							(byte[]) msg.obj, 0, ((byte[]) msg.obj).length));// 初始显示图片

					show_loading.setVisibility(View.GONE);
					setStateEnable(true);
					break;
				}
			}

		};
		getUrlImage = new GetUrlImage(handler, getApplicationContext());
		show_loading.setVisibility(View.VISIBLE);
		// Inputs stay disabled until the first captcha has been shown.
		setStateEnable(false);
		new Thread(new Runnable() {

			public void run() {
				// Polls once per second and posts the elapsed count to the UI, since views cannot
				// be touched from this thread.
				while (!new NetIsConnection(getApplicationContext())
						.isNetworkConnected()) {
					second += 1;
					handler.post(new Runnable() {

						public void run() {
							show_tip_text.setText("网络未连接..请打开网络..超时:"
									+ second + "秒");
						}
					});
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				second = 0;
				handler.post(new Runnable() {

					public void run() {
						show_tip_text.setText("正在加载..请稍后..");
					}
				});

				// retry until the login page and captcha have been loaded
				boolean isExp = true;
				while (isExp) {
					try {
						// The page comes first, then the captcha: the page refreshes the form
						// fields and the captcha request sets the cookie the POST will use. Any
						// exception repeats both steps with no delay.
						getLoginpage();
						getNewYZM(login_yzmURL);
						isExp = false;
					} catch (Exception e) {
						isExp = true;
					}
				}

			}
		}).start();

		logion.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// These are added after the scraped fields, so the POST body is __VIEWSTATE, s,
				// name, pwd, ck.
				userAllPostInfo.add(new BasicNameValuePair("name", input_name
						.getText().toString().trim()));
				userAllPostInfo.add(new BasicNameValuePair("pwd", input_password
						.getText().toString().trim()));
				userAllPostInfo.add(new BasicNameValuePair("ck", input_yzm
						.getText().toString().trim()));
				// ----show loading
				show_loading.setVisibility(View.VISIBLE);
				setStateEnable(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The network call runs off the main thread; the result is handled on the
						// UI thread through the handler.
						errormsg = Post(
								"http://service.example/webguanli/default.aspx",
								userAllPostInfo, cookie);
						handler.post(new Runnable() {

							@Override
							public void run() {
								// --begin 异步登陆
								show_loading.setVisibility(View.GONE);
								setStateEnable(true);
								checkServiceBackMsg();
							}
						});

					}
				}).start();
			}
		});

		showYZM.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Blanks the old image with a color while the new one loads.
				showYZM.setImageResource(R.color.guid_more_func);
				// ----show loading
				show_loading.setVisibility(View.VISIBLE);
				setStateEnable(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Fetching the page again along with the captcha keeps the hidden fields
						// and the cookie from the same session.
						getLoginpage();
						getNewYZM(login_yzmURL);
					}
				}).start();
			}
		});

	}

	public void setStateEnable(boolean state) {
		input_name.setEnabled(state);
		input_password.setEnabled(state);
		input_yzm.setEnabled(state);
		showYZM.setEnabled(state);
		logion.setEnabled(state);
	}

	/**
	 * Decides the login outcome from errormsg: a null or blank response leaves isError false and
	 * counts as success. Otherwise the text from the first "(" up to the first ")" is shown with
	 * quotes and "(" removed, so "alert('bad code')" becomes "bad code". If those brackets are
	 * missing, substring throws, and the whole response is shown along with a toast of the
	 * exception.
	 */
	public void checkServiceBackMsg() {
		isError = false;
		if (errormsg != null && !errormsg.trim().equals("")) {
			try {

				String indexErrormsges = errormsg.substring(
						errormsg.indexOf("("), errormsg.indexOf(")"))
						.replace("'", "").replace("(", "");
				errorTip(indexErrormsges);

			} catch (Exception e) {
				errorTip(errormsg);
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}

		}
		if (!isError) {
			Toast.makeText(getApplicationContext(), "登陆成功", Toast.LENGTH_LONG)
					.show();
			// Passes the session cookie and the trimmed name so the next screen can build its own
			// cookie header.
			startActivity(new Intent(this, VipUserListActivity.class)
					.putExtra("cookie", cookie).putExtra("name",
							input_name.getText().toString().trim()));
			this.finish();
		}

	}

	private void getLoginpage() {
		GetWebHtml webInfo = new GetWebHtml(handler, getApplicationContext());
		String logionHtml = webInfo.httpGetWebHtml(logionURL, null, "gbk", true);
		userAllPostInfo = getUserLogionInfo(logionHtml);
	}

	private void test(String str) {
		testDialog test = new testDialog(this);
		test.testDialog(str);
	}

	/**
	 * Marks the attempt failed, disables the form and reloads the page and captcha in the
	 * background, so a new code is ready when the non-cancelable dialog is dismissed. The OK
	 * button only closes the dialog.
	 */
	public void errorTip(String indexErrormsg) {

		isError = true;
		show_loading.setVisibility(View.VISIBLE);
		setStateEnable(false);
		new Thread(new Runnable() {

			public void run() {

				getLoginpage();
				getNewYZM(login_yzmURL);

			}
		}).start();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(indexErrormsg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void getNewYZM(String YZMurl) {

		getUrlImage.getImageFromInternetHTTP(YZMurl, 1);
		// Read after the fetch so it holds the cookie set by this captcha request.
		cookie = getUrlImage.getCookie();
	}

	/**
	 * Takes the value of the first input element as __VIEWSTATE, then adds an "s" pair for each
	 * input whose trimmed name equals "s", ignoring case. If parsing fails or the page has no
	 * inputs, it returns whatever was gathered, possibly an empty list.
	 */
	public List<NameValuePair> getUserLogionInfo(String fromHtml) {
		List<NameValuePair> info = new ArrayList<NameValuePair>();
		try {

			String firstDiv_get_VIEWSTATE = Jsoup.parse(fromHtml).select(
					"input").get(0).attr("value");

			info.add(new BasicNameValuePair("__VIEWSTATE",
					firstDiv_get_VIEWSTATE));
			Elements input = Jsoup.parse(fromHtml).select("input");
			for (Element e : input) {
				if (e.attr("name").trim().equalsIgnoreCase("s"))
					info.add(new BasicNameValuePair("s", e.attr("value")));
			}
			return info;
		} catch (Exception e) {
			System.out.println(e);
		}

		return info;
	}

	/**
	 * POSTs the GBK-encoded form with redirects turned off and the given cookie. It returns the
	 * GBK-decoded body only for status 200. A redirect or any other status gives null, which
	 * checkServiceBackMsg counts as success. An IOException returns its text, which is then shown
	 * as an error.
	 */
	private String Post(String loginURL, List<NameValuePair> params,
			String cookieValue) {
		String responseText = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(loginURL);// 请求登录的地址
		httpPost.getParams().setParameter("http.protocol.handle-redirects",
				false);
		httpPost.setHeader("User-Agent",
				"Mozilla/5.0 (Windows NT 6.3; Trident/7.0; rv:11.0) like Gecko");
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		httpPost.setHeader("Cookie", cookieValue);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "GBK"));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				responseText = new String(EntityUtils.toByteArray(entity), "gbk");

			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			responseText = e.toString();
		}

		return responseText;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.escape) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.admin_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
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
