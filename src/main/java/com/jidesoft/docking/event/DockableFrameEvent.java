/*
 * Carries one of eleven frame state changes as an AWT event whose source is the frame itself, so a
 * listener gets both the frame and the kind of change from one object.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.AWTEvent;

/**
 * A state change of a DockableFrame. The ids are the ones the docking manager fires.
 */
public class DockableFrameEvent extends AWTEvent {
    /**
     * The ids run from 4000 to 4010 without gaps, one for each DockableFrameListener method and in
     * the order that interface declares them.
     */
    public static final int DOCKABLE_FRAME_REMOVED = 4000;
    public static final int DOCKABLE_FRAME_SHOWN = 4001;
    public static final int DOCKABLE_FRAME_HIDDEN = 4002;
    public static final int DOCKABLE_FRAME_DOCKED = 4003;
    public static final int DOCKABLE_FRAME_FLOATING = 4004;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = 4005;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = 4006;
    public static final int DOCKABLE_FRAME_ACTIVATED = 4007;
    public static final int DOCKABLE_FRAME_DEACTIVATED = 4008;
    public static final int DOCKABLE_FRAME_TABSHOWN = 4009;
    public static final int DOCKABLE_FRAME_TABHIDDEN = 4010;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source, id);
    }

    /**
     * The cast holds for events made by this constructor, which takes only a DockableFrame as
     * source.
     */
    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
