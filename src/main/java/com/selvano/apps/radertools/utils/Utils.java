/*
 * Reports the device manufacturer in lowercase and matches it against brand names. The brand
 * checks use substring matching on getPhoneBrand.
 */
package com.selvano.apps.radertools.utils;

import android.os.Build;

public class Utils {
    /*
     * 判断手机品牌
     */
    public static String getPhoneBrand() {
        String brand = Build.MANUFACTURER;
        if (brand != null && brand.length()>0) {
            brand = brand.toLowerCase();
        } else {
            // If the manufacturer is null or empty, the placeholder returned is "unknown", so
            // callers never receive null.
            brand = "unknown";
        }
        return brand;
    }
    /**
     * 是否为华为
     */
    public static Boolean isHuaWei(){
        String brand = getPhoneBrand().toLowerCase();
        // contains is a substring test, so any manufacturer name that includes one of these
        // strings matches.
        if(brand != null && (
                brand.contains("huawei")
                        || brand.contains("oce")
                        || brand.contains("honor")
                )){return true;}
        return false;
    }

    /**
     * 是否为小米
     */
    public static Boolean isXiaomi(){
        String brand = getPhoneBrand().toLowerCase();
        if(brand != null && (
                brand.contains("xiaomi")
                        || brand.contains("redmi")
                )){return true;}
        return false;
    }
}
