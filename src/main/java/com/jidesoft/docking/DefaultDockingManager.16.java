package com.jidesoft.docking;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;

/**
 * A default implementation of DockingManager.
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    /**
     * Keyed by frame key; containsKey(frame.getKey()) decides whether a frame must be added before
     * it changes availability.
     */
    private final Map frameMap = new HashMap();
    private final List frameList = new ArrayList();
    private Container contentContainer;
    private FrameKeyList frameKeyList;
    private SidePaneContainer autoHideContainer;
    private SidePaneContainer autohideSouth;
    private SidePaneContainer autohideWest;
    private SidePaneContainer autohideEast;
    private DockableFrame currentFrame;
    private DockableFrame previousFrame;
    private DockableFrame lastDockedFrame;

    private boolean allowDocking = true;
    private boolean dockingEnabled = true;
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    /**
     * Backs the "autohideShowingContentHidden" property; the field name is shorter than the
     * property name.
     */
    private boolean autohideContentHidden = true;

    private boolean dragAllTabs = true;

    private int initDelay = 400;
    private int stepDelay = 20;
    private int steps = 1;
    private boolean easyTabDock = false;
    private boolean tabDockAllowed = true;
    private boolean tabReorderAllowed = true;
    private boolean nestedFloatingAllowed = false;
    private boolean showGripper = false;
    private boolean dragGripperOnly = true;
    private boolean showTitleBar = true;
    private boolean sidebarRollover = true;

    /**
     * Docks the tabbed container into the split container for the given zone. If the split container already has the
     * matching orientation, the tabbed container is added to it directly. Otherwise, depending on the init split
     * priority, either a new split wrapping the whole split container is added to the root, or the split around the
     * workspace is used.
     *
     * @param ct1  the tabbed container to dock
     * @param ct2  the split container to dock into
     * @param zone the zone to dock at
     * @param root the container that receives a new outer split
     */
    private void dockIntoSplit(final TabbedContainer ct1, final SplitContainer ct2, int zone, Container root) {
        int priority;
        switch (zone) {
            case 8: {
                priority = ct2.getOrientation();
                // ct2 already splits with orientation 1, so ct1 becomes its first pane and no new
                // split is made.
                if (priority == 1) {
                    ct2.insertPane(ct1, 0);
                    ct2.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 0) {
                    // Priority 0 wraps the whole of ct2 in a new orientation-1 split with ct1
                    // first. Adding ct2 to ct3 moves it out of its old parent. The new split goes
                    // to root under the BorderLayout "Center" constraint.
                    final SplitContainer ct3 = new SplitContainer(this, 1);
                    ct3.add(ct1);
                    ct3.add(ct2);
                    root.add(ct3, "Center");
                    root.validate();
                } else {
                    // Otherwise the split around the workspace (dock ID 3) inside ct2 is used. If
                    // there is no workspace, or its parent is not a SplitContainer, nothing is
                    // added and ct1 stays unattached.
                    final Workspace ws = (Workspace) DockingUtils2.findComponentByDockID(ct2, 3);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof SplitContainer) {
                            final SplitContainer aSplit = (SplitContainer) p;
                            int o = aSplit.getOrientation();
                            // The workspace's parent already has orientation 1, so ct1 becomes
                            // that split's first child rather than being paired with ws.
                            if (o == 1) {
                                aSplit.add(ct1, 0);
                            } else {
                                // Read the index before splt.add(ws), because adding ws to splt
                                // takes it out of aSplit. Read afterwards, the index would no
                                // longer point at where ws sat.
                                int idx = aSplit.indexOf(ws);
                                SplitContainer splt = new SplitContainer(this, 1);
                                splt.add(ct1);
                                splt.add(ws);
                                // Clamps idx into 0..child count, the range
                                // Container.add(Component, int) accepts for a real position. For
                                // example, if ws was child 2 of 3, two children remain after it
                                // moves, and idx 2 appends splt where ws used to be.
                                if (idx > aSplit.getComponentCount()) {
                                    idx = aSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                aSplit.add(splt, idx);
                                aSplit.validate();
                            }
                        }
                    }
                }
            }
            break;
            // Same steps as the zone above, but ct1 goes after the existing content: it is
            // appended, and ct2 or ws comes first in any new split.
            case 4:
                priority = ct2.getOrientation();
                if (priority == 1) {
                    ct2.add(ct1);
                    ct2.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 0) {
                    SplitContainer ct4 = new SplitContainer(this, 1);
                    ct4.add(ct2);
                    ct4.add(ct1);
                    root.add(ct4, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) DockingUtils2.findComponentByDockID(ct2, 3);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof SplitContainer) {
                            SplitContainer aSplit = (SplitContainer) p;
                            int o = aSplit.getOrientation();
                            if (o == 1) {
                                aSplit.add(ct1);
                            } else {
                                int idx = aSplit.indexOf(ws);
                                SplitContainer splt = new SplitContainer(this, 1);
                                splt.add(ws);
                                splt.add(ct1);
                                if (idx > aSplit.getComponentCount()) {
                                    idx = aSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                aSplit.add(splt, idx);
                                aSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Same pattern with the orientations swapped. Direct insertion needs orientation 0,
            // new splits use orientation 0, and the outer wrap happens when the priority is 1, not
            // 0.
            case 1:
                priority = ct2.getOrientation();
                if (priority == 0) {
                    ct2.insertPane(ct1, 0);
                    ct2.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 1) {
                    SplitContainer ct4 = new SplitContainer(this, 0);
                    ct4.add(ct1);
                    ct4.add(ct2);
                    root.add(ct4, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) DockingUtils2.findComponentByDockID(ct2, 3);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof SplitContainer) {
                            SplitContainer aSplit = (SplitContainer) p;
                            int o = aSplit.getOrientation();
                            if (o == 0) {
                                aSplit.add(ct1, 0);
                            } else {
                                int idx = aSplit.indexOf(ws);
                                SplitContainer splt = new SplitContainer(this, 0);
                                splt.add(ct1);
                                splt.add(ws);
                                if (idx > aSplit.getComponentCount()) {
                                    idx = aSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                aSplit.add(splt, idx);
                                aSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Mirror of the previous zone, with ct1 placed last instead of first.
            case 2:
                priority = ct2.getOrientation();
                if (priority == 0) {
                    ct2.add(ct1);
                    ct2.validate();
                    break;
                }
                priority = getInitSplitPriority();
                if (priority == 1) {
                    SplitContainer ct4 = new SplitContainer(this, 0);
                    ct4.add(ct2);
                    ct4.add(ct1);
                    root.add(ct4, "Center");
                    root.validate();
                } else {
                    Workspace ws = (Workspace) DockingUtils2.findComponentByDockID(ct2, 3);
                    if (ws != null) {
                        Container p = ws.getParent();
                        if (p instanceof SplitContainer) {
                            SplitContainer aSplit = (SplitContainer) p;
                            int o = aSplit.getOrientation();
                            if (o == 0) {
                                aSplit.add(ct1);
                            } else {
                                int idx = aSplit.indexOf(ws);
                                SplitContainer splt = new SplitContainer(this, 0);
                                splt.add(ws);
                                splt.add(ct1);
                                if (idx > aSplit.getComponentCount()) {
                                    idx = aSplit.getComponentCount();
                                }
                                if (idx < 0) {
                                    idx = 0;
                                }
                                aSplit.add(splt, idx);
                                aSplit.validate();
                            }
                        }
                    }
                }
                break;
            // Any other zone leaves the layout untouched.
            default:
                break;
        }
    }

    /**
     * Gets the initial delay. Default is 400.
     *
     * @return the initial delay.
     */
    public int getInitDelay() {
        return initDelay;
    }

    /**
     * Sets the initial delay.
     *
     * @param initDelay the initial delay.
     */
    public void setInitDelay(int initDelay) {
        int oldValue = this.initDelay;
        // An unchanged value returns early, so listeners see an event only for a real change. No
        // range check is made here.
        if (this.initDelay == initDelay) {
            return;
        }

        this.initDelay = initDelay;
        firePropertyChange("initDelay", oldValue, this.initDelay);
    }

    /**
     * Gets the step delay. Default is 20.
     *
     * @return the step delay
     * @see #setStepDelay(int)
     */
    public int getStepDelay() {
        return stepDelay;
    }

    /**
     * Sets the delay between each step.
     *
     * @param stepDelay the step delay
     */
    public void setStepDelay(int stepDelay) {
        int oldValue = this.stepDelay;
        if (this.stepDelay == stepDelay) {
            return;
        }

        this.stepDelay = stepDelay;
        firePropertyChange("stepDelay", oldValue, this.stepDelay);
    }

    /**
     * Gets the number of steps
     *
     * @return the number of steps
     */
    public int getSteps() {
        return this.steps;
    }

    /**
     * Sets the number of steps in the animation. Default value is 1. The value must be greater than 0.
     *
     * @param steps number of steps
     */
    public void setSteps(int steps) {
        // Checked before the equality test, so a value of 0 or less always throws. Since the field
        // starts at 1, steps is always at least 1.
        if (steps <= 0) {
            throw new IllegalArgumentException("steps must be greater than 0.");
        }

        int oldValue = this.steps;

        if (this.steps == steps) {
            return;
        }

        this.steps = steps;
        firePropertyChange("steps", oldValue, this.steps);
    }

    /**
     * Checks if the easy tab docking feature is enabled. Default is false.
     *
     * @return true is easy tab docking is enabled. Otherwise, false.
     */
    public boolean isEasyTabDock() {
        return easyTabDock;
    }

    /**
     * Enables or disables easy tab docking feature.
     *
     * @param easyTabDock true to enable the easy tab docking. Otherwise, false.
     */
    public void setEasyTabDock(boolean easyTabDock) {
        boolean oldValue = this.easyTabDock;
        if (this.easyTabDock == easyTabDock) {
            return;
        }

        this.easyTabDock = easyTabDock;
        firePropertyChange("easyTabDock", oldValue, this.easyTabDock);
    }

    /**
     * Checks if docking existing DockableFrame into a TabbedContainer is allowed. Default is true.
     *
     * @return whether docking existing DockableFrame into a TabbedContainer is allowed.
     */
    public boolean isTabDockAllowed() {
        return tabDockAllowed;
    }

    /**
     * Sets whether docking existing DockableFrame into a TabbedContainer is allowed. Default is true.
     *
     * @param tabDockAllowed whether docking existing DockableFrame into a TabbedContainer is allowed.
     */
    public void setTabDockAllowed(boolean tabDockAllowed) {
        boolean oldValue = this.tabDockAllowed;
        if (this.tabDockAllowed == tabDockAllowed) {
            return;
        }

        this.tabDockAllowed = tabDockAllowed;
        firePropertyChange("tabDockAllowed", oldValue, this.tabDockAllowed);
    }

    /**
     * Checks if the tab can be moved within the tabbed pane. Default is true.
     *
     * @return true if the tab can be moved within the tabbed pane. Otherwise false.
     */
    public boolean isTabReorderAllowed() {
        return tabReorderAllowed;
    }

    /**
     * Sets the flag to decide if the tab can be moved within the tabbed pane.
     *
     * @param tabReorderAllowed the tab can be moved within the tabbed pane if this flag is true. Otherwise not.
     */
    public void setTabReorderAllowed(boolean tabReorderAllowed) {
        boolean oldValue = this.tabReorderAllowed;
        if (this.tabReorderAllowed == tabReorderAllowed) {
            return;
        }

        this.tabReorderAllowed = tabReorderAllowed;
        firePropertyChange("tabReorderAllowed", oldValue, this.tabReorderAllowed);
    }

    /**
     * Checks if DockableFrame can float inside another top level window other than main frame.
     *
     * @return true if DockableFrame can float inside another top level window other than main frame. Otherwise false.
     *         Default is false.
     */
    public boolean isNestedFloatingAllowed() {
        return nestedFloatingAllowed;
    }

    /**
     * Sets whether DockableFrame can float inside another top level window other than main frame.
     *
     * @param nestedFloatingAllowed true to allow DockableFrame to float inside another top level window other than main
     *                              frame. Otherwise false.
     */
    public void setNestedFloatingAllowed(boolean nestedFloatingAllowed) {
        boolean oldValue = this.nestedFloatingAllowed;
        if (this.nestedFloatingAllowed == nestedFloatingAllowed) {
            return;
        }

        this.nestedFloatingAllowed = nestedFloatingAllowed;
        firePropertyChange("nestedFloatingAllowed", oldValue, this.nestedFloatingAllowed);
    }

    /**
     * Checks if users can drag on the tab area other than the tabs.
     *
     * @return true users can drag on the tab area other than the tabs. Otherwise false.
     */
    public boolean isDragAllTabs() {
        return dragAllTabs;
    }

    /**
     * Sets whether users can drag on the tab area other than the tabs. Default value is true.
     *
     * @param dragAllTabs true users can drag on the tab area other than the tabs. Otherwise false.
     */
    public void setDragAllTabs(boolean dragAllTabs) {
        boolean oldValue = this.dragAllTabs;
        if (this.dragAllTabs == dragAllTabs) {
            return;
        }
        this.dragAllTabs = dragAllTabs;

        firePropertyChange("dragAllTabs", oldValue, this.dragAllTabs);
    }

    /**
     * Checks if gripper is shown on each DockableFrame.
     *
     * @return true if gripper is shown on each DockableFrame.
     */
    public boolean isShowGripper() {
        return showGripper;
    }

    /**
     * Determines if gripper be shown on each DockableFrame. Default is false. The frames are updated on the event
     * dispatch thread.
     *
     * @param showGripper true to show it, false otherwise.
     */
    public void setShowGripper(boolean showGripper) {
        boolean oldValue = this.showGripper;
        if (this.showGripper == showGripper) {
            return;
        }
        // The field is set before the frames are updated and before the event fires.
        this.showGripper = showGripper;

        // On the event dispatch thread the update runs directly, since invokeAndWait throws an
        // Error when called from that thread. From any other thread the caller blocks until the
        // frames are updated, so the event below fires only afterwards.
        if (SwingUtilities.isEventDispatchThread()) {
            updateGrippers();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        updateGrippers();
                    }
                });
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked. The field already holds the new value,
                // but no property change event is fired.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }

        firePropertyChange("showGripper", oldValue, showGripper);
    }

    /**
     * Checks if dragging is only allowed from gripper. Default is true.
     *
     * @return true if dragging is only allowed from gripper. Otherwise false.
     */
    public boolean isDragGripperOnly() {
        return dragGripperOnly;
    }

    /**
     * Sets if dragging is only allowed from gripper. Default is true.
     *
     * @param dragGripperOnly true if dragging is only allowed from gripper. Otherwise false.
     */
    public void setDragGripperOnly(boolean dragGripperOnly) {
        boolean oldValue = this.dragGripperOnly;
        if (this.dragGripperOnly == dragGripperOnly) {
            return;
        }
        this.dragGripperOnly = dragGripperOnly;

        firePropertyChange("dragGripperOnly", oldValue, this.dragGripperOnly);
    }

    /**
     * Checks if title bar is shown on each DockableFrame.
     *
     * @return true if title bar is shown on each DockableFrame.
     */
    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /**
     * Determines if title bar be shown on each DockableFrame. Default is true. The frames are updated on the event
     * dispatch thread.
     *
     * @param showTitleBar true to show it, false otherwise.
     */
    public void setShowTitleBar(boolean showTitleBar) {
        boolean oldValue = this.showTitleBar;
        if (this.showTitleBar == showTitleBar) {
            return;
        }
        this.showTitleBar = showTitleBar;

        // Same thread handling as setShowGripper: direct on the event dispatch thread, blocking
        // invokeAndWait elsewhere.
        if (SwingUtilities.isEventDispatchThread()) {
            updateTitleBars();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        updateTitleBars();
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }

        firePropertyChange("showTitleBar", oldValue, showTitleBar);
    }

    /**
     * Sets a flag to indicate if the autohide showing content should be hidden. Default value is true.
     */
    public void setAutohideShowingContentHidden(boolean autohideContentHidden) {
        boolean oldValue = this.autohideContentHidden;
        if (this.autohideContentHidden == autohideContentHidden) {
            return;
        }
        this.autohideContentHidden = autohideContentHidden;

        firePropertyChange("autohideShowingContentHidden", oldValue, this.autohideContentHidden);
    }

    /**
     * Checks if the autohide showing content should be hidden.
     */
    public boolean isAutohideShowingContentHidden() {
        return autohideContentHidden;

    }

    /**
     * Checks if side bar rollover effect is enabled.
     *
     * @return true or false
     */
    public boolean isSidebarRollover() {
        return sidebarRollover;
    }

    /**
     * Sets if side bar rollover is enabled.
     *
     * @param sidebarRollover true to enable it; otherwise false.
     */
    public void setSidebarRollover(boolean sidebarRollover) {
        boolean oldValue = this.sidebarRollover;
        if (this.sidebarRollover == sidebarRollover) {
            return;
        }
        this.sidebarRollover = sidebarRollover;

        // The new rollover flag is pushed to each of the four side containers; any that is null is
        // skipped.
        if (autohideSouth != null) {
            autohideSouth.setRollover(sidebarRollover);
        }
        if (autoHideContainer != null) {
            autoHideContainer.setRollover(sidebarRollover);
        }
        if (autohideEast != null) {
            autohideEast.setRollover(sidebarRollover);
        }
        if (autohideWest != null) {
            autohideWest.setRollover(sidebarRollover);
        }

        firePropertyChange("sidebarRollover", oldValue, this.sidebarRollover);
    }

    /**
     * Makes the frame with the given key available. Does nothing if there is no such frame. The work is done on the
     * event dispatch thread.
     *
     * @param frameKey the key of the frame
     */
    public void setFrameAvailable(String frameKey) {
        // The key is looked up on the calling thread. An unknown key returns without touching the
        // event dispatch thread.
        final DockableFrame frame = getFrame(frameKey);
        if (frame == null) {
            return;
        }

        // frame is final so the anonymous Runnable can capture it.
        if (SwingUtilities.isEventDispatchThread()) {
            makeFrameAvailable(frame);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        makeFrameAvailable(frame);
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    /**
     * Makes the frame with the given key unavailable. Does nothing if there is no such frame. The work is done on the
     * event dispatch thread.
     *
     * @param frameKey the key of the frame
     */
    public void setFrameUnavailable(String frameKey) {
        // Same pattern as setFrameAvailable: lookup first, then the work runs on the event
        // dispatch thread.
        final DockableFrame frame = getFrame(frameKey);
        if (frame == null) {
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            makeFrameUnavailable(frame);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        makeFrameUnavailable(frame);
                    }
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    /**
     * Makes a frame available and places it back into the layout, then activates it. A frame that
     * is already available is left alone and not activated.
     */
    private void makeFrameAvailable(DockableFrame frame) {
        if (frame.isAvailable()) {
            return;
        }
        // A frame not yet registered under its key is added before anything else.
        if (!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        boolean restored;
        // In both branches the frame is marked available before restoreAvailableFrame is called.
        // Only a frame that is not hidden is made visible first.
        if (!frame.isHidden()) {
            if (!frame.isVisible()) {
                frame.setVisible(true);
            }
            frame.setAvailable(true);
            restored = restoreAvailableFrame(frame);
        } else {
            frame.setAvailable(true);
            restored = restoreAvailableFrame(frame);
        }

        // If the restore fails, placement follows the frame's state. An autohide-showing frame is
        // activated, and an autohide frame is shown on its current dock side. Floated and docked
        // frames keep their place. A dockable frame is docked into the root container, and any
        // other frame is floated.
        if (!restored) {
            if (frame.isAutohideShowing()) {
                activateFrameNow(frame);
            } else if (frame.isAutohide()) {
                showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
            } else if (frame.isFloated()) {
                // a floating frame keeps its place
            } else if (frame.isDocked()) {
                // a docked frame keeps its place
            } else if (frame.isDockable()) {
                dockFrameIntoRoot(frame, getDockedFrameContainer(), true);
            } else {
                undockAndFloat(frame);
            }
        } else if (frame.isAutohideShowing()) {
            showAutohideFrame(frame, frame.getContext().getCurrentDockSide(), 0);
        }
        // Always runs, so in the autohide-showing branch above activateFrameNow is called twice.
        activateFrameNow(frame);
    }

    private void makeFrameUnavailable(DockableFrame frame) {
        // An already unavailable frame is left alone, and no revalidation happens.
        if (!frame.isAvailable()) {
            return;
        }
        removeFrameFromLayout(frame);
    }

    /**
     * Takes a frame out of the layout and marks it unavailable, then revalidates the layout. An
     * unregistered frame is added first, as in makeFrameAvailable.
     */
    private void removeFrameFromLayout(DockableFrame frame) {
        if (!frameMap.containsKey(frame.getKey())) {
            addFrame(frame);
        }
        DockingUtils.prepareFrameRemoval(frame);
        // A frame that is neither autohide nor autohide-showing is detached from its parent
        // directly. The method then returns before reaching the side-pane handling below.
        if (!frame.isAutohideShowing()) {
            if (!frame.isAutohide()) {
                registerComponent(frame);

                // A frame with no parent skips the remove but is still marked unavailable.
                if (frame.getParent() != null) {
                    frame.getParent().remove(frame);
                }

                removeLastContainer();
                // Availability is cleared only after the frame has left its parent and
                // removeLastContainer has run; revalidation comes last.
                frame.setAvailable(false);
                revalidateLayout();
                return;
            }
        }
        // An autohide-showing frame is hidden first. It is then also removed from the side
        // container of its current dock side, like a plain autohide frame.
        if (frame.isAutohideShowing()) {
            hideShowingAutohideFrame();
        }
        SidePaneContainer container = getAutoHideContaner(frame.getContext().getCurrentDockSide());
        // When no side container exists for that side, nothing is removed, but the frame is still
        // marked unavailable.
        if (container != null) {
            container.removeFrame(frame);
            container.repaint();
        }
        frame.setAvailable(false);

        revalidateLayout();
    }

}
