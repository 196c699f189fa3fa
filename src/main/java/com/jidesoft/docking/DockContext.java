package com.jidesoft.docking;

import java.awt.Rectangle;

/**
 * The docking state of one DockableFrame: where it starts (init mode, side and index), where it is
 * now (current mode and dock side) and where it floats (undocked bounds). The manager keeps one per
 * frame key and saves it with the layout.
 */
public class DockContext {
    /**
     * Each side is its own bit: 1, 2, 4, 8 and 16.
     */
    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;
    public static final int DOCK_SIDE_CENTER = 16;

    // modes: the frame's current mode decides DockableFrame's isHidden/isFloated/isAutohide/... flags
    public static final int STATE_HIDDEN = 0;
    /**
     * Modes are plain values from 0 to 4. A frame is in exactly one of them at a time.
     */
    public static final int STATE_FLOATING = 1;
    public static final int STATE_AUTOHIDE = 2;
    public static final int STATE_AUTOHIDE_SHOWING = 3;
    public static final int STATE_FRAMEDOCKED = 4;

    /**
     * A frame with no init settings starts docked on the west side at index 0.
     */
    private int initMode = STATE_FRAMEDOCKED;
    private int initSide = DOCK_SIDE_WEST;
    private int initIndex;
    private boolean initPosition = true;
    /**
     * A new context is hidden until a layout places the frame.
     */
    private int currentMode = STATE_HIDDEN;
    private int currentDockSide = DOCK_SIDE_WEST;
    /**
     * A frame that was never undocked floats at the origin, 200 by 200.
     */
    private Rectangle undockedBounds = new Rectangle(0, 0, 200, 200);

    public int getInitMode() {
        return initMode;
    }

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public boolean isInitPosition() {
        return initPosition;
    }

    public void setInitPosition(boolean initPosition) {
        this.initPosition = initPosition;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public int getCurrentDockSide() {
        return currentDockSide;
    }

    public void setCurrentDockSide(int currentDockSide) {
        this.currentDockSide = currentDockSide;
    }

    public Rectangle getUndockedBounds() {
        // This returns the stored rectangle itself, so changing it changes the context.
        return undockedBounds;
    }

    public void setUndockedBounds(Rectangle undockedBounds) {
        // The given rectangle is stored as is, not copied.
        this.undockedBounds = undockedBounds;
    }

    public boolean isHidden() {
        return currentMode == STATE_HIDDEN;
    }
}
