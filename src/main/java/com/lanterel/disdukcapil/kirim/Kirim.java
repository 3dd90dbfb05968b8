/*
 * Shows one page's description and a paged list of items for the `id` passed in the launching
 * intent, fetched by POSTing to the app's shared endpoint with action "kirim". `model` is one list
 * shared by the activity and `KirimAdapter`. Each response appends to it, and the list's size
 * becomes the `count` sent in the next request, so paging goes forward by however many rows are
 * already loaded. The adapter's footer callback and the refresh menu item both call `kirim`, and
 * refresh empties the list first. Each time the screen resumes, it works through the runtime
 * permission prompts one at a time.
 */
package com.lanterel.disdukcapil.kirim;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Kirim extends AppCompatActivity {
    private Session session;
    private Funct funct;

    // Data
    public String id = "";

    // View
    private RecyclerView recyclerView;
    private TextView deskripsi;
    private FloatingActionButton kontak;

    // Adapter
    private KirimAdapter adapter;
    /**
     * The adapter is given this same list object, so every `addAll`/`clear` here must be followed
     * by `notifyDataSetChanged`. Its size also serves as the paging offset.
     */
    private List<KirimModel> model = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kirim);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        session = new Session(this);
        funct = new Funct(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // `getString` yields null when the intent has no "id" extra. In that case the field is
            // overwritten with null instead of staying "".
            id = extras.getString("id");
        }

        recyclerView = findViewById(R.id.recycler_view);
        deskripsi = findViewById(R.id.deskripsi);
        kontak = findViewById(R.id.kontak);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new KirimAdapter(model, new KirimAdapterClickListenerFooter() {
            @Override
            public void loadMore() {
                // Requests the next page, with the number of rows already shown as the offset:
                // with 20 rows loaded, `count` is "20".
                kirim(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
            }
        });

        recyclerView.setAdapter(adapter);

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funct.kontak(session.getKk(), session.getHash(), Kirim.this);
            }
        });

        // First load, with an empty list, so `count` is "0".
        kirim(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for one permission group per resume. Request code 1 comes first on API 23+, then
        // code 2 for notifications on API 33+ once the first has been answered. After that it only
        // calls `cekPermisionAllow`.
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
        // Sets the "already asked" flag so that `onResume` moves on to the next step and does not
        // ask again.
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
        // This local `id` hides the field, so the refresh branch uses `this.id` to reach the page
        // id.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (id == R.id.refresh) {
            // Clearing before reloading sends `count` "0" and stops the first page from being
            // appended after stale rows.
            model.clear();
            adapter.notifyDataSetChanged();
            kirim(session.getKk(), session.getHash(), this.id, String.valueOf(model.size()));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loader, builds a JSON body with `count` as the offset, and queues a POST. The
     * response is handled asynchronously and appends rows to `model`.
     */
    private void kirim(String kk, String hash, String id, String count) {
        funct.loadingShow();

        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "kirim");
            params.put("kk", kk);
            params.put("hash", hash);
            params.put("id", id);
            params.put("count", count);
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
                        // `data` is read as a string and parsed again. Any missing key from here
                        // on throws `JSONException` and skips the remaining updates.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String link = data.getString("info_link");

                        // A non-empty `info` message from the server is shown with its link, and
                        // none of the page data is read.
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, link);
                        }
                        else {
                            // A false `login` flag means the server rejected the stored kk/hash,
                            // so the session is ended.
                            boolean login = data.getBoolean("login");
                            if (login) {
                                JSONObject halaman = new JSONObject(data.getString("halaman"));

                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().setTitle(halaman.getString("nama"));
                                }

                                funct.toHtml(deskripsi, halaman.getString("deskripsi"));

                                // Appends without replacing, which is how later pages add onto
                                // earlier ones.
                                model.addAll(KirimModel.fromJson(data.optJSONArray("kirim")));

                                adapter.notifyDataSetChanged();

                                // Tells the adapter whether its footer should offer another page.
                                adapter.setLoadMore(data.getBoolean("load_more"));
                            }
                            else {
                                funct.logout();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path: success, a false `status`, and parse failures. The
                    // loader therefore never stays on screen after a response.
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                // Used when there is no usable HTTP response. The link is empty.
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        // Volley queues the request. The listeners above run later on the main thread, after
        // `kirim` has already returned.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
