/*
 * Holds one process-wide flag in a public static field, which setEnabled overwrites.
 */
package lib.support.log.control;

/**
 * Turns the app's request log on or off.
 */
public class LogSwitch {
    public static boolean enabled = false;

    public static void setEnabled(boolean b) {
        enabled = b;
    }
}
