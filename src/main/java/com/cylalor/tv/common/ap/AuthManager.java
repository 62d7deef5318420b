package com.cylalor.tv.common.ap;

import com.cylalor.tv.common.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Signs in at the box's sign-in service and keeps the user and the service addresses it answers.
 * The answer is key=value lines: oemid, hid, uid and playreport (the report address).
 */
public class AuthManager {

	private static AuthManager instance = new AuthManager();
	private User user = null;
	/**
	 * Never null; only its address can be.
	 */
	private UrlList urlList = new UrlList(null);

	private AuthManager() {
	}

	public static AuthManager GetInstance() {
		return instance;
	}

	/**
	 * Blocks on the network, so it runs off the UI thread. Returns whether a user was signed in.
	 */
	public boolean login(String address) {
		// Earlier state is cleared first, so a failed sign-in leaves no user and no report
		// address.
		user = null;
		urlList = new UrlList(null);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			// Connecting and reading are each limited to 5 seconds.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			Properties answer = new Properties();
			try (InputStream in = connection.getInputStream()) {
				// Properties reads key=value lines in ISO-8859-1.
				answer.load(in);
			}
			// Only uid is required; oemid, hid and playreport may be absent and stay null.
			if (answer.getProperty("uid") == null) {
				LogUtil.e("AuthManager--->login--->no user in the answer");
				return false;
			}
			urlList = new UrlList(answer.getProperty("playreport"));
			user = new User(answer.getProperty("oemid"), answer.getProperty("hid"), answer.getProperty("uid"));
			return true;
		} catch (IOException e) {
			LogUtil.e("AuthManager--->login--->" + e);
			return false;
		}
	}

	public User getUser() {
		return user;
	}

	public UrlList getUrlList() {
		return urlList;
	}
}
