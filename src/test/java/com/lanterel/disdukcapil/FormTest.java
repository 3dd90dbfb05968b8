package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.stub.HomePhp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The form of data.json, opened as Daftar opens it. Positions are those of its items: 0 NIK,
 * 1 name, 3 radio with dependant 4, 5 spinner with dependant 6, the checkbox with dependants 7
 * and 8, 9 images, 10 to 14 the region spinners, 15 simpan.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class FormTest extends AppTest {

    private Form form;
    private RecyclerView list;

    private void buka() {
        masuk();
        Intent intent = new Intent().putExtra("menu_id", "2").putExtra("id", "").putExtra("call_from", "daftar");
        form = Robolectric.buildActivity(Form.class, intent).setup().get();
        list = form.findViewById(R.id.recycler_view);
        tunggu(() -> list.getAdapter().getItemCount() == 16 && baris(15) != null);
    }

    private View baris(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private RecyclerView gambar() {
        return baris(9).findViewById(R.id.recycler_view);
    }

    @Test
    public void answersShowTheirDependantsAndAreSent() {
        buka();
        assertEquals("KTP", form.getSupportActionBar().getTitle());
        assertEquals(View.GONE, baris(4).getVisibility());

        ((EditText) baris(1).findViewById(R.id.isi)).setText("Budi Santoso");
        RecyclerView radio = baris(3).findViewById(R.id.isi);
        radio.findViewHolderForAdapterPosition(2).itemView.performClick();
        tunggu(() -> baris(4).getVisibility() == View.VISIBLE);
        ((EditText) baris(4).findViewById(R.id.isi)).setText("Pindah alamat");

        baris(15).findViewById(R.id.simpan).performClick();
        konfirmasi("Data Berhasil Terkirim");

        HomePhp.Permohonan permohonan = server.permohonan.get(0);
        assertEquals("2", permohonan.menu_id);
        assertEquals("Budi Santoso", permohonan.isi.get("2"));
        assertEquals("2", permohonan.isi.get("4"));
        assertEquals("Pindah alamat", permohonan.isi.get("5"));

        ShadowActivity.IntentForResult status = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Status.class.getName(), status.intent.getComponent().getClassName());
        assertEquals("1", status.intent.getStringExtra("id"));
        assertEquals("form", status.intent.getStringExtra("call_from"));
        // Leaving Status hands RESULT_OK back, and the form closes with it.
        shadowOf(form).receiveResult(status.intent, Activity.RESULT_OK, new Intent());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    private void pilih(int position, int pilihan) {
        baris(position).findViewById(R.id.isi_block).performClick();
        ((Spinner) baris(position).findViewById(R.id.isi)).setSelection(pilihan);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherRevealingChoiceKeepsTheDependantsAnswers() {
        buka();
        pilih(5, 1);
        ((CheckBox) baris(6).findViewById(R.id.isi)).setChecked(true);
        tunggu(() -> baris(8).getVisibility() == View.VISIBLE);
        ((EditText) baris(8).findViewById(R.id.isi)).setText("Ani");

        // "Istri" is the second of the rule's choices, as "Kepala Keluarga" is the first.
        pilih(5, 2);
        assertTrue(((CheckBox) baris(6).findViewById(R.id.isi)).isChecked());
        assertEquals(View.VISIBLE, baris(8).getVisibility());
        baris(15).findViewById(R.id.simpan).performClick();
        konfirmasi("Data Berhasil Terkirim");
        assertEquals("2", server.permohonan.get(0).isi.get("6"));
        assertEquals("1", server.permohonan.get(0).isi.get("7"));
        assertEquals("Ani", server.permohonan.get(0).isi.get("9"));
    }

    @Test
    public void galleryAndCameraImagesAreUploadedAndOneRemoved() throws Exception {
        buka();
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        File file = new File(form.getCacheDir(), "galeri.jpeg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        baris(9).findViewById(R.id.folder).performClick();
        Intent galeri = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, galeri.getAction());
        shadowOf(form).receiveResult(galeri, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        tunggu(() -> gambar().getAdapter().getItemCount() == 1);

        baris(9).findViewById(R.id.kamera).performClick();
        Intent kamera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, kamera.getAction());
        shadowOf(form).receiveResult(kamera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        tunggu(() -> gambar().getAdapter().getItemCount() == 2);

        // Both images are on the server, under the names the row lists.
        baris(15).findViewById(R.id.simpan).performClick();
        konfirmasi("Data Berhasil Terkirim");
        String[] nama = server.permohonan.get(0).isi.get("10").split(",");
        assertEquals(2, nama.length);
        assertNotNull(server.gambar(nama[0]));
        assertNotNull(server.gambar(nama[1]));

        gambar().findViewHolderForAdapterPosition(0).itemView.performClick();
        tunggu(() -> gambar().getAdapter().getItemCount() == 1);
        baris(15).findViewById(R.id.simpan).performClick();
        tunggu(() -> server.permohonan.size() == 2);
        assertEquals(nama[1], server.permohonan.get(1).isi.get("10"));
    }

    @Test
    public void lookUpsFillItemsAndReloadTheRegions() {
        buka();
        ((EditText) baris(0).findViewById(R.id.isi)).setText("3506015505850002");
        baris(0).findViewById(R.id.cari).performClick();
        konfirmasi("NIK Ditemukan");
        tunggu(() -> ((EditText) baris(1).findViewById(R.id.isi)).getText().toString().equals("Siti Aminah"));
        assertEquals("15-05-1985", ((EditText) baris(2).findViewById(R.id.isi)).getText().toString());

        Spinner provinsi = baris(10).findViewById(R.id.isi);
        assertEquals(3, provinsi.getCount());
        assertEquals(0, ((Spinner) baris(11).findViewById(R.id.isi)).getCount() - 1);
        baris(10).findViewById(R.id.isi_block).performClick();
        provinsi.setSelection(1);
        tunggu(() -> ((Spinner) baris(11).findViewById(R.id.isi)).getCount() == 3);
        assertEquals("Kab. Kediri", ((Spinner) baris(11).findViewById(R.id.isi)).getItemAtPosition(1).toString());

        Spinner kabupaten = baris(11).findViewById(R.id.isi);
        baris(11).findViewById(R.id.isi_block).performClick();
        kabupaten.setSelection(1);
        tunggu(() -> ((Spinner) baris(12).findViewById(R.id.isi)).getCount() == 3);
        assertEquals("Mojo", ((Spinner) baris(12).findViewById(R.id.isi)).getItemAtPosition(1).toString());
    }

    @Test
    public void aLockedSpinnerTakesNoTapAndKeepsItsAnswer() {
        server.data.getAsJsonArray("formulir").get(5).getAsJsonObject().addProperty("nonaktif", "1");
        buka();
        View block = baris(5).findViewById(R.id.isi_block);
        long t = SystemClock.uptimeMillis();
        block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, block.getVisibility());

        // A choice that reached the row would answer "Kepala Keluarga" and show row 6.
        ((Spinner) baris(5).findViewById(R.id.isi)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, baris(6).getVisibility());
        baris(15).findViewById(R.id.simpan).performClick();
        konfirmasi("Data Berhasil Terkirim");
        assertEquals("", server.permohonan.get(0).isi.get("6"));
    }
}
