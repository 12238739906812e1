/*
 * Thin wrappers that pass a Context to BadgeHelper, either to show the given count on the app
 * badge or to clear it.
 */
package com.welteren.core.utils;

import android.content.Context;

import app.policy.badge.BadgeHelper;

public class BadgeCountUtils {
    /**
     * 设置角标数量
     * @param context
     * @param badgeCount
     */
    public static void setBadgeCount(Context context, int badgeCount) {
    	BadgeHelper.set(context, badgeCount);
    }    
    //移除角标
    public static void removeBadge(Context context){
    	BadgeHelper.clear(context);
    }
}
