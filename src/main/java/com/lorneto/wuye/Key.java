/*
 * Static string constants holding the access keys for the weather, translation, nearby-search and
 * feedback services.
 */
package com.lorneto.wuye;

public class Key {
	//LBS云
	public final static String weatherAK = "YOUR_WEATHER_AK";
	//翻译文本
	public final static String translateAPI_key = "YOUR_TRANSLATE_API_KEY";
	//搜索周边公共场所
	public final static String pcsAPI_key = "YOUR_PCS_API_KEY"; 
	//发送反馈问题
	public final static String feedbackAPI_key = "YOUR_FEEDBACK_API_KEY";
}
