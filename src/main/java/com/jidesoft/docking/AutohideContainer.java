package com.jidesoft.docking;

import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The side bar of one side of the docked area. Each group of autohidden frames is a group of
 * tabs on it; clicking a tab slides its frame out.
 */
public class AutohideContainer extends SidePane {
    private final DockingManager dockingManager;

    /**
     * @param side SwingConstants.EAST, WEST, NORTH or SOUTH
     */
    public AutohideContainer(int side, DockingManager dockingManager) {
        super(side);
        this.dockingManager = dockingManager;
    }

    /**
     * The DockContext side this bar is on: 1 north, 2 south, 4 east, 8 west.
     */
    public int getDockSide() {
        // Any side other than NORTH, SOUTH or EAST maps to west, including a value that is not a
        // SwingConstants side.
        switch (getSide()) {
            case SwingConstants.NORTH:
                return DockContext.DOCK_SIDE_NORTH;
            case SwingConstants.SOUTH:
                return DockContext.DOCK_SIDE_SOUTH;
            case SwingConstants.EAST:
                return DockContext.DOCK_SIDE_EAST;
            default:
                return DockContext.DOCK_SIDE_WEST;
        }
    }

    /**
     * Moves the frames of the tab group onto the bar as one group; the selected tab stays
     * selected.
     */
    public void addGroup(FrameContainer tabs) {
        SidePaneGroup group = new SidePaneGroup();
        // The selection is read before the loop, because removing tabs changes which one is
        // selected.
        DockableFrame selected = tabs.getSelectedFrame();
        // Tab 0 is always taken because each removal shifts the rest down. This keeps the tab
        // order on the bar, and the loop ends with the tab group empty.
        while (tabs.getTabCount() > 0) {
            DockableFrame frame = (DockableFrame) tabs.getComponentAt(0);
            tabs.remove(frame);
            SidePaneItem item = createItem(frame);
            group.add(item);
            // If selected is null or not among the tabs, the new group gets no selected item here.
            if (frame == selected) {
                group.setSelectedItem(item);
            }
        }
        addGroup(group);
    }

    /**
     * Puts the frame on the bar as a group of its own after the last group.
     */
    public void addFrame(DockableFrame frame) {
        addFrame(frame, getGroups().size());
    }

    /**
     * Puts the frame into the group of that index, or as a group of its own after the last
     * group when there is none.
     */
    public void addFrame(DockableFrame frame, int index) {
        List groups = getGroups();
        // An existing group takes the frame as one more tab, and its selection is not changed
        // here.
        if (index < groups.size()) {
            ((SidePaneGroup) groups.get(index)).add(createItem(frame));
            revalidate();
            repaint();
        }
        else {
            insertFrame(frame, groups.size());
        }
    }

    /**
     * Puts the frame on the bar as a group of its own at that group index, after the last group
     * when there are fewer groups.
     */
    public void insertFrame(DockableFrame frame, int index) {
        SidePaneGroup group = new SidePaneGroup();
        SidePaneItem item = createItem(frame);
        group.add(item);
        group.setSelectedItem(item);
        // The index is clamped to 0..group count. With 3 groups, 7 appends at 3 and -2 inserts at
        // 0.
        addGroup(Math.max(0, Math.min(index, getGroups().size())), group);
    }

    /**
     * The frame's dock side and autohide mode are set before its item is built. Every item's
     * action slides out on this bar's side.
     */
    private SidePaneItem createItem(DockableFrame frame) {
        frame.getContext().setCurrentDockSide(getDockSide());
        if (!frame.isAutohide()) {
            try {
                frame.setAutohide(true);
            }
            catch (PropertyVetoException e) {
                // A veto becomes an unchecked exception. The frame's mode is unchanged, but its
                // current dock side was already set above.
                throw new RuntimeException(e);
            }
        }
        return new SidePaneItem(frame.getSideTitle(), frame.getFrameIcon(), frame, new SidePaneAction(dockingManager, frame, getDockSide()));
    }

    /**
     * Takes the frame's tab off the bar; a group left empty goes too.
     */
    public void removeFrame(DockableFrame frame) {
        SidePaneGroup group = getSidePaneGroup(frame);
        if (group == null) {
            return;
        }
        // Only the first item holding the frame is removed.
        for (int i = 0; i < group.size(); i++) {
            if (((SidePaneItem) group.get(i)).getComponent() == frame) {
                group.remove(i);
                break;
            }
        }
        if (group.isEmpty()) {
            removeGroup(group);
        }
        revalidate();
        repaint();
    }

    /**
     * The group holding the frame's tab, or null.
     */
    public SidePaneGroup getSidePaneGroup(DockableFrame frame) {
        List groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            SidePaneGroup group = (SidePaneGroup) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                // Frames are matched by identity, not equals.
                if (((SidePaneItem) group.get(j)).getComponent() == frame) {
                    return group;
                }
            }
        }
        return null;
    }
}
