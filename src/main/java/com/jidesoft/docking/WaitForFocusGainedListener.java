/*
 * Waits for focus to land inside one DockableFrame. Once it does, the listener stops listening to
 * the manager's focus tracker, clears the tracker's highest component, and runs the given callback
 * with that frame.
 */
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

public class WaitForFocusGainedListener extends FocusAdapter {

    private DockableFrame frame;
    private DockableFrameRunnable runnable;
    private DockingManager dockingManager;

    public WaitForFocusGainedListener(DockableFrame frame, DockableFrameRunnable runnable, DockingManager dockingManager) {
        // All three arguments are required; any null fails at once, so the fields are never null
        // later.
        if (frame == null || runnable == null || dockingManager == null) {
            throw new IllegalArgumentException("WaitForFocusGainedListener constructor may not have null arguments.");
        }
        this.frame = frame;
        this.runnable = runnable;
        this.dockingManager = dockingManager;
    }

    public void focusGained(FocusEvent e) {
        // Events whose source is not a Component, or whose source lies outside the frame, are
        // ignored. Listening stays active until focus lands inside it.
        if (!(e.getSource() instanceof Component) || !SwingUtilities.isDescendingFrom((Component) e.getSource(),
                frame)) {
            return;
        }
        // Detaching before running the callback ends the wait with this focus gain.
        if (dockingManager != null && dockingManager.getWaitForFocusGainedTracker() != null) {
            dockingManager.getWaitForFocusGainedTracker().removeFocusListener(this);
            dockingManager.getWaitForFocusGainedTracker().setHeighestComponent(null);
        }
        runnable.run(frame);
    }
}
