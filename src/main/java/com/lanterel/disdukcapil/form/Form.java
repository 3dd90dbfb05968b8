/*
 * Loads a form definition from a server, shows it as rows in a RecyclerView, and lets the user
 * fill it, attach images, run lookups and submit it. onCreate builds the pickers and the adapter,
 * reads menu_id, id and call_from from the launching Intent, and then calls form(), which fills
 * the shared model list, the image size limits and the spinner choices. The adapter's callbacks
 * lead to request methods that each POST a JSON body with versi, aksi, kk and hash to one
 * endpoint. Their responses write back into model by row id or position and then notify the
 * adapter. Every response handler checks status first, then info, then login.
 */
package com.lanterel.disdukcapil.form;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;
import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state lives in the model list and a few public fields; everything runs on the
 * main thread, with requests queued through Volley and images coming back through two
 * ActivityResult launchers and onActivityResult.
 */
public class Form extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Rows of the form in server order, handed to FormAdapter in onCreate; handlers change items
     * by position or by matching id and then call the adapter's notify methods, so positions
     * passed by callbacks index into this list.
     */
    private List<FormModel> model = new ArrayList<>();
    private FormAdapter adapter;
    private Session session;
    private Funct funct;
    /**
     * Floating button wired in onCreate to funct.kontak with the session values.
     */
    private FloatingActionButton kontak;

    // gambar
    private ImagePicker imagePicker;
    /**
     * Both multipicker pickers: the gallery one is used below API 29, the camera one on every API
     * level, and their results arrive through onActivityResult and submit().
     */
    private CameraImagePicker imageCamera;

    /**
     * Shared Gson instance that parses the isi and pilihan maps in responses and turns the answers
     * map into a JSON string in simpan.
     */
    private Gson gson = new Gson();

    //view
    public String menu_id = "";
    /**
     * Filled from the launching Intent's extras; menu_id and id go with the form and form_submit
     * requests, and call_from decides what the success dialog does after a submit.
     */
    public String id = "";
    public String call_from = "";
    /**
     * Set only after a successful form_submit and passed to Status as its id extra when call_from
     * is daftar.
     */
    public String permohonan_id = "";

    // gambar ukuran
    public int ukuran_gambar_width = 0;
    /**
     * Width and height stay 0 until form() reads ukuran_gambar from the response, and are then
     * used by every image path to bound the encoded image.
     */
    public int ukuran_gambar_height = 0;
    /**
     * Quality goes to imageToString on the newer paths and is also pushed into both multipicker
     * pickers once form() has loaded.
     */
    public int ukuran_gambar_quality = 0;

    // di api33
    private int imagePickerApi33_position;

    /**
     * Launcher for the platform photo picker on API 33 and up, registered as a field initializer
     * so it exists before the activity is started, which registerForActivityResult requires.
     * imagePickerApi33_position is written just before launch because the result carries no row
     * index, and it tells formSubmitGambar which row gets the uploaded image.
     */
    private final ActivityResultLauncher<Intent> imagePickerApi33 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            resultApi33 -> {
                // The Intent is read before the result code is checked but is only used on
                // RESULT_OK, so a cancelled pick changes nothing.
                Intent data = resultApi33.getData();

                if (resultApi33.getResultCode() == Activity.RESULT_OK) {
                    // Without a returned Intent there is no Uri to open, so the pick is dropped
                    // without a notice.
                    if (data == null) {
                        return;
                    }
                    final Uri uri = data.getData();
                    // try-with-resources closes the content stream after decoding; an IOException
                    // from opening or closing it shows a notice instead of uploading.
                    try (final InputStream stream = getContentResolver().openInputStream(uri)) {
                        // The image is decoded at full size here, and imageToString then gets the
                        // server's width, height and quality to build the string sent as gambar.
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        String imageString = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                        // The saved position routes the new image name back to the row whose
                        // button opened the picker.
                        formSubmitGambar(session.getKk(), session.getHash(), imageString, imagePickerApi33_position);
                    } catch (IOException e) {
                        funct.notifikasi("try (final InputStream stream .....", "");
                    }
                }
            });

    // di api29, api30, api31, api32
    private int imagePickerApi29_30_31_32_position;

    /**
     * Launcher for API 29 to 32, fed by the ImagePicker builder intent created in folder(). It
     * follows the same decode, encode and upload steps as the API 33 launcher but keeps its own
     * position field, so the two launchers never read each other's row index.
     */
    private final ActivityResultLauncher<Intent> imagePickerApi29_30_31_32 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            resultApi29_30_31_32 -> {
                Intent data = resultApi29_30_31_32.getData();

                if (resultApi29_30_31_32.getResultCode() == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    final Uri uri = data.getData();
                    try (final InputStream stream = getContentResolver().openInputStream(uri)) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        String imageString = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                        // The builder has already cropped the image and bounded its size, and
                        // imageToString applies the server limits again before the upload.
                        formSubmitGambar(session.getKk(), session.getHash(), imageString, imagePickerApi29_30_31_32_position);
                    } catch (IOException e) {
                        // Shown when the returned Uri can't be opened or the stream fails to
                        // close.
                        funct.notifikasi("try (final InputStream stream .....", "");
                    }
                }
            });


    /**
     * Order matters here: session and funct must exist before the adapter and the launcher
     * callbacks use them, and form() is called last because its response writes into the adapter
     * and into both pickers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form);

        // Session supplies the kk and hash values sent with every request; funct is used by the
        // adapter, by the callbacks and by every response handler.
        session = new Session(this);
        funct = new Funct(this);

        // gambar
        imagePicker = new ImagePicker(this);
        // The callbacks read only getOriginalPath of the first ChosenImage, so thumbnails and
        // metadata are not generated for either picker.
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.shouldGenerateMetadata(false);

        imageCamera = new CameraImagePicker(this);
        imageCamera.shouldGenerateThumbnails(false);
        imageCamera.shouldGenerateMetadata(false);

        // With no extras the three fields keep their empty-string defaults; with a Bundle that
        // lacks a key, Bundle.getString returns null for that field.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            menu_id = extras.getString("menu_id");
            id = extras.getString("id");
            call_from = extras.getString("call_from");
        }

        // The up arrow is handled by onOptionsItemSelected; the title starts empty and is set from
        // halaman.nama once form() succeeds.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        recyclerView = findViewById(R.id.recycler_view);
        kontak = findViewById(R.id.kontak);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // FormAdapter gets funct, the shared model list and two callback objects: one for the save
        // action and one for per-row actions, each identified by adapter position.
        adapter = new FormAdapter(funct, model, new FormAdapterClickListenerAksi() {
            @Override
            public void simpan() {
                // Answers are collected as row id to isi, so two rows with the same id leave only
                // the later value. For example, rows a with isi "x" and b with isi "" give the map
                // {"a":"x","b":""}, which is sent as a single JSON string field, not as a nested
                // object.
                Map<String, String> isi = new HashMap<>();

                for (FormModel value : model) {
                    isi.put(value.id, value.isi);
                }
                formSubmit(session.getKk(), session.getHash(), menu_id, id, gson.toJson(isi));
            }
        }, new FormAdapterClickListenerFile() {
            @Override
            public void folder(int position) {
                // When cekPermisionAllow returns false this method ends without opening any
                // picker.
                if (funct.cekPermisionAllow()) {
                    // Three routes by API level: the platform photo picker on 33 and up, the
                    // ImagePicker builder on 29 to 32, and the multipicker gallery below 29.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // yang terjadi di api33
                        imagePickerApi33_position = position;

                        // ACTION_PICK_IMAGES opens the platform photo picker; EXTRA_MIME_TYPES
                        // limits it to jpg, jpeg and png files.
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpg", "image/jpeg", "image/png"});

                        // launch throws ActivityNotFoundException when no activity handles the
                        // intent; that case only shows a notice and leaves the row unchanged.
                        try {
                            imagePickerApi33.launch(intent);
                        } catch (ActivityNotFoundException ex) {
                            funct.notifikasi("startForSingleModeResult.launch(intent)", "");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // yang terjadi di api29, api30, api31, api32
                        imagePickerApi29_30_31_32_position = position;

                        // The builder is written fully qualified because the multipicker
                        // ImagePicker already holds that simple name in the imports. It asks for
                        // cropping, gallery only, the same three mime types, and maxResultSize
                        // with the server width and height and true as the third argument.
                        imagePickerApi29_30_31_32.launch(com.github.drjacky.imagepicker.ImagePicker.with(Form.this)
                                .crop()
                                .galleryOnly()
                                .maxResultSize(ukuran_gambar_width, ukuran_gambar_height, true)
                                .galleryMimeTypes(new String[]{"image/jpg", "image/jpeg", "image/png"})
                                .createIntent()
                        );
                    } else { // yang terjadi di api ke bawah
                        // The callback is set again on every click so it captures the current
                        // position; the result comes back later through onActivityResult and
                        // imagePicker.submit.
                        imagePicker.setImagePickerCallback(new ImagePickerCallback() {
                            @Override
                            public void onImagesChosen(List<ChosenImage> images) {
                                // Only the first chosen image is used; an empty list shows a
                                // notice and uploads nothing.
                                if (images.size() > 0) {
                                    String filePath = images.get(0).getOriginalPath();
                                    File file = new File(filePath);
                                    // If no file exists at the original path, imageString stays
                                    // empty and that empty string is still sent to
                                    // formSubmitGambar.
                                    String imageString = "";

                                    if (file.exists()) {
                                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        imageString = funct.imageToString(myBitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                    }

                                    formSubmitGambar(session.getKk(), session.getHash(), imageString, position);
                                } else {
                                    funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                                }
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
                        imagePicker.pickImage();
                    }
                }
            }

            @Override
            public void kamera(int position) {
                // The camera follows the same permission gate and callback pattern on every API
                // level, with results delivered through onActivityResult and imageCamera.submit.
                if (funct.cekPermisionAllow()) {
                    imageCamera.setImagePickerCallback(new ImagePickerCallback() {
                        @Override
                        public void onImagesChosen(List<ChosenImage> images) {
                            if (images.size() > 0) {
                                String filePath = images.get(0).getOriginalPath();
                                File file = new File(filePath);
                                String imageString = "";

                                if (file.exists()) {
                                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                                    imageString = funct.imageToString(myBitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                }

                                // formSubmitGambar puts the encoded string into its JSON body
                                // before it returns, so deleting the capture file on the next line
                                // doesn't affect the upload.
                                formSubmitGambar(session.getKk(), session.getHash(), imageString, position);
                                // Only the camera path deletes its file; gallery picks leave the
                                // original file in place.
                                funct.imageDelete(filePath);
                            } else {
                                funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    imageCamera.pickImage();
                }
            }

            @Override
            public void callNik(int position) {
                Log.d("lanterel_", "call_nik");
                // Sends this row's id as form_id and its current isi as nik; the response can
                // overwrite isi in any row whose id it lists.
                formSubmitCallNik(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callKabupaten(int position) {
                Log.d("lanterel_", "call_kabupaten");
                // The current value of this row goes out as provinsi_id; the reply rebuilds the
                // choices of the rows it lists.
                formSubmitCallKabupaten(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callKecamatan(int position) {
                Log.d("lanterel_", "call_kecamatan");
                // Same pattern one level down: this row's value is sent as kabupaten_id.
                formSubmitCallKecamatan(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callDesa(int position) {
                Log.d("lanterel_", "call_desa");
                // This row's value is sent as kecamatan_id, and the rows named in the reply get
                // new choices.
                formSubmitCallDesa(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callPengiriman(int position) {
                Log.d("lanterel_", "call_pengiriman");
                // This row's value is sent as desa_id; the reply is handled like the other choice
                // lookups.
                formSubmitCallPengiriman(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callNikKia(int position) {
                Log.d("lanterel_", "call_nik_kia");
                // Same request shape as callNik but with aksi form_submit_call_nik_kia.
                formSubmitCallNikKia(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void gambar(int position, String isi) {
                Log.d("lanterel_", "klik_gambar");
                // Unlike the other callbacks this sends no request: the adapter supplies the new
                // isi, which is stored in the row, and only that row is refreshed.
                model.get(position).isi = isi;
                adapter.setNotifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this activity as the last argument alongside the session values.
                funct.kontak(session.getKk(), session.getHash(), Form.this);
            }
        });

        // Initial load; model is still empty here, and form() appends to it.
        form(session.getKk(), session.getHash(), menu_id, id);
    }


    /**
     * Routes results from the two multipicker pickers to submit(), which fires the onImagesChosen
     * callbacks set in folder and kamera. Request code 1 is the Status screen started after a
     * daftar submit; when it returns OK this form also finishes with RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == Picker.PICK_IMAGE_DEVICE && resultCode == RESULT_OK) {
            imagePicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            imageCamera.submit(data);
        }

        else if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        // super runs in every case; androidx's ComponentActivity dispatches results for the
        // registered launchers from its onActivityResult, so the two launchers depend on this
        // call.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back, and the toolbar arrow through onOptionsItemSelected, ask for confirmation first. Only
     * Ya calls the real back handling, which leaves the form; Tidak just closes the dialog, and
     * setCancelable(false) stops the dialog itself from being dismissed by back.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Batalkan pengisian formulir ?")
                .setConfirmText("Ya")
                .setCancelText("Tidak")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Form.super.onBackPressed();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }


    /**
     * Asks for one permission set per resume: first the general set with code 1 on API 23 and up,
     * then notifications with code 2 on API 33 and up, and otherwise runs cekPermisionAllow. For
     * example, on API 33 with neither flag set, the first resume asks with code 1, the next with
     * code 2, and later resumes only check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!session.getPerformPermision() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            funct.setPermission(1);
        } else if (!session.getPerformPermisionPostNotifications() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            funct.setPermissionPostNotifications(2);
        } else {
            funct.cekPermisionAllow();
        }
    }


    /**
     * Each Session flag is set whatever the user answered, so onResume doesn't ask again for that
     * code; the codes match the numbers passed to setPermission and
     * setPermissionPostNotifications.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            session.setPerformPermision(true);
            funct.getPermissionResult(permissions, grantResults);
        } else if (requestCode == 2) {
            session.setPerformPermisionPostNotifications(true);
            funct.getPermissionResultPostNotifications(permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the navigation_bar menu, whose refresh item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }


    // enable navigation bar back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the confirmation also guards the toolbar arrow.
        // Refresh clears the list before calling form() because form() appends with addAll;
        // without the clear every row would appear twice.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.refresh:
                model.clear();
                adapter.notifyDataSetChanged();
                form(session.getKk(), session.getHash(), menu_id, id);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Fetches the form definition and saved answers for menu_id and id, then fills model, merges
     * values and choices, and stores the image limits from the response.
     */
    private void form(final String kk, final String hash, final String menu_id, final String id) {
        // Each loadingShow is matched by loadingHide in the listener's finally and in the error
        // listener, so success, a parse failure and a network error all end it.
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        // If a put throws, the exception is only printed and the request still goes out with the
        // fields added up to that point.
        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("menu_id", menu_id);
            jObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every request in this class POSTs to the same endpoint and is told apart by its aksi
        // field.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response protocol shared by every handler: status false shows
                            // nothing, a non-empty info is shown with info_link and ends handling,
                            // login false calls logout, and only login true applies data.
                            boolean status = response.getBoolean("status");

                            if (status) {
                                // data is read with getString and parsed again, which works
                                // whether the server sends it as a nested object or as JSON text.
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        JSONObject halaman = new JSONObject(data.getString("halaman"));

                                        // nama halaman
                                        getSupportActionBar().setTitle(halaman.getString("nama"));
                                        // The adapter gets the base address that image names in
                                        // isi are placed under.
                                        adapter.setBaseUrlImage(data.getString("base_url_image"));

                                        // Rows are appended in server order, and every position
                                        // passed by adapter callbacks indexes into this order.
                                        model.addAll(FormModel.fromJson(data.optJSONArray("formulir")));

                                        // merge isi
                                        Map<String, String> isi = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {
                                        }.getType());

                                        // isi pilihan
                                        Map<String, ArrayList<SpinnerModel>> pilihan = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {
                                        }.getType());


                                        // Merge step: rows whose id is a key in isi take the saved
                                        // value; rows missing from isi keep what fromJson gave
                                        // them and get no spinner rebuild.
                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            if (isi.containsKey(item.id)) {
                                                item.isi = isi.get(item.id);

                                                // Rows with format_id 6, 7 or 3 also go through
                                                // funct.showItem with their index, once their value
                                                // has been set.
                                                if (item.format_id.equalsIgnoreCase("6") || item.format_id.equalsIgnoreCase("7") || item.format_id.equalsIgnoreCase("3")) {
                                                    funct.showItem(model, i, null);
                                                }

                                                // untuk pilihan yang ada pada spinner
                                                if (item.format_id.equalsIgnoreCase("12") || item.format_id.equalsIgnoreCase("13") || item.format_id.equalsIgnoreCase("14") || item.format_id.equalsIgnoreCase("15") || item.format_id.equalsIgnoreCase("16")) {
                                                    // Spinner rows with format_id 12 to 16 get a fresh
                                                    // list whose index 0 is the blank entry, so server
                                                    // choice k ends up at index k+1. For example,
                                                    // pilihan {"a":[x,y]} gives row a the list ["", x,
                                                    // y].
                                                    item.pilihan = new ArrayList<>();
                                                    item.pilihan.add(new SpinnerModel("", "")); // untuk harus memilih
                                                    item.pilihan.addAll(pilihan.get(item.id));
                                                }
                                            }
                                        }
                                        // One full refresh after the loop, since many rows can
                                        // change at once.
                                        adapter.notifyDataSetChanged();

                                        // Image limits are read after the rows are shown, so if
                                        // this part fails to parse, the rows stay visible and the
                                        // sizes keep their previous values.
                                        JSONObject ukuran_gambar = new JSONObject(data.getString("ukuran_gambar"));
                                        ukuran_gambar_width = ukuran_gambar.getInt("width");
                                        ukuran_gambar_height = ukuran_gambar.getInt("height");
                                        ukuran_gambar_quality = ukuran_gambar.getInt("quality");

                                        // The limits are also pushed into both multipicker
                                        // pickers, which the gallery path below API 29 and the
                                        // camera path use; the other paths pass them to
                                        // imageToString and maxResultSize at pick time.
                                        imagePicker.setQuality(ukuran_gambar_quality);
                                        imagePicker.ensureMaxSize(ukuran_gambar_width, ukuran_gambar_height);

                                        imageCamera.setQuality(ukuran_gambar_quality);
                                        imageCamera.ensureMaxSize(ukuran_gambar_width, ukuran_gambar_height);

                                    } else {
                                        // login false means the server no longer accepts the sent
                                        // kk and hash, and this screen hands over to funct.logout.
                                        funct.logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or bad JSON stops handling at that point, leaving any
                            // earlier changes in place; finally still hides the loading indicator.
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
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        // Queued on the shared Volley queue from AppController; the call returns at once and
        // Volley delivers the listeners later on the main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Sends all answers as one isi string together with menu_id and id; on success it works out
     * permohonan_id and shows a dialog whose button decides where to go next.
     */
    private void formSubmit(final String kk, final String hash, final String menu_id, final String id, final String isi) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("menu_id", menu_id);
            jObject.put("id", id);
            jObject.put("isi", isi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // When menu_id is non-empty the reply must contain
                                        // permohonan_id; otherwise a non-empty id is reused; with
                                        // both empty, permohonan_id keeps its earlier value.
                                        if (!menu_id.equalsIgnoreCase("")) {
                                            permohonan_id = data.getString("permohonan_id");
                                        } else if (!id.equalsIgnoreCase("")) {
                                            permohonan_id = id;
                                        }

                                        // setCancelable(false) means the dialog closes only
                                        // through its confirm button, so the navigation in its
                                        // listener always runs.
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Data Berhasil Terkirim")
                                                .setConfirmText("Ya")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();

                                                        // call_from status returns RESULT_OK to the caller
                                                        // and closes. call_from daftar opens Status with
                                                        // request code 1 and call_from form, and
                                                        // onActivityResult closes this form when Status
                                                        // returns OK. Any other value only closes the dialog
                                                        // and stays on the form.
                                                        if (call_from.equalsIgnoreCase("status")) {
                                                            setResult(RESULT_OK, new Intent());
                                                            finish();
                                                        } else if (call_from.equalsIgnoreCase("daftar")) {
                                                            Intent intent = new Intent(Form.this, Status.class);
                                                            intent.putExtra("id", permohonan_id);
                                                            intent.putExtra("call_from", "form");
                                                            startActivityForResult(intent, 1);
                                                        }
                                                    }
                                                });
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.show();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    // gambar
    private void formSubmitGambar(final String kk, final String hash, final String gambar, final int _position) {
        // Uploads one encoded image as gambar without menu_id or id; the server replies with a
        // name that is added to row _position.
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_gambar");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("gambar", gambar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // The server's name for the stored image; the full address
                                        // is built from base_url_image, which form() passed to the
                                        // adapter.
                                        String gambar_baru = data.getString("gambar");

                                        // isi for image rows holds a comma-separated list: the
                                        // first upload sets it and later ones append. For example,
                                        // isi "" followed by uploads returning p and q gives
                                        // "p,q".
                                        if (model.get(_position).isi.equalsIgnoreCase("")) {
                                            model.get(_position).isi = gambar_baru;
                                        } else {
                                            model.get(_position).isi += "," + gambar_baru;
                                        }
                                        // Only this row is refreshed, because no other row's data
                                        // changed.
                                        adapter.setNotifyItemChanged(_position);
                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Looks up the nik typed in row form_id; on success the reply's isi map overwrites matching
     * rows and a NIK Ditemukan dialog appears.
     */
    private void formSubmitCallNik(final String kk, final String hash, final String form_id, final String nik) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_nik");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi
                                        Map<String, String> isi = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {
                                        }.getType());

                                        // Only isi changes here; unlike form(), showItem and the
                                        // spinner rebuild are not applied to these rows.
                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            if (isi.containsKey(item.id)) {
                                                item.isi = isi.get(item.id);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();

                                        // The dialog is shown only after the rows are updated and
                                        // needs OK to close.
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("NIK Ditemukan")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                });
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.show();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Sends the chosen value as provinsi_id; each row named in the reply's pilihan gets a new
     * choice list and an empty isi.
     */
    private void formSubmitCallKabupaten(final String kk, final String hash, final String form_id, final String provinsi_id) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_kabupaten");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("provinsi_id", provinsi_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi pilihan
                                        Map<String, ArrayList<SpinnerModel>> pilihan = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {
                                        }.getType());

                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            if (pilihan.containsKey(item.id)) {
                                                // isi is cleared so no value picked from the old
                                                // list stays selected; the empty string matches the
                                                // blank entry added at index 0.
                                                item.isi = "";
                                                item.pilihan = new ArrayList<>();
                                                item.pilihan.add(new SpinnerModel("", "")); // untuk harus memilih
                                                item.pilihan.addAll(pilihan.get(item.id));
                                            }
                                        }
                                        // Rows not named in pilihan keep both their choices and
                                        // their values.
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Same replace-and-clear handling as formSubmitCallKabupaten, keyed on kabupaten_id instead of
     * provinsi_id.
     */
    private void formSubmitCallKecamatan(final String kk, final String hash, final String form_id, final String kabupaten_id) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_kecamatan");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("kabupaten_id", kabupaten_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi pilihan
                                        Map<String, ArrayList<SpinnerModel>> pilihan = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {
                                        }.getType());

                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            // Rows are matched by id, so the reply can reset any
                                            // number of dependent rows in a single pass.
                                            if (pilihan.containsKey(item.id)) {
                                                item.isi = "";
                                                item.pilihan = new ArrayList<>();
                                                item.pilihan.add(new SpinnerModel("", "")); // untuk harus memilih
                                                item.pilihan.addAll(pilihan.get(item.id));
                                            }
                                        }
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Same replace-and-clear handling as the other choice lookups, sending kecamatan_id.
     */
    private void formSubmitCallDesa(final String kk, final String hash, final String form_id, final String kecamatan_id) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_desa");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("kecamatan_id", kecamatan_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi pilihan
                                        Map<String, ArrayList<SpinnerModel>> pilihan = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {
                                        }.getType());

                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            // Each matching row loses its previous list
                                            // completely; nothing from earlier choices is kept.
                                            if (pilihan.containsKey(item.id)) {
                                                item.isi = "";
                                                item.pilihan = new ArrayList<>();
                                                item.pilihan.add(new SpinnerModel("", "")); // untuk harus memilih
                                                item.pilihan.addAll(pilihan.get(item.id));
                                            }
                                        }
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Sends desa_id and applies the reply the same way as the other choice lookups: the rows named
     * in pilihan get new choices and an empty isi.
     */
    private void formSubmitCallPengiriman(final String kk, final String hash, final String form_id, final String desa_id) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_pengiriman");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("desa_id", desa_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi pilihan
                                        Map<String, ArrayList<SpinnerModel>> pilihan = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {
                                        }.getType());

                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            if (pilihan.containsKey(item.id)) {
                                                item.isi = "";
                                                item.pilihan = new ArrayList<>();
                                                item.pilihan.add(new SpinnerModel("", "")); // untuk harus memilih
                                                item.pilihan.addAll(pilihan.get(item.id));
                                            }
                                        }
                                        // One full refresh after the loop, since the reply can
                                        // name several rows.
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Same flow as formSubmitCallNik, with aksi form_submit_call_nik_kia: it sends form_id and
     * nik, overwrites the matching rows' isi, then shows NIK Ditemukan.
     */
    private void formSubmitCallNikKia(final String kk, final String hash, final String form_id, final String nik) {
        funct.loadingShow();

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("versi", Config.versi);
            jObject.put("aksi", "form_submit_call_nik_kia");
            jObject.put("kk", kk);
            jObject.put("hash", hash);
            jObject.put("form_id", form_id);
            jObject.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://layanan.example/5ytgh982/home.php", jObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");

                                if (!TextUtils.isEmpty(info)) {
                                    funct.notifikasi(info, info_link);
                                } else {
                                    boolean login = data.getBoolean("login");

                                    if (login) {
                                        // isi
                                        Map<String, String> isi = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {
                                        }.getType());

                                        for (int i = 0; i < model.size(); i++) {
                                            FormModel item = model.get(i);

                                            // Only rows whose id appears in the reply change; the
                                            // others keep what the user entered.
                                            if (isi.containsKey(item.id)) {
                                                item.isi = isi.get(item.id);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();

                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("NIK Ditemukan")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                });
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.show();

                                    } else {
                                        funct.logout();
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
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        // Like every request here, it goes on the shared queue, and loadingHide runs from
        // whichever listener Volley calls.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
