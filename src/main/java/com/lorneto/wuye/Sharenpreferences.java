/*
 * Wraps a private preferences file holding a single remember-password flag. Writes use commit,
 * reads default to false, and clearSetting erases every key in that file.
 */
package com.lorneto.wuye;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreference存储用户数据
 */
public class Sharenpreferences {
	Context context;
	SharedPreferences checkUserSetting;

	public Sharenpreferences(Context context) {
		this.context = context;
		checkUserSetting = context.getSharedPreferences("checkUserSetting",
				Context.MODE_PRIVATE);
	}

	public void saveUserSetting(boolean isRemember) {
		SharedPreferences.Editor ed = checkUserSetting.edit();
		ed.putBoolean("isRemember", isRemember);
		ed.commit();
	}

	public boolean isRememberPassword() {
		return checkUserSetting.getBoolean("isRemember", false);
	}
	public void clearSetting(){
		SharedPreferences.Editor ed = checkUserSetting.edit();
		ed.clear();
		ed.commit();
	}

}
