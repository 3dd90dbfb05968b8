/*
 * Holds one image name; FormAdapter rebuilds these from isi on every bind.
 */
package com.lanterel.disdukcapil.form;

/**
 * One uploaded image of an image item, by the name the server gave it.
 */
public class FormModelGambar {
	public String gambar;

	public FormModelGambar(String gambar) {
		this.gambar = gambar;
	}
}
