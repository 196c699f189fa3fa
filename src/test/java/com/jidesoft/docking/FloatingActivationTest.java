/*
 * Checks that floating frames of a DefaultDockingManager are moved 10000 pixels up, off the
 * screen, when the application loses activation, and are put back when it regains it. Each test
 * first calls setUpFloating, which docks frame "a", floats it at y 300 and keeps its window in the
 * floating field. Tests then drive activation in one of two ways: activate() asks the platform to
 * really activate a window and waits for it, while deliver() calls a window's listeners directly
 * with a hand-built event. The expected window y of 296 is four pixels above the 300 given to
 * floatFrame, and 296 - 10000 is the hidden position.
 */
package com.jidesoft.docking;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * J15: floating frames follow the application's activation.
 */
public class FloatingActivationTest extends DockingTestCase {
    /**
     * Window holding the floated frame "a"; set by setUpFloating and read by every test for its y.
     */
    private Window floating;

    /**
     * The hiding flag is turned on before floating, so the floated window is covered by it from
     * the start; the frame floats at x 300, y as given, 200 by 150, as a single frame.
     */
    private void floatOne(final DefaultDockingManager m, final String key, final int y) throws Exception {
        edt(new Step() {
            public void run() {
                m.setHideFloatingFramesWhenDeactivate(true);
                m.floatFrame(key, new Rectangle(300, y, 200, 150), true);
            }
        });
    }

    /**
     * The window can only be read after floatOne, because the frame's top-level ancestor becomes
     * the floating window only once it has floated.
     */
    private void setUpFloating() throws Exception {
        edt(new Step() {
            public void run() {
                layout(frame("a", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0));
            }
        });
        floatOne(manager, "a", 300);
        floating = (Window) manager.getFrame("a").getTopLevelAncestor();
        settle();
    }

    /**
     * Real activation: raises and focuses the window on the event dispatch thread, then polls
     * isActive every 50 ms for at most 40 rounds (2 seconds). It does not fail if the window never
     * becomes active; the following assertions catch that.
     */
    private static void activate(Window w) throws Exception {
        edt(new Step() {
            public void run() {
                w.toFront();
                w.requestFocus();
            }
        });
        for (int i = 0; i < 40 && !w.isActive(); i++) {
            Thread.sleep(50);
        }
        settle();
    }

    /**
     * Delivers a (de)activation to the listeners the program registered on the window.
     */
    private static void deliver(Window w, int id, Window opposite) {
        // The listeners are called one by one on the calling thread, so no real focus change
        // happens and the result is there as soon as the call returns; callers run it on the event
        // dispatch thread through step.
        WindowEvent e = new WindowEvent(w, id, opposite);
        for (WindowListener l : w.getWindowListeners()) {
            if (id == WindowEvent.WINDOW_ACTIVATED) {
                l.windowActivated(e);
            }
            else {
                l.windowDeactivated(e);
            }
        }
    }

    @Test
    public void floatingFramesHideWhenTheApplicationIsLeftAndComeBack() throws Exception {
        setUpFloating();
        // A plain JFrame with no docking manager; activating it counts as leaving the application.
        final JFrame other = new JFrame();
        edt(new Step() {
            public void run() {
                other.setBounds(650, 0, 100, 100);
                other.setVisible(true);
            }
        });
        settle();
        // The root window is activated first so the test starts from an active application with
        // the floating window showing.
        activate(window);
        activate(floating);
        assertEquals(296, floating.getY());
        activate(other);
        // Only the y moves: the window is shifted 10000 pixels up rather than hidden.
        assertEquals(296 - 10000, floating.getY());
        activate(window);
        assertEquals(296, floating.getY());
        // Leaving again and then activating the floating window itself, not the root window, also
        // brings it back.
        activate(other);
        activate(floating);
        assertEquals(296, floating.getY());
    }

    /**
     * Runs the step on the event dispatch thread, then waits until the windows it moved are
     * where it put them.
     */
    private static void step(Step step) throws Exception {
        edt(step);
        settle();
    }

    @Test
    public void whichDeactivationsHideTheFloatingFrames() throws Exception {
        setUpFloating();
        step(new Step() {
            public void run() {
                // One dialog owned by the root window and one modal dialog with no owner, used as
                // the opposite windows of the deactivations below.
                JDialog owned = new JDialog(window);
                JDialog modal = new JDialog((JFrame) null, true);
                // Own windows and floating windows do not count as leaving, nor, for the root
                // window, a modal dialog.
                Window[] staying = {owned, floating};
                for (Window opposite : staying) {
                    deliver(window, WindowEvent.WINDOW_DEACTIVATED, opposite);
                    deliver(floating, WindowEvent.WINDOW_DEACTIVATED, opposite);
                }
                // Only the root window is checked against the modal dialog; the floating window
                // gets no deactivation toward it.
                deliver(window, WindowEvent.WINDOW_DEACTIVATED, modal);
                // With switch-out hiding off, a deactivation toward no window, as when another
                // application takes over, hides nothing either.
                manager.setHideFloatingFramesOnSwitchOutOfApplication(false);
                deliver(window, WindowEvent.WINDOW_DEACTIVATED, null);
                deliver(floating, WindowEvent.WINDOW_DEACTIVATED, null);
            }
        });
        // None of the deactivations above moved the floating window.
        assertEquals(296, floating.getY());
        step(new Step() {
            public void run() {
                // The same null deactivation now hides it, since switching out of the application
                // is again a reason to hide.
                manager.setHideFloatingFramesOnSwitchOutOfApplication(true);
                deliver(floating, WindowEvent.WINDOW_DEACTIVATED, null);
            }
        });
        assertEquals(296 - 10000, floating.getY());
        step(new Step() {
            public void run() {
                deliver(floating, WindowEvent.WINDOW_ACTIVATED, null);
            }
        });
        assertEquals(296, floating.getY());

        // Without hideFloatingFramesWhenDeactivate they stay.
        step(new Step() {
            public void run() {
                // With hideFloatingFramesWhenDeactivate off, even a deactivation toward an
                // unrelated JFrame leaves the window in place.
                manager.setHideFloatingFramesWhenDeactivate(false);
                deliver(window, WindowEvent.WINDOW_DEACTIVATED, new JFrame());
            }
        });
        assertEquals(296, floating.getY());

        // setFloatingFramesVisible(false) keeps them hidden through activations.
        step(new Step() {
            public void run() {
                // setFloatingFramesVisible(false) hides at once, with no activation event
                // involved.
                manager.setHideFloatingFramesWhenDeactivate(true);
                manager.setFloatingFramesVisible(false);
            }
        });
        assertEquals(296 - 10000, floating.getY());
        step(new Step() {
            public void run() {
                // Activating the root window does not undo the hiding made by
                // setFloatingFramesVisible(false).
                deliver(window, WindowEvent.WINDOW_ACTIVATED, null);
            }
        });
        assertEquals(296 - 10000, floating.getY());
        step(new Step() {
            public void run() {
                // Only setFloatingFramesVisible(true) brings the window back.
                manager.setFloatingFramesVisible(true);
            }
        });
        assertEquals(296, floating.getY());
    }

    @Test
    public void exclusiveActivationHidesTheOtherManagersFloatingFrames() throws Exception {
        setUpFloating();
        // One-element array so the anonymous step can store the manager it creates.
        final DefaultDockingManager[] second = new DefaultDockingManager[1];
        final JFrame secondWindow = new JFrame();
        edt(new Step() {
            public void run() {
                // A second manager with its own root window and frame "x", floated below at y 500,
                // so its window sits at 496.
                second[0] = new DefaultDockingManager(secondWindow, secondWindow.getContentPane());
                second[0].addFrame(frame("x", DockContext.STATE_FRAMEDOCKED, DockContext.DOCK_SIDE_WEST, 0));
                second[0].resetToDefault();
            }
        });
        floatOne(second[0], "x", 500);
        final Window secondFloating = (Window) second[0].getFrame("x").getTopLevelAncestor();
        settle();
        step(new Step() {
            public void run() {
                // Without the exclusive mode, activating the first manager's windows leaves the
                // second manager's floating window alone.
                deliver(window, WindowEvent.WINDOW_ACTIVATED, null);
                deliver(floating, WindowEvent.WINDOW_ACTIVATED, null);
            }
        });
        assertEquals(496, secondFloating.getY());
        // The exclusive flag is static, so it is reset in the finally block and the second manager
        // disposed, keeping later tests free of both.
        DefaultDockingManager.setExclusive(true);
        try {
            step(new Step() {
                public void run() {
                    // With exclusive on, activating the first root window hides the other
                    // manager's floating window.
                    deliver(window, WindowEvent.WINDOW_ACTIVATED, null);
                }
            });
            assertEquals(496 - 10000, secondFloating.getY());
            step(new Step() {
                public void run() {
                    // Activating the second root window shows its own floating window and hides
                    // the first manager's.
                    deliver(secondWindow, WindowEvent.WINDOW_ACTIVATED, null);
                }
            });
            assertEquals(496, secondFloating.getY());
            assertEquals(296 - 10000, floating.getY());
            // Activating a floating window brings it back, whatever the manager's setting.
            step(new Step() {
                public void run() {
                    manager.setHideFloatingFramesWhenDeactivate(false);
                    deliver(floating, WindowEvent.WINDOW_ACTIVATED, null);
                }
            });
            assertEquals(296, floating.getY());
            // Each other manager hides by its own setting: the second one hides on deactivation,
            // and once it does not, it keeps its floating frames when the first window is activated.
            assertEquals(496 - 10000, secondFloating.getY());
            step(new Step() {
                public void run() {
                    // The second root window is activated first so its floating window is showing
                    // before its hiding is turned off and the first window is activated.
                    deliver(secondWindow, WindowEvent.WINDOW_ACTIVATED, null);
                    second[0].setHideFloatingFramesWhenDeactivate(false);
                    manager.setHideFloatingFramesWhenDeactivate(true);
                    deliver(window, WindowEvent.WINDOW_ACTIVATED, null);
                }
            });
            assertEquals(496, secondFloating.getY());
        }
        finally {
            DefaultDockingManager.setExclusive(false);
            edt(new Step() {
                public void run() {
                    second[0].dispose();
                }
            });
        }
    }
}
