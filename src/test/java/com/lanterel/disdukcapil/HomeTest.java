package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.setting.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    private Home home() {
        masuk();
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void theNineServicesOpenTheirPages() {
        Home home = home();
        assertEquals("Budi Santoso", ((TextView) home.findViewById(R.id.nama)).getText().toString());
        assertEquals(true, ((TextView) home.findViewById(R.id.versi)).getText().toString().startsWith("v.8"));

        int[] tombol = {R.id.kia, R.id.ktp, R.id.kk, R.id.kelahiran, R.id.kematian, R.id.perkawinan,
                R.id.perceraian, R.id.pindah_keluar, R.id.pindah_datang};
        for (int i = 0; i < tombol.length; i++) {
            home.findViewById(tombol[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Daftar.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("menu_id"));
        }
    }

    @Test
    public void theMenuOverlayOpensClosesAndOpensSettings() {
        Home home = home();
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.bacground_close).performClick();
        assertNull(home.findViewById(R.id.bacground_close));

        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.do_nothing).performClick();
        assertNotNull(home.findViewById(R.id.bacground_close));
        home.findViewById(R.id.close).performClick();
        assertNull(home.findViewById(R.id.bacground_close));

        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.setting).performClick();
        assertNull(home.findViewById(R.id.bacground_close));
        assertEquals(Setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuLinksOpenWhatTheServerGives() {
        Home home = home();
        int[] tombol = {R.id.unduh_formulir, R.id.media_sosial, R.id.halo_masbub, R.id.kontak};
        String[] link = {"https://disdukcapil.example/formulir", "https://disdukcapil.example/media-sosial",
                "https://disdukcapil.example/halo-masbub", "https://disdukcapil.example/kontak"};
        for (int i = 0; i < tombol.length; i++) {
            home.findViewById(R.id.menu).performClick();
            home.findViewById(tombol[i]).performClick();
            Intent intent = dimulai(home);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link[i]), intent.getData());
        }
    }

    @Test
    public void contactWorksBeforeSigningIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.kontak).performClick();
        assertEquals(Uri.parse("https://disdukcapil.example/kontak"), dimulai(login).getData());
    }

    @Test
    public void aSessionTheServerDoesNotKnowLogsOut() {
        Home home = home();
        session.setHash("tidak-dikenal");
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.media_sosial).performClick();

        Intent intent = dimulai(home);
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertEquals("", session.getKk());
        assertEquals("", session.getHash());
        assertEquals(true, home.isFinishing());
    }

    @Test
    public void settingsOpenFirstWhileTheServerAsksForThem() {
        masuk();
        session.setUpdateSetting(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(Setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Permissions wait until the settings are saved.
        session.setPerformPermision(false);
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }
}
