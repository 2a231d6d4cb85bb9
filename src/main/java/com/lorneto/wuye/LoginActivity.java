/*
 * Login screen that posts the typed name and password on a worker thread and hands the server's
 * reply back to the main thread through the handler. A blank or null reply counts as success: the
 * remember setting is saved, the credentials may be stored, MainActivity opens with the name, and
 * this screen finishes; any other reply becomes an error dialog. When remembering is on, onCreate
 * prefills the last stored user, and an OK result from RegisterActivity fills the fields.
 */
package com.lorneto.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lorneto.wuye.admin.AdminLoginActivity;
import com.lorneto.wuye.test.testDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {
	String posttoURL = "http://portal.example/user/login.aspx?method=login";
	EditText input_name, input_password;
	CheckBox remember_pass;
	Sharenpreferences setting;
	Handler handler = new Handler();
	/**
	 * Written by the login worker thread and read by checkServiceBackMsg only after the handler
	 * runs it on the main thread.
	 */
	String errormsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		input_name = (EditText) findViewById(R.id.job_number);
		input_password = (EditText) findViewById(R.id.password);
		remember_pass = (CheckBox) findViewById(R.id.remember_pass);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.admin_login).setOnClickListener(this);
		setting = new Sharenpreferences(this);
		if (setting.isRememberPassword()) {
			List<String> user = new Database(this).getLastUser();
			// Index 0 holds the name and 1 the password, the order saveLoginHistory stores them
			// in.
			input_name.setText(user.get(0));
			input_password.setText(user.get(1));
			remember_pass.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register) {
			startActivityForResult(new Intent(this, RegisterActivity.class), 0);
		}
		if (v.getId() == R.id.admin_login) {
			startActivity(new Intent(this, AdminLoginActivity.class));
		}
		if (v.getId() == R.id.login) {
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nameid", name()));
			params.add(new BasicNameValuePair("pass", password()));
			new Thread(new Runnable() {
				public void run() {
					errormsg = RegisterActivity.Post(posttoURL, params, null);
					// Views, dialogs and activity starts are handled on the main thread, so the
					// check is posted back rather than run here.
					handler.post(new Runnable() {
						public void run() {
							checkServiceBackMsg();
						}
					});
				}
			}).start();
		}
	}

	public void checkServiceBackMsg() {
		if (errormsg != null && !errormsg.trim().equals("")) {
			try {
				// Pulls out the text of an alert call: for alert('用户名或密码错误') the cut runs from "("
				// up to ")", giving ('用户名或密码错误', and dropping quotes and "(" leaves 用户名或密码错误; if
				// either bracket is missing or they are out of order, the exception keeps the full
				// reply.
				errormsg = errormsg
						.substring(errormsg.indexOf("("), errormsg.indexOf(")"))
						.replace("'", "").replace("(", "");
			} catch (Exception e) {
			}
			new testDialog(this).testDialog(errormsg);
			return;
		}
		// Saved even when unchecked, so clearing the box stops the prefill on the next start.
		setting.saveUserSetting(remember_pass.isChecked());
		if (remember_pass.isChecked()) {
			new Database(this).saveLoginHistory(name(), password());
		}
		Toast.makeText(getApplicationContext(), "登陆成功", Toast.LENGTH_LONG)
				.show();
		startActivity(new Intent(this, MainActivity.class).putExtra("name", name()));
		finish();
	}

	private String name() {
		return input_name.getText().toString().trim();
	}

	private String password() {
		return input_password.getText().toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled registration returns no data, so the extras are read only on RESULT_OK.
		if (resultCode == RESULT_OK) {
			input_name.setText(data.getStringExtra("name"));
			input_password.setText(data.getStringExtra("password"));
		}
	}
}
