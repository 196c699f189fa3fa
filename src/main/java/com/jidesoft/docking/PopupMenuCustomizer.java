package com.jidesoft.docking;

import javax.swing.JPopupMenu;

/**
 * Changes a frame's context menu before it is shown. A menu left empty is not shown.
 */
public interface PopupMenuCustomizer {
    /**
     * docked is passed apart from the frame; the title bar sends frame.isDocked() at the moment of
     * the click.
     */
    void customizePopupMenu(JPopupMenu menu, DockingManager manager, DockableFrame frame, boolean docked);
}
