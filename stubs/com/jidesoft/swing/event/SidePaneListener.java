// Stand-in for the outside Swing library's SidePaneListener: listener for selection changes in a side pane group.
package com.jidesoft.swing.event;

import java.util.EventListener;

/**
 * Told when an item of a side pane group gets or loses the selection.
 */
public interface SidePaneListener extends EventListener {

    /**
     * An item became the selected item of its group.
     */
    void sidePaneTabSelected(SidePaneEvent e);

    /**
     * An item stopped being the selected item of its group.
     */
    void sidePaneTabDeselected(SidePaneEvent e);
}
