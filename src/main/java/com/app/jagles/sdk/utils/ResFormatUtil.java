/*
 * Looks up resource ids by name at runtime within the app's own package, and substitutes fixed
 * fallbacks when a name is absent. A missing mipmap becomes one of two help pictures, and a
 * missing string becomes "-".
 */
package com.app.jagles.sdk.utils;

import android.content.Context;

import app.resources.MipmapIds;

/**
 * 资源(字符串、bitmap等)处理工具
 */
public class ResFormatUtil {

    /**
     * 获取person_icon_对应的mipmap资源，找不到时根据类型(1或其他)返回默认图片
     */
    public static int getIdMipmap(Context context, String weekInfo, int cameraType) {
        int id = getIdentifierByType(context, "person_icon_" + weekInfo, "mipmap");
        // Resources.getIdentifier returns 0 for a name it cannot find, so 0 is the only signal
        // that triggers the fallback; only cameraType 1 gets the second picture.
        if (id == 0) {
            if (cameraType == 1) {
                id = MipmapIds.help_picture_2;
            } else {
                id = MipmapIds.help_picture;
            }
        }
        return id;
    }

    private static int getIdentifierByType(Context context, String name, String defType) {

        return context.getResources().getIdentifier(name,defType,context.getPackageName());
    }

    /**
     * 根据字符串映射名称获取相应的string字符串
     */
    public static String getResString(Context context, String name) {
        int id = getIdentifierByType(context, name, "string");
        if (id == 0) {
            return "-";
        } else {
            return context.getResources().getString(id);
        }
    }
}
