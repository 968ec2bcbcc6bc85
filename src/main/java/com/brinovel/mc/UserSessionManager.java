/*
 * Stores the logged-in user's details as strings in a private SharedPreferences file and reads
 * them back as a map. The map is keyed by the public KEY_ constants, which callers such as the
 * test screen use to look values up. createUserLoginSession writes every field at once, and
 * getUserDetails returns them all, with null for any field never saved.
 */
package com.brinovel.mc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionManager
{
    // 0 – for private mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREFER_NAME = "AndroidExamplePref";

    /**
     * Written as true on login; getUserDetails does not include it in the map it returns.
     */
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public static final String KEY_HPPEMILIK = "hppemilik";
    public static final String KEY_NAMABIMBEL = "namabimbel";
    public static final String KEY_HP = "hp";
    public static final String KEY_NAMA = "nama";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_JENIS = "jenis";
    public static final String KEY_KELAS = "kelas";
    public static final String KEY_ALAMAT = "alamat";
    public static final String KEY_IDBASE = "idbase";
    public static final String KEY_FOTO = "foto";
    public static final String KEY_STATUS = "status";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * A single editor is kept for the object's lifetime, so the puts in createUserLoginSession
     * collect in it until the commit writes them together.
     */
    public UserSessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Create login session
    public void createUserLoginSession(String hppemilik, String namabimbel, String hp, String nama, String email, String jenis, String kelas, String alamat, String idbase, String foto, String status){
        // Storing login value as TRUE
        editor.putBoolean(IS_USER_LOGIN, true);

        // Storing user details in pref
        editor.putString(KEY_HPPEMILIK, hppemilik);
        // Each login overwrites every stored field, so no value from an earlier login is left
        // behind.
        editor.putString(KEY_NAMABIMBEL, namabimbel);
        editor.putString(KEY_HP, hp);
        editor.putString(KEY_NAMA, nama);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_JENIS, jenis);
        editor.putString(KEY_KELAS, kelas);
        editor.putString(KEY_ALAMAT, alamat);
        editor.putString(KEY_IDBASE, idbase);
        editor.putString(KEY_FOTO, foto);
        editor.putString(KEY_STATUS, status);
        // commit changes
        editor.commit();
    }

    /**
     * Builds a fresh map on each call, so changes to it never reach the stored preferences; fields
     * never stored come back as null, which callers must allow for.
     */
    public HashMap<String, String> getUserDetails()
    {
        HashMap<String, String> user = new HashMap<String, String>();
        // user hppemilik
        user.put(KEY_HPPEMILIK, pref.getString(KEY_HPPEMILIK, null));
        user.put(KEY_NAMABIMBEL, pref.getString(KEY_NAMABIMBEL, null));
        user.put(KEY_HP, pref.getString(KEY_HP, null));
        user.put(KEY_NAMA, pref.getString(KEY_NAMA, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_JENIS, pref.getString(KEY_JENIS, null));
        user.put(KEY_KELAS, pref.getString(KEY_KELAS, null));
        user.put(KEY_ALAMAT, pref.getString(KEY_ALAMAT, null));
        user.put(KEY_IDBASE, pref.getString(KEY_IDBASE, null));
        user.put(KEY_FOTO, pref.getString(KEY_FOTO, null));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, null));
        // return user
        return user;
    }
}
