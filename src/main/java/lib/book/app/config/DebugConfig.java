package lib.book.app.config;

/**
 * A global switch that starts off. It is public, static and not final, so any code may flip it.
 */
public class DebugConfig {
    public static boolean enabled = false;
}
