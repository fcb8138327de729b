/*
 * Part of the stand-in for the U8 framework that hosts the channel plug-in (not available here).
 */
package com.u8.sdk.utils;

import com.u8.sdk.log.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class U8HttpUtils {
	/** A real GET with the params as a query; the body, or null when it fails. */
	public static String httpGet(String url, Map<String, String> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();
			conn.disconnect();
			return body.toString();
		} catch (Exception e) {
			Log.e("U8HttpUtils", "httpGet " + url + " failed: " + e);
			return null;
		}
	}
}
