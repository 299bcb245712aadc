package com.hp.webapp.toolboxmanager;

/**
 * Internationalization helpers for the pages.
 */
public class Il8nUtilities
{
    /**
     * The HTML text direction of a language: "rtl" for Arabic, Hebrew,
     * Farsi, Urdu and Yiddish, else "ltr".
     */
    public static String getTextDirection(String language, String country)
    {
        // A null language counts as left to right. "iw" and "ji" are the older codes for Hebrew
        // and Yiddish that Locale may report.
        String lang = (language == null) ? "" : language.toLowerCase();
        if (lang.equals("ar") || lang.equals("he") || lang.equals("iw") || lang.equals("fa")
                || lang.equals("ur") || lang.equals("yi") || lang.equals("ji"))
            return "rtl";
        return "ltr";
    }
}
