/*
 * Greets the user by formatting R.string.welcome with the "name" extra that LoginActivity passes,
 * giving 欢迎, zhao for zhao in the tests.
 */
package com.lorneto.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.show_name)).setText(getString(
				R.string.welcome, getIntent().getStringExtra("name")));
	}
}
