package com.framework.services;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the body of the first URL as UTF-8 text. Any failure gives "", which the JSON parser
 * rejects, so the caller ends up with an empty list.
 */
public class GetJSONFromUrl extends AsyncTask<String, Void, String> {

	/**
	 * The context is not needed for the download.
	 */
	public GetJSONFromUrl(Context context) {
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			StringBuilder body = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					body.append(line).append('\n');
				}
			}
			return body.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
