package com.jidesoft.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of a frame's tab on a side bar: the manager slides the frame out from that side,
 * until the frame loses the activation.
 */
public class SidePaneAction extends AbstractAction {
    private final DockingManager dockingManager;
    private final DockableFrame frame;
    private final int side;

    /**
     * side is passed to the manager unchecked when the action runs.
     */
    public SidePaneAction(DockingManager dockingManager, DockableFrame frame, int side) {
        this.dockingManager = dockingManager;
        this.frame = frame;
        this.side = side;
    }

    public void actionPerformed(ActionEvent e) {
        // true activates the frame as it slides out; losing that activation is what sends it back.
        dockingManager.startShowingAutohideFrame(frame, side, 0, true);
    }
}
