// Stand-in for the outside Swing library's SecurityUtils: reads a system property, falling back to a default when not allowed.
package com.jidesoft.utils;

/**
 * System property access that works under a security manager.
 */
public class SecurityUtils {

    /**
     * Gets a system property.
     *
     * @param key          the name of the property.
     * @param defaultValue returned when the property is not set or may not be read.
     * @return the value of the property, or the default.
     */
    public static String getProperty(String key, String defaultValue) {
        try {
            return System.getProperty(key, defaultValue);
        }
        catch (SecurityException e) {
            return defaultValue;
        }
    }
}
