/*
 * Tests which root containers a DefaultDockingManager accepts, that a drag is cancelled when the
 * window moves or the docked area is resized, and how frames are kept by key. Those tests cover
 * registration order, lookup, removal, refused keys and key changes. OtherRoot is a JPanel that
 * implements RootPaneContainer, which the constructor must refuse. The drag test splits its work
 * across several edt steps, and between them it polls from the calling thread until the manager
 * stops dragging.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * J1 (a manager on a window) and J2 (frames registered and removed by key).
 */
public class WindowAndRegistryTest extends DockingTestCase {
    private static final int DOCKED = DockContext.STATE_FRAMEDOCKED;

    /** A root pane container that is none of the supported windows. */
    private static class OtherRoot extends JPanel implements RootPaneContainer {
        /**
         * Each instance has its own root pane. The getters delegate to it and the setters ignore
         * their argument, so the panes are never replaced.
         */
        private final JRootPane root = new JRootPane();

        public JRootPane getRootPane() {
            return root;
        }

        public Container getContentPane() {
            return root.getContentPane();
        }

        public void setContentPane(Container c) {
        }

        public javax.swing.JLayeredPane getLayeredPane() {
            return root.getLayeredPane();
        }

        public void setLayeredPane(javax.swing.JLayeredPane l) {
        }

        public java.awt.Component getGlassPane() {
            return root.getGlassPane();
        }

        public void setGlassPane(java.awt.Component g) {
        }
    }

    @Test
    public void acceptsTheSupportedWindowsAndRefusesOthers() throws Exception {
        edt(new Step() {
            public void run() {
                // The four root kinds that must be accepted, each created fresh.
                RootPaneContainer[] roots = {new JDialog(), new JWindow(), new JApplet(), new JInternalFrame()};
                for (RootPaneContainer root : roots) {
                    DefaultDockingManager m = new DefaultDockingManager(root, root.getContentPane());
                    assertSame(root, m.getRootPaneContainer());
                    // The docked frame container must be placed somewhere under the root's content
                    // pane.
                    assertTrue(SwingUtilities.isDescendingFrom(m.getDockedFrameContainer(), root.getContentPane()));
                    // Floating defaults to on for every kind but JApplet.
                    assertEquals(!(root instanceof JApplet), m.isFloatable());
                }
                try {
                    // A root of another kind must throw IllegalArgumentException; reaching fail
                    // means it was accepted.
                    new DefaultDockingManager(new OtherRoot(), new JPanel());
                    fail("another RootPaneContainer must be refused");
                }
                catch (IllegalArgumentException expected) {
                }
            }
        });
    }

    @Test
    public void movingTheWindowOrResizingTheDockedAreaCancelsADrag() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("w", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                // a second layout replaces the docked frame container: it must listen too
                manager.resetToDefault();
                manager.beginDraggingFrame(manager.getFrame("w"), 5, 5, 100, 100, true);
                assertTrue(manager.isDragging());
                // Moving the window is what should cancel the drag started above.
                window.setLocation(140, 120);
            }
        });
        // Polls up to 40 times with 50 ms pauses, about 2 s in all, and stops as soon as dragging
        // ends.
        for (int i = 0; i < 40 && isDragging(); i++) {
            Thread.sleep(50);
        }
        edt(new Step() {
            public void run() {
                assertFalse(manager.isDragging());
                // the tracked window bounds are the manager's own, not the initial bounds
                assertEquals(new Rectangle(0, 0, 800, 600), manager.getInitBounds());
                manager.beginDraggingFrame(manager.getFrame("w"), 5, 5, 100, 100, true);
                // Resizing the docked frame container should cancel this second drag as well; it
                // is checked after flush.
                manager.getDockedFrameContainer().setSize(300, 300);
            }
        });
        flush();
        assertFalse(isDragging());
    }

    /**
     * Reads the flag inside an edt step and passes it out through a one-element array, because the
     * anonymous class can only capture final locals.
     */
    private boolean isDragging() throws Exception {
        final boolean[] dragging = new boolean[1];
        edt(new Step() {
            public void run() {
                dragging[0] = manager.isDragging();
            }
        });
        return dragging[0];
    }

    @Test
    public void framesAreRegisteredInOrderAndRemovedFromLayoutAndRegistry() throws Exception {
        edt(new Step() {
            public void run() throws Exception {
                layout(frame("west", DOCKED, DockContext.DOCK_SIDE_WEST, 0),
                        frame("south", DOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                        frame("east", DOCKED, DockContext.DOCK_SIDE_EAST, 0));
                // Names are listed in the order the frames were added.
                assertEquals(Arrays.asList("west", "south", "east"), manager.getAllFrameNames());
                final DockableFrame south = manager.getFrame("south");
                assertSame(south, manager.getDockableFrame("south"));
                assertTrue(manager.getAllFrames().contains(south));
                final int[] removed = new int[1];
                south.addDockableFrameListener(new DockableFrameAdapter() {
                    public void dockableFrameRemoved(DockableFrameEvent e) {
                        removed[0]++;
                        // Inside the removed event the frame still belongs to the manager, so the
                        // event fires before the frame is detached.
                        assertSame(manager, south.getDockingManager());
                    }
                });
                manager.activateFrame("south");
                manager.removeFrame("south");
                assertEquals(1, removed[0]);
                // Removing the active frame clears the active frame.
                assertNull(manager.getActiveFrame());
                assertNull(manager.getFrame("south"));
                assertNull(south.getParent());
                assertNull(south.getDockingManager());
                assertEquals(Arrays.asList("west", "east"), manager.getAllFrameNames());

                manager.removeAllFrames();
                assertTrue(manager.getAllFrameNames().isEmpty());
                // removeAllFrames empties both the registry and the docked frame container.
                assertTrue(DockingUtils.getFrames(manager.getDockedFrameContainer()).isEmpty());
            }
        });
    }

    @Test
    public void badKeysAreRefusedLeavingTheManagerUnchanged() throws Exception {
        edt(new Step() {
            public void run() {
                createManager();
                manager.addFrame(frame("a", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                manager.addFrame(frame("b", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                // A null key, an empty key, a blank key and a duplicate of "a" must each be
                // refused.
                String[] keys = {null, "", "  ", "a"};
                for (String key : keys) {
                    DockableFrame bad = new DockableFrame(key);
                    try {
                        manager.addFrame(bad);
                        fail("key '" + key + "' must be refused");
                    }
                    catch (IllegalArgumentException expected) {
                    }
                    // A refused frame is never attached, and the registry keeps its order.
                    assertNull(bad.getDockingManager());
                    assertEquals(Arrays.asList("a", "b"), manager.getAllFrameNames());
                }
                // before any layout is built
                manager.removeFrame("b");
                assertEquals(Arrays.asList("a"), manager.getAllFrameNames());
                // unknown keys are ignored
                manager.removeFrame("none");
                manager.showFrame("none");
                manager.hideFrame("none");
                manager.notifyFrame("none");
                manager.setFrameUnavailable("none");
                manager.setFrameAvailable("none");
                // A null key returns null instead of throwing.
                assertNull(manager.getFrame(null));
            }
        });
    }

    @Test
    public void aFrameWhoseKeyChangesIsFoundUnderItsNewKey() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("a", DOCKED, DockContext.DOCK_SIDE_WEST, 0),
                        frame("b", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                DockableFrame a = manager.getFrame("a");
                // The registry follows the key change: the frame and its context are found under
                // "c", and "c" keeps a's first position.
                a.setKey("c");
                assertSame(a, manager.getFrame("c"));
                assertNull(manager.getFrame("a"));
                assertSame(a.getContext(), manager.getContextOf("c"));
                assertEquals(Arrays.asList("c", "b"), manager.getAllFrameNames());
                manager.hideFrame("c");
                manager.showFrame("c");
                assertTrue(a.isDocked());

                // once removed, the frame's key is no longer the manager's business
                manager.removeFrame("c");
                manager.addFrame(frame("c", DOCKED, DockContext.DOCK_SIDE_WEST, 0));
                DockableFrame newC = manager.getFrame("c");
                // After removal the old frame's key change leaves the registry alone. The new "c"
                // stays registered after b because it was added after b.
                a.setKey("d");
                List names = manager.getAllFrameNames();
                assertEquals(Arrays.asList("b", "c"), names);
                assertSame(newC, manager.getFrame("c"));
            }
        });
    }
}
