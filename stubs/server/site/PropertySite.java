/*
 * Stand-in for the property-management web site that the app talks to on
 * portal.example and service.example, which can't be had here: own code,
 * written from what the app sends and reads. It serves both host names on
 * port 80 (stubs/hosts points them at this machine) and keeps its members,
 * captcha codes and signed-in admins in memory. Pages, replies and forms are
 * GBK, as the app reads and sends them.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PropertySite implements HttpHandler {
	static final String SESSION = "ASP.NET_SessionId";
	static final Charset GBK = Charset.forName("GBK");
	/** Seven-segment figures of the digits 0 to 9, segment a in bit 0 to g in bit 6. */
	static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
	/** Where each segment a to g stands in a figure of 10 by 20: x, y, width, height. */
	static final int[][] SEGMENTS = {{1, 0, 8, 2}, {8, 1, 2, 9}, {8, 10, 2, 9}, {1, 18, 8, 2},
			{0, 10, 2, 9}, {0, 1, 2, 9}, {1, 9, 8, 2}};

	/** Registered members by name: {password, mail}. */
	public final Map<String, String[]> members = new ConcurrentHashMap<String, String[]>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	final Map<String, String> admins = new ConcurrentHashMap<String, String>();
	final String adminName, adminPassword;
	final SecureRandom random = new SecureRandom();
	final HttpServer server;

	public PropertySite(String adminName, String adminPassword) throws IOException {
		this.adminName = adminName;
		this.adminPassword = adminPassword;
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The captcha code of the session that a Cookie header names. */
	public String code(String cookie) {
		return codes.get(pairs(cookie, ";").get(SESSION));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> cookie = pairs(ex.getRequestHeaders().getFirst("Cookie"), ";");
		Map<String, String> form = pairs(new String(ex.getRequestBody().readAllBytes(),
				StandardCharsets.ISO_8859_1), "&");
		String session = cookie.get(SESSION);
		if (path.equals("/webguanli/Verification.aspx")) {
			captcha(ex);
		} else if (!ex.getRequestMethod().equals("POST")) {
			if (path.equals("/user/register.aspx")) {
				page(ex, "<form><input type=\"hidden\" name=\"__VIEWSTATE\" value=\"reg\"/></form>");
			} else if (path.matches("/webguanli/?")) {
				page(ex, "<form><input type=\"hidden\" name=\"__VIEWSTATE\" value=\"admin\"/>"
						+ "<input type=\"hidden\" name=\"s\" value=\"1\"/></form>");
			} else if (path.equals("/webguanli/form/SelectForm.aspx")
					&& session != null && admins.containsKey(session)
					&& admins.get(session).equals(cookie.get("LoginName"))) {
				memberList(ex);
			} else {
				reply(ex, null, "/webguanli");
			}
		} else if (path.equals("/user/register.aspx")) {
			reply(ex, register(session, form), "/user/login.aspx");
		} else if (path.equals("/user/login.aspx")) {
			String[] member = members.get(form.getOrDefault("nameid", ""));
			reply(ex, member != null && member[0].equals(form.get("pass")) ? null
					: "用户名或密码错误", "/user/index.aspx");
		} else if (path.equals("/webguanli/default.aspx")) {
			reply(ex, adminLogin(session, form), "/webguanli/main.aspx");
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	String register(String session, Map<String, String> form) {
		String name = form.getOrDefault("nameid", "");
		if (!takeCode(session, form.get("Code"))) {
			return "验证码错误";
		}
		if (name.isEmpty()) {
			return "用户名不能为空";
		}
		if (!form.getOrDefault("pass", "").equals(form.get("Ispass"))) {
			return "两次输入的密码不一致";
		}
		if (members.putIfAbsent(name, new String[] {form.get("pass"), form.get("Mail")}) != null) {
			return "该用户名已被注册";
		}
		return null;
	}

	String adminLogin(String session, Map<String, String> form) {
		if (!takeCode(session, form.get("ck"))) {
			return "验证码错误";
		}
		if (!adminName.equals(form.get("name")) || !adminPassword.equals(form.get("pwd"))) {
			return "用户名或密码错误";
		}
		admins.put(session, adminName);
		return null;
	}

	/** A code is good for one try: the app loads a new captcha after each refusal. */
	boolean takeCode(String session, String code) {
		return session != null && code != null && code.equals(codes.remove(session));
	}

	void memberList(HttpExchange ex) throws IOException {
		StringBuilder rows = new StringBuilder("<tr><td>用户名</td><td>邮箱</td></tr>");
		for (Map.Entry<String, String[]> member : members.entrySet()) {
			rows.append("<tr><td>").append(member.getKey()).append("</td><td>")
					.append(member.getValue()[1]).append("</td></tr>");
		}
		page(ex, "<table><tr><td>物业管理</td></tr></table><table><tr><td>会员列表</td></tr></table><table>"
				+ rows + "</table>");
	}

	void captcha(HttpExchange ex) throws IOException {
		String session = Long.toHexString(random.nextLong());
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(session, code);
		BufferedImage image = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 24);
		g.setColor(Color.BLACK);
		for (int i = 0; i < 4; i++) {
			int figure = DIGITS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((figure >> s & 1) != 0) {
					g.fillRect(4 + i * 14 + SEGMENTS[s][0], 2 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; path=/");
		send(ex, 200, "image/png", png.toByteArray());
	}

	/** A refusal is a page whose script alerts it; success is a redirect. */
	static void reply(HttpExchange ex, String error, String location) throws IOException {
		if (error != null) {
			page(ex, "<script>alert('" + error + "')</script>");
		} else {
			ex.getResponseHeaders().add("Location", location);
			send(ex, 302, "text/html", new byte[0]);
		}
	}

	static void page(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/html; charset=gbk",
				("<html><body>" + body + "</body></html>").getBytes(GBK));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Splits a form or a Cookie header into its decoded names and values. */
	static Map<String, String> pairs(String text, String separator) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split(separator)) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq).trim(), GBK),
							URLDecoder.decode(pair.substring(eq + 1).trim(), GBK));
				}
			}
		}
		return map;
	}
}
