package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.kirim.Kirim;
import com.lanterel.disdukcapil.stub.HomePhp;
import com.lanterel.disdukcapil.status.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class KirimTest extends AppTest {
    private static final int BANYAK = HomePhp.HALAMAN_KIRIM + 2;


    private static View footer(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list.findViewById(R.id.load_more);
    }

    @Test
    public void pagesLoadMoreRefreshAndOpenTheirStatus() {
        masuk();
        for (int i = 0; i < BANYAK; i++) {
            kirimPermohonan("3", "{}");
        }
        kirimPermohonan("4", "{}");

        Kirim kirim = Robolectric.buildActivity(Kirim.class, new Intent().putExtra("id", "3")).setup().get();
        RecyclerView list = kirim.findViewById(R.id.recycler_view);
        tunggu(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Permohonan KK yang sudah dikirim.", ((TextView) kirim.findViewById(R.id.deskripsi)).getText().toString());

        footer(list).performClick();
        tunggu(() -> list.getAdapter().getItemCount() > 11);
        assertEquals(BANYAK + 1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, footer(list).getVisibility());

        kirim.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        tunggu(() -> list.getAdapter().getItemCount() == 11);

        // The newest comes first, and a row opens its status.
        list.scrollToPosition(0);
        list.layout(0, 0, 1000, 100000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("KK no. " + BANYAK, ((TextView) row.findViewById(R.id.nama)).getText().toString());
        row.performClick();
        Intent status = shadowOf(kirim).getNextStartedActivity();
        assertEquals(Status.class.getName(), status.getComponent().getClassName());
        assertEquals(String.valueOf(BANYAK), status.getStringExtra("id"));
    }
}
