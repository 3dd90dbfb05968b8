package com.lanterel.disdukcapil.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a spinner or radio group. Gson fills id and nama by these names, and the spinner
 * row shows toString(), the nama.
 */
public class SpinnerModel {
	public String id;
	public String nama;

	public SpinnerModel(String id, String nama) {
		this.id = id;
		this.nama = nama;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return nama;
	}

	/**
	 * A null array, as optJSONArray gives for a missing key, gives an empty list.
	 */
	public static ArrayList<SpinnerModel> fromJson(JSONArray jsonObjects) {
		ArrayList<SpinnerModel> list = new ArrayList<>();
		if (jsonObjects == null) {
			return list;
		}
		for (int i = 0; i < jsonObjects.length(); i++) {
			try {
				JSONObject v = jsonObjects.getJSONObject(i);
				list.add(new SpinnerModel(v.getString("id"), v.getString("nama")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
