/*
 * FormAdapter builds these on each bind from an item's pilihan, matching isi against each id.
 */
package com.lanterel.disdukcapil.form;

/**
 * One radio option. checked is "1" for the chosen option and "" for the others, never null.
 */
public class FormRadiobuttonModel {
	public String nama;
	/**
	 * Changed in place by FormAdapter when an option is chosen.
	 */
	public String checked;

	public FormRadiobuttonModel(String nama, String checked) {
		this.nama = nama;
		this.checked = checked;
	}
}
