/*
 * Downloads a URL into a folder on external storage in a background AsyncTask and reports percent
 * progress to a static ProgressDialog. openDialog must run before start, because the task uses
 * pDialog when the copy begins, on each progress update and on finish. start stores the folder in
 * cacheDir, which the inner task reads when it runs, and returns that folder path at once, before
 * the download completes.
 */
package com.framework.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadMedia {

	private File cacheDir;
	/**
	 * Static, so it is shared by every instance and by the task; only openDialog sets it.
	 */
	public static ProgressDialog pDialog;

	public void openDialog(Context ctx) {
		pDialog = new ProgressDialog(ctx);
		pDialog.setMessage("Downloading file. Please wait...");
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		pDialog.show();
	}

	public String start(String fileName, String forderName, String link) {
		cacheDir = new File(Environment.getExternalStorageDirectory(), forderName);

		GetMediaFromUrl get = new GetMediaFromUrl();
		get.beginProccess(fileName);
		// execute returns immediately, and the path returned below is the folder, not the file.
		get.execute(link);

		return cacheDir.getPath();
	}

	class GetMediaFromUrl extends AsyncTask<String, String, Boolean> {

		private String FileName;

		public void beginProccess(String fileName) {
			this.FileName = fileName;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			boolean done = true;
			for (String myurl : urls) {
				// Every URL writes to the same FileName; the result is true only if each download
				// returns true.
				done &= downloadMedia(myurl, FileName);
			}
			return done;
		}

		@Override
		protected void onPostExecute(Boolean doneTasks) {
			super.onPostExecute(doneTasks);
			// Dismissed whatever the outcome.
			pDialog.dismiss();
		}

		protected void onProgressUpdate(String... progress) {
			// Values come from publishProgress in downloadMedia as whole-number percent strings.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		private boolean downloadMedia(String yoururl, String fileN) {
			String pathFile = "";
			HttpURLConnection httpConnection = null;
			try {
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				// Any "%20" in the given name becomes a space in the saved file name.
				File filename = new File(cacheDir, fileN.replace("%20", " "));
				pathFile = filename.getPath();

				URL url = new URL(yoururl);
				URLConnection connection = url.openConnection();

				httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				// Now we can get the content length...
				int lenghtOfFile = connection.getContentLength();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					try (InputStream input = new BufferedInputStream(url.openStream());
							OutputStream output = new FileOutputStream(filename)) {
						byte data[] = new byte[1024];
						long total = 0;
						int count = 0;
						pDialog.setProgress(0);
						while ((count = input.read(data)) != -1) {
							total += count;
							// With no content length (-1) there is no percentage to show.
							if (lenghtOfFile > 0) {
								// total is a long, so total*100 cannot overflow; 1024 of 2048
								// bytes gives "50".
								String per = Integer.toString((int) (total * 100 / lenghtOfFile));
								publishProgress(per);
							}
							output.write(data, 0, count);
						}

						output.flush();
					}
				}
				return true;
			} catch (Exception ex) {
				// On any failure, the partly written file is deleted if it was created, so no
				// truncated file remains.
				File fileWrong = new File(pathFile);
				if (fileWrong.exists())
					fileWrong.delete();
				return false;
			} finally {
				if (httpConnection != null)
					httpConnection.disconnect();
			}
		}
	}
}
