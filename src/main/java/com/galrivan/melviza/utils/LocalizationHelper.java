package com.galrivan.melviza.utils;

import java.util.Locale;

/**
 * Questions about the language the app runs in.
 */
public class LocalizationHelper {

    private LocalizationHelper() {
    }

    /**
     * True when the default locale's language is Chinese, whatever the script or region.
     */
    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
