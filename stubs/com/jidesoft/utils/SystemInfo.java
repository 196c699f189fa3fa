// Stand-in for the outside Swing library's SystemInfo: tells the Java version from the running JVM.
package com.jidesoft.utils;

/**
 * Facts about the running Java platform.
 */
public class SystemInfo {

    /**
     * Checks whether the Java specification version is 1.4 or later.
     *
     * @return true on Java 1.4 and every later version.
     */
    public static boolean isJdk14Above() {
        // "1.4", "1.8" before Java 9, then "9", "17" ...
        String[] parts = SecurityUtils.getProperty("java.specification.version", "1.0").split("\\.");
        int major = Integer.parseInt(parts[0]);
        int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return major > 1 || minor >= 4;
    }
}
