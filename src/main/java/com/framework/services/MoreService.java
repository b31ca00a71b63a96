/*
 * Fetches a JSON array through GetJSONFromUrl, waits for its result, and maps each element's Id,
 * Name, ImageUrl and Link into an AppsModel. Caught errors are printed and the items built so far
 * are returned, so the list may be empty or partial.
 */
package com.framework.services;

import android.content.Context;

import com.framework.models.AppsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreService {
	public static int totalChapter = 0;

	public static List<AppsModel> getALL(Context context, String link ) {
		GetJSONFromUrl getUrl = new GetJSONFromUrl(context);
		List<AppsModel> filesList = new ArrayList<AppsModel>();

		try {
			// get() blocks the calling thread until the task delivers its result.
			String linetasks = getUrl.execute(link).get();

			JSONArray filesObject = new JSONArray(linetasks);

			for (int i = 0; i < filesObject.length(); i++) {
				JSONObject myobj = filesObject.getJSONObject(i);
				AppsModel file = new AppsModel();
				// getInt and getString throw JSONException for a missing key, which ends the loop
				// and keeps only the elements added before it.
				file.setId(myobj.getInt("Id"));
				file.setName(myobj.getString("Name"));
				file.setImageUrl(myobj.getString("ImageUrl"));
				file.setLink(myobj.getString("Link"));
				
				filesList.add(file);
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e2) {
			e2.printStackTrace();
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		return filesList;
	}

}
