/*
 * Exercises dockFrame, moveFrame, floatFrame and toggleDockable on a manager built by layout or
 * createManager, with each test running wholly on the event dispatch thread. Placement is checked
 * through the component tree and through the screen coordinates of tab groups. The tree checks
 * cover which FrameContainer holds a frame, whether a group still has a parent and whether a frame
 * descends from the workspace. Invalid sides, indexes and keys must throw IllegalArgumentException
 * without moving anything. Reselecting a tab group that has no selection must fire
 * dockableFrameTabShown.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import org.junit.Test;

/**
 * J5: docking a frame where the caller says, moving it into another frame's tabs and making it
 * non-dockable.
 */
public class DockFrameTest extends DockingTestCase {
    /**
     * Short aliases for the init modes passed to frame().
     */
    private static final int FLOATING = DockContext.STATE_FLOATING;
    private static final int DOCKED = DockContext.STATE_FRAMEDOCKED;

    /**
     * Where the frame's tab group is across the screen.
     */
    private static int x(Component c) {
        // Uses the parent because frames sharing tabs share one FrameContainer, so comparing the
        // parents' x orders the groups along the south side.
        return c.getParent().getLocationOnScreen().x;
    }

    @Test
    public void dockFrameJoinsTheTabsAtItsIndexOrDocksBeforeOrAfter() throws Exception {
        edt(new Step() {
            public void run() {
                // the placement compares index with the init indexes of the frames docked there
                layout(frame("s", DOCKED, DockContext.DOCK_SIDE_SOUTH, 1), frame("same", FLOATING, 2, 5),
                        frame("after", FLOATING, 2, 6), frame("before", FLOATING, 2, 7));
                // s is the only frame docked south, with init index 1; the others start floating
                // and are docked south with indexes 1, 2 and 0 in turn.
                DockableFrame s = manager.getFrame("s");
                manager.dockFrame("same", DockContext.DOCK_SIDE_SOUTH, 1);
                manager.dockFrame(manager.getFrame("after"), DockContext.DOCK_SIDE_SOUTH, 2);
                manager.dockFrame("before", DockContext.DOCK_SIDE_SOUTH, 0);

                // Index 1 equals s's init index, so same joins s's tab group, while after (2) and
                // before (0) get groups of their own.
                assertSame(s.getParent(), manager.getFrame("same").getParent());
                DockableFrame after = manager.getFrame("after");
                DockableFrame before = manager.getFrame("before");
                assertTrue(after.isDocked() && before.isDocked());
                assertNotSame(s.getParent(), after.getParent());
                // south frames lie side by side: before, s, after
                assertTrue(x(before) < x(s) && x(s) < x(after));
                // Equal y shows the new groups sit in one row with s rather than stacked above or
                // below it.
                assertEquals(s.getParent().getLocationOnScreen().y, after.getParent().getLocationOnScreen().y);

                // a tab group left with no selection tells the frame it is shown again when it is reselected
                FrameContainer tabs = (FrameContainer) s.getParent();
                tabs.setSelectedComponent(s);
                tabs.setSelectedIndex(-1);
                // The listener is added after the selection was cleared, so only the reselection
                // below can count.
                final int[] shown = new int[1];
                s.addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameTabShown(DockableFrameEvent e) {
                        shown[0]++;
                    }
                });
                tabs.setSelectedComponent(s);
                // Exactly one notification: a count of 0 or 2 would mean the event was missed or
                // fired twice.
                assertEquals(1, shown[0]);
            }
        });
    }

    @Test
    public void dockFrameStartsAnEmptySideAndDocksAtTheCenterIntoTheWorkspace() throws Exception {
        edt(new Step() {
            public void run() {
                createManager();
                manager.getWorkspace().setAcceptDockableFrame(true);
                manager.addFrame(frame("w", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                // The north and center frames start floating; the workspace was set to accept
                // frames above, which the center dock relies on.
                manager.addFrame(frame("n", FLOATING, 2, 0));
                manager.addFrame(frame("c", FLOATING, 2, 0));
                manager.resetToDefault();
                Workspace workspace = manager.getWorkspace();

                // no frame is docked at the north yet
                manager.dockFrame("n", DockContext.DOCK_SIDE_NORTH, 0);
                DockableFrame n = manager.getFrame("n");
                assertTrue(n.isDocked());
                // n's bottom edge at or above the workspace's top shows it docked on the new north
                // side.
                assertTrue(n.getLocationOnScreen().y + n.getHeight() <= workspace.getLocationOnScreen().y);

                DockableFrame c = manager.getFrame("c");
                manager.dockFrame("c", DockContext.DOCK_SIDE_CENTER, 0);
                assertTrue(c.isDocked() && SwingUtilities.isDescendingFrom(c, workspace));
                // leaving the workspace empties it, so the center takes the frame again
                manager.dockFrame("c", DockContext.DOCK_SIDE_WEST, 0);
                assertFalse(SwingUtilities.isDescendingFrom(c, workspace));
                // The workspace holds no components at all once its only frame leaves.
                assertEquals(0, workspace.getComponentCount());
                manager.dockFrame("c", DockContext.DOCK_SIDE_CENTER, 0);
                assertTrue(SwingUtilities.isDescendingFrom(c, workspace));
            }
        });
    }

    @Test
    public void badSidesIndexesAndKeysAreRefused() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("a", DOCKED, DockContext.DOCK_SIDE_WEST, 0), frame("b", FLOATING, 2, 0));
                Component parent = manager.getFrame("b").getParent();
                // Each pair is a side and an index; the first four sides with index 0, and east
                // with index -1, must all be rejected.
                int[][] calls = {{0, 0}, {3, 0}, {32, 0}, {-1, 0}, {DockContext.DOCK_SIDE_EAST, -1}};
                for (int[] call : calls) {
                    try {
                        manager.dockFrame("b", call[0], call[1]);
                        fail("side " + call[0] + " index " + call[1]);
                    }
                    catch (IllegalArgumentException expected) {
                    }
                }
                // Rejected calls must leave b floating in its original container.
                assertTrue(manager.getFrame("b").isFloated());
                assertSame(parent, manager.getFrame("b").getParent());
                // An unknown key is refused alike as source or as destination.
                String[][] keys = {{"nobody", "a"}, {"b", "nobody"}};
                for (String[] key : keys) {
                    try {
                        manager.moveFrame(key[0], key[1]);
                        fail(key[0] + " to " + key[1]);
                    }
                    catch (IllegalArgumentException expected) {
                    }
                }
                try {
                    manager.dockFrame("nobody", DockContext.DOCK_SIDE_EAST, 0);
                    fail("unknown key");
                }
                catch (IllegalArgumentException expected) {
                }
            }
        });
    }

    @Test
    public void moveFramePutsTheFrameIntoTheDestinationsTabs() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("a", DOCKED, DockContext.DOCK_SIDE_WEST, 0), frame("b", DOCKED, DockContext.DOCK_SIDE_EAST, 0),
                        frame("f", FLOATING, 2, 0), frame("h", DockContext.STATE_AUTOHIDE, DockContext.DOCK_SIDE_SOUTH, 0));
                DockableFrame a = manager.getFrame("a");
                DockableFrame b = manager.getFrame("b");
                DockableFrame f = manager.getFrame("f");
                Component oldGroup = a.getParent();
                // The floating window of f, captured so its hiding can be checked after f docks.
                Component window = f.getTopLevelAncestor();

                manager.moveFrame("a", "b");
                manager.moveFrame("f", "b");
                FrameContainer tabs = (FrameContainer) b.getParent();
                assertSame(tabs, a.getParent());
                assertSame(tabs, f.getParent());
                // b's own tab plus a and f.
                assertEquals(3, tabs.getTabCount());
                assertTrue(f.isDocked());
                assertFalse(window.isVisible());
                // the emptied tab group left the layout
                assertNull(oldGroup.getParent());

                // an autohidden destination leaves everything as it is
                manager.moveFrame("b", "h");
                // Moving into an autohidden frame changes neither b's group nor h's state.
                assertSame(tabs, b.getParent());
                assertEquals(3, tabs.getTabCount());
                assertTrue(manager.getFrame("h").isAutohide());

                // into a floating frame's tabs, the frame floats with it
                manager.floatFrame("b", new Rectangle(300, 300, 200, 150), true);
                manager.moveFrame("a", "b");
                assertSame(b.getParent(), a.getParent());
                assertTrue(a.isFloated());
            }
        });
    }

    @Test
    public void toggleDockableFloatsADockedFrameAlone() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("a", DOCKED, DockContext.DOCK_SIDE_WEST, 0), frame("b", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                DockableFrame a = manager.getFrame("a");
                DockableFrame b = manager.getFrame("b");
                // Same side and same init index 0, so a and b start in one tab group.
                assertSame(a.getParent(), b.getParent());

                manager.toggleDockable("a");
                assertFalse(a.isDockable());
                assertTrue(a.isFloated());
                assertTrue(a.getTopLevelAncestor() instanceof FloatingContainer);
                // The floating container holds a alone; toggling does not carry b along.
                assertEquals(1, DockingUtils.countFrames((FloatingContainer) a.getTopLevelAncestor()));
                assertTrue(b.isDocked());
                // b's group keeps only its own tab.
                assertEquals(1, ((FrameContainer) b.getParent()).getTabCount());

                manager.toggleDockable("a");
                assertTrue(a.isDockable());
                // Turning dockable back on does not redock a; it stays floating.
                assertTrue(a.isFloated());

                // the last frame of a tab group floats out of it and the emptied group goes
                Container group = b.getParent();
                manager.toggleDockable("b");
                assertTrue(b.isFloated());
                // A null parent shows the emptied group was removed from the layout rather than
                // left empty.
                assertNull(group.getParent());
            }
        });
    }
}
