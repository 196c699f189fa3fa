package com.jidesoft.docking;

/**
 * Creates the frame for a key that layout data or an initial layout names and the manager lacks.
 * The application hands one to DefaultDockingManager.setDockableFrameFactory.
 */
public interface DockableFrameFactory {
    /**
     * Receives a key the manager has no frame for and returns the frame to add under it.
     */
    DockableFrame create(String key);
}
