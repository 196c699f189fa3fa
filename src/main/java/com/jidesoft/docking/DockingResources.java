package com.jidesoft.docking;

import java.util.ResourceBundle;

/**
 * The texts of the docking package: context menu items and their mnemonics, undo names.
 */
public class DockingResources {
    /**
     * Loaded when the class is initialized; a missing bundle makes that initialization fail.
     */
    public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.jidesoft.docking.docking");
}
