package com.fs.xsgj.http;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters. The query gets the parameters, a "timestamp" (milliseconds) and a
 * "sign": the hex SHA-256 of the parameters and timestamp as k=v pairs sorted by key and joined by
 * "&", before URL-encoding.
 */
public class RequestSigner {

	public String appendSignatureWithParams(String url, Map<String, String> params) throws SignerException {
		Map<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		sorted.put("timestamp", String.valueOf(System.currentTimeMillis()));
		try {
			StringBuilder plain = new StringBuilder();
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				plain.append(plain.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
			}
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(plain.toString().getBytes("UTF-8"));
			StringBuilder sign = new StringBuilder();
			for (byte b : digest) {
				sign.append(String.format("%02x", b));
			}
			sorted.put("sign", sign.toString());
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		} catch (Exception e) {
			throw new SignerException(e);
		}
	}

	/**
	 * Decodes the query of url into its parameters, so that each value is the text that was
	 * signed. A url without a query gives an empty map.
	 */
	public static Map<String, String> parseQuery(String url) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return result;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0) {
				continue;
			}
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
