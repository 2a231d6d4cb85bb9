/*
 * Shows the table behind a management page after login. It builds a cookie from the passed name
 * and session cookie, fetches the page on a background thread, and flattens the third table's rows
 * into tab. The rows are joined into text on the main thread and shown in a dialog.
 */
package com.lorneto.wuye.admin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneto.wuye.GetWebHtml;
import com.lorneto.wuye.R;
import com.lorneto.wuye.test.testDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VipUserListActivity extends Activity {
	String cookie;
	Handler handler;
	ArrayList<ArrayList<String>> tab;
	TextView show_html;
	String withName_cookie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_list);
		show_html = (TextView) findViewById(R.id.show_html);
		cookie = getIntent().getStringExtra("cookie");
		// The request sends LoginName alongside the session cookie, for example "LoginName=abc; "
		// followed by the cookie.
		withName_cookie = "LoginName="+getIntent().getStringExtra("name")+"; "+cookie;
		Toast.makeText(getApplicationContext(), "vip-name="+getIntent().getStringExtra("name"), Toast.LENGTH_LONG).show();
		show_html.setText("vip-name="+getIntent().getStringExtra("name"));
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}

		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				String html = new GetWebHtml(handler, getApplicationContext())
						.httpGetWebHtml(
								"http://service.example/webguanli/form/SelectForm.aspx?MenuID=33",
								withName_cookie, "gbk", false);
				// Created before getTable fills it; getTable runs on this background thread, and
				// only the text building is posted to the UI.
				tab = new ArrayList<ArrayList<String>>();
				getTable(html);

			}
		}).start();

	}

	/**
	 * Reads the rows of the third table element (index 2), one list of cell texts per row,
	 * including rows with no td. If the page has fewer than three tables or parsing throws, the
	 * exception is caught and nothing is shown.
	 */
	private void getTable(String html) {
		try {

			Elements tr = Jsoup.parse(html).select("table").get(2)
					.select("tr");
			for (Element element : tr) {

				Elements td = element.select("td");
				ArrayList<String> t_d = new ArrayList<String>();
				for (Element ee : td) {
					t_d.add(ee.text());
				}
				tab.add(t_d);
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Each cell ends with a space and each row with CRLF, so rows [A,B] and [C]
					// give "A B \r\nC \r\n".
					String str = "";
					for (int i = 0; i < tab.size(); i++) {
						for (int j = 0; j < tab.get(i).size(); j++) {
							str += tab.get(i).get(j) + " ";
						}
						str += "\r\n";
					}
					test(str);
				}
			});
		} catch (Exception e) {
		}
	}

	private void test(String compents2string) {
		testDialog test = new testDialog(this);
		test.testDialog(compents2string);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.admin_list, menu);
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
