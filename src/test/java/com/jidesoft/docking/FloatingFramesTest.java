/*
 * Checks how DockableFrames float in their own windows through DefaultDockingManager: toggling
 * between docked and floating, the rules of floatFrame, leaving autohide and maximized states, the
 * container type and decoration, closing by Alt+F4 or by the window, and resizing by the border.
 * Each test builds a fresh manager with layoutAt, which lays the frames out in a root window at
 * 100, 100, 800 by 600 and waits for its focus. windowOf and contentOf read a frame's window and
 * the on-screen bounds of that window's content pane, which are the bounds the frame was floated
 * at.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

import org.junit.Test;

/**
 * J6: frames float in their own windows.
 */
public class FloatingFramesTest extends DockingTestCase {
    private static final int WEST = DockContext.DOCK_SIDE_WEST;

    /**
     * The frame's top-level ancestor; once the frame floats this is its floating window.
     */
    private Window windowOf(String key) {
        return (Window) manager.getFrame(key).getTopLevelAncestor();
    }

    /**
     * The content of the frame's window on screen: the bounds it was floated at.
     */
    private Rectangle contentOf(String key) {
        // getLocationOnScreen throws when the content pane is not showing, so this is only called
        // for frames in a visible window.
        java.awt.Container content = ((RootPaneContainer) windowOf(key)).getContentPane();
        return new Rectangle(content.getLocationOnScreen(), content.getSize());
    }

    /**
     * The frames are added before resetToDefault, which lays them all out at once in their initial
     * states.
     */
    private void layoutAt(DockableFrame... frames) throws Exception {
        edt(new Step() {
            public void run() {
                createManager();
                manager.setInitBounds(new Rectangle(100, 100, 800, 600));
                for (DockableFrame frame : frames) {
                    manager.addFrame(frame);
                }
                manager.resetToDefault();
            }
        });
        settle();
        waitForFocus(window);
    }

    /**
     * Polls isFocused every 50 ms for at most 2 seconds and goes on without failing if focus never
     * arrives.
     */
    static void waitForFocus(Window w) throws Exception {
        for (int i = 0; i < 40 && !w.isFocused(); i++) {
            Thread.sleep(50);
        }
        flush();
    }

    @Test
    public void toggleStateFloatsAndDocksBack() throws Exception {
        layoutAt(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, WEST, 0));
        edt(new Step() {
            public void run() {
                manager.toggleState(manager.getFrame("a"), true);
                // No bounds: 60 pixels right and down from the root window, grown by the insets.
                assertTrue(manager.getFrame("a").isFloated());
                assertTrue(windowOf("a") instanceof DefaultFloatingContainer);
                assertTrue(windowOf("a").isVisible());
                // The root window is at 100, 100, so the content lands at 160, 160 with a 200 by
                // 200 size.
                assertEquals(new Rectangle(160, 160, 200, 200), contentOf("a"));
                assertTrue(manager.getFrame("b").isDocked());

                Window floating = windowOf("a");
                // Toggling again docks "a" back into the tab group it shares with "b", at index 0
                // where it was before.
                manager.toggleState(manager.getFrame("a"), true);
                DockableFrame a = manager.getFrame("a");
                assertTrue(a.isDocked());
                assertSame(manager.getFrame("b").getParent(), a.getParent());
                assertEquals(0, ((FrameContainer) a.getParent()).indexOfComponent(a));
                // The emptied window hid itself and was dropped.
                assertFalse(floating.isDisplayable());
                assertFalse(manager.isOwnedFloatingFrame(floating));

                // Floating a third time gives the same 160, 160 position as the first time.
                manager.toggleState(a, true);
                assertTrue(a.isFloated());
                assertEquals(new Rectangle(160, 160, 200, 200), contentOf("a"));
            }
        });
    }

    @Test
    public void floatFrameRulesAndTabGroups() throws Exception {
        layoutAt(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, WEST, 0),
                frame("c", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0),
                frame("d", DockContext.STATE_HIDDEN, WEST, 1), frame("e", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_EAST, 0));
        edt(new Step() {
            public void run() {
                try {
                    // An unknown key is rejected with IllegalArgumentException rather than
                    // ignored.
                    manager.floatFrame("none", null, true);
                    fail();
                }
                catch (IllegalArgumentException expected) {
                }
                // A frame that is not floatable stays docked, and an unavailable frame does not
                // float either.
                manager.getFrame("c").setFloatable(false);
                manager.floatFrame("c", null, true);
                assertTrue(manager.getFrame("c").isDocked());
                manager.setFrameUnavailable("e");
                manager.floatFrame("e", null, true);
                assertFalse(manager.getFrame("e").isFloated());

                // Not single with drag-all-tabs: the whole tab group, with a tab strip.
                Rectangle bounds = new Rectangle(300, 250, 200, 150);
                manager.floatFrame("b", bounds, false);
                // floatFrame leaves the caller's rectangle unchanged.
                assertEquals(new Rectangle(300, 250, 200, 150), bounds);
                assertTrue(manager.getFrame("a").isFloated());
                assertSame(windowOf("a"), windowOf("b"));
                // Floating "b" as not single took "a" with it into the same window; the content
                // comes out 3 pixels taller than the 150 asked for.
                assertEquals(new Rectangle(300, 250, 200, 153), contentOf("b"));

                // A frame in no tab group floats alone; bounds above the screen come down onto it.
                manager.floatFrame("d", new Rectangle(500, -400, 100, 100), false);
                assertTrue(manager.getFrame("d").isFloated());
                // The y of -400 was moved up to 0.
                assertEquals(0, windowOf("d").getY());
            }
        });
    }

    @Test
    public void autohiddenAndMaximizedFramesLeaveTheirStateFirst() throws Exception {
        layoutAt(frame("a", DockContext.STATE_AUTOHIDE, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, WEST, 0));
        edt(new Step() {
            public void run() {
                manager.floatFrame("a", null, true);
                assertTrue(manager.getFrame("a").isFloated());
                // Floating the autohidden frame left no autohide group on the west side.
                assertEquals(0, manager.getAutoHideContaner(WEST).getGroups().size());

                manager.maximizeFrame("b");
                manager.floatFrame("b", null, true);
                assertTrue(manager.getFrame("b").isFloated());
                // Floating the maximized frame also cleared the maximized state.
                assertNull(manager.getMaximizedFrame());
            }
        });
    }

    @Test
    public void containerTypeAndDecoration() throws Exception {
        layoutAt(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, WEST, 1));
        // The property is read when a frame is floated, so it is cleared in finally to keep the
        // later float in this test, and other tests, on the default container.
        System.setProperty("docking.floatingContainerType", "window");
        try {
            edt(new Step() {
                public void run() {
                    manager.floatFrame("a", null, true);
                    assertTrue(windowOf("a") instanceof FloatingContainerW);
                }
            });
        }
        finally {
            System.clearProperty("docking.floatingContainerType");
        }
        edt(new Step() {
            public void run() {
                // With decorated dialogs on, the floating window is a JDialog that is not
                // undecorated.
                manager.setUseDecoratedDialog(true);
                manager.floatFrame("b", null, true);
                Window floating = windowOf("b");
                assertFalse(((JDialog) floating).isUndecorated());
                assertTrue(floating.isVisible());
                // The manager keeps the rebuilt window only, not the one it replaced.
                for (Window w : Window.getWindows()) {
                    if (w instanceof DefaultFloatingContainer) {
                        // Each floating container still displayable must be owned by the manager,
                        // and each one no longer displayable must not be.
                        assertEquals(w.isDisplayable(), manager.isOwnedFloatingFrame(w));
                    }
                }
            }
        });
    }

    @Test
    public void altF4AndClosingHideTheFrames() throws Exception {
        layoutAt(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0), frame("b", DockContext.STATE_FRAMEDOCKED, WEST, 0),
                frame("c", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0), frame("d", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_SOUTH, 0));
        edt(new Step() {
            public void run() {
                // "a" and "b" share the west group and "c" and "d" the south one, so these two
                // calls give two windows of two frames each; activating "c" lets the key event
                // below reach its window's bindings.
                manager.floatFrame("a", null, false);
                manager.floatFrame("c", new Rectangle(400, 300, 200, 150), false);
                manager.activateFrame("c");
            }
        });
        edt(new Step() {
            public void run() {
                // Alt+F4 typed in the floating window, through its key bindings
                JComponent target = manager.getFrame("c").getContentPane();
                // The key event is dispatched straight to c's content pane; both frames of the
                // window end up hidden, not only "c".
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F4, KeyEvent.CHAR_UNDEFINED));
                assertTrue(manager.getFrame("c").isHidden());
                assertTrue(manager.getFrame("d").isHidden());

                Window w = windowOf("a");
                // With hiding not allowed, closing the window leaves "a" floating; once allowed,
                // the same event hides both frames of the window.
                manager.setHidable(false);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                assertTrue(manager.getFrame("a").isFloated());
                manager.setHidable(true);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                assertTrue(manager.getFrame("a").isHidden());
                assertTrue(manager.getFrame("b").isHidden());
            }
        });
    }

    @Test
    public void theResizeBorderResizesThroughTheManager() throws Exception {
        // The loop runs once with the default container and once with the "window" type; the
        // property only needs to be set while floating.
        for (final String type : new String[]{"", "window"}) {
            System.setProperty("docking.floatingContainerType", type);
            try {
                layoutAt(frame("a", DockContext.STATE_FRAMEDOCKED, WEST, 0));
                edt(new Step() {
                    public void run() {
                        manager.floatFrame("a", new Rectangle(300, 300, 200, 150), true);
                    }
                });
            }
            finally {
                System.clearProperty("docking.floatingContainerType");
            }
            settle();
            dragLeftBorder(50);
            // Dragging the left border 50 pixels left moves x from 300 to 250 and widens the
            // content from 200 to 250, keeping the right edge at 500.
            assertEquals(new Rectangle(250, 300, 250, 150), contentOf("a"));
            edt(new Step() {
                public void run() {
                    // With resizing off, the same drag changes nothing.
                    manager.setResizable(false);
                }
            });
            dragLeftBorder(50);
            assertEquals(new Rectangle(250, 300, 250, 150), contentOf("a"));
            // Windows are disposed so the next round's layoutAt starts with no leftover floating
            // window.
            disposeWindows();
        }
    }

    /**
     * Simulates a left-button drag on the left edge of the floating window's root pane by
     * dispatching mouse events directly, with no real mouse.
     */
    private void dragLeftBorder(final int distance) throws Exception {
        edt(new Step() {
            public void run() {
                JRootPane root = ((RootPaneContainer) windowOf("a")).getRootPane();
                Point p = root.getLocationOnScreen();
                // Press at x 1 halfway down, inside the left border; with a distance of 50 the
                // drag goes to x -24 and then -49, where the button is released.
                int y = root.getHeight() / 2;
                // Screen coordinates are computed from the root pane's on-screen location so they
                // match the component coordinates of each event.
                root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, y, p.x + 1, p.y + y, 1, false, MouseEvent.BUTTON1));
                root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 1 - distance / 2, y, p.x + 1 - distance / 2, p.y + y, 0, false, MouseEvent.NOBUTTON));
                root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 1 - distance, y, p.x + 1 - distance, p.y + y, 0, false, MouseEvent.NOBUTTON));
                root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_RELEASED, 0, 0, 1 - distance, y, p.x + 1 - distance, p.y + y, 1, false, MouseEvent.BUTTON1));
            }
        });
        settle();
    }
}
