package com.jidesoft.docking;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;

public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener, LayoutPersistence {
    private final Map keyMap = new HashMap<>();
    private final List entryList = new ArrayList<>();
    private boolean primaryFlag = true;
    private boolean secondaryFlag = true;

    /**
     * Docks frame on side at the ordinal slot index among frames that have an initial position.
     * side must be one of the five DOCK_SIDE constants, and index must be zero or more. Anything
     * else throws IllegalArgumentException.
     */
    private void dockFrame2(DockableFrame frame, int side, int index) {
        // This is read before any re-parenting so focus can be handed back to the frame after the
        // layout changes.
        boolean wasActive = frame.equals(getActiveFrame());
        switch (side) {
            case DockContext.DOCK_SIDE_WEST:
            case DockContext.DOCK_SIDE_EAST:
            case DockContext.DOCK_SIDE_NORTH:
            case DockContext.DOCK_SIDE_SOUTH:
            case DockContext.DOCK_SIDE_CENTER:
                break;
            default:
                throw new IllegalArgumentException("Invalid argument " +
                        "side. side must be one of following value, " +
                        "DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST, " +
                        "DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH or " +
                        "DockContext.DOCK_SIDE_CENTER.");
        }
        if (index < 0) {
            throw new IllegalArgumentException("Argument index must be a positive integer.");
        }
        registerComponent((Component) frame);
        Container target;
        if (side != DockContext.DOCK_SIDE_CENTER) {
            target = findDockTarget((Container) getDockedFrameContainer().getNormalContainer().getComponent(0), side);
        }
        else {
            // Center docking uses the workspace only when it accepts frames. With one child, that
            // child is the target. With no child, a new split holding one tab pane is built. In
            // every other case the frame is docked as if on the south side.
            if (getWorkspace().isAcceptDockableFrame() && getWorkspace().getComponentCount() == 1)
                target = (Container) getWorkspace().getComponent(0);
            else if (getWorkspace().isAcceptDockableFrame() && getWorkspace().getComponentCount() == 0) {
                FrameContainer frameContainer = createFrameContainer();
                ContainerContainer combinedContainer = createContainerContainer();
                combinedContainer.addPane(frameContainer);
                getWorkspace().add(combinedContainer, BorderLayout.CENTER);
                addFrameToTabs(frame, frameContainer);
                removeLastContainer();
                revalidateLayout();
                if (wasActive) {
                    frame.refocusLastFocusedComponent();
                }
                return;
            }
            else {
                target = findDockTarget((Container) getDockedFrameContainer().getNormalContainer().getComponent(0), DockContext.DOCK_SIDE_SOUTH);
            }
        }
        // Frames already inside the target decide placement. A frame whose initial index equals
        // index gets the new frame as an extra tab.
        final ArrayList frames = DockingUtils.getDockableFrames(target);
        if (frames != null && frames.size() > 0) {
            for (int i = 0; i < frames.size(); i++) {
                DockableFrame dockableFrame = (DockableFrame) frames.get(i);
                if (dockableFrame.getContext().isInitPosition()) {
                    if (dockableFrame.getContext().getInitIndex() == index) {
                        dockFrameToPane(frame, (BasicDockableFrameTitlePane) dockableFrame.getUI().getTitlePane());
                        removeLastContainer();
                        revalidateLayout();
                        if (wasActive) {
                            frame.refocusLastFocusedComponent();
                        }
                        return;
                    }
                }
            }
            // dock next to the first frame that has an initial position
            boolean notUsed = true;
            // The first loop returns on an equal initial index, so here index is strictly before
            // or after the first positioned frame. The side's initial split decides between
            // west/east and north/south. Center always uses the horizontal split.
            for (int i = 0; i < frames.size(); i++) {
                final DockableFrame dockableFrame = (DockableFrame) frames.get(i);
                if (dockableFrame.getContext().isInitPosition()) {
                    final int splitPosition;
                    if (side == DockContext.DOCK_SIDE_NORTH)
                        splitPosition = getInitNorthSplit();
                    else if (side == DockContext.DOCK_SIDE_SOUTH)
                        splitPosition = getInitSouthSplit();
                    else if (side == DockContext.DOCK_SIDE_EAST)
                        splitPosition = getInitEastSplit();
                    else if (side == DockContext.DOCK_SIDE_WEST)
                        splitPosition = getInitWestSplit();
                    else
                        splitPosition = JideSplitPane.HORIZONTAL_SPLIT;
                    if (index < dockableFrame.getContext().getInitIndex()) {
                        dockFrameAtContainer(frame, dockableFrame.getParent(), splitPosition == JideSplitPane.HORIZONTAL_SPLIT ? DockContext.DOCK_SIDE_WEST : DockContext.DOCK_SIDE_NORTH);
                    }
                    else if (index > dockableFrame.getContext().getInitIndex()) {
                        dockFrameAtContainer(frame, dockableFrame.getParent(), splitPosition == JideSplitPane.HORIZONTAL_SPLIT ? DockContext.DOCK_SIDE_EAST : DockContext.DOCK_SIDE_SOUTH);
                    }
                    notUsed = false;
                    break;
                }
            }
            // No frame has an initial position. Index 0 goes before the first frame and any other
            // index goes after the last. North and south lay frames out left to right, and the
            // other sides top to bottom.
            if (notUsed) {
                if (index == 0) {
                    dockFrameAtContainer(frame, ((DockableFrame) frames.get(0)).getParent(),
                            side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? DockContext.DOCK_SIDE_WEST
                                    : DockContext.DOCK_SIDE_NORTH);
                }
                else {
                    dockFrameAtContainer(frame, ((DockableFrame) frames.get(frames.size() - 1)).getParent(),
                            side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? DockContext.DOCK_SIDE_EAST
                                    : DockContext.DOCK_SIDE_SOUTH);
                }
            }
        }
        else {
            // The target holds no frames, so the frame docks against that side of the whole
            // docked-frame container.
            dockToContainers(frame, getDockedFrameContainer(), side, true);
        }
        // All non-returning paths share this cleanup and the focus restore.
        removeLastContainer();
        revalidateLayout();
        if (wasActive) {
            frame.refocusLastFocusedComponent();
        }
    }

    /**
     * A split that contains the workspace is never a dock target.
     */
    private boolean isDockTarget(Container target) {
        return (target instanceof FrameContainer || (target instanceof ContainerContainer && !target.isAncestorOf(getWorkspace())));
    }

    /**
     * Returns the outermost pane on side if the split's orientation matches that side. Otherwise
     * it descends into the pane holding the workspace. It returns null for a non-split or when no
     * pane holds the workspace. Panes are cast to Container.
     */
    private Container findDockTarget(Container target, int side) {
        if (!(target instanceof ContainerContainer)) {
            return null;
        }
        ContainerContainer container = (ContainerContainer) target;
        if (container.getOrientation() == JideSplitPane.HORIZONTAL_SPLIT) {
            if (side == DockContext.DOCK_SIDE_WEST && isDockTarget((Container) container.getPaneAt(0))) {
                return (Container) container.getPaneAt(0);
            }
            if (side == DockContext.DOCK_SIDE_EAST && isDockTarget((Container) container.getPaneAt(container.getPaneCount() - 1))) {
                return (Container) container.getPaneAt(container.getPaneCount() - 1);
            }
        }
        else if (container.getOrientation() == JideSplitPane.VERTICAL_SPLIT) {
            if (side == DockContext.DOCK_SIDE_NORTH && isDockTarget((Container) container.getPaneAt(0))) {
                return (Container) container.getPaneAt(0);
            }
            if (side == DockContext.DOCK_SIDE_SOUTH && isDockTarget((Container) container.getPaneAt(container.getPaneCount() - 1))) {
                return (Container) container.getPaneAt(container.getPaneCount() - 1);
            }
        }
        Component component;
        for (int i = 0; i < container.getPaneCount(); i++) {
            component = container.getPaneAt(i);
            // Only the branch around the workspace is searched, never the workspace itself.
            if (((Container) component).isAncestorOf(getWorkspace()) && !component.equals(getWorkspace())) {
                return findDockTarget((Container) component, side);
            }
        }
        return null;
    }

    public void floatFrame(DockableFrame frame, Rectangle rectangle, boolean isSingle) {
        floatFrame(frame.getKey(), rectangle, isSingle);
    }

    /**
     * Throws for an unknown key. It returns quietly if the frame is unavailable, this manager is
     * not floatable, or the frame is not floatable.
     */
    public void floatFrame(final String key, final Rectangle bounds, final boolean isSingle) {
        final DockableFrame frame = getFrame(key);
        if (frame == null) {
            throw new IllegalArgumentException("DockableFrame " + key + " doesn't exist");
        }
        boolean available = frame.isAvailable();
        if (available) {
            available = isFloatable();
        }
        else {
            return;
        }
        if (available) {
            available = frame.isFloatable();
        }
        else {
            return;
        }
        // An autohidden frame leaves autohide whether or not it is showing. A maximized one is
        // restored first.
        if (available) {
            available = frame.isAutohideShowing();
        }
        else {
            return;
        }
        if (available) {
            toggleAutohideState(frame.getKey());
        }
        else {
            available = frame.isAutohide();
            if (available) {
                toggleAutohideState(frame.getKey());
            }
            else if (frame.isMaximized()) {
                restoreFrame();
            }
        }
        frame.resetDockID();
        // applyFrameState runs on the event dispatch thread. Other callers block until it
        // finishes. An interrupt is rethrown as RuntimeException.
        if (SwingUtilities.isEventDispatchThread()) {
            applyFrameState(frame, bounds, isSingle);
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        applyFrameState(frame, bounds, isSingle);
                    }
                });
            }
            catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }
}
