/*
 * Declares the calls that frames and their windows make on the manager: lookup by key, changes of
 * a frame's state, undo recording, capability flags, the context menu, and drag and resize
 * gestures reported in begin, move and end steps. Layout reading and undo edits cast the manager
 * to DefaultDockingManager, so they need that implementation.
 */
package com.jidesoft.docking;

import com.jidesoft.utils.JideFocusTracker;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;

/**
 * What the frames, their title bars, floating windows and side bars ask of the manager that
 * lays them out. DefaultDockingManager implements it.
 */
public interface DockingManager {
    /**
     * Layout reading resolves each saved frame key through this; a null answer leaves that frame
     * out of its tab group or side bar group, and a group left empty is dropped.
     */
    DockableFrame getFrame(String key);

    List getAllFrameNames();

    DockableFrame getActiveFrame();

    void hideFrame(String key);

    void maximizeFrame(String key);

    void restoreFrame();

    void toggleMaximizeState(DockableFrame frame);

    void toggleDockable(String key);

    void toggleAutohideState(String key);

    void toggleState(DockableFrame frame, boolean single);

    void autohideAll();

    void hideActiveAutohideFrame();

    void startShowingAutohideFrame(DockableFrame frame, int side, int index, boolean temporary);

    void stopShowingAutohideFrame();

    void addUndo(String name);

    boolean isHidable();

    boolean isFloatable();

    boolean isUseDecoratedDialog();

    boolean isShowContextMenu();

    void showContextMenu(Component component, Point p, DockableFrame frame, boolean docked);

    void beginDraggingFrame(JComponent dragSource, int dragOffsetX, int dragOffsetY, double initWidth, double initHeight, boolean single);

    void dragFrame(JComponent dragSource, int dragX, int dragY, int modifiers);

    void endDraggingFrame(JComponent dragSource);

    void floatingFrameActivated(WindowEvent e);

    void floatingFrameDeactivated(WindowEvent e);

    void beginResizingFrame(JComponent component, int resizeDirection);

    void resizingFrame(JComponent component, int x, int y, int width, int height);

    void endResizingFrame(JComponent component);

    JideFocusTracker getWaitForFocusGainedTracker();
}
