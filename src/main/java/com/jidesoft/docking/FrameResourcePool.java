package com.jidesoft.docking;

/**
 * Hands out the dock IDs that name containers and frames in saved previous states. IDs 1 to 3 are
 * fixed: 2 is the docked frame container and 3 the workspace.
 */
public class FrameResourcePool {
    private static final int FIRST_ID = 4;
    private static final FrameResourcePool INSTANCE = new FrameResourcePool();

    private int nextID = FIRST_ID;

    public static FrameResourcePool getInstance() {
        return INSTANCE;
    }

    /**
     * A new ID for a component that held the given one. An ID is never handed out twice until
     * releaseAll.
     */
    public synchronized int getID(int current) {
        // The current ID is ignored; after reserveID(10), the next call gives 11.
        return nextID++;
    }

    /**
     * Keeps an ID that a loaded layout gives back to a component from being handed out again.
     */
    public synchronized void reserveID(int id) {
        // Never moves back: reserving 5 while the next ID is 9 leaves it at 9.
        nextID = Math.max(nextID, id + 1);
    }

    /**
     * Called when a layout is cleared: no component of it holds an ID any more.
     */
    public synchronized void releaseAll() {
        nextID = FIRST_ID;
    }
}
