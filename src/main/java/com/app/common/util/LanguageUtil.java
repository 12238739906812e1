/*
 * Tells whether the first locale of the app's configuration has the language code "zh", whatever
 * its region.
 */
package com.app.common.util;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }
}
