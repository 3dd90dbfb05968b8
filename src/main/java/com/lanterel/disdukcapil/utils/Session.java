/*
 * Stores login and app-state values in one private SharedPreferences file: kk, hash, nama, tipe, a
 * token string and three flags. Each setter puts through the single editor made in the constructor
 * and commits synchronously before returning. Getters fall back to an empty string, to false, or
 * to true for update_setting.
 */
package com.lanterel.disdukcapil.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Changing this name opens a different file, so values saved under the old name are no longer
     * read.
     */
    private static final String PREF_NAME = "com.lanterel.disdukcapil.kediri";
    private static final String KK = "kk";
    private static final String HASH = "hash";
    private static final String NAMA = "nama";
    private static final String UPDATE_SETTING = "update_setting";
    private static final String PERFORM_PERMISION = "perform_permission";
    private static final String PERFORM_PERMISION_POST_NOTIFICATIONS = "perform_permission_post_notifications";
    private static final String TIPE = "tipe";
    private static final String FIREBASE_TOKEN = "firebase_token";

    SharedPreferences pref;
    /**
     * One editor is reused by every setter; each put is committed at once, so every call changes
     * only its own key.
     */
    SharedPreferences.Editor editor;
    Context _context;

    //Constructor
    public Session(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //KK
    public void setKk(String kk) {
        editor.putString(KK, kk);
        // commit writes to disk on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public String getKk() {
        return pref.getString(KK, "");
    }

    //HASH
    public void setHash(String hash) {
        editor.putString(HASH, hash);
        editor.commit();
    }

    public String getHash() {
        return pref.getString(HASH, "");
    }

    //NAMA
    public void setNama(String nama) {
        editor.putString(NAMA, nama);
        editor.commit();
    }

    public String getNama() {
        return pref.getString(NAMA, "");
    }

    //UPDATE_SETTING
    public void setUpdateSetting(boolean update_setting) {
        editor.putBoolean(UPDATE_SETTING, update_setting);
        editor.commit();
    }

    public boolean getUpdateSetting() {
        // Defaults to true, so it reads true until false has been stored.
        return pref.getBoolean(UPDATE_SETTING, true);
    }

    //PERFORM_PERMISION
    public void setPerformPermision(boolean status) {
        editor.putBoolean(PERFORM_PERMISION, status);
        editor.commit();
    }

    public boolean getPerformPermision() {
        // Both permission flags read false until they are set.
        return pref.getBoolean(PERFORM_PERMISION, false);
    }

    //PERFORM_PERMISION_POST_NOTIFICATIONS
    public void setPerformPermisionPostNotifications(boolean status) {
        editor.putBoolean(PERFORM_PERMISION_POST_NOTIFICATIONS, status);
        editor.commit();
    }

    public boolean getPerformPermisionPostNotifications() {
        return pref.getBoolean(PERFORM_PERMISION_POST_NOTIFICATIONS, false);
    }

    //TIPE
    public void setTipe(String tipe) {
        editor.putString(TIPE, tipe);
        editor.commit();
    }

    public String getTipe() {
        return pref.getString(TIPE, "");
    }

    //FIREBASE_TOKEN
    public void setFirebaseToken(String token) {
        editor.putString(FIREBASE_TOKEN, token);
        editor.commit();
    }

    public String getFirebaseToken() {
        return pref.getString(FIREBASE_TOKEN, "");
    }
}
