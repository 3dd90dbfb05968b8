/*
 * Callbacks through which a form adapter hands row actions, keyed by row position, to its host
 * screen.
 */
package com.lanterel.disdukcapil.form;

public interface FormAdapterClickListenerFile {
    void kamera(int position);
    void folder(int position);
    void gambar(int position, String gambar);
    void callKabupaten(int position);
    void callKecamatan(int position);
    void callDesa(int position);
    void callPengiriman(int position);
    void callNik(int position);
    void callNikKia(int position);
}
