package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The document area in the middle of the docked layout (dock ID 3). The application puts its own
 * content in it; when it accepts frames, frames docked at the center go into it as tabs.
 */
public class Workspace extends JPanel implements Refocusable {
    private DockingManager dockingManager;
    private boolean acceptDockableFrame;
    /**
     * Tracks the last focused child only between addNotify and removeNotify.
     */
    private final LastFocusRecorder focusRecorder = new LastFocusRecorder(this);

    public Workspace() {
        super(new BorderLayout());
        // Focusable, so refocusing has a target when no child had the focus yet.
        setFocusable(true);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
    }

    public boolean isAcceptDockableFrame() {
        return acceptDockableFrame;
    }

    public void setAcceptDockableFrame(boolean acceptDockableFrame) {
        this.acceptDockableFrame = acceptDockableFrame;
    }

    /**
     * The recorder is installed after super.addNotify and uninstalled before super.removeNotify,
     * so it only listens while the workspace is displayable.
     */
    public void addNotify() {
        super.addNotify();
        focusRecorder.install();
    }

    public void removeNotify() {
        focusRecorder.uninstall();
        super.removeNotify();
    }

    /**
     * Gives the focus back to the workspace child that had it last, else to the workspace.
     */
    public void refocusLastFocusedComponent() {
        focusRecorder.refocus(this);
    }
}
