/*
 * Gets the current ActivityThread by reflection and sets its private mHiddenApiWarningShown flag
 * to true.
 */
package lib.book.app.reflect;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Marks the system's hidden-API warning as already shown, so the SDKs' reflection brings up no
 * warning dialog.
 */
public class ReflectUtil {
    /**
     * Each lookup can throw, and every checked exception goes to the caller. On a platform without
     * this field, init throws NoSuchFieldException and changes nothing.
     */
    public static void init(Application application) throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
        Field warningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
        warningShown.setAccessible(true);
        warningShown.setBoolean(current, true);
    }
}
