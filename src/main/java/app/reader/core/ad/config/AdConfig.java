/*
 * Static fields shared across the process: any code may set them, and every reader sees the last
 * value set.
 */
package app.reader.core.ad.config;

/**
 * The app ids of the three ad SDKs. They stay empty until a saved or fetched config sets them.
 */
public class AdConfig {
    public static String ttAppId = "";
    public static String ksAppId = "";
    public static String gdtAppId = "";
}
