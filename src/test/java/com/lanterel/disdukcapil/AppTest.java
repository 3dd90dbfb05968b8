package com.lanterel.disdukcapil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanterel.disdukcapil.stub.HomePhp;
import com.lanterel.disdukcapil.utils.Session;
import com.squareup.picasso.PicassoProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app against the stub home.php on a loopback port, through AppController's server
 * setting. Permissions start granted and asked, so no screen shows the permission message unless a
 * test asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String KK = "3506010101010001";
    public static final String KTP = "3506014101800001";

    protected HomePhp server;
    protected Application app;
    protected Session session;

    @Before
    public void mulai() throws Exception {
        server = new HomePhp(0);
        System.setProperty("server", server.url());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        session = new Session(app);
        session.setPerformPermision(true);
        session.setPerformPermisionPostNotifications(true);
    }

    @After
    public void selesai() {
        server.stop();
    }

    /** Signs in through the server, and stores the session as Login does. */
    protected void masuk() {
        JsonObject login = new JsonObject();
        login.addProperty("aksi", "login");
        login.addProperty("kk", KK);
        login.addProperty("ktp", KTP);
        JsonObject reply = server.aksi(login);
        session.setKk(KK);
        session.setHash(reply.get("hash").getAsString());
        session.setNama(reply.get("nama").getAsString());
        session.setUpdateSetting(false);
        session.setTipe("");
    }

    /** Sends an application for the menu through the server, as Form does. */
    protected void kirimPermohonan(String menu_id, String isi) {
        JsonObject submit = new JsonObject();
        submit.addProperty("aksi", "form_submit");
        submit.addProperty("kk", session.getKk());
        submit.addProperty("hash", session.getHash());
        submit.addProperty("menu_id", menu_id);
        submit.addProperty("id", "");
        submit.addProperty("isi", isi);
        server.aksi(submit);
    }

    /** Runs the main looper until the condition holds, while replies come in from the server. */
    protected static void tunggu(BooleanSupplier kondisi) {
        long akhir = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < akhir) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kondisi.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The showing SweetAlert dialog with this title, or null. */
    protected static SweetAlertDialog dialog(String judul) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SweetAlertDialog && d.isShowing() && judul.equals(((SweetAlertDialog) d).getTitleText())) {
                return (SweetAlertDialog) d;
            }
        }
        return null;
    }

    /** Waits for the dialog with this title and presses its confirm button. */
    protected static void konfirmasi(String judul) {
        tunggu(() -> dialog(judul) != null);
        dialog(judul).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Waits until the activity starts another, and returns that intent. */
    protected static Intent dimulai(Activity activity) {
        Intent[] intent = new Intent[1];
        tunggu(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }
}
