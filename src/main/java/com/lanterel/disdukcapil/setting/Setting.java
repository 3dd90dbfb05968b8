/*
 * Loads the phone number with a "setting" post and sends it back with "setting_submit" when simpan
 * is tapped. Both calls go through request, which checks the reply and then calls the given
 * listener with the decoded data. Only a submit that reaches that listener clears update_setting
 * and closes the screen; any other reply leaves the screen open with the flag still set.
 */
package com.lanterel.disdukcapil.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings: the phone number, sent with the stored Firebase token so that the server
 * can reach this device. Saving clears the update_setting flag that makes Home open this screen.
 */
public class Setting extends AppCompatActivity {
    private Session session;
    private Funct funct;

    private EditText no_hp;
    private AppCompatButton simpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pengaturan");
        }

        session = new Session(this);
        funct = new Funct(this);

        no_hp = findViewById(R.id.no_hp);
        simpan = findViewById(R.id.simpan);

        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and sent even when empty; the Firebase token is read from
                // the session at tap time.
                settingSubmit(session.getKk(), session.getHash(), no_hp.getText().toString().trim(), session.getFirebaseToken());
            }
        });

        // Fills no_hp once on create; if simpan is tapped before the reply, whatever the field
        // holds at that moment is sent.
        setting(session.getKk(), session.getHash());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setting(String kk, String hash) {
        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "setting");
            params.put("kk", kk);
            params.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                try {
                    // A reply without no_hp leaves the field as it was and only logs the error.
                    no_hp.setText(data.getString("no_hp"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void settingSubmit(String kk, String hash, String no_hp, String firebase_token) {
        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "setting_submit");
            params.put("kk", kk);
            params.put("hash", hash);
            params.put("no_hp", no_hp);
            params.put("firebase_token", firebase_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                // Runs only for a reply without info and with login true, so the flag stays set
                // after any other outcome.
                session.setUpdateSetting(false);
                finish();
            }
        });
    }

    /**
     * Posts to home.php and hands the parsed data to onLogin when the reply has no info and login
     * is true. A non-empty info is shown, and login false logs out.
     */
    private void request(JSONObject params, final Response.Listener<JSONObject> onLogin) {
        // Both calls share this indicator, hidden in finally on a response and before the notice
        // on an error.
        funct.loadingShow();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Config.server + "home.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        // data is a JSON string inside the response, so it is parsed again before
                        // any key is read.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, link);
                        }
                        else if (data.getBoolean("login")) {
                            // The listener runs inside the try, so loading is hidden after it
                            // returns, even when it has already called finish.
                            onLogin.onResponse(data);
                        }
                        else {
                            funct.logout();
                        }
                    }
                } catch (JSONException e) {
                    // Also covers a status true reply that is missing info, info_link or login;
                    // status false only hides the loading indicator.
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
                // The connection notice is given an empty link, and the screen stays open.
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
