// Stand-in for the outside Swing library's Lm: the licence check, which never reports a purchase here.
package com.jidesoft.utils;

/**
 * Licence check called from the static initializer of the docking manager. This stand-in holds no
 * licence at all: the product is never reported as purchased, and the message only goes to
 * System.err.
 */
public class Lm {

    /**
     * Always false: no licence is available in this build.
     *
     * @return false
     */
    public static boolean isDockProductPurchased() {
        return false;
    }

    /**
     * Prints a note that the product is not licensed to System.err.
     *
     * @param className   the class that made the check.
     * @param productCode the code of the product that was checked.
     */
    public static void showInvalidProductMessage(String className, int productCode) {
        System.err.println("No licence found for product " + productCode + " (checked by " + className + ").");
    }
}
