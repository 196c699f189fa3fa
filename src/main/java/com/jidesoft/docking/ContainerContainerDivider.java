package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPaneDivider;

/**
 * The divider between two panes of a ContainerContainer. Dropping a dragged frame on it docks
 * the frame between those panes.
 */
public class ContainerContainerDivider extends JideSplitPaneDivider {
    public ContainerContainerDivider(ContainerContainer container) {
        // One divider goes in each gap between panes. ContainerContainer creates them in
        // createSplitPaneDivider.
        super(container);
    }
}
