package com.jidesoft.docking;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.LayoutPersistence;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class DefaultDockingManager extends AbstractLayoutPersistence implements DockingManager, AWTEventListener,
        LayoutPersistence {
    private final Map frameMap = new HashMap<>();
    private final List frameList = new ArrayList<>();
    private RootPaneContainer rootPaneContainer;
    private FrameTracker frameTracker;
    private AutohideTracker autohideTracker;
    private DockingLayoutHelper layoutHelper;
    private DockingFrameworkContour contour;
    private boolean allowDocking = true;
    private boolean dragInProgress = false;
    private boolean autoActivate = true;
    private boolean dockingEnabled = true;
    /**
     * The glass pane is set back to this value when a drag ends.
     */
    protected boolean _glassPaneVisiblity;

    /**
     * Ends a frame drag: puts the frame where the contour shows it, records one undo step, then
     * discards the contour. The argument must not be null unless state is 0, because its top-level
     * ancestor is read at the end.
     */
    public void endDraggingFrame(JComponent splitPaneDivider) {
        int state = DockableFrame.state;
        // The key dispatcher is removed before any early return, so it is never left installed
        // after a drag.
        uninstallKeyEventDispatcher();

        if (state == 0) {
            // The glass pane is restored before the type check, so a drag of any component other
            // than a frame still restores it.
            getRootPaneContainer().getGlassPane().setVisible(_glassPaneVisiblity);

            if (!(splitPaneDivider instanceof DockableFrame))
                return;
        }
        if (state == 0 && contour != null && contour.isVisible()) {

            DockableFrame frame = (DockableFrame) splitPaneDivider;
            Component attachedComponent = contour.getAttachedComponent();
            boolean floating = contour.isFloating();

            // If the contour neither floats nor has a target, the drop is discarded here, with no
            // undo step and no relayout.
            if (!floating && attachedComponent == null) {
                contour.setVisible(false);
                contour.cleanup();
                contour = null;
                return;
            }
            floating = contour.isFloating();

            // True only when the drop target lies inside the docked frame container.
            boolean sourceFrameDockedAfter = !floating
                && DockingUtils.isAncestorOf(getDockedFrameContainer(), attachedComponent);

            // A frame whose mode is changing (floated to docked, or docked to elsewhere) is
            // detached or attached before it is moved.
            if (frame.isFloated() && sourceFrameDockedAfter) {
                DockingUtils.detachFrame(frame, contour.isSingle());
            } else if (frame.isDocked() && !sourceFrameDockedAfter) {
                DockingUtils.attachFrame(frame, contour.isSingle());
            }
            // This is captured before the move, so the refocus below depends on the frame's state
            // at drop time.
            boolean frameActive = frame.equals(getActiveFrame());

            if (contour.isFloating()) {
                // The undo step is added before any docking call changes the layout.
                addUndo(DockingResources.bundle.getString("Undo.dragging"));
                registerComponent((Component) splitPaneDivider);
                // contour bounds are relative to the layered pane; convert them to screen coordinates
                Rectangle contourBounds = contour.getContourBounds();
                // Example: contour bounds at (10, 20) and the layered pane's location converted to
                // screen (300, 200) give a floating frame at screen (310, 220); width and height
                // are kept as they are.
                Point point = new Point(contourBounds.x, contourBounds.y);
                Point location = contour.getLayeredPane().getLocation();
                SwingUtilities.convertPointToScreen(location, contour.getLayeredPane());
                point.x += location.x;
                point.y += location.y;
                contourBounds.x = point.x;
                contourBounds.y = point.y;
                floatFrame(frame, contourBounds, contour.isSingle());
                activateFrameNow(frame);
            } else {
                addUndo(DockingResources.bundle.getString("Undo.dragging"));
                registerComponent((Component) splitPaneDivider);

                if (contour.isTabDocking()) {
                    if (attachedComponent instanceof BasicDockableFrameTitlePane) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                // A parent that is not a FrameContainer counts as one tab, so only
                                // the dragged frame moves.
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    moveAllTabsToPane((FrameContainer) frame.getParent(),
                                        (BasicDockableFrameTitlePane) attachedComponent);
                                }
                                else {
                                    dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                                }
                            }
                            else {
                                dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                            }
                        }
                        else {
                            dockFrameToPane(frame, (BasicDockableFrameTitlePane) attachedComponent);
                        }
                        activateFrameNow(frame);
                    } else if (attachedComponent instanceof FrameContainer) {
                        DockableFrame selectedFrame = ((FrameContainer) attachedComponent)
                            .getSelectedFrame();

                        int tabCount = 1;
                        // In single mode tabCount stays 1, so the sibling tabs of the dragged
                        // frame never move with it.
                        if (!contour.isSingle() && frame.getParent() != null) {
                            tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                .getParent()).getTabCount() : 1;
                        }
                        // When the target has a selected frame, the dragged frame or tabs dock
                        // with that frame; otherwise they join the target's tabs.
                        if (tabCount > 1) {
                            // the whole source container moves along with the frame
                            if (selectedFrame == null) {
                                moveAllTabsToTabs((FrameContainer) frame.getParent(),
                                    (FrameContainer) attachedComponent);
                            }
                            else {
                                moveAllTabsToFrame((FrameContainer) frame.getParent(),
                                    selectedFrame);
                            }
                        } else if (selectedFrame == null) {
                            addFrameToTabs(frame, (FrameContainer) attachedComponent);
                        } else
                            dockFrameWithFrame(frame, selectedFrame);
                        activateFrameNow(frame);
                    } else if (attachedComponent instanceof Workspace) {
                        // Dropped on the empty workspace: create a new container there for the frame
                        FrameContainer frameContainer = createFrameContainer();
                        ContainerContainer dockContainer = createContainerContainer();
                        dockContainer.addPane(frameContainer);
                        // The new container fills the workspace center, which was empty when the
                        // drop was made.
                        getWorkspace().add(dockContainer, BorderLayout.CENTER);

                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    moveAllTabsToTabs((FrameContainer) frame.getParent(),
                                        frameContainer);
                                }
                                else {
                                    addFrameToTabs(frame, frameContainer);
                                }
                            }
                            else {
                                addFrameToTabs(frame, frameContainer);
                            }
                        }
                        else {
                            addFrameToTabs(frame, frameContainer);
                        }
                        activateFrameNow(frame);
                    }
                } else if (attachedComponent instanceof ContainerContainerDivider) {
                    if (!contour.isSingle()) {
                        if (frame.getParent() != null) {
                            int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                .getParent()).getTabCount() : 1;
                            if (tabCount > 1) {
                                dockTabsAtDivider(
                                    (FrameContainer) frame.getParent(),
                                    (ContainerContainerDivider) attachedComponent);
                            }
                            else {
                                dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                            }
                        }
                        else {
                            dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                        }
                    }
                    else {
                        dockAtDivider(frame, (ContainerContainerDivider) attachedComponent);
                    }
                    activateFrameNow(frame);
                } else {
                    // The side comes from the contour and is passed unchanged to the docking calls
                    // below.
                    int side = contour.getAttachedSide();
                    // The whole docked area is the target, so the frame docks at one of its sides
                    // instead of beside a single component.
                    if (attachedComponent == getDockedFrameContainer()) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    dockTabsToContainers(
                                        (FrameContainer) frame.getParent(),
                                        (DockedFrameContainer) attachedComponent,
                                        side, false);
                                }
                                else {
                                    dockToContainers(frame,
                                        (DockedFrameContainer) attachedComponent,
                                        side, false);
                                }
                            }
                            else {
                                dockToContainers(frame,
                                    (DockedFrameContainer) attachedComponent,
                                    side, false);
                            }
                        }
                        else {
                            dockToContainers(frame,
                                (DockedFrameContainer) attachedComponent, side,
                                false);
                        }
                        activateFrameNow(frame);
                    } else if (attachedComponent != null) {
                        if (!contour.isSingle()) {
                            if (frame.getParent() != null) {
                                int tabCount = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame
                                    .getParent()).getTabCount() : 1;
                                if (tabCount > 1) {
                                    dockTabsBesideComponent((FrameContainer) frame.getParent(),
                                        attachedComponent, side);
                                }
                                else {
                                    dockBesideComponent(frame, attachedComponent, side);
                                }
                            }
                            else {
                                dockBesideComponent(frame, attachedComponent, side);
                            }
                        }
                        else {
                            dockBesideComponent(frame, attachedComponent, side);
                        }
                        activateFrameNow(frame);
                    }
                }
            }
            // Every docking path ends here, so empty containers left behind by the move are
            // removed before the layout is revalidated.
            removeLastContainer();
            revalidateLayout();

            if (frameActive) {
                // Refocus only when the dragged frame was the active frame.
                frame.refocusLastFocusedComponent();
            }
        }

        // This runs before the contour is cleared, because it needs the contour's layered pane.
        if (state == 0 && contour != null && contour.getLayeredPane() != null) {
            Container topLevelAncestor1 = contour.getLayeredPane().getTopLevelAncestor();
            if (!isUseDecoratedDialog() && topLevelAncestor1 instanceof FloatingContainer) {
                convertToUndecorated((FloatingContainer) topLevelAncestor1);
            }
        }
        // The contour is released on every path, so the next drag starts without one.
        if (contour != null) {
            contour.setVisible(false);
            contour.cleanup();
            contour = null;
        }

        // The layout is refreshed even when nothing was docked.
        DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());

        registerComponent(splitPaneDivider.getTopLevelAncestor());
    }

    protected ContainerContainer createContainerContainer() {
        return new ContainerContainer(this);
    }

    /**
     * @param component component to be dock.
     * @param scope the ContainerContainer to dock to
     * @param side the side to dock at
     * @param wrapInSplit true, wrap it in a split pane, otherwise, just add it.
     */
    private void dockToContainerContainer(JComponent component, ContainerContainer scope, int side, boolean wrapInSplit) {
        int state = DockableFrame.state;
        if (state == 0) {
            // When DockableFrame.state is 0, only sides 1, 2, 4 and 8 are accepted; otherwise only
            // side 1. Any other side returns without docking and without an error.
            if (side != 1 && side != 2 && side != 8 && side != 4) {
                return;
            }
        } else if (side != 1) {
            return;
        }
        FrameContainer frameContainer = wrapInFrameContainer(component);
        Container parent = scope.getParent();
        // The scope must sit directly in the docked frame container, or, when state is 0, one
        // level below it; anything else throws.
        if (parent != getDockedFrameContainer()) {
            if (state == 0) {
                if (parent.getParent() == null) {
                    throw new RuntimeException("Cannot dock to ContainerContainer if its parent is not main container");
                }
                parent = parent.getParent();
            }
            if (parent != getDockedFrameContainer()) {
                throw new RuntimeException("Cannot dock to ContainerContainer if its parent is not main container");
            }
        }
        // With wrapInSplit and a nonzero state, the container is placed by both dockIntoSplit and
        // dockPane.
        if (wrapInSplit) {
            dockIntoSplit(frameContainer, scope, side, parent);
            if (state != 0)
                dockPane(frameContainer, scope, side, parent);
        }
        else {
            dockPane(frameContainer, scope, side, parent);
        }
        // The dock ID is reset after placement, and floatComponent then sets each frame's mode
        // from where the container ended up.
        frameContainer.resetDockID();
        floatComponent(frameContainer);
    }

    /**
     * Sets each moved frame's mode from where it ended up: outside the docked frame container it
     * is floated, inside it each frame is docked or floated one by one.
     */
    private void floatComponent(JComponent component) {
        int state = DockableFrame.state;
        boolean docked = DockingUtils.isAncestorOf(getDockedFrameContainer(), component);
        if (state == 0) {
            if (!docked) {
                if (component instanceof DockableFrame) {
                    try {
                        ((DockableFrame) component).setFloated(true);
                    } catch (PropertyVetoException e) {
                        // A veto cannot be passed on from here, so it is rethrown unchecked and
                        // stops the operation.
                        throw new RuntimeException(e);
                    }
                } else if (component instanceof FrameContainer) {
                    try {
                        DockingUtils.makeFloating(component);
                    } catch (PropertyVetoException e) {
                        throw new RuntimeException(e);
                    }
                }
                return;
            }
            if (component instanceof DockableFrame) {
                dockOrFloatFrame((DockableFrame) component);
                DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
                return;
            }
            // From here on, docked means the component is a FrameContainer; other types only
            // trigger a relayout.
            docked = component instanceof FrameContainer;
        }
        if (!docked) {
            DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
            return;
        }
        FrameContainer frameContainer = (FrameContainer) component;
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            // Every tab of a FrameContainer is assumed to be a DockableFrame; any other tab causes
            // a ClassCastException.
            DockableFrame df = (DockableFrame) frameContainer.getComponentAt(i);
            dockOrFloatFrame(df);
            if (state != 0) {
                return;
            }
        }
        DockingUtils.relayout(getDockedFrameContainer(), getWorkspace());
    }

    /**
     * Wrap a component into a FrameContainer.
     *
     * @param component the component, a DockableFrame or a FrameContainer.
     * @return the frame container
     */
    private FrameContainer wrapInFrameContainer(JComponent component) {
        // When state is 0, a DockableFrame is placed in a new container with its tab title and
        // icon, an existing FrameContainer is reused after updateUI, and any other type throws.
        int state = DockableFrame.state;
        boolean dockable = component instanceof DockableFrame;
        if (state == 0) {
            if (dockable) {
                DockableFrame frame = (DockableFrame) component;
                FrameContainer fc = createFrameContainer();
                fc.addTab(frame.getTabTitle(), frame.getFrameIcon(), frame);
                return fc;
            }
            dockable = component instanceof FrameContainer;
        }
        if (dockable) {
            FrameContainer frameContainer = (FrameContainer) component;
            frameContainer.updateUI();
            if (state == 0) {
                return frameContainer;
            }
        }
        throw new RuntimeException("Component cannot be docked.");
    }
}
