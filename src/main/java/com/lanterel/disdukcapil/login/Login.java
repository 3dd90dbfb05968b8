/*
 * Handles sign-in with a KK number and a KTP number, and starts on-device routing when a session
 * already exists. `onCreate` sends a stored session to `Home`, or to `Daftar` with menu "10" when
 * the stored `tipe` is non-empty. Otherwise it waits for the login button. `login` POSTs the
 * credentials. On success it saves kk, hash, name, the update flag and an empty `tipe`, opens
 * `Home` and closes this screen. Permission prompts run on resume only when there is no session.
 */
package com.lanterel.disdukcapil.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.pindah_datang_dari_luar.PindahDatangDariLuar;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    private Session session;

    private EditText kk;
    private EditText ktp;
    private AppCompatButton login;
    private Button kontak;
    private TextView versi;
    private Button pindah_datang_dari_luar;

    // Utils
    private Funct funct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        funct = new Funct(this);
        session = new Session(this);

        login = findViewById(R.id.login);
        kontak = findViewById(R.id.kontak);
        kk = findViewById(R.id.kk);
        ktp = findViewById(R.id.ktp);
        versi = findViewById(R.id.versi);
        pindah_datang_dari_luar = findViewById(R.id.pindah_datang_dari_luar);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed but not checked here. Empty fields are sent to the server
                // as-is.
                String val_kk = kk.getText().toString().trim();
                String val_ktp = ktp.getText().toString().trim();

                login(val_kk, val_ktp);
            }
        });

        pindah_datang_dari_luar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with a session goes to the `Daftar` form with menu "10". Anyone else gets
                // the separate `PindahDatangDariLuar` screen.
                if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())) {
                    Intent intent = new Intent(Login.this, Daftar.class);
                    intent.putExtra("menu_id", "10");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(Login.this, PindahDatangDariLuar.class);
                    startActivity(intent);
                }
            }
        });

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funct.kontak(session.getKk(), session.getHash(), Login.this);
            }
        });

        // For example, a `Config.versi` of "2.1" shows as "v.2.1".
        versi.setText("v." + Config.versi);

        // The session counts as present only when both kk and hash are non-empty.
        if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())) {
            if (session.getTipe().equalsIgnoreCase("")) {
                Intent intent = new Intent(this, Home.class);
                startActivity(intent);
                finish();
            }
            else {
                // Unlike the `Home` branch, this does not call `finish()`, so Login stays
                // underneath `Daftar`.
                Intent intent = new Intent(this, Daftar.class);
                intent.putExtra("menu_id", "10");
                startActivity(intent);
            }
        }
    }

    /**
     * The empty body never calls `super`, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())) {
            session.getTipe().equalsIgnoreCase("");
        }
        else if (!session.getPerformPermision() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            funct.setPermission(1);
        }
        else if (!session.getPerformPermisionPostNotifications() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            funct.setPermissionPostNotifications(2);
        }
        else {
            funct.cekPermisionAllow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Marking the request as done lets the next `onResume` move on to the following prompt.
        if (requestCode == 1) {
            session.setPerformPermision(true);
            funct.getPermissionResult(permissions, grantResults);
        }
        else if (requestCode == 2) {
            session.setPerformPermisionPostNotifications(true);
            funct.getPermissionResultPostNotifications(permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends action "login" with the entered kk and ktp. Nothing is written to the session until
     * the server returns `status` true, an empty `info` and every expected key.
     */
    private void login(String kk, String ktp) {
        funct.loadingShow();

        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "login");
            params.put("kk", kk);
            params.put("ktp", ktp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://server.example/5ytgh982/home.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, link);
                        }
                        else {
                            // If `hash`, `nama` or `update_setting` is missing, the exception
                            // skips everything below and the session stays unchanged.
                            String hash = data.getString("hash");
                            String nama = data.getString("nama");
                            String update_setting = data.getString("update_setting");

                            // The stored kk is the value the user typed, not one taken from the
                            // response.
                            session.setKk(kk);
                            session.setHash(hash);
                            session.setNama(nama);
                            // Only the exact string "1", in any case, turns the flag on. Values
                            // such as "0" or "true" store false.
                            if (update_setting.equalsIgnoreCase("1")) {
                                session.setUpdateSetting(true);
                            }
                            else {
                                session.setUpdateSetting(false);
                            }

                            // An empty `tipe` marks a regular login, so the next `onCreate` routes
                            // to `Home` and not to `Daftar`.
                            session.setTipe("");

                            Intent intent = new Intent(Login.this, Home.class);
                            startActivity(intent);
                            // Removes Login from the back stack, so going back from `Home` does
                            // not return here.
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                // Shown for connection failures and for server error responses alike, with no
                // link.
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
