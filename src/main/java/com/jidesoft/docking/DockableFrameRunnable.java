package com.jidesoft.docking;

/**
 * A task run against a DockableFrame.
 */
public interface DockableFrameRunnable {
    /**
     * Receives the frame the task runs against.
     */
    void run(DockableFrame frame);
}
