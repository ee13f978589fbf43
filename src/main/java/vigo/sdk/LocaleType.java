/*
 * Maps the SDK's supported interface languages to language tags and Java Locale objects and back,
 * and detects the device language into SdkGlobals.locale. detectSystemLocale reads the first
 * system locale and decides the Chinese script and English region from the locale's string form.
 * Other languages pass through fromLanguageTag. toLanguageTag and toLocale give the reverse
 * mappings. getLocalizedString loads a string resource for any Locale through a configuration
 * context.
 */
package vigo.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

import vigo.sdk.logging.Logger;

public enum LocaleType {
    ARABIC, CHINESE_SIMPLIFIED, CHINESE_TRADITIONAL, CZECH, ENGLISH, ENGLISH_US, ENGLISH_GB, FINNISH, FRENCH,
    GERMAN, GREEK, ITALIAN, JAPANESE,  KOREAN, MONGOLIAN, POLISH, PORTUGUESE, RUSSIAN, SPANISH, TAJIK, THAI,
    TURKISH, VIETNAMESE,

    ;

    /**
     * Matches exactly and case-sensitively against the tags toLanguageTag produces, so "EN" or
     * "zh_Hans" return null. Null input and unsupported tags also return null. Every tag returned
     * by toLanguageTag maps back to the same constant.
     */
    static LocaleType fromLanguageTag(String languageTag) {
        if (languageTag == null) {
            return null;
        }
        switch (languageTag) {
            case "zh-Hans":
                return CHINESE_SIMPLIFIED;
            case "zh-Hant":
                return CHINESE_TRADITIONAL;
            case "ar":
                return ARABIC;
            case "cs":
                return CZECH;
            case "de":
                return GERMAN;
            case "el":
                return GREEK;
            case "en":
                return ENGLISH;
            case "es":
                return SPANISH;
            case "fi":
                return FINNISH;
            case "fr":
                return FRENCH;
            case "it":
                return ITALIAN;
            case "ja":
                return JAPANESE;
            case "ko":
                return KOREAN;
            case "mn":
                return MONGOLIAN;
            case "pl":
                return POLISH;
            case "pt":
                return PORTUGUESE;
            case "ru":
                return RUSSIAN;
            case "tg":
                return TAJIK;
            case "th":
                return THAI;
            case "tr":
                return TURKISH;
            case "vi":
                return VIETNAMESE;
            case "en-GB":
                return ENGLISH_GB;
            case "en-US":
                return ENGLISH_US;
            default:
                return null;
        }
    }

    /**
     * createConfigurationContext and Configuration.setLocale need API 17, which the annotation
     * marks. Copying the current configuration leaves the caller's context unchanged and keeps its
     * other settings, such as screen size and density, for the lookup.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static String loadStringForLocale(Context context, int resourceId, Locale locale) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resourceId);
    }

    /**
     * Public entry point for loadStringForLocale; a missing resource id surfaces as the resource
     * lookup's exception in the caller.
     */
    public static String getLocalizedString(Context context, int resourceId, Locale locale) {
        return loadStringForLocale(context, resourceId, locale);
    }

    /**
     * Sets SdkGlobals.locale from the device's primary language; a null context returns without
     * changing it.
     */
    static void detectSystemLocale(Context context) {
        if (null == context) {
            return;
        }
        Locale systemLanguage;
        // From API 24 the configuration holds a list of locales with the user's first choice at
        // index 0; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLanguage = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            // noinspection deprecation
            systemLanguage = context.getResources().getConfiguration().locale;
        }
        Logger.debug("VigoLocaleType", "System language: "+systemLanguage+" "+systemLanguage.getLanguage()+" "+systemLanguage.getCountry());
        Logger.debug("VigoLocaleType", "System language toString(): "+systemLanguage.toString());

        // The Chinese script comes from Locale.toString, which appends "_#Hans" or "_#Hant" when a
        // script is set, e.g. "zh_CN_#Hans". A Chinese locale without a script, such as plain
        // "zh_TW", matches neither and leaves SdkGlobals.locale as it was.
        if (systemLanguage.getLanguage().equals("zh")) {
            if(systemLanguage.toString().contains("#Hans")) {
                SdkGlobals.locale = CHINESE_SIMPLIFIED;
            } else if (systemLanguage.toString().contains("#Hant")) {
                SdkGlobals.locale = CHINESE_TRADITIONAL;
            } else {
                Logger.debug("VigoLocaleType", "unknown system chinese");
            }
        } else if(systemLanguage.getLanguage().equals("en")) {
            // The region is found by a substring search on the string form, e.g. "en_GB" gives
            // ENGLISH_GB. Any other English locale, such as "en_AU", becomes plain ENGLISH.
            if (systemLanguage.toString().contains("GB")) {
                SdkGlobals.locale = ENGLISH_GB;
            } else if (systemLanguage.toString().contains("US")) {
                SdkGlobals.locale = ENGLISH_US;
            } else {
                Logger.debug("VigoLocaleType", "default english");
                SdkGlobals.locale = ENGLISH;
            }
        } else {
            // Only the language part is used, so "fr_CA" maps to FRENCH. A language with no
            // constant sets SdkGlobals.locale to null, replacing any earlier value.
            SdkGlobals.locale = fromLanguageTag(systemLanguage.getLanguage().toLowerCase());
        }
        Logger.debug("VigoLocaleType", "config.lang after system lang check: "+ SdkGlobals.locale);
    }

    /**
     * Inverse of fromLanguageTag. Each of the 23 constants has a case, so the exception is reached
     * only by a constant added without one.
     */
    String toLanguageTag() {
        switch (this) {
            case CHINESE_TRADITIONAL:
                return "zh-Hant";
            case CHINESE_SIMPLIFIED:
                return "zh-Hans";
            case ARABIC:
                return "ar";
            case CZECH:
                return "cs";
            case GERMAN:
                return "de";
            case GREEK:
                return "el";
            case ENGLISH:
                return "en";
            case ENGLISH_GB:
                return "en-GB";
            case ENGLISH_US:
                return "en-US";
            case FINNISH:
                return "fi";
            case FRENCH:
                return "fr";
            case ITALIAN:
                return "it";
            case JAPANESE:
                return "ja";
            case KOREAN:
                return "ko";
            case MONGOLIAN:
                return "mn";
            case POLISH:
                return "pl";
            case PORTUGUESE:
                return "pt";
            case RUSSIAN:
                return "ru";
            case SPANISH:
                return "es";
            case TAJIK:
                return "tg";
            case THAI:
                return "th";
            case TURKISH:
                return "tr";
            case VIETNAMESE:
                return "vi";
            default:
                throw new RuntimeException("unsupported Locale Type");
        }
    }

    /**
     * Chinese variants map to regions (TW for traditional, CN for simplified) rather than script
     * subtags. English variants carry their region and the rest are language-only. The null
     * default is reached only by a constant with no case.
     */
    Locale toLocale() {
        switch (this) {
            case CHINESE_TRADITIONAL:
                return new Locale("zh", "TW");
            case CHINESE_SIMPLIFIED:
                return new Locale("zh", "CN");
            case ARABIC:
                return new Locale("ar");
            case CZECH:
                return new Locale("cs");
            case GERMAN:
                return new Locale("de");
            case GREEK:
                return new Locale("el");
            case ENGLISH:
                return new Locale("en");
            case ENGLISH_GB:
                return new Locale("en", "GB");
            case ENGLISH_US:
                return new Locale("en", "US");
            case FINNISH:
                return new Locale("fi");
            case FRENCH:
                return new Locale("fr");
            case ITALIAN:
                return new Locale("it");
            case JAPANESE:
                return new Locale("ja");
            case KOREAN:
                return new Locale("ko");
            case MONGOLIAN:
                return new Locale("mn");
            case POLISH:
                return new Locale("pl");
            case PORTUGUESE:
                return new Locale("pt");
            case RUSSIAN:
                return new Locale("ru");
            case SPANISH:
                return new Locale("es");
            case TAJIK:
                return new Locale("tg");
            case THAI:
                return new Locale("th");
            case TURKISH:
                return new Locale("tr");
            case VIETNAMESE:
                return new Locale("vi");
            default:
                return null;
        }
    }
}
