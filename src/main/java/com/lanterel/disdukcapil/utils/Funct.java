/*
 * Bundles UI and request helpers around one Context: three reusable SweetAlert dialogs built in
 * the constructor (a progress spinner, an error alert, and a warning with a custom HTML view),
 * spinner and form-visibility helpers, runtime permission checks, and four POST calls to home.php.
 * Each network helper shows the spinner, posts versi, aksi, kk and hash, and hides the spinner on
 * both the reply and the error path. A successful reply either shows the server's info in the
 * error alert, opens a returned link, or logs out. Dialogs and Session are fields, so calls on one
 * instance reuse the same dialog objects.
 */
package com.lanterel.disdukcapil.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.form.FormAdapter;
import com.lanterel.disdukcapil.form.FormModel;
import com.lanterel.disdukcapil.form.FormModelSub;
import com.lanterel.disdukcapil.login.Login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Funct {
    /**
     * Used for dialogs, toasts, inflation, starting activities and permission checks; logout,
     * setPermission and setPermissionPostNotifications cast it to Activity, so with any other
     * Context they throw ClassCastException.
     */
    private Context context;
    /**
     * Progress dialog created once and reused; it keeps no show count, so a single loadingHide
     * closes it even when several callers asked to show it.
     */
    private SweetAlertDialog loading;
    /**
     * Error alert shared by notifikasi and, through it, by the permission and network helpers;
     * while it is open, further notifikasi calls are ignored, so the first message and link stay
     * on screen.
     */
    private SweetAlertDialog notifikasi;
    /**
     * Warning alert reused by notifikasiLongText, which hands it a newly inflated view on each
     * call.
     */
    private SweetAlertDialog notifikasi_long_text;
    /**
     * Holds kk and hash; logout clears both.
     */
    private Session session;

    //constructor
    public Funct (Context ctx){
        context = ctx;
        session = new Session(context);
        // All three dialogs are non-cancelable, so back or an outside tap leaves them open: the
        // spinner closes only through loadingHide and the two alerts only through their confirm
        // buttons.
        loading = new SweetAlertDialog(ctx, SweetAlertDialog.PROGRESS_TYPE);
        loading.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.purple_500));
        loading.setTitleText("Loading...");
        loading.setCancelable(false);

        notifikasi = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        notifikasi.setCancelable(false);

        notifikasi_long_text = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        notifikasi_long_text.setCancelable(false);
    }

    /**
     * The isShowing check turns a repeated call into a no-op instead of calling show again on an
     * open dialog.
     */
    public void loadingShow(){
        if(!loading.isShowing()) {
            loading.show();
        }
    }

    public void loadingHide(){
        if(loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Shows info under the title Terjadi Kesalahan; confirming dismisses it and, when link is
     * non-empty, opens link with ACTION_VIEW in whichever app handles that URI. link must not be
     * null, since equalsIgnoreCase is called on it; callers here pass an empty string for no link.
     * A SecurityException from starting the activity is only printed.
     */
    public void notifikasi(String info, final String link){
        if(!notifikasi.isShowing()) {
            notifikasi.setTitleText("Terjadi Kesalahan")
                    .setContentText(info)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();

                            if(!link.equalsIgnoreCase("")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link));
                                    context.startActivity(intent);
                                }catch (SecurityException s){
                                    s.printStackTrace();
                                }
                            }
                        }
                    });
            notifikasi.show();
        }
    }

    public void notifikasiToast(String info){
        Toast.makeText(context,info, Toast.LENGTH_LONG).show();
    }

    /**
     * Renders isi as HTML into the deskripsi view of a freshly inflated R.layout.notifikasi and
     * shows it under the title Informasi with a Tutup button. The view is inflated before the
     * isShowing check, so when the alert is already open the new view is built and dropped and the
     * current text stays.
     */
    public void notifikasiLongText(String isi){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notifikasi, null);
        TextView deskripsi = view.findViewById(R.id.deskripsi);
        toHtml(deskripsi,isi);

        if(!notifikasi_long_text.isShowing()) {
            notifikasi_long_text.setTitleText("Informasi")
                    .setCustomView(view)
                    .setConfirmText("Tutup")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
            notifikasi_long_text.show();
        }
    }

    /**
     * Clears only kk and hash, leaving nama, tipe and the other Session keys in place, then starts
     * Login and finishes the calling Activity.
     */
    public void logout(){
        session.setKk("");
        session.setHash("");

        Intent intentLogin = new Intent(context, Login.class);
        context.startActivity(intentLogin);
        ((Activity)context).finish();
    }

    /**
     * Each row comes from R.layout.spinner_row with the item's toString() text placed in
     * R.id.nama, as ArrayAdapter does; both overrides cast the row to LinearLayout, so that
     * layout's root must be a LinearLayout or a ClassCastException is thrown.
     */
    public void spinnerPopulate(final Spinner spin, final ArrayList<SpinnerModel> list){
        ArrayAdapter<SpinnerModel> adapter = new ArrayAdapter<SpinnerModel>(context,R.layout.spinner_row, R.id.nama,list) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return (LinearLayout)super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return (LinearLayout)super.getDropDownView(position, convertView, parent);
            }
        };
        spin.setAdapter(adapter);
    }

    /**
     * Counts positions while walking list and selects the first entry whose getId() equals id
     * ignoring case, with animation off; if nothing matches, the spinner keeps its current
     * selection. Example: ids "1", "2", "3" and id "2" select position 1. The list must be in the
     * adapter's order, because the index is used directly.
     */
    public void spinnerSelected (final Spinner spin, final ArrayList<SpinnerModel> list, String id){
        int position = 0;
        for (SpinnerModel sList : list){
            if(sList.getId().equalsIgnoreCase(id)) {
                spin.setSelection(position, false);
                break;
            }
            position += 1;
        }
    }

    /**
     * Returns the JPEG bytes of image at the given quality (0 to 100, per Bitmap.compress) as one
     * Base64 line; NO_WRAP leaves out the line breaks Base64 otherwise inserts.
     */
    public String imageToString (Bitmap image, int max_lebar, int max_tinggi, int quality){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap resizedImage;
        // Only a bitmap wider than max_lebar or taller than max_tinggi goes through
        // ScalingUtilities with FIT; one within both limits is encoded at its own size and never
        // enlarged.
        if(image.getWidth()>max_lebar || image.getHeight()>max_tinggi) {
            resizedImage = ScalingUtilities.createScaledBitmap(image, max_lebar, max_tinggi, ScalingUtilities.ScalingLogic.FIT);
        }
        else{
            resizedImage = image;
        }
        resizedImage.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] imageBytes  = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    public void toHtml(TextView textView, String text){
        // From API 24 the one-argument fromHtml is deprecated; FROM_HTML_MODE_LEGACY gives the
        // same legacy parsing, so both branches render the text alike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Recomputes visibility of the items that depend on the answer at position. Each FormModelSub
     * names a dependent id and the answers that show it. Every item with that id is shown when the
     * parent's isi matches one of those answers. Otherwise it is hidden with its isi cleared,
     * unless another parent still selects it. The dependent is then processed recursively, so sub
     * links must not loop. adapter may be null to change only the models. Example: A.isi "ya" with
     * sub {B, ["ya"]} shows B; changing A.isi to "tidak" hides B and empties B.isi.
     */
    public void showItem(List<FormModel> list, int position, FormAdapter adapter){
        for (FormModelSub sub : list.get(position).sub){
            for(int i=0; i<list.size(); i++){
                FormModel sList = list.get(i);
                // Matching ignores case and scans the whole list, so several items sharing one id
                // are all updated.
                if(sub.id_sub.equalsIgnoreCase(sList.id)){
                    // A parent answer that matches any choice shows the dependent. An empty
                    // pilihan_id leaves hide as it was.
                    boolean dipilih = false;
                    for (String sSub : sub.pilihan_id) dipilih |= list.get(position).isi.equalsIgnoreCase(sSub);
                    for (String sSub : sub.pilihan_id) {
                        if (!dipilih) {
                            // sembunyikan kecuali ada induk lain yang memilih item ini
                            if(showItemCekParent(list,position,sList.id)) {
                                list.get(i).hide = "1";
                                list.get(i).isi = "";
                                if(adapter!=null) adapter.notifyItemChanged(i);
                            }
                            continue;
                        }
                        // A matching answer shows the dependent, and the loop stops at that first
                        // match.
                        list.get(i).hide = "";
                        if(adapter!=null) adapter.notifyItemChanged(i);
                        break;
                    }
                    // Recurses from the dependent after its hide and isi are set, so its own
                    // dependents are judged against its possibly cleared answer.
                    showItem(list, i, adapter);
                }
            }

        }
    }

    /**
     * Result is false when some item whose id differs from the one at position has a sub targeting
     * id and that item's current isi appears in the sub's pilihan_id, meaning another parent keeps
     * the dependent visible; otherwise true. The break leaves only the innermost loop, but status
     * never returns to true. Example: C.isi "2" with sub {B, ["1","2"]} gives false for id B, so
     * showItem keeps B shown after A deselects it.
     */
    public boolean showItemCekParent(List<FormModel> list, int position, String id){
        boolean status = true;
        for (FormModel sList : list){
            // Items are compared by id, so any item sharing the parent's id is skipped too.
            if(!list.get(position).id.equalsIgnoreCase(sList.id)){
                for (FormModelSub sSub : sList.sub){
                    if(id.equalsIgnoreCase(sSub.id_sub)){
                        for (String sSub2 : sSub.pilihan_id) {
                            if (sList.isi.equalsIgnoreCase(sSub2)) {
                                status = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Checks the permission set for the running API level; if any entry is not granted, it
     * requests the whole set under requestCode and returns false, and the outcome reaches the
     * Activity's onRequestPermissionsResult, where getPermissionResult can read it. Returns true
     * when all are granted, and below API 23 without any check, since permissions there are
     * granted at install. InlinedApi is suppressed because POST_NOTIFICATIONS is read only inside
     * the API 33 branch.
     */
    @SuppressLint("InlinedApi")
    public boolean setPermission(final int requestCode){
        // API 33 and up asks for no storage permission and adds POST_NOTIFICATIONS, which is a
        // runtime permission from that level. INTERNET and ACCESS_NETWORK_STATE are normal
        // permissions granted at install, so in practice CAMERA and the storage or notification
        // entries decide the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission2 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission3 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA,
                        Manifest.permission.POST_NOTIFICATIONS,
                };
                // The whole set is requested, including entries already granted; the system
                // prompts only for the missing ones.
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, requestCode);
                return false;
            }else{
                return true;
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission3 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission5 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permission1 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED
                    || permission5 != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, requestCode);
                return false;
            }else{
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission5 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission6 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission4 != PackageManager.PERMISSION_GRANTED
                    || permission5 != PackageManager.PERMISSION_GRANTED || permission6 != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, requestCode);
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Pairs grantResults with permissions by index. On the first denial it shows the error alert
     * listing the features for this API level and returns false; otherwise it returns true. Below
     * API 23 a denial still returns false but shows no alert. With an empty permissions array the
     * loop does not run and the result is true.
     */
    public boolean getPermissionResult(String[] permissions,int[] grantResults){
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                            "# Kamera<br>" +
                            "# Notifikasi<br>" +
                            "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                            "# Penyimpanan<br>" +
                            "# Kamera<br>" +
                            "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                            "# Penyimpanan<br>" +
                            "# Kamera<br>" +
                            "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only POST_NOTIFICATIONS and, unlike setPermission, does no SDK check itself, so the
     * caller decides on which API levels to use it.
     */
    @SuppressLint("InlinedApi")
    public boolean setPermissionPostNotifications(final int requestCode){
        int permission1 = ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS);
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.POST_NOTIFICATIONS
            };
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, requestCode);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Same scan as getPermissionResult, with a message naming only notifications.
     */
    public boolean getPermissionResultPostNotifications(String[] permissions,int[] grantResults){
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                        "# Notifikasi<br>" +
                        "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the same per-API sets as setPermission but never prompts. Any missing permission
     * shows the error alert and returns false. That alert tells the user to reset the app's
     * permissions in the phone settings.
     */
    @SuppressLint("InlinedApi")
    public boolean cekPermisionAllow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission2 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission3 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED) {
                notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                        "# Kamera<br>" +
                        "# Notifikasi<br>" +
                        "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                return false;
            }else{
                return true;
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission3 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permission1 != PackageManager.PERMISSION_GRANTED
                    || permission2 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED
                    || permission4 != PackageManager.PERMISSION_GRANTED) {
                notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                        "# Penyimpanan<br>" +
                        "# Kamera<br>" +
                        "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                return false;
            }else{
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission3 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);
            int permission4 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.INTERNET);
            int permission5 = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED
                    || permission5 != PackageManager.PERMISSION_GRANTED) {
                notifikasi("Dengan menolak Aplikasi untuk mengakses fitur :<br>" +
                        "# Penyimpanan<br>" +
                        "# Kamera<br>" +
                        "Maka Aplikasi tidak akan berjalan normal, silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Posts aksi kontak with Config.versi, kk and hash to Config.server plus home.php through the
     * AppController queue. On status true, data is read as a string and parsed again. A non-empty
     * info is then shown with info_link; otherwise login true opens data.link and login false logs
     * out. status false only hides the spinner. The context parameter shadows the field: it opens
     * the link, while notifikasi and logout use the field's context.
     */
    public void kontak(String kk, String hash, final Context context){
        loadingShow();

        JSONObject jsonBody = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were put before it.
        try {
            jsonBody.put("versi", Config.versi);
            jsonBody.put("aksi","kontak");
            jsonBody.put("kk",kk);
            jsonBody.put("hash",hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                Config.server+"home.php", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing key or wrongly typed value throws JSONException, which is
                            // printed; the finally block still hides the spinner on every path.
                            if(response.getBoolean("status")) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");
                                if(!TextUtils.isEmpty(info)){
                                    notifikasi(info, info_link);
                                }
                                else {
                                    // The link is opened directly, with no confirmation dialog in
                                    // between.
                                    if (data.getBoolean("login")){
                                        String link = data.getString("link");
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(link));
                                            context.startActivity(intent);
                                        }catch (SecurityException s){
                                            s.printStackTrace();
                                        }
                                    }else{
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadingHide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                        loadingHide();
                        notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali","");
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request and reply handling as kontak; only aksi differs, here unduh_formulir.
     */
    public void unduhFormulir(String kk, String hash, final Context context){
        loadingShow();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("versi", Config.versi);
            jsonBody.put("aksi","unduh_formulir");
            jsonBody.put("kk",kk);
            jsonBody.put("hash",hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                Config.server + "home.php", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getBoolean("status")) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");
                                if(!TextUtils.isEmpty(info)){
                                    notifikasi(info, info_link);
                                }
                                else {
                                    if (data.getBoolean("login")){
                                        String link = data.getString("link");
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(link));
                                            context.startActivity(intent);
                                        }catch (SecurityException s){
                                            s.printStackTrace();
                                        }
                                    }else{
                                        // login false runs logout, which clears kk and hash and
                                        // then opens Login.
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadingHide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                        loadingHide();
                        notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali","");
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request and reply handling as kontak; only aksi differs, here media_sosial.
     */
    public void mediaSosial(String kk, String hash, final Context context){
        loadingShow();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("versi", Config.versi);
            jsonBody.put("aksi","media_sosial");
            jsonBody.put("kk",kk);
            jsonBody.put("hash",hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                Config.server+"home.php", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getBoolean("status")) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");
                                if(!TextUtils.isEmpty(info)){
                                    notifikasi(info, info_link);
                                }
                                else {
                                    if (data.getBoolean("login")){
                                        String link = data.getString("link");
                                        try {
                                            // ACTION_VIEW leaves it to the system to pick the app
                                            // that opens the returned URI.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(link));
                                            context.startActivity(intent);
                                        }catch (SecurityException s){
                                            s.printStackTrace();
                                        }
                                    }else{
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadingHide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                        loadingHide();
                        notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali","");
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request and reply handling as kontak; only aksi differs, here halo_masbub.
     */
    public void haloMasbub(String kk, String hash, final Context context){
        loadingShow();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("versi", Config.versi);
            jsonBody.put("aksi","halo_masbub");
            jsonBody.put("kk",kk);
            jsonBody.put("hash",hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                Config.server+"home.php", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getBoolean("status")) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");
                                if(!TextUtils.isEmpty(info)){
                                    notifikasi(info, info_link);
                                }
                                else {
                                    if (data.getBoolean("login")){
                                        String link = data.getString("link");
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(link));
                                            context.startActivity(intent);
                                        }catch (SecurityException s){
                                            s.printStackTrace();
                                        }
                                    }else{
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            loadingHide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                        // Hiding the spinner before notifikasi keeps the non-cancelable progress
                        // dialog from staying up under the alert.
                        loadingHide();
                        notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali","");
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Deletes path and also the file named by replacing every "-resized.jpeg" in it with ".jpeg";
     * for example, /x/foto-resized.jpeg also removes /x/foto.jpeg. Without that suffix both names
     * are equal, and the second exists check finds the file already gone. Delete results are
     * ignored.
     */
    public void imageDelete(String path){
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        File f2 = new File(path.replace("-resized.jpeg", ".jpeg"));
        if (f2.exists()) {
            f2.delete();
        }
    }

    /**
     * Shows isi_block with the spinner's layout params and clears the spinner's tag. The first tap
     * on the block hides it, sets the tag to listenerActive and opens the spinner through
     * performClick. The tag stays empty until that tap.
     */
    public void spinnerBlock(final View isi_block, final Spinner isi){
        isi_block.setVisibility(View.VISIBLE);
        isi_block.setLayoutParams(isi.getLayoutParams());
        isi.setTag("");

        isi_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("debug_", "klik1");
                isi_block.setVisibility(View.GONE);

                // The tag is set before performClick, so it already reads listenerActive when the
                // spinner opens and when any selection follows.
                isi.setTag("listenerActive");
                isi.performClick();
            }
        });
    }
}
