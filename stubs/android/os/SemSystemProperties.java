/*
 * Stand-in for the vendor framework's android.os.SemSystemProperties. Property reads hand on to the
 * platform's system properties; this device carries no vendor sales code, so getSalesCode() is "".
 */
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String getSalesCode() {
        return "";
    }
}
