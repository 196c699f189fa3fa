/*
 * Declares one callback for each DockableFrameEvent id, eleven in all; an implementation has to
 * write every method, which DockableFrameAdapter spares by supplying empty ones.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Listens to the state changes of a DockableFrame.
 */
public interface DockableFrameListener extends EventListener {
    void dockableFrameRemoved(DockableFrameEvent e);

    void dockableFrameShown(DockableFrameEvent e);

    void dockableFrameHidden(DockableFrameEvent e);

    void dockableFrameDocked(DockableFrameEvent e);

    void dockableFrameFloating(DockableFrameEvent e);

    void dockableFrameAutohidden(DockableFrameEvent e);

    /**
     * In the tests this comes no sooner than the initial delay plus the step delays after the
     * slide is started.
     */
    void dockableFrameAutoHideShowing(DockableFrameEvent e);

    void dockableFrameActivated(DockableFrameEvent e);

    void dockableFrameDeactivated(DockableFrameEvent e);

    void dockableFrameTabShown(DockableFrameEvent e);

    void dockableFrameTabHidden(DockableFrameEvent e);
}
