/*
 * Gives every DockableFrameListener callback an empty body, so a listener can override only the
 * events it needs; the tests extend it to catch dockableFrameAutoHideShowing and
 * dockableFrameTabShown alone.
 */
package com.jidesoft.docking.event;

/**
 * An empty DockableFrameListener to extend.
 */
public class DockableFrameAdapter implements DockableFrameListener {
    /**
     * Each method ignores its event unless a subclass overrides it.
     */
    public void dockableFrameRemoved(DockableFrameEvent e) {
    }

    public void dockableFrameShown(DockableFrameEvent e) {
    }

    public void dockableFrameHidden(DockableFrameEvent e) {
    }

    public void dockableFrameDocked(DockableFrameEvent e) {
    }

    public void dockableFrameFloating(DockableFrameEvent e) {
    }

    public void dockableFrameAutohidden(DockableFrameEvent e) {
    }

    public void dockableFrameAutoHideShowing(DockableFrameEvent e) {
    }

    public void dockableFrameActivated(DockableFrameEvent e) {
    }

    public void dockableFrameDeactivated(DockableFrameEvent e) {
    }

    public void dockableFrameTabShown(DockableFrameEvent e) {
    }

    public void dockableFrameTabHidden(DockableFrameEvent e) {
    }
}
