package com.dalvotra.hisnulmumin.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen language in "sPreferencesFile" under "language", the key SettingsFragment
 * writes, and applies it to the default locale and to a context's resources.
 */
public class LocaleHelper {

    private static final String PREFERENCES_FILE = "sPreferencesFile";
    private static final String LANGUAGE = "language";

    public static Context onAttach(Context context) {
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    /**
     * Returns the context in the stored language, or in defaultLanguage when none is stored.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(LANGUAGE, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
