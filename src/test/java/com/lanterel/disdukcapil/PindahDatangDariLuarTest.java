/*
 * Tests PindahDatangDariLuar, the sign-in screen for outsiders. A notice loads into pemberitahuan
 * once the activity is set up. An outsider's KK and KTP sign in with tipe "1" and open Daftar with
 * menu_id "10", the same target LoginTest reaches from a stored tipe "1". The regency's own KK and
 * KTP, which work on Login, are refused here, and no hash is stored.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.pindah_datang_dari_luar.PindahDatangDariLuar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PindahDatangDariLuarTest extends AppTest {

    @Test
    public void theNoticeShowsAndAnOutsiderSignsIn() {
        PindahDatangDariLuar pindah = Robolectric.buildActivity(PindahDatangDariLuar.class).setup().get();
        TextView pemberitahuan = pindah.findViewById(R.id.pemberitahuan);
        // The text is compared only after the view has turned VISIBLE through tunggu.
        tunggu(() -> pemberitahuan.getVisibility() == View.VISIBLE);
        assertEquals("Warga dari luar Kab. Kediri masuk dengan KK dan KTP asal.", pemberitahuan.getText().toString());

        ((EditText) pindah.findViewById(R.id.kk)).setText("3578010202020002");
        ((EditText) pindah.findViewById(R.id.ktp)).setText("3578012202900004");
        pindah.findViewById(R.id.simpan).performClick();

        Intent intent = dimulai(pindah);
        assertEquals(Daftar.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("menu_id"));
        // tipe "1" is what later routes a stored session straight to Daftar, as
        // aStoredSessionGoesStraightOn checks.
        assertEquals("1", session.getTipe());
        // The new hash maps to the outsider's own KK, not to the shared KK constant.
        assertEquals("3578010202020002", server.sesi.get(session.getHash()));
        assertEquals(true, pindah.isFinishing());
    }

    @Test
    public void aResidentOfTheRegencyIsNotAnOutsider() {
        PindahDatangDariLuar pindah = Robolectric.buildActivity(PindahDatangDariLuar.class).setup().get();
        ((EditText) pindah.findViewById(R.id.kk)).setText(KK);
        ((EditText) pindah.findViewById(R.id.ktp)).setText(KTP);
        pindah.findViewById(R.id.simpan).performClick();

        tunggu(() -> dialog("Terjadi Kesalahan") != null);
        // An empty hash shows that the refused sign-in stored no session at all.
        assertEquals("", session.getHash());
    }
}
