/*
 * Android screen for residents moving in from outside Kab. Kediri. On creation, and again from the
 * refresh menu item, it posts a request for a notice and shows either a server notification or an
 * HTML notice. Submitting the KK and KTP numbers posts a login request. On success it stores KK,
 * hash and type "1" in Session, then opens Daftar with menu_id "10" and closes itself. Both
 * requests go to the same endpoint through the shared AppController queue, and each shows the
 * loading indicator before sending and hides it on every response or error path.
 */
package com.lanterel.disdukcapil.pindah_datang_dari_luar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PindahDatangDariLuar extends AppCompatActivity {
    /**
     * Holds the KK, hash and type written after login, plus the two flags recording whether each
     * permission request was already made.
     */
    private Session session;
    private Funct funct;
    private FloatingActionButton kontak;
    private AppCompatButton simpan;
    private EditText kk, ktp;
    private TextView pemberitahuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pindah_datang_dari_luar);

        session = new Session(this);
        funct = new Funct(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pindah Datang Dari Luar Kab. Kediri");
        }

        pemberitahuan = findViewById(R.id.pemberitahuan);
        // Hidden until a notice response carries a non-empty pemberitahuan value.
        pemberitahuan.setVisibility(View.GONE);
        kk = findViewById(R.id.kk);
        ktp = findViewById(R.id.ktp);
        simpan = findViewById(R.id.simpan);
        kontak = findViewById(R.id.kontak);

        // The trimmed values are posted without any local check, so empty fields reach the server
        // as empty strings.
        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _kk = kk.getText().toString().trim();
                String _ktp = ktp.getText().toString().trim();
                loginPindahDatangDariLuar(_kk, _ktp);
            }
        });

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever KK and hash the session already holds, which may predate a login
                // on this screen.
                funct.kontak(session.getKk(), session.getHash(), PindahDatangDariLuar.this);
            }
        });

        pindahDatangDariluar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for one thing per resume. On an API 33 device, the first resume requests code 1,
        // the next requests code 2 once the first flag is set, and only later resumes reach
        // cekPermisionAllow.
        if (!session.getPerformPermision() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            funct.setPermission(1);
        } else if (!session.getPerformPermisionPostNotifications() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            funct.setPermissionPostNotifications(2);
        } else {
            funct.cekPermisionAllow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 1) {
            // Each flag is set whatever the grant outcome, so that request is not repeated on the
            // next resume.
            session.setPerformPermision(true);
            funct.getPermissionResult(permission, grantResults);
        } else if (requestCode == 2) {
            session.setPerformPermisionPostNotifications(true);
            funct.getPermissionResultPostNotifications(permission, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.refresh) {
            pindahDatangDariluar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends only "versi" and "aksi". The reply decides whether a notification dialog or the inline
     * notice is shown.
     */
    private void pindahDatangDariluar() {
        funct.loadingShow();
        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "pindah_datang_dari_luar");
        } catch (JSONException e) {
            // If a put fails, the request still goes out with only the keys added before the
            // failure.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/5ytgh982/home.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    // A false status shows nothing, but the finally block still hides the loading
                    // indicator.
                    if (status) {
                        // "data" is itself a JSON string and must be parsed again. A missing info,
                        // info_link or pemberitahuan key throws JSONException, which is only
                        // logged.
                        JSONObject jo = new JSONObject(response.getString("data"));
                        String info = jo.getString("info");
                        String info_link = jo.getString("info_link");
                        // A non-empty info wins, and the notice view keeps whatever state it had
                        // before.
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            if (!jo.getString("pemberitahuan").equalsIgnoreCase("")) {
                                pemberitahuan.setVisibility(View.VISIBLE);
                                funct.toHtml(pemberitahuan, jo.getString("pemberitahuan"));
                            } else {
                                // Clearing both the visibility and the text means a refresh
                                // returning an empty notice removes one shown earlier.
                                pemberitahuan.setVisibility(View.GONE);
                                funct.toHtml(pemberitahuan, "");
                            }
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
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        // Runs asynchronously, and Volley delivers the callbacks on the main thread, so views can
        // be touched there directly.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void loginPindahDatangDariLuar(String _kk, String _ktp) {
        funct.loadingShow();
        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            // Same endpoint and version as the notice request; only "aksi" and the two numbers
            // differ.
            params.put("aksi", "login_pindah_datang_dari_luar");
            params.put("kk", _kk);
            params.put("ktp", _ktp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/5ytgh982/home.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject jo = new JSONObject(response.getString("data"));
                        String info = jo.getString("info");
                        String info_link = jo.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            // The hash is read only when info is empty, so a reply carrying info
                            // needs no hash key.
                            String hash = jo.getString("hash");
                            // Stores the KK the user typed, not a value from the reply, alongside
                            // the server hash used later by kontak and other screens.
                            session.setKk(_kk);
                            session.setHash(hash);
                            session.setTipe("1");
                            Intent intent = new Intent(PindahDatangDariLuar.this, Daftar.class);
                            // menu_id is passed as the string "10", not as an int.
                            intent.putExtra("menu_id", "10");
                            startActivity(intent);
                            // Finishing here means pressing back in Daftar skips this login
                            // screen.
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
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                funct.loadingHide();
                // Unlike the notice request, this message does not blame the internet connection.
                // The indicator is hidden first, because the finally block above does not cover
                // this path.
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
