package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

/**
 * Added to a frame that is slid out for a while: once the frame loses the activation it slides
 * back, and the listener leaves it.
 */
public class AutohideFrameListener extends DockableFrameAdapter {
    public void dockableFrameDeactivated(DockableFrameEvent e) {
        DockableFrame frame = e.getDockableFrame();
        // The listener removes itself first, so it reacts to one deactivation only, even when the
        // frame is no longer showing.
        frame.removeDockableFrameListener(this);
        // A frame that has been disposed has no manager left to slide it back.
        if (frame.isAutohideShowing() && frame.getDockingManager() != null) {
            frame.getDockingManager().stopShowingAutohideFrame();
        }
    }
}
