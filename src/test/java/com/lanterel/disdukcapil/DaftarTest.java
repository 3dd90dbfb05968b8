package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.kirim.Kirim;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DaftarTest extends AppTest {

    @Test
    public void theServicePageOpensANewApplicationAndTheSentOnes() {
        masuk();
        Daftar daftar = Robolectric.buildActivity(Daftar.class, new Intent().putExtra("menu_id", "2")).setup().get();
        TextView deskripsi = daftar.findViewById(R.id.deskripsi);
        tunggu(() -> deskripsi.getText().length() > 0);
        assertEquals("Pembuatan dan penggantian KTP elektronik.", deskripsi.getText().toString());
        assertEquals("KTP", daftar.getSupportActionBar().getTitle());

        daftar.findViewById(R.id.baru).performClick();
        Intent form = shadowOf(daftar).getNextStartedActivity();
        assertEquals(Form.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("menu_id"));
        assertEquals("", form.getStringExtra("id"));
        assertEquals("daftar", form.getStringExtra("call_from"));

        daftar.findViewById(R.id.kirim).performClick();
        Intent kirim = shadowOf(daftar).getNextStartedActivity();
        assertEquals(Kirim.class.getName(), kirim.getComponent().getClassName());
        assertEquals("2", kirim.getStringExtra("id"));
    }
}
