/*
 * Holds the build's version code and name as compile-time constants.
 */
package app.analytics;

public abstract class VersionInfo {
    public static final int VERSION_CODE = 605074;
    public static final String VERSION_NAME = "6.05.074";
}
