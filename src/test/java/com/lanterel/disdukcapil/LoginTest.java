/*
 * Robolectric tests of the Login activity. Each test either signs in through masukDengan or relies
 * on a session stored by masuk(). It then checks which activity was started, whether Login is
 * finishing, the session fields and any dialog titled "Terjadi Kesalahan". The success path checks
 * both sides of a sign-in: the local session is filled, and server.sesi maps the new hash back to
 * the same KK.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    /**
     * Builds a fresh Login, types the KK padded with a space on each side and the KTP as given,
     * then clicks the login button. Because signInStoresTheSessionAndOpensHome expects
     * session.getKk() to equal KK, the padding must not reach the session.
     */
    private Login masukDengan(String kk, String ktp) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.kk)).setText(" " + kk + " ");
        ((EditText) login.findViewById(R.id.ktp)).setText(ktp);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        Login login = masukDengan(KK, KTP);

        Intent intent = dimulai(login);
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(KK, session.getKk());
        // The hash the app stored has to be the one the server side registered, or this lookup
        // would give null rather than KK.
        assertEquals(KK, server.sesi.get(session.getHash()));
        assertEquals("Budi Santoso", session.getNama());
        // An ordinary sign-in leaves tipe empty, while the outsider sign-in in
        // PindahDatangDariLuarTest stores "1".
        assertEquals("", session.getTipe());
        // No phone number is saved yet, so the server asks for the settings.
        assertTrue(session.getUpdateSetting());
    }

    @Test
    public void aWrongKtpShowsTheServersMessage() {
        Login login = masukDengan(KK, "1234");

        tunggu(() -> dialog("Terjadi Kesalahan") != null);
        assertEquals("Nomor KK atau KTP tidak terdaftar", dialog("Terjadi Kesalahan").getContentText());
        assertEquals("", session.getKk());
        // A refused sign-in starts no activity, so the user stays on Login with no KK in the
        // session.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNetworkErrorShowsTheConnectionMessage() {
        // With the server stopped before the click, the expected text differs from the refused-KTP
        // case above even though the dialog title is the same.
        server.stop();
        masukDengan(KK, KTP);

        tunggu(() -> dialog("Terjadi Kesalahan") != null);
        assertEquals("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", dialog("Terjadi Kesalahan").getContentText());
    }

    @Test
    public void aStoredSessionGoesStraightOn() {
        // masuk() leaves a stored session behind, so this Login goes on by itself at setup, with
        // no field filled and no click.
        masuk();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(Home.class.getName(), dimulai(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        // A resident from outside the regency (tipe "1") goes to the move-in service page.
        session.setTipe("1");
        // A new Login is built because the routing happens at setup, and the earlier instance is
        // already finishing; only the stored tipe differs between the two.
        login = Robolectric.buildActivity(Login.class).setup().get();
        Intent intent = dimulai(login);
        assertEquals(Daftar.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("menu_id"));
    }
}
