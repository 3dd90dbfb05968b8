/*
 * Stand-in for the office's backend, home.php, which cannot be had here. It answers every aksi the
 * app sends from stubs/server/data.json (residents, menus, the form, regions, links), keeps
 * sessions (hash), settings and sent applications in memory, stores uploaded images in a temp
 * folder and serves them under the base_url_image it gives. Every reply has the app's shape:
 * {"status": true, "data": "<JSON string>"} with info, info_link and login in data.
 */
package com.lanterel.disdukcapil.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HomePhp {
    /** Sent applications per page of the kirim list. */
    public static final int HALAMAN_KIRIM = 10;

    /** data.json as loaded. A test may change it before the app asks. */
    public final JsonObject data;
    private final HttpServer server;
    private final Path folderGambar;
    private final Gson gson = new Gson();

    /** hash -> kk of each session. */
    public final Map<String, String> sesi = new HashMap<>();
    /** kk -> {no_hp, firebase_token}. */
    public final Map<String, Map<String, String>> setting = new HashMap<>();
    /** Sent applications, by permohonan id, in order. */
    public final List<Permohonan> permohonan = new ArrayList<>();

    public static class Permohonan {
        public String id, kk, menu_id, tanggal, status;
        public Map<String, String> isi;
    }

    /** Starts on 127.0.0.1 at the given port (0 for any free one). */
    public HomePhp(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        folderGambar = Files.createTempDirectory("gambar");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::layani);
        server.start();
    }

    /** The base URL that the app's server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored image of that name, or null. */
    public byte[] gambar(String nama) throws IOException {
        Path file = folderGambar.resolve(nama);
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    private void layani(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        if (path.startsWith("/gambar/")) {
            body = gambar(Paths.get(path).getFileName().toString());
            type = "image/jpeg";
            if (body == null) {
                body = new byte[0];
                code = 404;
            }
        } else if (path.endsWith("home.php")) {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.addProperty("status", true);
            reply.addProperty("data", aksi(request).toString());
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            body = new byte[0];
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one request body; the result is the reply's data object. */
    public synchronized JsonObject aksi(JsonObject request) {
        String aksi = teks(request, "aksi");
        JsonObject reply = new JsonObject();
        reply.addProperty("info", "");
        reply.addProperty("info_link", "");

        switch (aksi) {
            case "login":
            case "login_pindah_datang_dari_luar":
                return login(request, reply, aksi.equals("login") ? "" : "1");
            case "pindah_datang_dari_luar":
                reply.add("pemberitahuan", data.get("pemberitahuan"));
                return reply;
            case "kontak":
                // The contact link is public: without a session it is given too.
                if (teks(request, "kk").isEmpty() && teks(request, "hash").isEmpty()) {
                    reply.addProperty("login", true);
                    reply.add("link", data.getAsJsonObject("link").get(aksi));
                    return reply;
                }
                break;
            default:
                break;
        }

        String kk = sesi.get(teks(request, "hash"));
        if (kk == null || !kk.equals(teks(request, "kk"))) {
            reply.addProperty("login", false);
            return reply;
        }
        reply.addProperty("login", true);

        switch (aksi) {
            case "kontak":
            case "unduh_formulir":
            case "media_sosial":
            case "halo_masbub":
                reply.add("link", data.getAsJsonObject("link").get(aksi));
                break;
            case "daftar":
                reply.addProperty("halaman", menu(teks(request, "menu_id")).toString());
                break;
            case "form":
                form(request, reply, kk);
                break;
            case "form_submit":
                formSubmit(request, reply, kk);
                break;
            case "form_submit_gambar":
                formSubmitGambar(request, reply);
                break;
            case "form_submit_call_nik":
            case "form_submit_call_nik_kia":
                formSubmitCallNik(request, reply);
                break;
            case "form_submit_call_kabupaten":
                pilihanTurun(reply, "13", teks(request, "provinsi_id"));
                break;
            case "form_submit_call_kecamatan":
                pilihanTurun(reply, "14", teks(request, "kabupaten_id"));
                break;
            case "form_submit_call_desa":
                pilihanTurun(reply, "15", teks(request, "kecamatan_id"));
                break;
            case "form_submit_call_pengiriman":
                pilihanTurun(reply, "16", teks(request, "desa_id"));
                break;
            case "kirim":
                kirim(request, reply, kk);
                break;
            case "status":
                status(request, reply, kk);
                break;
            case "setting":
                reply.addProperty("no_hp", settingOf(kk).getOrDefault("no_hp", ""));
                break;
            case "setting_submit":
                settingOf(kk).put("no_hp", teks(request, "no_hp"));
                settingOf(kk).put("firebase_token", teks(request, "firebase_token"));
                break;
            default:
                reply.addProperty("info", "Aksi tidak dikenal: " + aksi);
        }
        return reply;
    }

    private JsonObject login(JsonObject request, JsonObject reply, String tipe) {
        for (JsonElement e : data.getAsJsonArray("penduduk")) {
            JsonObject penduduk = e.getAsJsonObject();
            if (teks(penduduk, "kk").equals(teks(request, "kk")) && teks(penduduk, "ktp").equals(teks(request, "ktp"))
                    && teks(penduduk, "tipe").equals(tipe)) {
                String hash = UUID.randomUUID().toString().replace("-", "");
                sesi.put(hash, teks(penduduk, "kk"));
                reply.addProperty("hash", hash);
                reply.addProperty("nama", teks(penduduk, "nama"));
                // The settings are asked for until a phone number is saved.
                reply.addProperty("update_setting", settingOf(teks(penduduk, "kk")).getOrDefault("no_hp", "").isEmpty() ? "1" : "0");
                return reply;
            }
        }
        reply.addProperty("info", "Nomor KK atau KTP tidak terdaftar");
        return reply;
    }

    private void form(JsonObject request, JsonObject reply, String kk) {
        Map<String, String> isi = new HashMap<>();
        String menu_id = teks(request, "menu_id");
        if (!teks(request, "id").isEmpty()) {
            Permohonan p = permohonan(teks(request, "id"), kk);
            if (p == null) {
                reply.addProperty("info", "Permohonan tidak ditemukan");
                return;
            }
            menu_id = p.menu_id;
            isi.putAll(p.isi);
        }
        JsonArray formulir = data.getAsJsonArray("formulir");
        JsonObject pilihan = new JsonObject();
        for (JsonElement e : formulir) {
            JsonObject item = e.getAsJsonObject();
            String id = teks(item, "id");
            isi.putIfAbsent(id, "");
            // Region choices: provinces at the top, each lower level under its parent's answer.
            int format = Integer.parseInt(teks(item, "format_id"));
            if (format >= 12 && format <= 16) {
                String induk = format == 12 ? "provinsi" : isi.getOrDefault(itemId(String.valueOf(format - 1)), "");
                pilihan.add(id, wilayah(induk));
            }
        }
        reply.addProperty("halaman", menu(menu_id).toString());
        reply.add("formulir", formulir);
        reply.addProperty("isi", gson.toJson(isi));
        reply.addProperty("pilihan", pilihan.toString());
        reply.addProperty("ukuran_gambar", data.get("ukuran_gambar").toString());
        reply.addProperty("base_url_image", url() + "gambar/");
    }

    private void formSubmit(JsonObject request, JsonObject reply, String kk) {
        Map<String, String> isi = gson.fromJson(teks(request, "isi"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        Permohonan p;
        if (teks(request, "id").isEmpty()) {
            p = new Permohonan();
            p.id = String.valueOf(permohonan.size() + 1);
            p.kk = kk;
            p.menu_id = teks(request, "menu_id");
            p.tanggal = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            p.status = "Diterima";
            permohonan.add(p);
        } else {
            p = permohonan(teks(request, "id"), kk);
            if (p == null) {
                reply.addProperty("info", "Permohonan tidak ditemukan");
                return;
            }
        }
        p.isi = isi;
        reply.addProperty("permohonan_id", p.id);
    }

    private void formSubmitGambar(JsonObject request, JsonObject reply) {
        byte[] gambar = Base64.getDecoder().decode(teks(request, "gambar"));
        if (gambar.length == 0) {
            reply.addProperty("info", "Gambar tidak terbaca, silahkan pilih kembali");
            return;
        }
        String nama = UUID.randomUUID() + ".jpeg";
        try {
            Files.write(folderGambar.resolve(nama), gambar);
        } catch (IOException e) {
            reply.addProperty("info", "Gambar gagal disimpan");
            return;
        }
        reply.addProperty("gambar", nama);
    }

    private void formSubmitCallNik(JsonObject request, JsonObject reply) {
        JsonObject isiNik = data.getAsJsonObject("isi_nik").getAsJsonObject(teks(request, "form_id"));
        for (JsonElement e : data.getAsJsonArray("penduduk")) {
            JsonObject penduduk = e.getAsJsonObject();
            if (isiNik != null && teks(penduduk, "ktp").equals(teks(request, "nik"))) {
                Map<String, String> isi = new HashMap<>();
                for (String item : isiNik.keySet()) {
                    isi.put(item, teks(penduduk, isiNik.get(item).getAsString()));
                }
                reply.addProperty("isi", gson.toJson(isi));
                return;
            }
        }
        reply.addProperty("info", "NIK tidak ditemukan");
    }

    /**
     * The choices under induk for the item of format_id, and empty choices for every lower level,
     * whose answers no longer hold.
     */
    private void pilihanTurun(JsonObject reply, String format_id, String induk) {
        JsonObject pilihan = new JsonObject();
        pilihan.add(itemId(format_id), wilayah(induk));
        for (int format = Integer.parseInt(format_id) + 1; format <= 16; format++) {
            pilihan.add(itemId(String.valueOf(format)), new JsonArray());
        }
        reply.addProperty("pilihan", pilihan.toString());
    }

    private void kirim(JsonObject request, JsonObject reply, String kk) {
        String menu_id = teks(request, "id");
        List<Permohonan> milik = new ArrayList<>();
        for (Permohonan p : permohonan) {
            if (p.kk.equals(kk) && p.menu_id.equals(menu_id)) {
                milik.add(0, p);
            }
        }
        JsonObject halaman = menu(menu_id);
        int count = Integer.parseInt(teks(request, "count"));
        JsonArray kirim = new JsonArray();
        for (int i = count; i < Math.min(milik.size(), count + HALAMAN_KIRIM); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", milik.get(i).id);
            row.addProperty("nama", teks(halaman, "nama") + " no. " + milik.get(i).id);
            row.addProperty("tanggal", milik.get(i).tanggal);
            kirim.add(row);
        }
        halaman.addProperty("deskripsi", "Permohonan " + teks(halaman, "nama") + " yang sudah dikirim.");
        reply.addProperty("halaman", halaman.toString());
        reply.add("kirim", kirim);
        reply.addProperty("load_more", count + HALAMAN_KIRIM < milik.size());
    }

    private void status(JsonObject request, JsonObject reply, String kk) {
        Permohonan p = permohonan(teks(request, "id"), kk);
        if (p == null) {
            reply.addProperty("info", "Permohonan tidak ditemukan");
            return;
        }
        reply.addProperty("halaman", menu(p.menu_id).toString());
        reply.addProperty("status", "Permohonan no. " + p.id + "<br>Dikirim: " + p.tanggal + "<br>Status: <b>" + p.status + "</b>");
        // It may be changed until the office starts working on it.
        reply.addProperty("ubah", p.status.equals("Diterima"));
    }

    private Permohonan permohonan(String id, String kk) {
        for (Permohonan p : permohonan) {
            if (p.id.equals(id) && p.kk.equals(kk)) {
                return p;
            }
        }
        return null;
    }

    private Map<String, String> settingOf(String kk) {
        return setting.computeIfAbsent(kk, k -> new HashMap<>());
    }

    private JsonObject menu(String menu_id) {
        JsonElement menu = data.getAsJsonObject("menu").get(menu_id);
        return menu == null ? new JsonObject() : menu.getAsJsonObject().deepCopy();
    }

    private JsonArray wilayah(String induk) {
        JsonElement anak = data.getAsJsonObject("wilayah").get(induk);
        return anak == null ? new JsonArray() : anak.getAsJsonArray();
    }

    /** The id of the form's item of that format. */
    private String itemId(String format_id) {
        for (JsonElement e : data.getAsJsonArray("formulir")) {
            if (teks(e.getAsJsonObject(), "format_id").equals(format_id)) {
                return teks(e.getAsJsonObject(), "id");
            }
        }
        return "";
    }

    private static String teks(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
