// Stand-in for the outside Swing library's SidePaneGroup: a list of side pane items of which one is selected.
package com.jidesoft.swing;

import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.swing.event.SidePaneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown together on a side pane, as a list of {@link SidePaneItem}. One item of the
 * group can be selected; listeners are told when the selection changes.
 */
public class SidePaneGroup extends ArrayList {

    private SidePaneItem _selectedItem;
    private final List<SidePaneListener> _listeners = new ArrayList<SidePaneListener>();

    public SidePaneItem getSelectedItem() {
        return _selectedItem;
    }

    /**
     * Selects an item. When the selection really changes, the listeners are told first that the
     * old item was deselected, then that the new one was selected.
     *
     * @param item the item to select, or null to clear the selection.
     */
    public void setSelectedItem(SidePaneItem item) {
        SidePaneItem oldItem = _selectedItem;
        if (oldItem == item) {
            return;
        }
        _selectedItem = item;
        if (oldItem != null) {
            fireSidePaneEvent(SidePaneEvent.SIDE_PANE_TAB_DESELECTED, oldItem);
        }
        if (item != null) {
            fireSidePaneEvent(SidePaneEvent.SIDE_PANE_TAB_SELECTED, item);
        }
    }

    /**
     * @return the index of the selected item, or -1 when none is selected.
     */
    public int getSelectedIndex() {
        return _selectedItem == null ? -1 : indexOf(_selectedItem);
    }

    /**
     * Adds a listener. A listener that is already registered is not added again, so it is told
     * once per change however often it is attached.
     */
    public void addSidePaneListener(SidePaneListener listener) {
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    private void fireSidePaneEvent(int id, SidePaneItem item) {
        SidePaneEvent event = new SidePaneEvent(this, id, item);
        for (SidePaneListener listener : new ArrayList<SidePaneListener>(_listeners)) {
            if (id == SidePaneEvent.SIDE_PANE_TAB_SELECTED) {
                listener.sidePaneTabSelected(event);
            }
            else {
                listener.sidePaneTabDeselected(event);
            }
        }
    }
}
