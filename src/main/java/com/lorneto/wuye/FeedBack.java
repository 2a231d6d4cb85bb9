/*
 * Stores the Context passed to its constructor and a TAG string set to MainActivity's simple class
 * name.
 */
package com.lorneto.wuye;

import android.content.Context;
import android.widget.EditText;

public class FeedBack {
	Context context;
	private static final String TAG = MainActivity.class.getSimpleName();
	EditText mUserNameText,mUserContactText;
	public FeedBack(Context context) {
		super();
		this.context = context;
		
	}
	
	public void initFeedback(){
	}

}
