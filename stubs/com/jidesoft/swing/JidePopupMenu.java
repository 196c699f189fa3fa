// Stand-in for the outside Swing library's JidePopupMenu: the popup menu of the dockable frames.
package com.jidesoft.swing;

import javax.swing.JPopupMenu;

/**
 * The popup menu shown for a dockable frame.
 */
public class JidePopupMenu extends JPopupMenu {

    public JidePopupMenu() {
    }
}
