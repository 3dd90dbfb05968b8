/*
 * Tests the Status activity for one application sent beforehand with kirimPermohonan and opened by
 * id "1". The first test goes the whole round. The status text loads, and ubah starts Form for a
 * result. Form shows the saved answers, resubmits the same application and returns RESULT_OK.
 * Status, given that result, loads again and hides ubah once the status has moved past "Diterima".
 * The second test checks that a Status opened with call_from "form" finishes with RESULT_OK on
 * back press.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.status.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A 4000dp-tall screen lets the RecyclerView bind every row, so the view holders at positions 1
 * and 15 exist without scrolling.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class StatusTest extends AppTest {


    @Test
    public void theStatusShowsAndUbahRevisesTheApplication() {
        masuk();
        // The application is sent under menu_id "3" with "Budi Santoso" as the answer to item "2";
        // the intent below opens it as id "1".
        kirimPermohonan("3", "{\"2\":\"Budi Santoso\"}");
        Status status = Robolectric.buildActivity(Status.class,
                new Intent().putExtra("id", "1").putExtra("call_from", "kirim")).setup().get();
        TextView teks = status.findViewById(R.id.status);
        tunggu(() -> teks.getText().length() > 0);
        assertTrue(teks.getText().toString().contains("Status: Diterima"));
        assertEquals("KK", status.getSupportActionBar().getTitle());

        status.findViewById(R.id.ubah).performClick();
        ShadowActivity.IntentForResult ubah = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(Form.class.getName(), ubah.intent.getComponent().getClassName());
        // Form gets an empty menu_id but id "1" and call_from "status", so the answers it shows
        // below can only come from the saved application.
        assertEquals("", ubah.intent.getStringExtra("menu_id"));
        assertEquals("1", ubah.intent.getStringExtra("id"));
        assertEquals("status", ubah.intent.getStringExtra("call_from"));

        // Form, opened so, loads the saved answers, updates the same application and hands RESULT_OK back.
        Form form = Robolectric.buildActivity(Form.class, ubah.intent).setup().get();
        RecyclerView list = form.findViewById(R.id.recycler_view);
        // The test takes position 1 as the name field and position 15 as the row with the submit
        // button; waiting for 15 means the list has loaded and bound.
        tunggu(() -> list.findViewHolderForAdapterPosition(15) != null);
        EditText nama = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.isi);
        assertEquals("Budi Santoso", nama.getText().toString());
        nama.setText("Budi S.");
        list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.simpan).performClick();
        konfirmasi("Data Berhasil Terkirim");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Still one application, so the edit updated id "1" in place rather than sending a new
        // one.
        assertEquals(1, server.permohonan.size());
        assertEquals("Budi S.", server.permohonan.get(0).isi.get("2"));

        // Back from Form with RESULT_OK, the status is loaded again.
        server.permohonan.get(0).status = "Diproses";
        // The status is changed on the server side first, so the reload must show "Diproses".
        // receiveResult hands Status the result the system would deliver when Form returns.
        shadowOf(status).receiveResult(ubah.intent, Activity.RESULT_OK, new Intent());
        tunggu(() -> teks.getText().toString().contains("Diproses"));
        // ubah is hidden now that the status is no longer "Diterima".
        assertEquals(View.GONE, status.findViewById(R.id.ubah).getVisibility());
    }

    @Test
    public void openedFromFormLeavingHandsResultOkBack() {
        masuk();
        kirimPermohonan("3", "{\"2\":\"Budi Santoso\"}");
        Status status = Robolectric.buildActivity(Status.class,
                new Intent().putExtra("id", "1").putExtra("call_from", "form")).setup().get();
        // With call_from "form", pressing back must both finish Status and leave RESULT_OK for the
        // caller.
        status.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
        assertTrue(status.isFinishing());
    }
}
