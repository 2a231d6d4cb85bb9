/*
 * Fetches one page with a blocking HTTP GET through Apache's DefaultHttpClient, optionally sending
 * a Cookie header and choosing whether redirects are followed, then decodes the whole body in the
 * given charset; any failure is printed and yields null.
 */
package com.lorneto.wuye;

import android.content.Context;
import android.os.Handler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetWebHtml {

	Context context;
	Handler handler;

	public GetWebHtml(Handler handler, Context context) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 取网页内容, cookie不为空时随请求发送, followRedirects决定是否跟随跳转; 取不到时返回null
	 */
	public String httpGetWebHtml(String url, String cookie, String charset,
			boolean followRedirects) {
		HttpGet httpGet = new HttpGet(url);
		// With false, a redirect reply is returned itself rather than the page it points to.
		httpGet.getParams().setParameter("http.protocol.handle-redirects",
				followRedirects);
		if (cookie != null) {
			httpGet.setHeader("Cookie", cookie);
		}
		try {
			return new String(EntityUtils.toByteArray(new DefaultHttpClient()
					.execute(httpGet).getEntity()), charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
