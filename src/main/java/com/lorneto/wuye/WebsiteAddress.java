/*
 * Groups fixed endpoint strings as public static constants in nested holder classes, one per
 * remote service: a notices feed, the dean site with its sign-in and profile pages, token-based
 * account endpoints, public lookup APIs and a lab site. Callers reference them without creating
 * instances. Many end in "=" or "/" because callers append a token, a query value or a path.
 */
package com.lorneto.wuye;

public class WebsiteAddress {
	public static class swustNews {
		public static final String swustnews_main_URL = "http://www.dean.swust.edu.cn/xml/notices/index.xml";
	}

	public static class swustDEAN {
		public static final String dean_Main_URL = "https://matrix.dean.swust.edu.cn";
		public static final String dean_loginURL = "https://ids-swust.fayea.com/cas/login";
		public static final String dean_UserInfo_URL = "https://matrix.dean.swust.edu.cn/acadmicManager/index.cfm?event=studentProfile:DEFAULT_EVENT";
		public static final String dean_User_image_URL = "https://matrix.dean.swust.edu.cn/acadmicManager/student/profile/";
	}

	public static class PCS {
		// open client api url
		public static final String oauthOutOfDateURL = "https://openapi.baidu.com/rest/2.0/passport/auth/expireSession?access_token=";
		public static final String getAllInfoURL = "https://openapi.baidu.com/rest/2.0/passport/users/getInfo?access_token=";
		/**
		 * A portrait identifier is appended after the trailing slash.
		 */
		public static final String portraitURL = "http://tb.himg.baidu.com/sys/portraitn/item/";
	}

	public static class openAPI {
		/**
		 * The text to look up is appended after "q=".
		 */
		public static final String TranslateURL = "http://openapi.baidu.com/public/2.0/translate/dict/simple?client_id=YOUR_BAIDU_CLIENT_ID&q=";
		public static final String weatherApiURL = "http://api.map.baidu.com/telematics/v3/weather?location=";
		/**
		 * The courier type and any further query parameters are appended after "type=".
		 */
		public static final String expressApiURL = "http://www.kuaidi100.com/query?type=";
		public static final String lssdjtURL = "http://m.lssdjt.com/";
		public static final String dailysentenceURL = "http://news.iciba.com/dailysentence/";
	}

	public static class swustLAB {
		/**
		 * Entry page of the lab site; lab_main_url is its bare host for building other paths.
		 */
		public static final String lab_first_URL = "http://203.0.113.10/StuExpbook/login.jsp";
		public static final String lab_main_url = "http://203.0.113.10";
		public static final String lab_login_url = "http://203.0.113.10/StuExpbook/student/login.jsp";
	}
}
