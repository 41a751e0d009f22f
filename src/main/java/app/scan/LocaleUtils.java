package app.scan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageSettingActivity (SettingsPrefs.getAppLanguage) to the
 * app's resources. "AUTO" keeps the system language. The stored value is one of LANGUAGE_NAMES,
 * each standing for the locale at the same index of LANGUAGE_TAGS.
 */
public class LocaleUtils {
    public static final String[] LANGUAGE_NAMES = {"English", "Deutsch", "Español", "Français", "Italiano",
            "Português", "Русский", "Türkçe", "Bahasa Indonesia", "ไทย", "Tiếng Việt", "العربية", "Ελληνικά"};
    /**
     * Must keep the order and length of LANGUAGE_NAMES; "in" is the legacy code Java's Locale uses
     * for Indonesian.
     */
    private static final String[] LANGUAGE_TAGS = {"en", "de", "es", "fr", "it", "pt", "ru", "tr", "in", "th", "vi",
            "ar", "el"};

    public static Locale toLocale(String language) {
        for (int i = 0; i < LANGUAGE_NAMES.length; i++) {
            if (LANGUAGE_NAMES[i].equals(language)) {
                return new Locale(LANGUAGE_TAGS[i]);
            }
        }
        // A name not in the list falls back to the current default locale.
        return Locale.getDefault();
    }

    public static void applyLocale(Context context) {
        String language = SettingsPrefs.getInstance().getAppLanguage(context);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        if ("AUTO".equals(language)) {
            // Read from the system resources, since the app's own configuration may already carry
            // a chosen language.
            config.locale = Resources.getSystem().getConfiguration().locale;
        } else {
            config.locale = toLocale(language);
        }
        // Changes the app's resources in place; views inflated before this keep their texts.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
