package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The document area in the middle of the docked layout (dock ID 3). The application puts its own
 * content in it; when it accepts frames, frames docked at the center go into it as tabs.
 */
public class Workspace extends JPanel implements Refocusable {
    private DockingManager dockingManager;
    private boolean acceptDockableFrame;
    private Component lastFocusedComponent;
    private final PropertyChangeListener focusRecorder = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            Object owner = evt.getNewValue();
            if (owner instanceof Component && SwingUtilities.isDescendingFrom((Component) owner, Workspace.this)) {
                lastFocusedComponent = (Component) owner;
            }
        }
    };

    public Workspace() {
        super(new BorderLayout());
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

    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusRecorder);
    }

    public void removeNotify() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusRecorder);
        super.removeNotify();
    }

    /**
     * Gives the focus back to the workspace child that had it last, else to the workspace.
     */
    public void refocusLastFocusedComponent() {
        if (lastFocusedComponent != null && lastFocusedComponent.isShowing() && SwingUtilities.isDescendingFrom(lastFocusedComponent, this)) {
            lastFocusedComponent.requestFocus();
        }
        else {
            requestFocus();
        }
    }
}
