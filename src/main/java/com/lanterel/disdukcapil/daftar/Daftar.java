/*
 * Shows one service page chosen by the menu_id extra. onCreate wires three buttons, then posts a
 * "daftar" request to home.php whose reply sets the action bar title and fills the description
 * view. baru opens Form for a new application, kirim opens Kirim with this menu id, and kontak
 * hands the session's kk and hash to funct.kontak. onResume and onRequestPermissionsResult run a
 * permission sequence in two steps, request code 1 and then 2, with Session flags remembering
 * which step has already been asked. The refresh menu item repeats the same request.
 */
package com.lanterel.disdukcapil.daftar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.kirim.Kirim;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page of one service, by the menu_id passed in the intent. From here a new application is
 * started in Form, and the applications already sent are listed in Kirim.
 */
public class Daftar extends AppCompatActivity {
    /**
     * Supplies kk and hash for every request, and the flags that stop each permission step from
     * being asked twice.
     */
    private Session session;
    private Funct funct;

    // Data
    public String menu_id = "";

    // View
    private TextView deskripsi;
    private AppCompatButton baru;
    private AppCompatButton kirim;
    private FloatingActionButton kontak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daftar);

        // The action bar is null under a theme without one, so every use of it is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        session = new Session(this);
        funct = new Funct(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            menu_id = extras.getString("menu_id");
        }

        deskripsi = findViewById(R.id.deskripsi);
        baru = findViewById(R.id.baru);
        kirim = findViewById(R.id.kirim);
        kontak = findViewById(R.id.kontak);

        baru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Form's callers always put all three extras; an empty id means a new application.
                Intent intent = new Intent(Daftar.this, Form.class);
                intent.putExtra("menu_id", menu_id);
                intent.putExtra("id", "");
                intent.putExtra("call_from", "daftar");
                startActivity(intent);
            }
        });

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kirim pages through the applications of the page id it is given: this menu.
                Intent intent = new Intent(Daftar.this, Kirim.class);
                intent.putExtra("id", menu_id);
                startActivity(intent);
            }
        });

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funct.kontak(session.getKk(), session.getHash(), Daftar.this);
            }
        });

        // The page loads once per onCreate; coming back from Form or Kirim does not reload it,
        // only the refresh item does.
        daftar(session.getKk(), session.getHash(), menu_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: on API 23 and up, request 1 is asked until its flag is set. Only then, on
        // API 33 and up, request 2 is asked. When both flags are set, or the API level is below
        // both steps, cekPermisionAllow runs instead.
        if (!session.getPerformPermision() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        // The flag is set whatever the user answered, so onResume moves on to the next step rather
        // than asking again; Funct then reads the grants.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        else if (itemId == R.id.refresh) {
            daftar(session.getKk(), session.getHash(), menu_id);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A loading indicator is shown here and hidden on every path of the reply: in finally on a
     * response, and before the notice on an error.
     */
    private void daftar(String kk, String hash, String menu_id) {
        funct.loadingShow();

        JSONObject params = new JSONObject();
        try {
            // Config.versi travels with every request, and aksi "daftar" selects the page lookup
            // on the same home.php endpoint that other screens use.
            params.put("versi", Config.versi);
            params.put("aksi", "daftar");
            params.put("kk", kk);
            params.put("hash", hash);
            params.put("menu_id", menu_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Config.server + "home.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // With status false nothing is shown and only the loading indicator is hidden.
                    // A non-empty info takes priority over the login check.
                    if (response.getBoolean("status")) {
                        // data arrives as a JSON string inside the response, so it is parsed a
                        // second time; halaman below is nested the same way.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, link);
                        }
                        else if (data.getBoolean("login")) {
                            JSONObject halaman = new JSONObject(data.getString("halaman"));

                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(halaman.getString("nama"));
                            }

                            // The description is passed as a string to funct.toHtml together with
                            // the deskripsi view.
                            funct.toHtml(deskripsi, halaman.getString("deskripsi"));
                        }
                        else {
                            funct.logout();
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a value of the wrong type ends up here and leaves the page
                    // unchanged; finally still hides the loading indicator.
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
                // The connection notice is given an empty link.
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        // The request runs on the shared application queue; Volley delivers both listeners later
        // on the main thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
