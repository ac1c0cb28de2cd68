/*
 * Static wrapper around a single SharedPreferences file and its editor, shared by every method.
 * openPrefs must run first, because all reads and writes except removePref dereference prefs or
 * editor directly. saveUser and loadUser map UserEntity fields to string keys, and clearUser
 * removes those keys. Every write commits at once.
 */
package com.galrania.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.DistrictEntity;
import com.galrania.zhongxin.entities.UserEntity;

import java.util.ArrayList;

public class UserPrefs {
    @SuppressWarnings("unused")
    private static final String tag = UserPrefs.class.getSimpleName();
    /**
     * Both stay null until openPrefs assigns them.
     */
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    /**
     * Each key is read with a "" default. The stored key "userface" fills icon and "zonecode"
     * fills phoneareacode. A missing username and an empty username both make this return null.
     */
    public static UserEntity loadUser() {
        UserEntity entity = new UserEntity();
        entity.icon = (String) getValue("userface", "");
        entity.username = (String) getValue("username", "");
        entity.qq = (String) getValue("qq", "");
        entity.wechat = (String) getValue("wechat", "");
        entity.phone = (String) getValue("phone", "");
        entity.email = (String) getValue("email", "");
        entity.sex = (String) getValue("sex", "");
        entity.nickname = (String) getValue("nickname", "");
        entity.phoneareacode = (String) getValue("zonecode", "");
        entity.area = (String) getValue("area", "");
        entity.setToken((String) getValue("token", ""));
        return "".equals(entity.username) ? null : entity;
    }

    /**
     * Builds the guest profile only from string resources, without reading or writing prefs.
     */
    public static UserEntity createGuestUser(Context context) {
        Resources r = context.getResources();
        UserEntity entity = new UserEntity(r.getString(R.string.guest_icon), r.getString(R.string.guest_sex),
                r.getString(R.string.guest_phone), r.getString(R.string.guest_username), r.getString(R.string.guest_nickname),
                r.getString(R.string.guest_email), r.getString(R.string.guest_wechat), r.getString(R.string.guest_qq),
                r.getString(R.string.guest_zonecode), r.getString(R.string.guest_area));
        entity.setToken(r.getString(R.string.guest_token));
        return entity;
    }

    /**
     * Calling again with a different name switches every later read and write to that file.
     */
    public static void openPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private static void commitEdits(Object value) {
        if (!editor.commit()) {
        }
    }

    /**
     * A null entity clears the stored profile. Null fields are stored as "", so loadUser reads
     * them back as "". Each putValue commits on its own, so one save makes eleven separate
     * commits.
     */
    public static void saveUser(UserEntity entity) {
        if (null == entity) {
            clearUser();
        } else {
            putValue("token", entity.getToken() != null ? entity.getToken() : "");
            putValue("userface", entity.icon != null ? entity.icon : "");
            putValue("username", entity.username != null ? entity.username : "");
            putValue("qq", entity.qq != null ? entity.qq : "");
            putValue("wechat", entity.wechat != null ? entity.wechat : "");
            putValue("phone", entity.phone != null ? entity.phone : "");
            putValue("email", entity.email != null ? entity.email : "");
            putValue("sex", entity.sex != null ? entity.sex : "");
            putValue("nickname", entity.nickname != null ? entity.nickname : "");
            putValue("zonecode", entity.phoneareacode != null ? entity.phoneareacode : "");
            putValue("area", entity.area != null ? entity.area : "");
        }
    }

    /**
     * Does nothing if openPrefs has not run yet; otherwise each removal is committed immediately.
     */
    public static void removePref(String key) {
        if (null != editor)
            editor.remove(key).commit();
        return;
    }

    /**
     * The runtime type picks the editor method. For example, putValue("n", 3) autoboxes to Integer
     * and calls putInt. Any other type is cast to String, so a Double throws ClassCastException.
     */
    public static void putValue(String key, Object value) {
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, (String) value);
        commitEdits(value);
    }

    /**
     * Uses the city name, code and id from resources, with an empty district list.
     */
    public static CityEntity createDefaultCity(Context context) {
        return new CityEntity(context.getResources().getString(R.string.default_cityname), context
                .getResources().getString(R.string.default_citycode), context.getResources()
                .getInteger(R.integer.default_cityid), new ArrayList<DistrictEntity>());
    }

    /**
     * The type of defaultValue selects the getter. Any exception is swallowed and null is
     * returned, not the default. For example, getValue("sex", "") returns null if "sex" was stored
     * as an int, or if prefs is still null.
     */
    public static Object getValue(String key, Object defaultValue) {
        Object result = null;
        try {
            result = defaultValue instanceof Integer ? prefs.getInt(key, (Integer) defaultValue)
                    : defaultValue instanceof Boolean ? prefs.getBoolean(key, (Boolean) defaultValue)
                    : defaultValue instanceof Float ? prefs.getFloat(key, (Float) defaultValue)
                    : defaultValue instanceof Long ? prefs.getLong(key, (Long) defaultValue) : prefs
                    .getString(key, (String) defaultValue);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Unlike getValue, this throws if openPrefs has not run.
     */
    public static String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Also removes "userpass", which saveUser never writes; each removal commits separately.
     */
    public static void clearUser() {
        removePref("phone");
        removePref("qq");
        removePref("token");
        removePref("wechat");
        removePref("email");
        removePref("userface");
        removePref("userpass");
        removePref("nickname");
        removePref("sex");
        removePref("username");
        removePref("zonecode");
        removePref("area");
    }

}
