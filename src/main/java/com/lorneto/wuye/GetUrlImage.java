/*
 * Downloads a URL's body into memory and hands it to a Handler as a byte array, keeping the
 * response's Set-Cookie header. getImageFromInternetHTTP blocks on the calling thread, sends
 * GOT_IMAGE_FROM_INTERNET_COMPELETE with the image index as both arg1 and arg2 and the bytes as
 * obj, then returns the stored cookie.
 */
package com.lorneto.wuye;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GetUrlImage{

	Context context;
	private String cookie;
	Handler handler;
	
	public GetUrlImage(Handler handler,Context context) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	
	public  String getImageFromInternetHTTP(String IMGURL,int imageIndex)
	{
	URL u;
	try {
	u = new URL(IMGURL);
	URLConnection connection = u.openConnection();
	connection.connect();
	InputStream is = connection.getInputStream();
	this.setCookie(connection.getHeaderField("Set-Cookie"));

	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] buffer = new byte[1024];

	int len;
	while((len=is.read(buffer))!=-1){
	out.write(buffer, 0 , len);
	}
	is.close();
	handler.obtainMessage(Constant.GOT_IMAGE_FROM_INTERNET_COMPELETE,imageIndex,imageIndex,out.toByteArray()).sendToTarget();
	System.out.println("have handed!");
	} catch (MalformedURLException e) {
	System.out.println("wrong1");
	e.printStackTrace();
	} catch (IOException e) {
		System.out.println("wrong2");
	e.printStackTrace();
	}
	// On a malformed URL or I/O failure no message is sent, and the stored cookie is still
	// returned, possibly from an earlier call.
	return this.getCookie();		
	}


	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}


	/**
	 * @param cookie the cookie to set
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
}
