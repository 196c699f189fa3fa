package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Helpers over the component tree of a docking layout.
 */
public class DockingUtils {

    /**
     * The nearest DockableFrame or Workspace that is the component or holds it.
     */
    public static Component findDockingAncestor(Component c) {
        // Returns c itself when it is a frame or workspace, and null when nothing above it is
        // either.
        while (c != null && !(c instanceof DockableFrame) && !(c instanceof Workspace)) {
            c = c.getParent();
        }
        return c;
    }

    /**
     * The DockableFrame or Workspace that an event happened in.
     */
    public static Component findDockingComponent(AWTEvent e) {
        // A source that is not a component has no place in the layout tree.
        if (!(e.getSource() instanceof Component)) {
            return null;
        }
        Component c = (Component) e.getSource();
        // A mouse event goes to the deepest component that listens for the mouse, which may be the
        // tab group around a frame whose content does not listen; the component under the point
        // is the one it happened in.
        if (e instanceof MouseEvent && c instanceof Container) {
            // The event's coordinates are relative to its source, which is what this lookup
            // expects; a point outside the source gives null and the source is kept.
            Component deepest = SwingUtilities.getDeepestComponentAt(c, ((MouseEvent) e).getX(), ((MouseEvent) e).getY());
            if (deepest != null) {
                c = deepest;
            }
        }
        return findDockingAncestor(c);
    }

    /**
     * Every DockableFrame inside the container, depth first, tabs in tab order; none for no
     * container.
     */
    public static ArrayList<DockableFrame> getFrames(Container container) {
        ArrayList<DockableFrame> frames = new ArrayList<DockableFrame>();
        if (container != null) {
            addFrames(container, frames);
        }
        return frames;
    }

    private static void addFrames(Container container, ArrayList<DockableFrame> frames) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            // A frame ends the descent: frames nested in a frame's content are not listed.
            if (c instanceof DockableFrame) {
                frames.add((DockableFrame) c);
            }
            else if (c instanceof Container) {
                addFrames((Container) c, frames);
            }
        }
    }

    public static int countFrames(Container container) {
        return getFrames(container).size();
    }

    public static int countFrames(FloatingContainer container) {
        return countFrames(container.getContentPane());
    }

    public static boolean isAncestorOf(Container container, Component c) {
        // A null component gives false; the container itself counts as its own ancestor.
        return c != null && SwingUtilities.isDescendingFrom(c, container);
    }

    /**
     * The window the component is in: a floating container or the application's window.
     */
    public static Container getTopContainer(Component c) {
        return JideSwingUtilities.getWindow(c);
    }

    /**
     * The outermost split that holds the component, inside the docked layout when it is there
     * (not the split that holds the docked frame container itself).
     */
    public static ContainerContainer getContainerContainer(Component c) {
        ContainerContainer outer = null;
        // Each split met going outwards replaces the last, so the outermost one wins. The walk
        // stops at the docked frame container; a floating component is walked up to its window.
        // With no split on the way, the result is null.
        for (Container p = c.getParent(); p != null && !(p instanceof DockedFrameContainer); p = p.getParent()) {
            if (p instanceof ContainerContainer) {
                outer = (ContainerContainer) p;
            }
        }
        return outer;
    }

    public static Component getFloatingContainer(Component c) {
        Container top = getTopContainer(c);
        // Null for a component in the application's window or in no window.
        return top instanceof FloatingContainer ? top : null;
    }

    /**
     * Tidies the docked layout after frames moved: tab groups and splits left empty go, and the
     * layout is laid out again.
     */
    public static void relayout(DockedFrameContainer container, Workspace workspace) {
        Container normal = container.getNormalContainer();
        // Only the direct children of the normal container are asked to hide themselves.
        for (int i = 0; i < normal.getComponentCount(); i++) {
            if (normal.getComponent(i) instanceof ContainerContainer) {
                ((ContainerContainer) normal.getComponent(i)).hideItselfIfEmpty();
            }
        }
        container.revalidate();
        workspace.revalidate();
    }

    /**
     * A frame counts as docked when it is dockable, the docked layout has its root split and the
     * frame is inside the docked frame container.
     */
    public static boolean canDock(DockedFrameContainer container, DockableFrame frame) {
        Container normal = container.getNormalContainer();
        // An empty normal container, or one whose first child is not a split, means nothing can be
        // docked yet.
        return frame.isDockable() && normal.getComponentCount() > 0 && normal.getComponent(0) instanceof ContainerContainer
                && isAncestorOf(container, frame);
    }

    /**
     * Marks every frame inside the container floated.
     */
    public static void floatAllFrames(Container container) throws PropertyVetoException {
        // The frames are gathered before any is changed, so the walk does not see the tree change
        // under it. A veto stops the loop; frames before the vetoing one stay floated.
        ArrayList<DockableFrame> frames = getFrames(container);
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).setFloated(true);
        }
    }

    // ---- previous states, recorded before a frame leaves where it is

    /**
     * Before a frame is hidden or removed: where to show it again.
     */
    public static void releaseFrame(DockableFrame frame) {
        FrameState state = FrameState.createPreviousState(frame);
        // Both previous states share one object, so a change to one shows in the other.
        frame.setHiddenPreviousState(state);
        frame.setClosePreviousState(state);
    }

    public static void prepareForAutohide(DockableFrame frame) {
        frame.setAutohidePreviousState(FrameState.createPreviousState(frame));
    }

    public static void prepareForMaximize(DockableFrame frame) {
        frame.setMaximizedPreviousState(FrameState.createPreviousState(frame));
    }

    public static void prepareFrameRemoval(DockableFrame frame) {
        frame.setAvailablePreviousState(FrameState.createPreviousState(frame));
    }

    /**
     * Before a floated frame is docked by dragging: where it floated. Unless single, for every
     * frame of its tab group.
     */
    public static void detachFrame(DockableFrame frame, boolean single) {
        ArrayList<DockableFrame> frames = groupOf(frame, single);
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).setFloatPreviousState(FrameState.createPreviousState(frames.get(i)));
        }
    }

    /**
     * Before a docked frame is dragged elsewhere: where it was docked.
     */
    public static void attachFrame(DockableFrame frame, boolean single) {
        ArrayList<DockableFrame> frames = groupOf(frame, single);
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).setDockPreviousState(FrameState.createPreviousState(frames.get(i)));
        }
    }

    private static ArrayList<DockableFrame> groupOf(DockableFrame frame, boolean single) {
        // A frame outside a tab group, or a single move, records only itself; otherwise the list
        // includes the frame along with its tab mates.
        if (!single && frame.getParent() instanceof FrameContainer) {
            return getFrames(frame.getParent());
        }
        ArrayList<DockableFrame> frames = new ArrayList<DockableFrame>();
        frames.add(frame);
        return frames;
    }

    /**
     * Brings the frame's context up to where the frame is: its docked size, or the bounds it
     * floats at.
     */
    public static void syncFrame(DockableFrame frame) {
        // Width 0 means the frame is not laid out yet; its docked size is kept rather than set to
        // 0.
        if (frame.isDocked() && frame.getWidth() > 0) {
            frame.setDockedWidth(frame.getWidth());
            frame.setDockedHeight(frame.getHeight());
        }
        else if (frame.isFloated() && getFloatingContainer(frame) != null) {
            frame.setUndockedBounds(FrameState.getFloatingBounds((Window) getFloatingContainer(frame)));
        }
    }

    /**
     * A floating container that is not on screen takes no drop.
     */
    public static boolean isExcluded(FloatingContainer container) {
        // A floating container that is not visible takes no drop.
        return !container.isVisible();
    }

    // ---- restoring from a previous state

    /**
     * Puts the frame back as a tab of the tab group the state names, at its old tab index.
     */
    public static void insertFrame(Container root, FrameState state, DockableFrame frame) {
        Component c = FrameState.findComponentByDockID(root, state.frameContainerDockID);
        if (!(c instanceof FrameContainer)) {
            // With its tab group gone, the frame is left where it is.
            return;
        }
        FrameContainer tabs = (FrameContainer) c;
        // Out-of-range indexes append: with 3 tabs, a saved index of -1 or 5 inserts at 3, and so
        // does 3 itself.
        int index = state.index < 0 || state.index > tabs.getTabCount() ? tabs.getTabCount() : state.index;
        tabs.insertTab(frame.getTabTitle(), frame.getFrameIcon(), frame, null, index);
    }

    /**
     * Puts the component back into the split the item names, where it was in it.
     *
     * @return true if the split was found, else placed as it came in
     */
    public static boolean mergeContainer(Container root, FrameState.Item item, JComponent component, boolean placed) {
        Component c = FrameState.findComponentByDockID(root, item.dockID);
        if (!(c instanceof ContainerContainer)) {
            // Passes the incoming flag through, so along a chain of items it stays true once any
            // split has taken the component.
            return placed;
        }
        ContainerContainer split = (ContainerContainer) c;
        // Clamped like the tab index: an index of -1 or beyond the pane count appends.
        split.insertPane(component, item.index < 0 || item.index > split.getPaneCount() ? split.getPaneCount() : item.index);
        return true;
    }

    // ---- floating window borders

    /**
     * The border around everything a floating window holds.
     */
    public static void setOuterBorder(Container contentPane, Border border) {
        // A content pane that is not a JComponent gets no border.
        if (contentPane instanceof JComponent) {
            ((JComponent) contentPane).setBorder(border);
        }
    }

    /**
     * The border of each tab group a floating window holds.
     */
    public static void setInnerBorder(Container contentPane, Border border) {
        for (int i = 0; i < contentPane.getComponentCount(); i++) {
            Component c = contentPane.getComponent(i);
            // Recursion stops at a tab group; tab groups nested in another group keep their
            // border.
            if (c instanceof FrameContainer) {
                ((FrameContainer) c).setBorder(border);
            }
            else if (c instanceof Container) {
                setInnerBorder((Container) c, border);
            }
        }
    }

    /**
     * Prints the layout tree below the container, one component a line, indented by depth.
     */
    public static void printLayout(Container container, int indent) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            line.append("  ");
        }
        line.append(container.getClass().getSimpleName());
        // A frame shows its key; another layout component shows its dock ID, as in "FrameContainer
        // #7", and 0 means it has none.
        if (container instanceof DockableFrame) {
            line.append(" ").append(((DockableFrame) container).getKey());
        }
        else if (FrameState.getDockID(container) != 0) {
            line.append(" #").append(FrameState.getDockID(container));
        }
        System.out.println(line);
        // A frame's own content is not printed.
        if (container instanceof DockableFrame) {
            return;
        }
        for (int i = 0; i < container.getComponentCount(); i++) {
            if (container.getComponent(i) instanceof Container) {
                printLayout((Container) container.getComponent(i), indent + 1);
            }
        }
    }
}
