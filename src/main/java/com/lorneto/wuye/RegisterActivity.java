/*
 * Registers a user account through a web form. On start it waits for the network, fetches the
 * register page to scrape its hidden __VIEWSTATE value, and downloads a captcha image whose cookie
 * is kept for the later post. The Handler passed to GetUrlImage receives the captcha bytes on the
 * UI thread, shows them and re-enables the inputs. Submitting appends the typed fields to the
 * scraped list and posts it with that cookie on a worker thread. The reply goes to
 * checkServiceBackMsg: a null or blank body ends the activity with the name and password as its
 * result, and anything else is shown as an error followed by a fresh page and captcha.
 */
package com.lorneto.wuye;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RegisterActivity extends Activity implements View.OnClickListener {
	/**
	 * Register page that is fetched so its first input's value can be reused as __VIEWSTATE.
	 */
	String registerURL = "http://portal.example/user/register.aspx";
	/**
	 * Captcha image address; the cookie set by this request is the one sent with the form.
	 */
	String register_yzmURL = "http://portal.example/webguanli/Verification.aspx?SName=wuye_reg";
	/**
	 * Form post target used by onClick.
	 */
	String posttoURL = "http://portal.example/user/register.aspx?method=register";
	EditText input_name, input_password, input_password_confim, input_yzm,input_email;
	ImageView showYZM;
	LinearLayout show_loading;
	TextView show_tip_text;
	GetUrlImage getUrlImage;
	/**
	 * Form body, rebuilt by getRegisterpage with only __VIEWSTATE; onClick appends the user fields
	 * to it.
	 */
	List<NameValuePair> userAllPostInfo;
	/**
	 * Cookie from the latest captcha download, sent as the Cookie header so the post matches that
	 * captcha.
	 */
	String cookie;
	Button register;
	Handler handler;
	/**
	 * Result of Post: the response body on status 200, the IOException text on I/O failure,
	 * otherwise null.
	 */
	String errormsg;
	/**
	 * Cleared at the start of checkServiceBackMsg and set by errorTip; still false afterwards
	 * means the registration is taken as done.
	 */
	boolean isError=true;
	/**
	 * Seconds spent waiting for a network; the worker writes it and the posted runnables read it
	 * for the tip text.
	 */
	int second = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		input_name = (EditText) findViewById(R.id.register_job_number);
		input_password = (EditText) findViewById(R.id.register_password);
		input_password_confim = (EditText) findViewById(R.id.register_password_confim);
		input_email = (EditText) findViewById(R.id.register_email);
		input_yzm = (EditText) findViewById(R.id.register_input_yzm);
		show_loading = (LinearLayout) findViewById(R.id.show_loading_register);
		showYZM = (ImageView) findViewById(R.id.show_register_code);
		register = (Button) findViewById(R.id.to_register_btn);
		show_tip_text = (TextView) findViewById(R.id.show_tip_text_register);
		showYZM.setOnClickListener(this);
		register.setOnClickListener(this);
		// Created in onCreate on the main thread, so handleMessage and every posted Runnable run
		// on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Constant.GOT_IMAGE_FROM_INTERNET_COMPELETE) {
					// msg.obj must hold the raw image bytes; they are decoded over their full
					// length.
					showYZM.setImageBitmap(BitmapFactory.decodeByteArray(
							(byte[]) msg.obj, 0, ((byte[]) msg.obj).length));
					show_loading.setVisibility(View.GONE);
					// Inputs stay disabled from onCreate, errorTip or a captcha tap until a new
					// captcha is shown here.
					setStateEnable(true);
				}
			}
		};
		getUrlImage = new GetUrlImage(handler, getApplicationContext());
		show_loading.setVisibility(View.VISIBLE);
		setStateEnable(false);
		new Thread(new Runnable() {
			public void run() {
				// Polls once a second and updates the tip with the elapsed count until a
				// connection is reported.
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
				// retry until the page and captcha load
				boolean isExp = true;
				while (isExp) {
					try {
						// Replaces userAllPostInfo, so any fields appended earlier are dropped
						// before the new captcha is fetched.
						getRegisterpage();
						getNewYZM(register_yzmURL);
						isExp = false;
					} catch (Exception e) {
					}
				}
			}
		}).start();

	}

	/**
	 * Covers name, password, captcha input, captcha image and button; the email and confirm fields
	 * stay editable.
	 */
	public void setStateEnable(boolean state) {
		input_name.setEnabled(state);
		input_password.setEnabled(state);
		input_yzm.setEnabled(state);
		showYZM.setEnabled(state);
		register.setEnabled(state);
	}

	/**
	 * Runs on the UI thread after Post. For a reply "alert('Bad code')" the text from "(" up to
	 * before ")" is "('Bad code'", and removing quotes and "(" leaves "Bad code". A reply with no
	 * "(" or ")" makes substring throw, so the whole reply and the exception are shown instead.
	 */
	public void checkServiceBackMsg() {
		isError=false;
		if (errormsg != null && !errormsg.trim().equals("")) {
			try {
				String substrErrormsg = errormsg
						.substring(errormsg.indexOf("("), errormsg.indexOf(")"))
						.replace("'", "").replace("(", "");
				errorTip(substrErrormsg);
			} catch (Exception e) {
				errorTip(errormsg);
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
		// isError is still false only when no error text came back, so errorTip was not called.
		if (!isError) {
			Toast.makeText(getApplicationContext(), "注册成功",
					Toast.LENGTH_LONG).show();
			// The caller gets the trimmed name and password with RESULT_OK.
			Intent i = new Intent();
			i.putExtra("name", input_name.getText().toString().trim());
			i.putExtra("password", input_password.getText().toString().trim());
			setResult(RESULT_OK, i);
			finish();
		}

	}

	/**
	 * Downloads the page decoded as gbk and rebuilds the form list from it; runs on worker threads
	 * only.
	 */
	private void getRegisterpage() {
		String logionHtml = new GetWebHtml(handler, getApplicationContext())
				.httpGetWebHtml(registerURL, null, "gbk", true);
		userAllPostInfo = getUserLogionInfo(logionHtml);
	}

	/**
	 * Marks the attempt as failed, locks the form and reloads page and captcha in the background,
	 * so the next submit carries a new view state and cookie. The dialog's button only closes it.
	 */
	public void errorTip(String msg) {
		isError=true;
		show_loading.setVisibility(View.VISIBLE);
		setStateEnable(false);
		
		new Thread(new Runnable() {
			public void run() {
				getRegisterpage();
				getNewYZM(register_yzmURL);
			}
		}).start();

		new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * The cookie is read from the same GetUrlImage right after the download, so it belongs to the
	 * captcha just fetched.
	 */
	private void getNewYZM(String YZMurl) {
		getUrlImage.getImageFromInternetHTTP(YZMurl, 1);
		cookie = getUrlImage.getCookie();
	}

	/**
	 * Takes the value of the first input element in the page as __VIEWSTATE. If parsing fails or
	 * the page has no input element, the exception is printed and an empty list is returned.
	 */
	public List<NameValuePair> getUserLogionInfo(String fromHtml) {
		List<NameValuePair> info = new ArrayList<NameValuePair>();
		try {
			Document doc = Jsoup.parse(fromHtml);
			Element element = doc.select("input").get(0);
			String firstDiv_get_VIEWSTATE = element.attr("value");
			info.add(new BasicNameValuePair("__VIEWSTATE",
					firstDiv_get_VIEWSTATE));
		} catch (Exception e) {
			System.out.println(e);
		}
		return info;
	}

	/**
	 * Sends params as a GBK-encoded form with the given cookie and decodes a status-200 body as
	 * gbk. Any other status, an encoding error or a protocol error gives null; an IOException
	 * gives its text.
	 */
	static String Post(String loginURL, List<NameValuePair> params,
			String cookieValue) {
		String responseText = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(loginURL);
		// Redirects are not followed, so a redirect reply returns null, which checkServiceBackMsg
		// takes as success.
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
			// The exception text is returned as the body so the caller shows it as an error
			// message.
			responseText = e.toString();
		}
		return responseText;
	}

	@Override
	public void onClick(View v) {
		// Appends the user fields under the server's form names, after the scraped __VIEWSTATE
		// entry.
		if (v.getId() == R.id.to_register_btn) {
			userAllPostInfo.add(new BasicNameValuePair("nameid", input_name.getText()
					.toString().trim()));
			userAllPostInfo.add(new BasicNameValuePair("Mail", input_email.getText().toString()
					.trim()));
			userAllPostInfo.add(new BasicNameValuePair("pass", input_password.getText()
					.toString().trim()));
			userAllPostInfo.add(new BasicNameValuePair("Ispass",
					input_password_confim.getText().toString().trim()));
			userAllPostInfo.add(new BasicNameValuePair("Code", input_yzm.getText().toString()
					.trim()));
			userAllPostInfo.add(new BasicNameValuePair("IsRegister", "on"));

			// The post runs off the UI thread; its result is handed back through handler.post.
			new Thread(new Runnable() {
				public void run() {
					errormsg = Post(posttoURL, userAllPostInfo, cookie);
					handler.post(new Runnable() {
						public void run() {
							checkServiceBackMsg();
						}
					});
				}
			}).start();
		}
		// Tapping the captcha blanks it, locks the form and reloads both page and captcha, which
		// also resets the form list.
		if (v.getId() == R.id.show_register_code) {
			showYZM.setImageResource(R.color.guid_more_func);
			show_loading.setVisibility(View.VISIBLE);
			setStateEnable(false);
			new Thread(new Runnable() {
				public void run() {
					getRegisterpage();
					getNewYZM(register_yzmURL);
				}
			}).start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can track each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
