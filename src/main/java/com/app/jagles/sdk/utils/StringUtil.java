/*
 * Formats a data amount given in megabytes as text with two decimals, switching to gigabytes from
 * 1024 MB; zero always yields "0MB".
 */
package com.app.jagles.sdk.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtil {
    public static String formatFlow(float flowMB) {
        if (flowMB == 0.0) {
            return new StringBuilder().append(0).append("MB").toString();
        }
        // The separator is fixed to '.' so output is locale-independent; for example, 1536 becomes
        // "1.50GB" and 100.456 becomes "100.46MB".
        final DecimalFormat format = new DecimalFormat("0.00");
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);

        if (flowMB >= 1024.0f) {
            return format.format(flowMB / 1024.0f) + "GB";
        } else {
            return format.format(flowMB) + "MB";
        }
    }
}
