/*
 * Holds a group of DockableFrames as tabs on the bottom edge and carries the dock ID that
 * FrameState and LayoutDataReader use to find the group again. The ID comes from the shared
 * FrameResourcePool on construction; loading a layout replaces it with the saved number through
 * setDockID and reserves that number in the pool.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

/**
 * The tab group of DockableFrames: one tab per frame, the selected frame shown. With a single
 * frame it shows no tab strip.
 */
public class FrameContainer extends JideTabbedPane {
    private int dockID;
    private DockableFrame lastSelectedFrame;
    private boolean adjusting;
    private boolean lockEvents;

    public FrameContainer(DockingManager dockingManager) {
        super(BOTTOM);
        setHideOneTab(true);
        // The pool ignores the ID passed in and hands out its next number, so the first group
        // built after releaseAll gets 4.
        resetDockID();
    }

    public void addTab(DockableFrame frame) {
        addTab(frame.getTabTitle(), frame.getFrameIcon(), frame);
    }

    public DockableFrame getSelectedFrame() {
        Component c = getSelectedComponent();
        return c instanceof DockableFrame ? (DockableFrame) c : null;
    }

    public DockableFrame getLastSelectedFrame() {
        return lastSelectedFrame;
    }

    public void setLastSelectedFrame(DockableFrame lastSelectedFrame) {
        this.lastSelectedFrame = lastSelectedFrame;
    }

    public boolean isAllFloatable() {
        for (int i = 0; i < getTabCount(); i++) {
            // Every tab is cast to DockableFrame, so only frames may be tabs; a group with no tabs
            // answers true.
            if (!((DockableFrame) getComponentAt(i)).isFloatable()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllAutohidable() {
        for (int i = 0; i < getTabCount(); i++) {
            if (!((DockableFrame) getComponentAt(i)).isAutohidable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * While adjusting, tab changes are the manager's own rearranging and fire no frame events.
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public boolean isLockEvents() {
        return lockEvents;
    }

    public void setLockEvents(boolean lockEvents) {
        this.lockEvents = lockEvents;
    }

    /**
     * While lockEvents is set, selection changes reach no ChangeListener.
     */
    protected void fireStateChanged() {
        if (!lockEvents) {
            super.fireStateChanged();
        }
    }

    public int getDockID() {
        return dockID;
    }

    public void setDockID(int dockID) {
        this.dockID = dockID;
    }

    public void resetDockID() {
        dockID = FrameResourcePool.getInstance().getID(dockID);
    }
}
