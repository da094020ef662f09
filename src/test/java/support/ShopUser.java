package support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.global.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.shop.ShopServer;

/**
 * For screen tests: starts the shop stand-in, signs a fresh user up (with the captcha from the
 * server's log) and in, and keeps the session in Common as LoginFragment does.
 * Use: {@code ShopUser user = ShopUser.signIn(context);} then start the screen.
 */
public final class ShopUser {
	public static final String PASSWORD = "pass1234";
	/**
	 * Seeded from the clock so numbers differ between runs too. Within a JVM, ++next keeps them
	 * distinct.
	 */
	private static int next = (int) (System.nanoTime() % 1000000);

	public final String mobile;
	public final String token;

	private ShopUser(String mobile, String token) {
		this.mobile = mobile;
		this.token = token;
	}

	/** A mobile number no test has used in this run. */
	public static synchronized String newMobile() {
		// The server starts here, so whoever takes a number also has a server.
		ShopServer.start();
		// "139" and eight digits make 11 characters. If next is 123456, this gives 13900123457.
		return String.format("139%08d", ++next);
	}

	public static ShopUser signIn(Context context) throws Exception {
		String mobile = newMobile();
		// The captcha must be sent, and so logged, before signup reads it from the log.
		post("/captcha/send", "mobile", mobile);
		post("/user/signup", "mobile", mobile, "passwd", PASSWORD, "captcha", captcha(mobile));
		User user = post("/user/signin", "mobile", mobile, "passwd", PASSWORD)
				.getObject("result", User.class);
		user.setPassword(PASSWORD);
		Common.saveLoginResult(context, user);
		// The token also serves as the uid.
		Common.setUid(context, user.getToken());
		Common.saveRemenber(context, mobile, PASSWORD);
		Common.setIsLogin(context, true);
		return new ShopUser(mobile, user.getToken());
	}

	/** The last captcha the server's log shows for the mobile (the stand-in's SMS). */
	public static String captcha(String mobile) {
		// The tag ends at "code=", so the rest of the line, trimmed, is the code. The last match
		// wins, so a resent captcha replaces the earlier one.
		String code = logged("captcha mobile=" + mobile + " code=");
		if (code == null) {
			throw new AssertionError("no captcha logged for " + mobile);
		}
		return code;
	}

	/** What follows the tag in the last line of the shop stand-in's log that holds it; null when none does. */
	public static String logged(String tag) {
		List<String> lines;
		try {
			// The log is read whole on each call, so a line just written is seen. A missing log
			// throws UncheckedIOException.
			lines = Files.readAllLines(Paths.get("target/shop-server.log"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (int i = lines.size() - 1; i >= 0; i--) {
			int at = lines.get(i).indexOf(tag);
			if (at >= 0) {
				return lines.get(i).substring(at + tag.length()).trim();
			}
		}
		return null;
	}

	/** POSTs the name/value pairs form-encoded to the shop stand-in; answers its envelope. */
	public static JSONObject post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// Pairs alternate name and value, and an odd count throws. Only values are encoded, so
		// names must need no escaping. Example: mobile=13900123457&passwd=pass1234.
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.shop.example/cus" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Statuses of 400 and up are read from the error stream. This way a failing call still
		// answers the server's JSON envelope instead of throwing IOException.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}
}
