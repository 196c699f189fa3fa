package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RootPaneContainer;

import com.jidesoft.swing.SidePaneGroup;

/**
 * Where a frame was (a "previous state"): its mode and side, the dock IDs of the window or docked
 * area, of its tab group and of itself, the floating bounds, and the path of split containers from
 * its tab group outwards. The manager puts a frame back from one of these.
 */
public class FrameState {
    /**
     * The dock ID of the docked frame container.
     */
    public static final int DOCKED_CONTAINER_ID = 2;
    /**
     * The dock ID of the workspace.
     */
    public static final int WORKSPACE_ID = 3;

    public int mode;
    public int side;
    /**
     * The tab index in the tab group, or the group index on a side bar; -1 when unknown.
     */
    public int index = -1;
    /**
     * On a side bar: the frame had its group to itself, so it comes back as a group of its own.
     */
    public boolean ownGroup;
    public int containerDockID;
    public int frameContainerDockID;
    public int frameDockID;
    public Rectangle bounds;
    /**
     * Items from the split holding the tab group out to the outermost one.
     */
    public List items;

    /**
     * One split container on the path: its dock ID, its orientation and where the inner part
     * sits in it.
     */
    public static class Item {
        public int dockID;
        public int orientation;
        public int index;
    }

    /**
     * Records where the frame is now.
     */
    public static FrameState createPreviousState(DockableFrame frame) {
        FrameState state = new FrameState();
        state.mode = frame.getContext().getCurrentMode();
        state.side = frame.getContext().getCurrentDockSide();
        state.frameDockID = frame.getDockID();
        // A copy, so later changes to the frame's bounds leave the state as it was.
        state.bounds = frame.getUndockedBounds() == null ? null : new Rectangle(frame.getUndockedBounds());
        Container parent = frame.getParent();
        if (parent instanceof FrameContainer) {
            state.frameContainerDockID = ((FrameContainer) parent).getDockID();
            state.index = ((FrameContainer) parent).indexOfComponent(frame);
        }
        else if (frame.isAutohide() || frame.isAutohideShowing()) {
            DockingManager manager = frame.getDockingManager();
            if (manager instanceof DefaultDockingManager) {
                AutohideContainer sideBar = ((DefaultDockingManager) manager).getAutoHideContaner(state.side);
                if (sideBar != null) {
                    SidePaneGroup group = sideBar.getSidePaneGroup(frame);
                    // A frame found in no group gives -1, the unknown index.
                    state.index = sideBar.getGroups().indexOf(group);
                    // True only when the frame is alone in its group.
                    state.ownGroup = group != null && group.size() == 1;
                }
            }
        }
        state.items = new ArrayList();
        Component child = parent;
        // The walk starts above the tab group; child is always the pane directly inside the
        // current ancestor, which is what indexOfPane takes.
        Container ancestor = parent == null ? null : parent.getParent();
        while (ancestor != null) {
            if (ancestor instanceof ContainerContainer) {
                Item item = new Item();
                item.dockID = ((ContainerContainer) ancestor).getDockID();
                item.orientation = ((ContainerContainer) ancestor).getOrientation();
                item.index = ((ContainerContainer) ancestor).indexOfPane(child);
                state.items.add(item);
            }
            else if (ancestor instanceof Workspace) {
                Item item = new Item();
                item.dockID = WORKSPACE_ID;
                // A workspace item keeps orientation and index at 0.
                state.items.add(item);
            }
            else if (ancestor instanceof DockedFrameContainer) {
                // The walk ends at the docked area or a floating window, so the last item is the
                // outermost split inside it. With no parent, items stays empty and containerDockID
                // stays 0.
                state.containerDockID = DOCKED_CONTAINER_ID;
                break;
            }
            else if (ancestor instanceof FloatingContainer) {
                state.containerDockID = ((FloatingContainer) ancestor).getDockID();
                // Inside a floating window, the window's bounds replace the frame's own undocked
                // bounds.
                state.bounds = getFloatingBounds((Window) ancestor);
                break;
            }
            child = ancestor;
            ancestor = ancestor.getParent();
        }
        return state;
    }

    /**
     * The bounds a floating window's frames float at: the window less its insets and resize
     * border, which floating adds back.
     */
    static Rectangle getFloatingBounds(Window window) {
        // The window must be a RootPaneContainer.
        Insets insets = window.getInsets();
        Insets border = ((RootPaneContainer) window).getRootPane().getInsets();
        // getBounds returns a new Rectangle, so changing it does not move the window.
        Rectangle bounds = window.getBounds();
        // Example: a window at (100,100) sized 400x300, with insets 20 at top and 4 on the other
        // sides and a root pane border of 2 all round, gives (106,122) sized 388x272.
        bounds.x += insets.left + border.left;
        bounds.y += insets.top + border.top;
        bounds.width -= insets.left + insets.right + border.left + border.right;
        bounds.height -= insets.top + insets.bottom + border.top + border.bottom;
        return bounds;
    }

    /**
     * Lets go of a state that is replaced.
     */
    public static void disposePreviousState(FrameState state) {
        // Handles a null state and null items.
        if (state != null && state.items != null) {
            state.items.clear();
        }
    }

    /**
     * The dock ID of a component of the layout, 0 for any other component.
     */
    public static int getDockID(Component c) {
        if (c instanceof DockableFrame) {
            return ((DockableFrame) c).getDockID();
        }
        if (c instanceof FrameContainer) {
            return ((FrameContainer) c).getDockID();
        }
        if (c instanceof ContainerContainer) {
            return ((ContainerContainer) c).getDockID();
        }
        if (c instanceof FloatingContainer) {
            return ((FloatingContainer) c).getDockID();
        }
        if (c instanceof Workspace) {
            return WORKSPACE_ID;
        }
        if (c instanceof DockedFrameContainer) {
            return DOCKED_CONTAINER_ID;
        }
        return 0;
    }

    /**
     * The first component inside the container, depth first, that has the dock ID.
     */
    public static Component findComponentByDockID(Container container, int dockID) {
        // A window is searched from its content pane; such a window must be a RootPaneContainer.
        if (container instanceof Window) {
            container = ((RootPaneContainer) container).getContentPane();
        }
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            // Only components inside are matched; the container itself is not.
            if (getDockID(c) == dockID) {
                return c;
            }
            // The search does not descend into a frame's content.
            if (c instanceof Container && !(c instanceof DockableFrame)) {
                Component found = findComponentByDockID((Container) c, dockID);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A docked frame whose init side and index are the given ones, or null.
     */
    public static Component findDockedComponentByInitState(DockedFrameContainer container, int side, int index) {
        List frames = DockingUtils.getFrames(container.getNormalContainer());
        for (int i = 0; i < frames.size(); i++) {
            DockableFrame frame = (DockableFrame) frames.get(i);
            // The first match in depth-first order wins; frames that are not docked are passed
            // over.
            if (frame.isDocked() && frame.getContext().getInitSide() == side && frame.getContext().getInitIndex() == index) {
                return frame;
            }
        }
        return null;
    }
}
