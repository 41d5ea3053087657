/*
 * Wraps one private SharedPreferences file named by FILE_NAME for storing, reading, removing and
 * listing values by key. Each method opens the same file from the given Context. put and get pick
 * the typed SharedPreferences call from the runtime type of the value or the default. Writes go
 * through apply, so later reads in this process see the new value at once, while the write to disk
 * happens in the background.
 */
package com.selvano.apps.radertools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreference的工具类. <br>
 * 调用示例：
 * <pre>
 * 保存字符串:
 * SPUtils.put(this, "IsAutoLogin", true);
 *
 * 获取字符串:
 * SPUtils.get(this, "IsAutoLogin", false);
 *
 * 清空所有信息:
 * SPUtils.clear(this);
 *
 * 移除指定信息:
 * SPUtils.remove(this, "IsAutoLogin");
 *
 * 判断是否存在指定Key的数据:
 * SPUtils.contains(this, "IsAutoLogin");
 *
 * 获取所有SP数据:
 * Map<String, Object> map = new HashMap<String, Object>();
 * map = (Map<String, Object>) SPUtils.getAll(this);
 * 获取所有的Key:
 * map.keySet()
 *
 * 获取所有的Value:
 * map.values()
 *
 * 获取所有的实体类:
 * map.entrySet()
 * 并遍历给定的实体类，即可获取到Key、Value;
 * </pre>
 *
 */

public class SPUtils {

    /** 保存在手机里面的文件名 */

    public static final String FILE_NAME = "my_sp";

    /**
     *
     * 保存数据的方法，拿到数据保存类型的具体类型，然后调用相应的保存方法中
     *
     */

    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // The checks run in the order Boolean, Float, Integer, Long. Any other object is cast to
        // String, so a value of another type, such as a Double, throws ClassCastException.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, (String) object);
        }

        editor.apply();
    }

    /**
     *
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     */

    public static Object get(Context context, String key, Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        // The default's type decides which getter is used. For example, get(ctx, "k", 0) reads an
        // int. A value stored under that key with a different type makes the SharedPreferences
        // getter throw ClassCastException.
        if (defaultObject instanceof Boolean) {

            return sp.getBoolean(key, (Boolean) defaultObject);

        } else if (defaultObject instanceof Float) {

            return sp.getFloat(key, (Float) defaultObject);

        } else if (defaultObject instanceof Integer) {

            return sp.getInt(key, (Integer) defaultObject);

        } else if (defaultObject instanceof Long) {

            return sp.getLong(key, (Long) defaultObject);

        } else if (defaultObject instanceof String) {

            return sp.getString(key, (String) defaultObject);

        }

        // A null default, or one of a type not handled above, returns null without reading the
        // file.
        return null;
    }

    /**
     *
     * 移除某个key值已经对应的值
     *
     */

    public static void remove(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);

        editor.apply();
    }

    /**
     *
     * 清除所有数据
     *
     */

    public static void clear(Context context) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Clears every key in this one file; other preference files are not touched.
        editor.clear();

        editor.apply();
    }

    /**
     *
     * 查询某个key是否存在
     *
     */

    public static boolean contains(Context context, String key){

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sp.contains(key);

    }

    /**
     *
     * 返回所有的键值对
     *
     */

    public static Map<String, ?> getAll(Context context){

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Returns the stored values in their saved types, for example Boolean or String. Each
        // caller must check or cast the types itself.
        return sp.getAll();
    }
}
