/*
 * Exercises showing, hiding, notifying and making frames unavailable or available again on a fixed
 * layout of eight frames. place() turns a frame's position into a string: its mode and side, its
 * tab group and tab index, the dock ID of the group's container, the bounds of a floating window,
 * or the index and size of an autohide group. Tests compare these strings before and after an
 * operation to prove a frame came back where it was. Notification is checked by painting the title
 * pane and reading its corner pixel.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.SidePaneGroup;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.Test;

/**
 * J4: show, hide, notify and make frames (un)available.
 */
public class ShowHideFrameTest extends DockingTestCase {
    private static final int DOCKED = DockContext.STATE_FRAMEDOCKED;
    private static final int WEST = DockContext.DOCK_SIDE_WEST;
    private static final int EAST = DockContext.DOCK_SIDE_EAST;

    private void standardLayout() {
        // w1 and w2 share the west side and the last argument, so they share a tab group, while w3
        // differs. a2 and a3 likewise share an east autohide argument that a1 does not.
        layout(frame("w1", DOCKED, WEST, 0), frame("w2", DOCKED, WEST, 0), frame("w3", DOCKED, WEST, 1),
                frame("s", DOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                frame("f", DockContext.STATE_FLOATING, EAST, 0),
                frame("a1", DockContext.STATE_AUTOHIDE, EAST, 0), frame("a2", DockContext.STATE_AUTOHIDE, EAST, 1),
                frame("a3", DockContext.STATE_AUTOHIDE, EAST, 1));
    }

    /** Where a frame is: its mode, tab group and tab index, window bounds, or side-bar group. */
    private String place(String key) {
        DockableFrame frame = manager.getFrame(key);
        Container parent = frame.getParent();
        // Every description starts with the context's current mode and dock side.
        String where = frame.getContext().getCurrentMode() + "/" + frame.getContext().getCurrentDockSide();
        // The tab group's dock ID and the frame's index in it, so a frame shown back in another
        // slot gives a different string.
        if (parent instanceof FrameContainer) {
            where += " tabs " + ((FrameContainer) parent).getDockID() + "@" + ((FrameContainer) parent).indexOfComponent(frame);
        }
        // For a docked frame, the ID of the container that holds the tab group.
        if (frame.isDocked()) {
            where += " in " + FrameState.getDockID(parent.getParent());
        }
        // For a floating frame, the window's bounds, so a reopened window must keep its old size
        // and location.
        if (frame.isFloated()) {
            where += " window " + frame.getTopLevelAncestor().getBounds();
        }
        // For an autohide frame, the group's index on its side bar and the number of frames in the
        // group.
        if (frame.isAutohide()) {
            AutohideContainer bar = manager.getAutoHideContaner(frame.getContext().getCurrentDockSide());
            SidePaneGroup group = bar.getSidePaneGroup(frame);
            where += " group " + bar.getGroups().indexOf(group) + " of " + group.size();
        }
        return where;
    }

    @Test
    public void aHiddenFrameIsShownWhereItWas() throws Exception {
        edt(new Step() {
            public void run() {
                standardLayout();
                // Covers a shared and a single docked group, the south side, a floating window and
                // two autohide frames.
                String[] keys = {"w2", "w3", "s", "f", "a1", "a3"};
                for (String key : keys) {
                    DockableFrame frame = manager.getFrame(key);
                    String before = place(key);
                    Container tabs = frame.getParent();
                    manager.hideFrame(key);
                    assertTrue(key, frame.isHidden());
                    assertNull(key, frame.getParent());
                    // w3 and s are alone in their groups, so hiding them empties the group, and
                    // the group must then have no parent.
                    if (tabs != null && tabs.getComponentCount() == 0) {
                        // an emptied tab group leaves the layout
                        assertNull(key, tabs.getParent());
                    }
                    manager.showFrame(key);
                    // Equal strings mean the same mode, side and tab position, and for floating or
                    // autohide frames the same window bounds or group.
                    assertEquals(key, before, place(key));
                    // showFrame also makes the shown frame the active one.
                    assertSame(key, frame, manager.getActiveFrame());
                }
                // all west frames hidden, then shown in another order
                manager.hideFrame("w1");
                manager.hideFrame("w2");
                manager.hideFrame("w3");
                manager.showFrame("w3");
                manager.showFrame("w1");
                manager.showFrame("w2");
                // Lays the window out before screen positions are read below.
                window.validate();
                Rectangle w2 = new Rectangle(manager.getFrame("w2").getLocationOnScreen(), manager.getFrame("w2").getSize());
                Rectangle w3 = new Rectangle(manager.getFrame("w3").getLocationOnScreen(), manager.getFrame("w3").getSize());
                // w2's right edge may not pass the workspace's left edge, so it is still on the
                // west side.
                assertTrue(w2.x + w2.width <= manager.getWorkspace().getLocationOnScreen().x);
                // w2 must end above w3, keeping w3 in its own lower slot.
                assertTrue(w2.y + w2.height <= w3.y);
                assertSame(manager.getFrame("w1").getParent(), manager.getFrame("w2").getParent());
            }
        });
    }

    @Test
    public void hideFrameHonoursTheHidableFlagsAndDropsTransientFrames() throws Exception {
        edt(new Step() {
            public void run() {
                standardLayout();
                // The manager-wide flag blocks hiding, so w1 stays docked.
                manager.setHidable(false);
                manager.hideFrame("w1");
                assertTrue(manager.getFrame("w1").isDocked());
                manager.setHidable(true);
                // The frame's own flag blocks hiding even when the manager allows it.
                manager.getFrame("w1").setHidable(false);
                manager.hideFrame("w1");
                assertTrue(manager.getFrame("w1").isDocked());

                final int[] hidden = new int[1];
                manager.getFrame("w2").addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameHidden(DockableFrameEvent e) {
                        hidden[0]++;
                    }
                });
                manager.hideFrame("w2");
                // Hiding an already hidden frame fires no second event, so the count stays 1.
                manager.hideFrame("w2");
                assertEquals(1, hidden[0]);

                DockableFrame w3 = manager.getFrame("w3");
                // A transient frame that is hidden is also dropped from the registry, and the
                // active frame is cleared.
                w3.setTransient(true);
                manager.activateFrame("w3");
                manager.hideFrame("w3");
                assertTrue(w3.isHidden());
                assertNull(manager.getFrame("w3"));
                assertNull(manager.getActiveFrame());
            }
        });
    }

    @Test
    public void notifyAndDenotifyShowOnTheTitleBar() throws Exception {
        edt(new Step() {
            public void run() {
                standardLayout();
                // Gives the title pane a size; corner() needs a nonzero width and height for its
                // image.
                window.validate();
                DockableFrame frame = manager.getFrame("s");
                JComponent title = frame.getUI().getTitlePane();
                // The corner pixel of the plain title pane, compared against after notify and
                // denotify.
                int plain = corner(title);
                manager.notifyFrame("s");
                assertTrue(frame.isNotified());
                // Notifying must change how the title pane is painted; denotifying must restore
                // the same pixel.
                assertNotEquals(plain, corner(title));
                manager.denotifyFrame("s");
                assertFalse(frame.isNotified());
                assertEquals(plain, corner(title));
            }
        });
    }

    /**
     * Paints the component into an RGB image of its own size and returns the top-left pixel.
     * BufferedImage throws IllegalArgumentException if the width or height is zero.
     */
    private static int corner(JComponent c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(image.getGraphics());
        return image.getRGB(0, 0);
    }

    @Test
    public void anUnavailableFrameLeavesTheLayoutAndComesBackWhereItWas() throws Exception {
        edt(new Step() {
            public void run() {
                standardLayout();
                // One frame each in docked, floating and autohide mode.
                String[] keys = {"w1", "f", "a1"};
                for (String key : keys) {
                    DockableFrame frame = manager.getFrame(key);
                    String before = place(key);
                    manager.setFrameUnavailable(key);
                    assertFalse(key, frame.isAvailable());
                    assertNull(key, frame.getParent());
                    // The east side bar must hold no group for the frame, whether or not it was an
                    // autohide frame.
                    assertNull(key, manager.getAutoHideContaner(EAST).getSidePaneGroup(frame));
                    // show, hide and notify leave an unavailable frame alone
                    manager.showFrame(key);
                    manager.hideFrame(key);
                    manager.notifyFrame(key);
                    assertNull(key, frame.getParent());
                    // notifyFrame on an unavailable frame must not set the notified flag.
                    assertFalse(key, frame.isNotified());
                    manager.setFrameAvailable(key);
                    assertTrue(key, frame.isAvailable());
                    // Making the frame available again restores the exact place recorded before.
                    assertEquals(key, before, place(key));
                }
                // a hidden frame stays hidden, and is not activated
                manager.hideFrame("w2");
                // The round trip through unavailable keeps the hidden state rather than showing
                // the frame.
                manager.setFrameUnavailable("w2");
                manager.setFrameAvailable("w2");
                assertTrue(manager.getFrame("w2").isHidden());
                assertNotSame(manager.getFrame("w2"), manager.getActiveFrame());
            }
        });
    }
}
