/*
 * Holds the application's name as one public, mutable static string.
 */
package app.util;

public class AppInfo {
    public static String appName = "ExampleKit";
}
