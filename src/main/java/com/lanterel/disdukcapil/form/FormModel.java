/*
 * Holds one form field definition parsed from JSON, with its choices in pilihan and nested entries
 * in sub. isi holds the value filled in on the form. fromJson turns each array element into a
 * FormModel, keeping the array order.
 */
package com.lanterel.disdukcapil.form;

import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormModel {
	public String id;
	public String format_id;
	public String nama;
	public String deskripsi;
	public String nonaktif;
	public String isi;
	public String hide;
	public ArrayList<SpinnerModel> pilihan;
	public ArrayList<FormModelSub> sub;

	public FormModel(String id, String format_id, String nama,
					 String deskripsi, String nonaktif, ArrayList<SpinnerModel> pilihan, ArrayList<FormModelSub> sub, String hide) {
		// isi always starts empty and is never read from the JSON.
		this.isi = "";
		this.id = id;
		this.format_id = format_id;
		this.nama = nama;
		this.deskripsi = deskripsi;
		this.nonaktif = nonaktif;
		this.pilihan = pilihan;
		this.sub = sub;
		this.hide = hide;
	}

	public static ArrayList<FormModel> fromJson(JSONArray jsonObjects) {
		ArrayList<FormModel> list = new ArrayList<FormModel>();
		for (int i = 0; i < jsonObjects.length(); i++) {
			try {
				JSONObject v = jsonObjects.getJSONObject(i);
				// pilihan and sub use optJSONArray, which returns null when the key is absent, so
				// that case is left to SpinnerModel.fromJson and FormModelSub.fromJson.
				list.add(new FormModel(
						v.getString("id"),
						v.getString("format_id"),
						v.getString("nama"),
						v.getString("deskripsi"),
						v.getString("nonaktif"),
						SpinnerModel.fromJson(v.optJSONArray("pilihan")),
						FormModelSub.fromJson(v.optJSONArray("sub")),
						v.getString("hide")
				));
			} catch (JSONException e) {
				// An element that is not an object or lacks any required string key is logged and
				// skipped. The returned list can therefore be shorter than the input array.
				e.printStackTrace();
			}
		}

		return list;
	}
}
