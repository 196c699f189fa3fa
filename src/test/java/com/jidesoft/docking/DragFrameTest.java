package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * J10: the user drags a frame by its title bar, and the drop docks, tabs or floats it where the
 * contour shows.
 */
public class DragFrameTest extends DockingTestCase {
    private Component titlePane;

    /**
     * a west, b east, c and the tab group of d and e south side by side, and an empty workspace
     * that takes frames.
     */
    private void dragLayout() {
        createManager();
        manager.getWorkspace().setAcceptDockableFrame(true);
        // Together with the 200x150 frames, this leaves each area large enough to hold the mouse
        // targets.
        manager.getWorkspace().setPreferredSize(new Dimension(300, 200));
        String[] keys = {"a", "b", "c", "d", "e"};
        int[] sides = {DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_SOUTH};
        for (int i = 0; i < keys.length; i++) {
            // a, b and c have index 0; d and e share the south side and index 1, so they share one
            // tab group.
            DockableFrame frame = frame(keys[i], DockContext.STATE_FRAMEDOCKED, sides[i], i < 3 ? 0 : 1);
            frame.setPreferredSize(new Dimension(200, 150));
            manager.addFrame(frame);
        }
        manager.resetToDefault();
    }

    private DockableFrame get(String key) {
        return manager.getFrame(key);
    }

    /**
     * The screen point at the given share of the component's width and height.
     */
    private static Point at(Component c, double x, double y) {
        // For a width of 200 and x 0.1, the point lies 20 pixels from the left edge.
        Point p = new Point((int) (c.getWidth() * x), (int) (c.getHeight() * y));
        SwingUtilities.convertPointToScreen(p, c);
        return p;
    }

    private void mouse(int id, Point screen) {
        Point p = new Point(screen);
        SwingUtilities.convertPointFromScreen(p, titlePane);
        // Press and drag carry the left button down mask; release carries none, because the button
        // is up by then.
        int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // The event always goes to the title pane, with coordinates relative to it, even when the
        // screen point lies outside it.
        titlePane.dispatchEvent(new MouseEvent(titlePane, id, System.currentTimeMillis(), modifiers, p.x, p.y, screen.x, screen.y, 1, false, MouseEvent.BUTTON1));
    }

    private void key(int id, int code) {
        titlePane.dispatchEvent(new KeyEvent(titlePane, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Presses the mouse on the frame's title bar and drags it to the screen point.
     */
    private void drag(DockableFrame frame, Point to) {
        // Later mouse and key calls are sent to this title pane until the next drag replaces it.
        titlePane = frame.getUI().getTitlePane();
        Point from = at(titlePane, 0.2, 0.5);
        mouse(MouseEvent.MOUSE_PRESSED, from);
        // The drag first moves 4 pixels from the press point, then jumps to the target.
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + 4, from.y + 4));
        mouse(MouseEvent.MOUSE_DRAGGED, to);
    }

    private void dragAndDrop(DockableFrame frame, Point to) {
        drag(frame, to);
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    private static ContainerContainer split(DockableFrame frame) {
        // A frame's parent is its tab group, and the group's parent is the split.
        return (ContainerContainer) frame.getParent().getParent();
    }

    @Test
    public void draggingTheTitleBarDocksBesideTheFrameUnderTheMouse() throws Exception {
        edt(new Step() {
            public void run() {
                dragLayout();
                DockableFrame a = get("a");
                DockableFrame b = get("b");
                // near the left of b's content: beside b on its west
                drag(a, at(b, 0.1, 0.6));
                assertTrue(manager.isDragging());
                // While the drag is in progress, the frame stays where it was docked.
                assertTrue(a.isDocked());
                mouse(MouseEvent.MOUSE_RELEASED, at(b, 0.1, 0.6));
                assertFalse(manager.isDragging());

                assertTrue(a.isDocked());
                ContainerContainer split = split(b);
                assertSame(split, split(a));
                // a sits directly before b in the same split.
                assertEquals(split.indexOfPane(b.getParent()) - 1, split.indexOfPane(a.getParent()));
                // a stayed east of the workspace's left edge.
                assertTrue(a.getLocationOnScreen().x > manager.getWorkspace().getLocationOnScreen().x);

                // near the bottom of c's content: below c
                DockableFrame c = get("c");
                dragAndDrop(a, at(c, 0.5, 0.95));
                assertSame(split(c), split(a));
                assertEquals(ContainerContainer.VERTICAL_SPLIT, split(a).getOrientation());
                // a sits directly after c, in a vertical split.
                assertEquals(split(c).indexOfPane(c.getParent()) + 1, split(a).indexOfPane(a.getParent()));
            }
        });
    }

    @Test
    public void dropsTabDockAtDividersAtTheDockedAreasSidesIntoTheWorkspaceOrFloat() throws Exception {
        edt(new Step() {
            public void run() {
                dragLayout();
                DockableFrame a = get("a");
                DockableFrame b = get("b");
                DockableFrame c = get("c");
                DockableFrame d = get("d");
                Workspace workspace = manager.getWorkspace();

                // over b's title bar: into b's tabs
                dragAndDrop(a, at(b.getUI().getTitlePane(), 0.5, 0.5));
                assertSame(b.getParent(), a.getParent());
                assertEquals(2, ((FrameContainer) b.getParent()).getTabCount());

                // into the empty workspace
                dragAndDrop(c, at(workspace, 0.5, 0.5));
                assertTrue(c.isDocked() && SwingUtilities.isDescendingFrom(c, workspace));

                // at the west edge of the docked area: the tab group goes before everything else
                DockedFrameContainer docked = manager.getDockedFrameContainer();
                dragAndDrop(d, at(docked, 0, 0.5));
                // The root of the docked layout is the first component of the normal container.
                Container root = (Container) docked.getNormalContainer().getComponent(0);
                assertSame(root, split(d));
                assertEquals(0, split(d).indexOfPane(d.getParent()));
                assertEquals(ContainerContainer.HORIZONTAL_SPLIT, split(d).getOrientation());
                // The whole tab group moved, so e is still in d's tabs.
                assertSame(d.getParent(), get("e").getParent());

                // at the divider after d: between d and the rest
                ContainerContainer split = split(d);
                Component next = split.getPaneAt(1);
                // Divider 0 lies between pane 0, d's group, and pane 1.
                dragAndDrop(c, at(split.getDividerAt(0), 0.5, 0.5));
                assertSame(split, split(c));
                assertEquals(1, split.indexOfPane(c.getParent()));
                assertEquals(2, split.indexOfPane(next));

                // outside the window: floats at the mouse
                Point outside = new Point(window.getX() + window.getWidth() + 100, window.getY() + 100);
                dragAndDrop(b, outside);
                assertTrue(b.isFloated());
                Container floating = b.getTopLevelAncestor();
                assertTrue(floating instanceof FloatingContainer && floating.isVisible());
                assertTrue(floating.getBounds().contains(outside));
            }
        });
    }

    @Test
    public void escapeAndDropsOnItselfLeaveTheLayoutAndControlFloats() throws Exception {
        edt(new Step() {
            public void run() {
                dragLayout();
                DockableFrame a = get("a");
                DockableFrame b = get("b");
                Container group = a.getParent();
                Point target = at(b.getUI().getTitlePane(), 0.5, 0.5);

                // a click on the title bar, or a drag that ends on it, leaves the tab group as it is
                titlePane = a.getUI().getTitlePane();
                // A press and release with no drag in between starts no drag.
                mouse(MouseEvent.MOUSE_PRESSED, at(titlePane, 0.5, 0.5));
                mouse(MouseEvent.MOUSE_RELEASED, at(titlePane, 0.5, 0.5));
                assertFalse(manager.isDragging());
                DockableFrame d = get("d");
                Container tabs = d.getParent();
                // A drop on the frame's own title bar changes nothing.
                dragAndDrop(d, at(d.getUI().getTitlePane(), 0.6, 0.6));
                assertSame(tabs, d.getParent());
                assertEquals(2, ((FrameContainer) tabs).getTabCount());
                assertTrue(tabs.isShowing());

                // Escape during the drag cancels it
                drag(a, target);
                key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
                // Escape ends the drag, so the release below drops nothing.
                assertFalse(manager.isDragging());
                mouse(MouseEvent.MOUSE_RELEASED, target);
                assertSame(group, a.getParent());
                assertEquals(1, ((FrameContainer) b.getParent()).getTabCount());
                assertTrue(a.isDocked() && a.getParent().isShowing());

                // with Control held, docking is off: the drop floats the frame
                drag(a, target);
                // Control pressed during the drag.
                key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
                mouse(MouseEvent.MOUSE_RELEASED, target);
                assertTrue(a.isFloated());
                assertTrue(a.getTopLevelAncestor() instanceof FloatingContainer);
            }
        });
    }
}
