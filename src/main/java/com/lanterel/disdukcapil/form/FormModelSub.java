/*
 * Visibility rules of a form item, parsed from a JSON array of objects that each have id_sub and a
 * pilihan_id array. fromJson parses each object on its own, so a malformed entry is skipped while
 * the others are kept.
 */
package com.lanterel.disdukcapil.form;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One visibility rule of a form item: the item id_sub is shown while the parent's answer is one of
 * pilihan_id.
 */
public class FormModelSub {
	public String id_sub;
	public ArrayList<String> pilihan_id;

	public FormModelSub(String id_sub, ArrayList<String> pilihan_id) {
		this.id_sub = id_sub;
		this.pilihan_id = pilihan_id;
	}

	/**
	 * A null array, as optJSONArray gives for a missing key, gives an empty list.
	 */
	public static ArrayList<FormModelSub> fromJson(JSONArray jsonObjects) {
		ArrayList<FormModelSub> subs = new ArrayList<>();
		if (jsonObjects == null) {
			return subs;
		}
		// An entry missing id_sub or pilihan_id, or one that is not an object, is logged and
		// dropped, so the result can be shorter than the array.
		for (int i = 0; i < jsonObjects.length(); i++) {
			try {
				JSONObject v = jsonObjects.getJSONObject(i);
				ArrayList<String> pilihan_id = new ArrayList<>();
				JSONArray ids = v.getJSONArray("pilihan_id");
				for (int j = 0; j < ids.length(); j++) {
					// JSONArray.getString also accepts numbers, so an id sent as 5 is stored as
					// "5" and still compares equal to a string answer.
					pilihan_id.add(ids.getString(j));
				}
				subs.add(new FormModelSub(v.getString("id_sub"), pilihan_id));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return subs;
	}
}
