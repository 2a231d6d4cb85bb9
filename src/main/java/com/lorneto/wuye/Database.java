/*
 * Keeps a login history in a private SQLite file, with the password stored as bytes in a blob
 * column. The constructor opens or creates the file and table, saveLoginHistory replaces any row
 * for the username and inserts a new one, and getLastUser reads the final row back.
 */
package com.lorneto.wuye;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Database {

	Context context;   //上下文
	
	SQLiteDatabase saveUser;

	public Database(Context context) {
		super();
		this.context = context;	
		saveUser= context.openOrCreateDatabase("saveUser.db", Context.MODE_PRIVATE, null); //创建数据库
		// The username column has no declared type; userpassword receives String.getBytes() in the
		// platform default charset.
		saveUser.execSQL("create table if not exists LoginHistory(username,userpassword blob)"); //不存在则创建表LoginHistory
	}

	/**
	 * 保存每次成功登陆的用户名和密码
	 */
	public void saveLoginHistory(String username,String userpassword) {
		Cursor c = saveUser.rawQuery("select * from [LoginHistory] where username =? COLLATE NOCASE",
				new String[]{username});		
		if (c.moveToFirst()){   //如果数据库里有该用户，则删除该用户重新保存，保证每次学号登陆最新的记录存在数据库并且在表的末尾
			saveUser.delete("LoginHistory", "username=?", new String[]{username});
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("userpassword", userpassword.getBytes());
			saveUser.insert("LoginHistory", null, cv);     
		}else{
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("userpassword", userpassword.getBytes());
			saveUser.insert("LoginHistory", null, cv);     
		}       
		// The database is closed here and in getLastUser, so an instance serves one call and the
		// next needs a new Database.
		saveUser.close();

	}
	
	/**
	 * 读取最后一次登陆的用户名和密码
	 */
	public List<String> getLastUser() {
		List<String> userinfo = new ArrayList<String>();
		Cursor c = saveUser.rawQuery("select * from [LoginHistory] ",null);		
		if (c.moveToFirst()){   //判断数据库是否有数据，不为空时返回最后一次学号
			c.moveToLast();
			userinfo.add(c.getString(c.getColumnIndex("username")));
			userinfo.add(new String(c.getBlob(c.getColumnIndex("userpassword"))));
		}else{
			// Callers get null rather than an empty list when the table is empty; otherwise the
			// list holds the username then the password.
			userinfo=null;
		}
		saveUser.close();
		return userinfo;
	}


}
