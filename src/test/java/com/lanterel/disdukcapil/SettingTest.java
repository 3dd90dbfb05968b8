/*
 * Follows a first sign-in through Home to Setting. Login is clicked by hand, the intent it started
 * is fed to a new Home, and the intent Home then starts is fed to Setting. Saving a number must
 * clear the session's update-setting flag and reach server.setting under KK together with the
 * token held in the session. A fresh Setting then shows the saved number again.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.setting.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppTest {

    @Test
    public void aFirstLoginLandsOnSettingsAndSavingClearsTheFlag() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.kk)).setText(KK);
        ((EditText) login.findViewById(R.id.ktp)).setText(KTP);
        login.findViewById(R.id.login).performClick();
        Intent home = dimulai(login);

        // Home is built with the exact intent Login started. On this first sign-in, with
        // getUpdateSetting true as LoginTest shows, its next start must be Setting.
        Home beranda = Robolectric.buildActivity(Home.class, home).setup().get();
        Intent intent = dimulai(beranda);
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

        // The token is put in the session before Setting is created, so the save sends
        // "token-perangkat" with the number.
        session.setFirebaseToken("token-perangkat");
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        EditText no_hp = setting.findViewById(R.id.no_hp);
        no_hp.setText("081234567890");
        setting.findViewById(R.id.simpan).performClick();
        // The server-side checks below run only after Setting is finishing, that is, after the
        // save has gone through.
        tunggu(setting::isFinishing);

        assertFalse(session.getUpdateSetting());
        assertEquals("081234567890", server.setting.get(KK).get("no_hp"));
        assertEquals("token-perangkat", server.setting.get(KK).get("firebase_token"));

        // The saved number comes back.
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        // This Setting is built without the earlier intent, so the number it shows has to come
        // from a fresh load, not from the previous screen.
        EditText lagi = setting.findViewById(R.id.no_hp);
        tunggu(() -> lagi.getText().length() > 0);
        assertEquals("081234567890", lagi.getText().toString());
    }
}
