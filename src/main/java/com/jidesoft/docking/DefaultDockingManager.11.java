package com.jidesoft.docking;

import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

/**
 * The default implementation of DockingManager.
 *
 * @see DockingManager
 */
public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {

    private final Map frameMap = new HashMap<>();
    private final List list = new ArrayList<>();
    private final Map map = new HashMap<>();
    private Container container;
    private RootPaneContainer rootPaneContainer;
    private DockedFrameContainer dockedFrameContainer;
    private Workspace workspace;
    private SidePaneHolder floatingContainers;
    private DockableFrame currentFrame;
    private DockableFrame draggingFrame;
    private DockableFrame maximizedFrame;
    private SideStrip sideStrip;
    private Vector timers = new Vector<>();
    private boolean autohidable = true;
    private boolean floatable = true;
    private boolean rearrangable = true;

    /**
     * Restores the frame from its maximized state.
     *
     * @param df the frame
     * @return always true
     */
    private boolean restoreFrame2(DockableFrame df) {
        // The while (true) loop runs once and works as an ordered if/else chain. A saved maximize
        // state wins, then floated, docked, autohide and autohide-showing, in that order.
        FrameState fsCond = df.getMaximizedPreviousState();
        registerComponent((Component) df);
        while (true) {
            if (fsCond != null) {
                applyFrameState(df, fsCond, true);
                break;
            }
            {
                // These mode checks are reached only when no previous state was saved.
                if (df.isFloated()) {
                    floatFrame(df, df.getUndockedBounds(), true);
                    break;
                }
            }
            {
                if (df.isDocked()) {
                    dockFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohide()) {
                    autohideFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                // The last block always breaks, so the loop never repeats, even when no mode
                // matched and nothing was moved.
                if (df.isAutohideShowing()) {
                    autohideFrame(df, df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                }
                break;
            }
        }
        // This runs after every branch, including the one where the frame was left where it was.
        removeLastContainer();
        revalidateLayout();
        return true;
    }

    /**
     * Restores a closed frame. If activate is true, the frame goes back to its initial mode.
     *
     * @param df       the frame
     * @param activate whether to use the frame's initial mode
     * @return always true
     */
    private boolean restoreClosedFrame(DockableFrame df, boolean activate) {
        FrameState fsCond = df.getClosePreviousState();
        registerComponent((Component) df);
        while (true) {
            if (fsCond != null) {
                applyFrameState(df, fsCond, true);
                break;
            }
            {
                // With activate set, the block always breaks, even for an initial mode other than
                // 1 to 4. The current-mode checks below then run only when activate is false.
                if (activate) {
                    // initial mode: 1 floating, 4 docked, 2 and 3 autohide
                    if (df.getContext().getInitMode() == 1) {
                        floatFrame(df.getKey(), df.getUndockedBounds(), true);
                        break;
                    }
                    if (df.getContext().getInitMode() == 4) {
                        dockFrame(df.getKey(), df.getContext().getInitSide(),
                                df.getContext().getInitIndex());
                        break;
                    }
                    if (df.getContext().getInitMode() == 2
                            || df.getContext().getInitMode() == 3) {
                        autohideFrame(df.getKey(), df.getContext().getInitSide(),
                                df.getContext().getInitIndex());
                        break;
                    }
                    break;
                }
            }
            {
                if (df.isFloated()) {
                    floatFrame(df.getKey(), df.getUndockedBounds(), true);
                    break;
                }
            }
            {
                if (df.isDocked()) {
                    dockFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohide()) {
                    autohideFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                    break;
                }
            }
            {
                if (df.isAutohideShowing()) {
                    autohideFrame(df.getKey(), df.getContext().getInitSide(),
                            df.getContext().getInitIndex());
                }
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        return true;
    }

    /**
     * Restores the frame to its docked state.
     *
     * @param df       the frame
     * @param activate whether a new frame container is used
     * @return always true
     */
    private boolean restoreDockedFrame(DockableFrame df, boolean activate) {
        FrameState fsCond = df.getDockPreviousState();
        registerComponent((Component) df);

        // This is read before the frame is moved, so focus can be handed back to it after the move
        // if it was the active frame.
        boolean previous = df.equals(this.getActiveFrame());
        while (true) {
            if (fsCond != null) {
                applyFrameState(df, fsCond, activate);
                break;
            }
            {
                df.getContext().getInitSide();
                // Without activate, the frame's existing parent container is docked as a whole at
                // the initial side, together with any sibling tabs.
                if (activate) {
                    dockFrameInto(df, getDockedFrameContainer(), true);
                    break;
                }
            }
            {
                dockFrameContainer((FrameContainer) df.getParent(), getDockedFrameContainer(),
                        df.getContext().getInitSide(), true);
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        if (previous) {
            df.refocusLastFocusedComponent();
        }
        return true;
    }

    /**
     * Restores the frame to its floating state.
     *
     * @param df       the frame
     * @param activate whether a new frame container is used
     * @return always true
     */
    private boolean restoreFloatingFrame(DockableFrame df, boolean activate) {
        FrameState fsCond = df.getFloatPreviousState();
        registerComponent((Component) df);

        // This is checked before floating, for the same reason as in restoreDockedFrame.
        boolean previous = df.equals(this.getActiveFrame());
        while (true) {
            if (fsCond != null) {
                applyFrameState(df, fsCond, activate);
                break;
            }
            {
                floatFrame(df, df.getUndockedBounds(), activate);
                break;
            }
        }
        removeLastContainer();
        revalidateLayout();
        if (previous) {
            df.refocusLastFocusedComponent();
        }
        return true;
    }

    /**
     * Restores the first frame of the container from its autohide state.
     *
     * @param frameContainer the frame container
     * @return true if the previous state was applied
     */
    private boolean restoreFromAutohide(FrameContainer frameContainer) {
        // This expects at least one tab and only looks at the first one.
        DockableFrame df = (DockableFrame) frameContainer.getComponentAt(0);
        FrameState fs = df.getAutohidePreviousState();
        if (fs == null) {
            return false;
        }
        // A saved state is applied only when its container dock ID is 2. Otherwise the method
        // returns false and leaves the frame alone.
        if (fs.containerDockID == 2) {
            applyFrameState(df, fs, false);
            return true;
        }
        return false;
    }

    /**
     * Turns a FrameState into concrete FrameContainer's, or into a tree structure of FrameContainer's,
     * and puts the frame into it.
     *
     * @param df
     * @param fs
     * @param activate
     */
    private void applyFrameState(DockableFrame df, FrameState fs, boolean activate) {
        FrameContainer frameContainer;
        // With activate, the frame always gets a new container. Without it, the current parent is
        // reused and a new one is made only when the frame has none.
        if (activate) {
            frameContainer = createFrameContainer();
        } else {
            frameContainer = (FrameContainer) df.getParent();
            if (frameContainer == null) {
                frameContainer = createFrameContainer();
            }
        }

        boolean placed = false;
        if (fs == null) return;

        // Modes follow the same numbering as the initial mode: 1 floating, 4 docked, 2 and 3
        // autohide. Any other value returns with no change.
        switch (fs.mode) {
            case 1: {
                // floating: look for the floating container the frame was in
                removeInvisibleFloatingContainers();
                FloatingContainer floatingContainer = null;
                for (int i = 0; i < floatingContainers.size(); i++) {
                    floatingContainer = (FloatingContainer) floatingContainers.get(i);
                    if (floatingContainer.getDockID() == fs.containerDockID) {
                        break;
                    }
                }
                // Only a visible floating container is reused. Otherwise the frame falls through
                // to a new floating window below.
                if (floatingContainer != null && floatingContainer.isVisible()) {
                    Component c = FrameState.findComponentByDockID((Container) floatingContainer, fs.frameContainerDockID);
                    if (c != null && c instanceof FrameContainer) {
                        DockingUtils.insertFrame((Container) floatingContainer, fs, df);
                        frameContainer = (FrameContainer) c;
                        placed = true;
                    } else if (fs.items != null) {
                        // the group had several frame containers
                        JComponent scrap = frameContainer;
                        for (int i = 0; i < fs.items.size(); i++) {
                            FrameState.Item item = (FrameState.Item) fs.items.get(i);
                            Component rootComponentIfMatched = FrameState.findComponentByDockID((Container) floatingContainer, item.dockID);
                            if (rootComponentIfMatched != null && rootComponentIfMatched instanceof ContainerContainer) {
                                placed = DockingUtils.mergeContainer((Container) floatingContainer, item, scrap, placed);
                                if (placed) {
                                    // This check keeps the frame from being added as a second tab
                                    // when the merge already put it in the container.
                                    if (frameContainer.indexOfComponent(df) == -1) {
                                        frameContainer.addTab(df);
                                    }
                                    break;
                                }
                            } else {
                                ContainerContainer newPane = new ContainerContainer(this, item.orientation);
                                newPane.addPane(frameContainer);
                                newPane.setDockID(item.dockID);
                                scrap = newPane;
                            }
                        }
                    } else {
                        ((ContainerContainer) floatingContainer.getContentPane().getComponent(0)).addPane(frameContainer);
                        placed = true;
                        if (frameContainer.indexOfComponent(df) == -1) {
                            frameContainer.addTab(df);
                        }
                    }
                }

                // When nothing matched, the frame floats in its own window at the saved bounds.
                // The saved dock IDs are then written back onto the new container and window, so a
                // later restore can find them again.
                if (!placed) {
                    floatFrame(df, fs.bounds, activate);
                    if (df.getParent() != null) {
                        ((FrameContainer) df.getParent()).setDockID(fs.frameContainerDockID);
                        ((FloatingContainer) DockingUtils.getFloatingContainer((Component) df)).setDockID(fs.containerDockID);
                    }
                }

                df.setDockID(fs.frameDockID);
                revalidateLayout();
                floatComponent((JComponent) frameContainer);
                return;
            }
            // Autohide modes leave the switch and are handled after it.
            case 2:
            case 3:
                break;
            case 4: {
                // docked
                df.setPreferredSize(new Dimension(df.getDockedWidth(), df.getDockedHeight()));
                // Only a state saved inside dock ID 2 is restored here. Any other ID returns with
                // just the preferred size set.
                if (fs.containerDockID != 2) return;

                // if such a frame container is already inside the docked frame container, the frame goes into it
                Component c = FrameState.findComponentByDockID(getDockedFrameContainer().getNormalContainer(), fs.frameContainerDockID);
                if (c != null && c instanceof FrameContainer) {
                    if (activate) {
                        DockingUtils.insertFrame(getDockedFrameContainer().getNormalContainer(),
                                fs, df);
                    } else {
                        // Without activate, every tab of the frame's current container is moved,
                        // not only df. Walking from the last index down keeps the indices not yet
                        // visited valid if a tab leaves this container during the loop.
                        int count = frameContainer.getTabCount();
                        for (int i = count - 1; i >= 0; i--) {
                            DockableFrame dockableFrame = (DockableFrame) frameContainer.getComponentAt(i);
                            DockingUtils.insertFrame(getDockedFrameContainer().getNormalContainer(),
                                    fs, dockableFrame);
                        }
                    }
                    placed = true;
                    frameContainer = (FrameContainer) c;
                } else if (fs.items != null) {
                    // try to merge groups
                    JComponent scrap = frameContainer;
                    for (int i = 0; i < fs.items.size(); i++) {
                        FrameState.Item item = (FrameState.Item) fs.items.get(i);

                        // dock ID 3 stands for the workspace
                        if (item.dockID == 3 && getWorkspace().isAcceptDockableFrame()) {
                            if (getWorkspace().getComponentCount() == 1) {
                                ContainerContainer rootComponentIfMatched = (ContainerContainer) getWorkspace().getComponent(0);
                                rootComponentIfMatched.addPane(frameContainer);
                                rootComponentIfMatched.setDockID(item.dockID);
                                scrap = rootComponentIfMatched;
                            } else if (getWorkspace().getComponentCount() == 0) {
                                ContainerContainer cc = createContainerContainer();
                                cc.addPane(frameContainer);
                                getWorkspace().add(cc, "Center");
                            }
                            placed = true;
                            break;
                        }

                        Component rootComponentIfMatched = FrameState.findComponentByDockID(getDockedFrameContainer().getNormalContainer(), item.dockID);
                        if (rootComponentIfMatched != null && rootComponentIfMatched instanceof ContainerContainer) {
                            placed = DockingUtils.mergeContainer(getDockedFrameContainer().getNormalContainer(), item, scrap, placed);
                            if (placed) break;
                        } else {
                            // construct the new ContainerContainer if we can't find one
                            ContainerContainer newPane = new ContainerContainer(this, item.orientation);
                            newPane.addPane(frameContainer);
                            newPane.setDockID(item.dockID);
                            scrap = newPane;
                        }
                    }
                }
                // If no saved container or group could be found, the container is docked fresh on
                // the saved side.
                if (!placed) {
                    dockFrameContainer(frameContainer, getDockedFrameContainer(), fs.side, true);
                }
                df.setDockID(fs.frameDockID);
                // Frames that insertFrame or mergeContainer already placed are not added a second
                // time.
                int index = frameContainer.indexOfComponent(df);
                if (index == -1) {
                    frameContainer.addTab(df);
                }

                // The saved container ID is restored so later FrameState lookups by this ID find
                // this container.
                frameContainer.setDockID(fs.frameContainerDockID);
                revalidateLayout();
                floatComponent((JComponent) frameContainer);
                return;
            }
            default:
                return;
        }

        // autohide
        if (fs.index != -1) {
            addFrameToAutohide(df, fs.side, fs.index);
        } else {
            addFrameToAutohide(df, fs.side, 0);
        }
        // The mode is set to 2 even when the saved mode was 3.
        df.getContext().setCurrentMode(2);
        revalidateLayout();
    }

    /**
     * Gets the RootPaneContainer.
     */
    public RootPaneContainer getRootPaneContainer() {
        // When the field is unset, the top-level ancestor of the container is used. That result is
        // returned but not stored in the field.
        if (rootPaneContainer == null && getContainer() instanceof JComponent) {
            Container root = ((JComponent) getContainer()).getTopLevelAncestor();
            if (root instanceof RootPaneContainer)
                return (RootPaneContainer) root;
        }
        return rootPaneContainer;
    }

    /**
     * Gets the RootPaneContainer as a component.
     */
    private Component getRootPaneComponent() {
        // A null RootPaneContainer passes through this cast as null.
        return (Component) getRootPaneContainer();
    }

    /**
     * Gets the main frame and cast it to JFrame.
     */
    public JFrame getMainFrame() {
        // This checks only the field, not the ancestor fallback in getRootPaneContainer. It
        // returns null whenever the field is unset or holds something other than a JFrame.
        if (!(rootPaneContainer instanceof JFrame))
            return null;
        return (JFrame) rootPaneContainer;
    }

    /**
     * Gets the DockedFrameContainer component.
     *
     * @return the DockedFrameContainer component.
     */
    public DockedFrameContainer getDockedFrameContainer() {
        return dockedFrameContainer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void showWorkspace() {
        setShowWorkspace(true);
    }

    public void hideWorkspace() {
        setShowWorkspace(false);
    }
}
