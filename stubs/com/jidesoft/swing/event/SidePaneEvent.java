// Stand-in for the outside Swing library's SidePaneEvent: a selection change of one side pane item.
package com.jidesoft.swing.event;

import com.jidesoft.swing.SidePaneItem;

import java.awt.AWTEvent;

/**
 * Event fired by a side pane group when an item is selected or deselected.
 */
public class SidePaneEvent extends AWTEvent {

    /**
     * The item became the selected item.
     */
    public static final int SIDE_PANE_TAB_SELECTED = 3099;

    /**
     * The item stopped being the selected item.
     */
    public static final int SIDE_PANE_TAB_DESELECTED = 3100;

    private final SidePaneItem _sidePaneItem;

    /**
     * @param source the group that fires the event.
     * @param id     SIDE_PANE_TAB_SELECTED or SIDE_PANE_TAB_DESELECTED.
     * @param item   the item whose selection changed.
     */
    public SidePaneEvent(Object source, int id, SidePaneItem item) {
        super(source, id);
        _sidePaneItem = item;
    }

    public SidePaneItem getSidePaneItem() {
        return _sidePaneItem;
    }
}
