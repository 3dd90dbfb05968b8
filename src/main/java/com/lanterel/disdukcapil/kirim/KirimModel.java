/*
 * One sent application in the Kirim list, parsed from a JSON array of objects with id, nama and
 * tanggal.
 */
package com.lanterel.disdukcapil.kirim;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sent application in the Kirim list.
 */
public class KirimModel {
	public String id;
	public String nama;
	public String tanggal;

	public KirimModel(String id, String nama, String tanggal) {
		this.id = id;
		this.nama = nama;
		this.tanggal = tanggal;
	}

	/**
	 * A null array, as optJSONArray gives for a missing key, gives an empty list.
	 */
	public static ArrayList<KirimModel> fromJson(JSONArray jsonObjects) {
		ArrayList<KirimModel> list = new ArrayList<>();
		if (jsonObjects == null) {
			return list;
		}
		// Each entry is parsed on its own: one missing a key or not an object is logged and
		// skipped, so the list can be shorter than the array.
		for (int i = 0; i < jsonObjects.length(); i++) {
			try {
				JSONObject v = jsonObjects.getJSONObject(i);
				// getString also turns numeric values into text, so a numeric id still works.
				list.add(new KirimModel(v.getString("id"), v.getString("nama"), v.getString("tanggal")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
